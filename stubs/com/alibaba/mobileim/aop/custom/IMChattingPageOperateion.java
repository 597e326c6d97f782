// Stand-in for the IM SDK: the advice base of the chatting page's actions; each default is what the kit
// does when the app does not customize it.
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.List;

public class IMChattingPageOperateion extends BaseAdvice {
    public IMChattingPageOperateion(Pointcut pointcut) {
        super(pointcut);
    }

    /** The same page's look advice. */
    public IMChattingPageUI getIMChattingUI() {
        return pointcut.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
    }

    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
        return null;
    }

    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation) {
    }

    public boolean showDefaultBarItems(YWConversation conversation) {
        return true;
    }

    /** True: the app handled the tap. */
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        return false;
    }

    public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
        return false;
    }

    public int getFastReplyResId(YWConversation conversation) {
        return 0;
    }

    public boolean onFastReplyClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public int getRecordResId(YWConversation conversation) {
        return 0;
    }

    public boolean onRecordItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public GoodsInfo getGoodsInfoFromUrl(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return null;
    }

    public View getCustomUrlView(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return null;
    }

    public boolean useInCallMode(Fragment fragment, YWMessage message) {
        return false;
    }

    public boolean enableDoubleClickEnlargeMessageText(Fragment fragment) {
        return true;
    }

    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return null;
    }

    /** Called when the page opens; a message returned is sent. */
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isConversationFirstCreated) {
        return null;
    }

    public int getCustomViewTypeCount() {
        return 0;
    }

    /** The message's custom view type in [0, getCustomViewTypeCount()), or -1: the kit's own view. */
    public int getCustomViewType(YWMessage message) {
        return -1;
    }

    public boolean needHideHead(int type) {
        return false;
    }

    public boolean needHideName(int type) {
        return false;
    }

    /** The view of a message of a custom type; null: the kit's own view. */
    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int type, YWContactHeadLoadHelper headHelper) {
        return null;
    }

    /** A tap on a number in a text message; true: the app handled it. */
    public boolean onNumberClick(Activity activity, String number, View widget) {
        return false;
    }

    /** True: the app handled the text and the kit does not send it. */
    public boolean onSendButtonClick(Fragment fragment, YWConversation conversation, String text) {
        return false;
    }

    public String getCustomTimeString(Fragment fragment, YWConversation conversation, String time) {
        return time;
    }

    public String getSystemMessageContent(Fragment fragment, YWConversation conversation, String content) {
        return content;
    }

    public int getMessageShowAtLeftOrRight(Fragment fragment, YWMessage message, YWConversation conversation, String userId) {
        return 0;
    }

    /** The reply bar's items, given the kit's own. */
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation, List<ReplyBarItem> preItemList) {
        return preItemList;
    }

    /** The chatting screen's activity results; true: handled. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, List<YWMessage> messageList) {
        return false;
    }
}
