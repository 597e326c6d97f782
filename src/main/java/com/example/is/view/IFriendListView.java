/*
 * Callbacks that end a refresh and hand the screen a list of ChatFriend entries.
 */
package com.example.is.view;

import com.example.is.bean.chat.ChatFriend;

import java.util.ArrayList;

public interface IFriendListView extends IBaseView{
    void finishRefreshing();
    void setPhonePersonList(ArrayList<ChatFriend> phonePersonInfos);
}
