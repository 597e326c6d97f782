// Stand-in for the IM SDK: the advice base of the chatting page's look.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMChattingPageUI extends BaseAdvice {
    public IMChattingPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    /** The conversation the page shows. */
    public YWConversation getConversation() {
        return pointcut.getConversation();
    }

    /** The page's title bar; null keeps the kit's plain title. */
    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }
}
