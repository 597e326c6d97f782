/*
 * Binds ChatFragment's title bar and tab views to its fields and sends clicks on the four tab
 * layouts to its onViewClicked method. inject runs once the fragment's layout is inflated. It
 * looks up each id through the ButterKnife finder and casts the result to the field's type. reset
 * clears the same ten fields when the view is torn down, so the fragment keeps no references to a
 * discarded view hierarchy.
 */
package com.example.is.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.is.R;

/**
 * Injector for com.example.is.fragments.ChatFragment
 */
public class ChatFragment$$ViewInjector {

    /**
     * Every lookup uses findRequiredView, so a layout that lacks one of these ids fails here, and
     * the quoted description names the field, instead of leaving the field null; a view of another
     * widget type fails with a ClassCastException at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final com.example.is.fragments.ChatFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleBack, "field 'backButton'");
        target.backButton = (ImageButton) view;
        
        view = finder.findRequiredView(source, R.id.title_txt, "field 'title'");
        target.title = (TextView) view;
        
        view = finder.findRequiredView(source, R.id.right_button, "field 'rightButton'");
        target.rightButton = (ImageView) view;
        
        view = finder.findRequiredView(source, R.id.right_button2, "field 'rightButton2'");
        target.rightButton2 = (ImageView) view;
        
        view = finder.findRequiredView(source, R.id.custom_title_bar, "field 'layout'");
        target.layout = (RelativeLayout) view;
        
        view = finder.findRequiredView(source, R.id.layout_frame, "field 'layoutConversationList'");
        target.layoutConversationList = (FrameLayout) view;
        
        view = finder.findRequiredView(source, R.id.layout_conversation, "field 'layoutConversation' and method 'onViewClicked'");
        target.layoutConversation = (RelativeLayout) view;
        // The four tab layouts each get a listener of the same shape. onViewClicked tells them
        // apart by the clicked view's id. target is final so that the anonymous classes can
        // capture it.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });

        
        view = finder.findRequiredView(source, R.id.layout_friend, "field 'layoutFriend' and method 'onViewClicked'");
        target.layoutFriend = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });

        
        view = finder.findRequiredView(source, R.id.layout_group, "field 'layoutGroup' and method 'onViewClicked'");
        target.layoutGroup = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });

        
        view = finder.findRequiredView(source, R.id.layout_phone_contact, "field 'layoutPhoneContact' and method 'onViewClicked'");
        target.layoutPhoneContact = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    /**
     * Nulls exactly the ten fields that inject assigns; a field added to one method must also be
     * added to the other.
     */
    public static void reset(com.example.is.fragments.ChatFragment target) {
        target.backButton = null;
        target.title = null;
        target.rightButton = null;
        target.rightButton2 = null;
        target.layout = null;
        target.layoutConversationList = null;
        target.layoutConversation = null;
        target.layoutFriend = null;
        target.layoutGroup = null;
        target.layoutPhoneContact = null;
    }
}
