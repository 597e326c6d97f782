/*
 * Binds each @InjectView field of GrabRPDetailsAdapter.ViewHolder: inject looks up every id in the
 * source with findRequiredView and casts it to the field's type, and reset sets the same five
 * fields back to null.
 */
package com.example.is.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.is.R;

public class GrabRPDetailsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GrabRPDetailsAdapter.ViewHolder target, Object source) {
    View view;
    // The field description is used in findRequiredView's error message when the id is absent from
    // the source.
    view = finder.findRequiredView(source, R.id.user_head_image, "field 'userHeadImage'");
    target.userHeadImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_name_text, "field 'userNameText'");
    target.userNameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.grab_time_text, "field 'grabTimeText'");
    target.grabTimeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.grab_num_text, "field 'grabNumText'");
    target.grabNumText = (TextView) view;
    view = finder.findRequiredView(source, R.id.flag_luck_king_view, "field 'flagLuckKingView'");
    target.flagLuckKingView = (TextView) view;
  }

  /**
   * Drops the view references so the holder no longer keeps the row's views.
   */
  public static void reset(GrabRPDetailsAdapter.ViewHolder target) {
    target.userHeadImage = null;
    target.userNameText = null;
    target.grabTimeText = null;
    target.grabNumText = null;
    target.flagLuckKingView = null;
  }
}
