/*
 * Customizes the IM SDK's chat page. Group chats get a title bar with the group name and a button
 * that opens the group details screen; other chats keep the default title. isMyComputerConv
 * reports whether a one-to-one chat is with the signed-in user's own id.
 */
package com.example.is.utils.chat.sample;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.example.is.R;
import com.example.is.activities.chat.GroupDetailsActivity;
import com.example.is.utils.chat.LoginSampleHelper;

/**
 * 聊天界面UI自定义
 */
public class ChattingUICustomSample extends IMChattingPageUI {

    public ChattingUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 是否是和自己（我的电脑）的单聊
     */
    public boolean isMyComputerConv() {
        YWConversation conversation = getConversation();
        // Only a one-to-one conversation can be with oneself, so any other type, or no
        // conversation at all, answers false.
        if (conversation == null || conversation.getConversationType() != YWConversationType.P2P) {
            return false;
        }
        IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
        // Compares ignoring case and needs a stored chat kit, so call it only after chat login.
        return contact != null && contact.getUserId().equalsIgnoreCase(
                LoginSampleHelper.getInstance().getIMKit().getIMCore().getLoginUserId());
    }

    /**
     * 群聊标题：群名称和进入群详情的按钮；单聊用默认标题
     */
    @Override
    public View getCustomTitleView(Fragment fragment, final Context context, LayoutInflater inflater, YWConversation conversation) {
        if (conversation.getConversationType() != YWConversationType.Tribe) {
            // Returning null lets the SDK draw its own title.
            return null;
        }
        final YWTribe tribe = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe();
        LinearLayout title = new LinearLayout(context);
        TextView name = new TextView(context);
        name.setText(tribe.getTribeName());
        // Width 0 with weight 1 makes the name take all the space the button leaves, which keeps
        // the button at the right edge.
        title.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button details = new Button(context);
        details.setText(R.string.chat_group_details);
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the tribe captured when the title was built, so the button always opens
                // that group's details.
                GroupDetailsActivity.startGroupDetailsActivity(context, tribe.getTribeId());
            }
        });
        title.addView(details);
        return title;
    }
}
