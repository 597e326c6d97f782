/*
 * Binds the nine view fields of PayRedPacketActivity to views in the activity's layout and later
 * clears them. inject finds each id in source through ButterKnife's Finder and casts it to the
 * field's widget type. reset sets the same fields back to null so the activity stops holding those
 * views.
 */
package com.example.is.activities.pay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.is.R;

public class PayRedPacketActivity$$ViewInjector {
    /**
     * findRequiredView throws when source has no view with the id, and the quoted description
     * names the field in that error. A view of a different widget type than its field makes the
     * cast throw ClassCastException. The lin_pop id fills the field named layout.
     */
    public static void inject(ButterKnife.Finder finder, final com.example.is.activities.pay.PayRedPacketActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleBack, "field \'titleBack\'");
        target.titleBack = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.title, "field \'title\'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.lin_pop, "field \'layout\'");
        target.layout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.edit_money_num, "field \'editMoneyNum\'");
        target.editMoneyNum = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_rp_num, "field \'editRpNum\'");
        target.editRpNum = (EditText) view;
        view = finder.findRequiredView(source, R.id.all_money_text, "field \'allMoneyText\'");
        target.allMoneyText = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_pay_to_send_rp, "field \'btnPayToSendRp\'");
        target.btnPayToSendRp = (Button) view;
        view = finder.findRequiredView(source, R.id.img_wxpay_iisselect, "field \'wxPayWay\'");
        target.wxPayWay = (ImageView) view;
        view = finder.findRequiredView(source, R.id.img_ali_pay_isselect, "field \'aliPayWay\'");
        target.aliPayWay = (ImageView) view;
    }

    /**
     * Clears exactly the fields that inject assigns, so a field added to inject needs a matching
     * line here.
     */
    public static void reset(com.example.is.activities.pay.PayRedPacketActivity target) {
        target.titleBack = null;
        target.title = null;
        target.layout = null;
        target.editMoneyNum = null;
        target.editRpNum = null;
        target.allMoneyText = null;
        target.btnPayToSendRp = null;
        target.wxPayWay = null;
        target.aliPayWay = null;
    }
}
