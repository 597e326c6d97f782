/*
 * Callbacks reporting that the chat user, given as username and password, and the groups were set
 * up.
 */
package com.example.is.view;

public interface IFirstFragmentView extends IBaseView{
    void initChatUserSucc(String username, String password);

    void initGroupSucc();
}
