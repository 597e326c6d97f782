/*
 * Binds the red packet detail screen's views to the activity's fields by finding each required
 * view id in the source and casting it, and wires the back button to the activity's click handler;
 * reset clears the same fields. inject must run after the layout is set, so that the ids can be
 * found.
 */
package com.example.is.activities.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.example.is.R;

public class RedPacketDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the field when an id is absent, so a layout
   * missing any of these ids breaks at bind time rather than later with a null field.
   */
  public static void inject(ButterKnife.Finder finder, final RedPacketDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBack, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = (android.widget.ImageButton) view;
    // The clicked view passed in is ignored, and the handler is called with no arguments.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lin_pop, "field 'layout'");
    target.layout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.user_head_image, "field 'userHeadImage'");
    target.userHeadImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.user_name_text, "field 'userNameText'");
    target.userNameText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.grab_num_text, "field 'grabNumText'");
    target.grabNumText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_yuan, "field 'textviewYuan'");
    target.textviewYuan = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.hb_count_money_text, "field 'hbCountMoneyText'");
    target.hbCountMoneyText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.grab_list_view, "field 'grabListView'");
    target.grabListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.save_money_text, "field 'saveMoneyText'");
    target.saveMoneyText = (android.widget.TextView) view;
  }

  /**
   * Nulls each field that inject set, so the activity stops referring to the views once they are
   * released.
   */
  public static void reset(RedPacketDetailActivity target) {
    target.titleBack = null;
    target.title = null;
    target.layout = null;
    target.userHeadImage = null;
    target.userNameText = null;
    target.grabNumText = null;
    target.textviewYuan = null;
    target.hbCountMoneyText = null;
    target.grabListView = null;
    target.saveMoneyText = null;
  }
}
