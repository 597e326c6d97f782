/*
 * Shows one red packet's details: the sender's avatar and name, the amount the current user
 * grabbed if any, how many people grabbed it with the packet total, and a list of grab records.
 * onCreate reads the packet id from the launching intent, builds a request from the logged-in
 * user's school address and ids, and hands it to the presenter. setRpDetails then fills the views
 * from the parsed response. The views must be bound by ButterKnife.inject before initViews or
 * setRpDetails touch them.
 */
package com.example.is.activities.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.adapter.GrabRPDetailsAdapter;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.jsonbean.RedPacketDetailJsonBean;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.presenter.RedPacketDetailPresenter;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.ui.ImageViewSetUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.view.IRedPacketDetailView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 红包详情页面
 */

public class RedPacketDetailActivity extends BaseMVPActivity<IRedPacketDetailView, RedPacketDetailPresenter> implements IRedPacketDetailView {

    /**
     * Extra key written by startRedPacketDetailActivity and read back in onCreate.
     */
    private static final String INTENT_RP_ID = "rp_id";

    private String getDetailsUrl;
    private String schoolID;
    private String userID;
    private String schoolIP;
    private GrabRPDetailsAdapter adapter;

    private ISApplication app;
    private String rp_id;
    /**
     * Parsed amount the current user grabbed, set only when setRpDetails finds a valid positive
     * value.
     */
    private double grab_num;

    @InjectView(R.id.titleBack)
    ImageButton titleBack;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.lin_pop)
    LinearLayout layout;
    @InjectView(R.id.user_head_image)
    ImageView userHeadImage;
    @InjectView(R.id.user_name_text)
    TextView userNameText;
    @InjectView(R.id.grab_num_text)
    TextView grabNumText;
    @InjectView(R.id.textview_yuan)
    TextView textviewYuan;
    @InjectView(R.id.hb_count_money_text)
    TextView hbCountMoneyText;
    @InjectView(R.id.grab_list_view)
    ListView grabListView;
    @InjectView(R.id.save_money_text)
    TextView saveMoneyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android rejects it once the
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat_hongbao_details);
        ButterKnife.inject(this);
        NaviBarUtil.initSystemBar(this);
        initViews();

        // With a missing or empty id no request is sent, and the screen keeps only the title and
        // background set by initViews.
        rp_id = getIntent().getStringExtra(INTENT_RP_ID);
        if (!TextUtils.isEmpty(rp_id)) {
            app = (ISApplication) getApplication();
            LoginResultInfoBean loginJsonBean = app.getLoginInfo();
            schoolIP = loginJsonBean.getSchoolIp();
            schoolID = loginJsonBean.getSchoolID();
            userID = loginJsonBean.getUserID();

            //获取红包详情
            getDetailsUrl = schoolIP + getString(R.string.method_hongbao_details);
            // Request parameters are the packet id, the school id and the user id.
            Map<String, Object> map = new HashMap<>();
            map.put("rp_id", rp_id);
            map.put("sl_id", schoolID);
            map.put("userid", userID);
            p.getDetails(getDetailsUrl, map);
        }
    }

    private void initViews() {
        title.setText("晨光学堂" + getString(R.string.chat_hongbao));
        layout.setBackgroundColor(getResources().getColor(R.color.hongbao_bg_red));
    }

    //点击返回按钮，结束当前页面
    @OnClick(R.id.titleBack)
    public void onViewClicked() {
        finish();
    }

    @Override
    public RedPacketDetailPresenter createPersenter() {
        return new RedPacketDetailPresenter();
    }

    /**
     * Entry point for other screens; the packet id given here is what onCreate uses to fetch the
     * details.
     */
    public static void startRedPacketDetailActivity(Context context, String rp_id) {
        Intent intent = new Intent(context, RedPacketDetailActivity.class);
        intent.putExtra(INTENT_RP_ID, rp_id);
        context.startActivity(intent);
    }

    @Override
    public void setRpDetails(RedPacketDetailJsonBean.AllRedpacketBean getAllRedpacket, ArrayList<RedPacketDetailJsonBean.GrabRedpacketBean> grabList, RedPacketDetailJsonBean.RedPacketDetail getMyRedpacket) {
        ImageViewSetUtil.setISUserAvater(this, getAllRedpacket.getUserphoto(), userHeadImage);
        userNameText.setText(getAllRedpacket.getUsername());
        // The grabbed amount is shown only if the user's own record exists and its money string
        // passes the positive-float check. For "3.5" the "0.00" pattern displays 3.50. Otherwise
        // the amount and its unit are made INVISIBLE, which keeps their space in the layout.
        if (getMyRedpacket != null && ISStringUtil.strIsPositiveFloat(getMyRedpacket.getRpd_money())) {
            grab_num = Double.parseDouble(getMyRedpacket.getRpd_money());
            textviewYuan.setVisibility(View.VISIBLE);
            grabNumText.setVisibility(View.VISIBLE);
            grabNumText.setText(new DecimalFormat("0.00").format(grab_num));
            saveMoneyText.setText(R.string.chat_redpacket_is_got);
        } else {
            textviewYuan.setVisibility(View.INVISIBLE);
            grabNumText.setVisibility(View.INVISIBLE);
            saveMoneyText.setText(R.string.chat_redpacket_isnot_got);
        }
        // The count is the number of grab records and the total is the raw string from the bean,
        // so 3 records and a total of "10" read as 3人已领取,共10元.
        hbCountMoneyText.setText(grabList.size() + "人已领取,共" + getAllRedpacket.getRp_money() + "元");
        // Each call builds a new adapter over grabList and replaces any earlier one.
        adapter = new GrabRPDetailsAdapter(this, grabList);
        grabListView.setAdapter(adapter);
    }
}
