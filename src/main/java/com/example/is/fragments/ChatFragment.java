/*
 * Hosts the chat tab: a coloured title bar over a frame in which one of four child pages is shown
 * at a time. onCreateView binds the views, reads the IM kit and the login info, styles the bar
 * through initViews, then opens page 0. Taps on the four tab layouts reach onViewClicked, which
 * maps each one to an index for setFragment. setFragment creates a page on its first use and
 * afterwards only toggles visibility, so each page keeps its state while this fragment's view
 * lives.
 */
package com.example.is.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.mobileim.YWIMKit;
import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.activities.chat.ChatGroupListActivity;
import com.example.is.activities.chat.FriendListActivity;
import com.example.is.base.BaseFragmentSimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.chat.LoginSampleHelper;

public class ChatFragment extends BaseFragmentSimple {
    private View view;
    /**
     * 整体悬浮框标题
     */
    @InjectView(R.id.title_txt)
    TextView title;
    /**
     * 整体悬浮框返回键
     */
    @InjectView(R.id.titleBack)
    ImageButton backButton;

    @InjectView(R.id.right_button)
    ImageView rightButton;

    @InjectView(R.id.right_button2)
    ImageView rightButton2;
    /**
     * 悬浮框标题背景
     */
    @InjectView(R.id.custom_title_bar)
    RelativeLayout layout;

    /**
     * 聊天四个界面模块
     */
    @InjectView(R.id.layout_frame)
    FrameLayout layoutConversationList;
    @InjectView(R.id.layout_conversation)
    RelativeLayout layoutConversation;
    @InjectView(R.id.layout_friend)
    RelativeLayout layoutFriend;
    @InjectView(R.id.layout_group)
    RelativeLayout layoutGroup;
    @InjectView(R.id.layout_phone_contact)
    RelativeLayout layoutPhoneContact;
    /**
     * 颜色
     */
    private String navicolor;
    /**
     * Taken from LoginSampleHelper in onCreateView; setFragment uses it to build page 0, so it
     * must be set before the first setFragment call.
     */
    private YWIMKit mIMKit;
    /**
     * Each child page stays null until it is first selected; hideFragment and setFragment use that
     * null check to choose between add and show.
     */
    private Fragment conversationFragment;
    private Fragment friendListFragment;
    private Fragment groupListFragment;
    private Fragment phoneContactsFragment;
    private ISApplication app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.inject(this, view);
        // The kit and navicolor are read before initViews and setFragment(0), because both depend
        // on them.
        mIMKit = LoginSampleHelper.getInstance().getIMKit();
        app = (ISApplication) getActivity().getApplication();
        LoginResultInfoBean loginInfo = app.getLoginInfo();
        navicolor = loginInfo.getNavicolor();
        initViews();
        setFragment(0);
        return view;
    }

    private void initViews() {
        title.setTextColor(Color.WHITE);
        backButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        rightButton2.setVisibility(View.GONE);

        // The title gets a fixed text when the login user id or the app key is empty, but
        // setFragment(0), called right after initViews, overwrites the title with the conversation
        // title in either case.
        String loginUserId = LoginSampleHelper.getInstance().getIMKit().getIMCore().getLoginUserId();
        String appKey = LoginSampleHelper.getInstance().getIMKit().getIMCore().getAppKey();
        if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(appKey)) {
            title.setText("\u672a\u767b\u5f55");
        }
        // Listeners are attached even though all three bar buttons were hidden above; they take
        // effect only if a button is made visible.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatGroupListActivity.startChatGroupListActivity(getActivity());
            }
        });
        rightButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendListActivity.startFriendListActivity(getActivity());
            }
        });

        // A navicolor with a 0x prefix becomes the # form that Color.parseColor reads, e.g.
        // 0xFF2196F3 becomes #FF2196F3, and parseColor throws IllegalArgumentException for text it
        // cannot read. A null value, or one without 0x, falls back to the zhuangtailan colour
        // resource.
        if (navicolor != null && navicolor.contains("0x")) {
            navicolor = navicolor.replace("0x", "#");
            layout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the view is destroyed, so they hold no stale views until
        // the next onCreateView binds them again.
        ButterKnife.reset(this);
    }

    /**
     * Each call builds one transaction: it hides every page created so far, adds the chosen page
     * to layout_frame if the page is new or shows it if it exists, sets the matching title, then
     * commits. E.g. after flags 0 and then 1, choosing 0 hides both pages and shows the
     * conversation page, so only that page stays visible. A flag outside 0 to 3 hides every page
     * and leaves the title unchanged.
     */
    private void setFragment(int flag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        switch (flag) {
            case 0:
                if (conversationFragment == null) {
                    // 获取聊天界面Fragment
                    conversationFragment = mIMKit.getConversationFragment();
                    transaction.add(R.id.layout_frame, conversationFragment);
                } else {
                    transaction.show(conversationFragment);
                }
                title.setText(getString(R.string.chat_title_conversation));
                break;
            case 1:
                if (friendListFragment == null) {
                    friendListFragment = new FriendListFragment();
                    transaction.add(R.id.layout_frame, friendListFragment);
                } else {
                    transaction.show(friendListFragment);
                }
                title.setText(getString(R.string.chat_title_friend));
                break;
            case 2:
                if (groupListFragment == null) {
                    groupListFragment = new ChatGroupListFragment();
                    transaction.add(R.id.layout_frame, groupListFragment);
                } else {
                    transaction.show(groupListFragment);
                }
                title.setText(getString(R.string.chat_title_group));
                break;
            case 3:
                if (phoneContactsFragment == null) {
                    phoneContactsFragment = new PhoneContactFragment();
                    transaction.add(R.id.layout_frame, phoneContactsFragment);
                } else {
                    transaction.show(phoneContactsFragment);
                }
                title.setText(getString(R.string.chat_title_phone_contact));
                break;
            default:
                break;
        }
        // commit schedules the transaction, so the page change appears on a later pass of the main
        // thread, not when this method returns.
        transaction.commit();
    }

    /**
     * Hides only the pages already created; a null page was never added, so there is nothing to
     * hide.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (conversationFragment != null) {
            transaction.hide(conversationFragment);
        }
        if (friendListFragment != null) {
            transaction.hide(friendListFragment);
        }
        if (groupListFragment != null) {
            transaction.hide(groupListFragment);
        }
        if (phoneContactsFragment != null) {
            transaction.hide(phoneContactsFragment);
        }
    }

    @OnClick({R.id.layout_conversation, R.id.layout_group, R.id.layout_friend, R.id.layout_phone_contact})
    public void onViewClicked(View view) {
        // The index order differs from the annotation order: group maps to 2 and friend maps to 1,
        // matching the cases in setFragment.
        switch (view.getId()) {
            case R.id.layout_conversation:
                setFragment(0);
                break;
            case R.id.layout_group:
                setFragment(2);
                break;
            case R.id.layout_friend:
                setFragment(1);
                break;
            case R.id.layout_phone_contact:
                setFragment(3);
                break;
            default:
                break;
        }
    }


}
