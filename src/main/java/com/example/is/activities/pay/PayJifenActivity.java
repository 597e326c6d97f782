/*
 * Lets a signed-in user buy points by paying through WeChat Pay or Alipay, with each point costing
 * one hundredth of the paid amount. The amount comes from a 10 or 50 preset or a typed value, and
 * is kept as a string in price_substr; payType records the chosen channel. On confirm, createOrder
 * validates that amount and sends an order map to the presenter. The view callback createOrderSucc
 * then starts the payment on the chosen channel. Alipay results return through mHandler, and
 * WeChat completion returns as an in-app broadcast. Both success paths end in addJifenSucc, which
 * returns RESULT_OK to the caller.
 */
package com.example.is.activities.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.presenter.PayJifenPresenter;
import com.example.is.utils.thirdparty.pay.alipay.PayResult;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.SoftInputUtil;
import com.example.is.utils.ui.ToastUtil;
import com.example.is.view.IPayJifenView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值积分
 */
public class PayJifenActivity extends BaseMVPActivity<IPayJifenView, PayJifenPresenter> implements IPayJifenView {
    private static final String INTENT_KEY_GOODS_TIME = "goodstime";
    private static final String INTENT_KEY_START_TM = "start_tm";
    private static final String INTENT_KEY_END_TM = "end_tm";
    private static final String INTENT_KEY_CONTENT_STR = "content_str";
    private static final String sendZhifuState = "sendZhifuState";
    private final String content_str = "积分";
    private String uuid;
    private ProgressDialog becomVIPDialog;
    private TextView gotoPay;
    private ImageView aliPayWay, wxPayWay;
    private ImageButton titleback;
    private String payType = "wx";
    private WXPayReceiver receiver;
    private PayReq req;
    /**
     * Shared WeChat API handle; callWxPay registers it and sends each payment request through it.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private String schoolIP;
    private String schoolid;
    private String userid;
    private String navicolor;
    private String schoolname;
    private String product_dp;
    private TextView title, chong_10, chong_50, chong_edit, jifen_num;
    private EditText edit_num;
    private LinearLayout linearLayout;
    private RelativeLayout edit_num_layout;
    /**
     * Amount in currency units as text ("10", "50", "0" or a typed value such as "12.5");
     * createOrder re-validates it before use.
     */
    private String price_substr;
    /**
     * 处理支付宝回调
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the main thread, so it can show toasts for a result that the background Alipay
        // thread produced in createOrderSucc.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success and finishes the screen. Every other
                    // status just shows a message and leaves the user on this screen to retry.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付宝支付成功
                        addJifenSucc();
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.showToast(PayJifenActivity.this, R.string.pay_cancel);
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.showToast(PayJifenActivity.this, R.string.network_error);
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            // Status "8000" shows its own message rather than the generic failure
                            // one, and no points are granted here.
                            Toast.makeText(PayJifenActivity.this, R.string.toast_zhifu_yes, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PayJifenActivity.this, R.string.toast_zhifu_not, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_jifen);
        NaviBarUtil.initSystemBar(this);

        init();
        req = new PayReq();
        // Login info is read without a null check, so the user must be logged in before this
        // screen is opened.
        ISApplication app = (ISApplication) getApplication();
        LoginResultInfoBean logininfo = app.getLoginInfo();
        schoolIP = logininfo.getSchoolIp();
        schoolid = logininfo.getSchoolID();// 学校ID
        userid = logininfo.getUserID();// 学号
        navicolor = logininfo.getNavicolor();
        // 学校名字
        schoolname = logininfo.getSchoolName();
        // The colour is stored with a "0x" prefix, which Color.parseColor does not accept; for
        // example "0x3366FF" becomes "#3366FF". Without the prefix the default status-bar colour
        // is used.
        if (navicolor != null && navicolor.contains("0x")) {
            navicolor = navicolor.replace("0x", "#");
            linearLayout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            linearLayout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
        }
        // Joins school id, school name and user id into one label; the code shown here does not
        // use it again.
        product_dp = schoolid + "@" + schoolname + "学号" + userid;

        title.setText(getString(R.string.alipay_alert));
        // Saved state is checked first, so uuid survives a recreation. It is read under the same
        // "u_uuid" key that onSaveInstanceState writes and startPayActivity puts in the intent.
        if (savedInstanceState != null) {
            uuid = savedInstanceState.getString("u_uuid");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                uuid = intent.getStringExtra("u_uuid");
            } else {
                showToastMsg(R.string.toast_no_data);
                finish();
            }
        }

        TableRow ali_vip = (TableRow) findViewById(R.id.ali_pay);
        ali_vip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View argo) {
                aliPayWay.setImageResource(R.drawable.pay_select);
                wxPayWay.setImageResource(R.drawable.pay_unselect);
                // Only the stored payType drives createOrder and createOrderSucc; the icons just
                // mirror it. The default is "wx".
                payType = "ali";
            }
        });

        TableRow wxpay_btn = (TableRow) findViewById(R.id.wxpay_btn);
        wxpay_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                wxPayWay.setImageResource(R.drawable.pay_select);
                aliPayWay.setImageResource(R.drawable.pay_unselect);
                payType = "wx";
            }
        });

        // 确定支付
        gotoPay = (TextView) findViewById(R.id.btn_sure_pay);
        gotoPay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                createOrder();
            }
        });

        // 选择10元
        chong_10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edit_num_layout.setVisibility(View.INVISIBLE);
                chong_10.setBackgroundResource(R.drawable.shape_btn_blue);
                chong_50.setBackgroundResource(R.drawable.shape_btn_gray);
                chong_edit.setBackgroundResource(R.drawable.shape_btn_gray);
                chong_10.setTextColor(getResources().getColor(R.color.white));
                chong_50.setTextColor(getResources().getColor(R.color.black));
                chong_edit.setTextColor(getResources().getColor(R.color.black));
                // Clearing the field can fire the text watcher, which sets price_substr to "0".
                // The preset value must therefore be assigned after this call, not before.
                edit_num.setText("");
                SoftInputUtil.showSoftInput(PayJifenActivity.this, false, null);
                price_substr = "10";
                // Points equal amount × 100, shown as the raw double text, so "10" displays
                // "1000.0".
                jifen_num.setText(String.valueOf(Double.parseDouble(price_substr) * 100));
            }
        });

        // 选择50元
        chong_50.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edit_num_layout.setVisibility(View.INVISIBLE);
                chong_50.setBackgroundResource(R.drawable.shape_btn_blue);
                chong_10.setBackgroundResource(R.drawable.shape_btn_gray);
                chong_edit.setBackgroundResource(R.drawable.shape_btn_gray);
                chong_50.setTextColor(getResources().getColor(R.color.white));
                chong_10.setTextColor(getResources().getColor(R.color.black));
                chong_edit.setTextColor(getResources().getColor(R.color.black));
                edit_num.setText("");
                SoftInputUtil.showSoftInput(PayJifenActivity.this, false, null);
                price_substr = "50";
                jifen_num.setText(String.valueOf(Double.parseDouble(price_substr) * 100));
            }
        });

        // 选择其他充值
        chong_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edit_num_layout.setVisibility(View.VISIBLE);
                chong_edit.setBackgroundResource(R.drawable.shape_btn_blue);
                chong_10.setBackgroundResource(R.drawable.shape_btn_gray);
                chong_50.setBackgroundResource(R.drawable.shape_btn_gray);
                chong_edit.setTextColor(getResources().getColor(R.color.white));
                chong_10.setTextColor(getResources().getColor(R.color.black));
                chong_50.setTextColor(getResources().getColor(R.color.black));
                edit_num.setText("");
                // Resets the amount to zero, so createOrder rejects payment until a valid positive
                // value is typed.
                price_substr = "0";
                SoftInputUtil.showSoftInput(PayJifenActivity.this, true, edit_num);
                jifen_num.setText(String.valueOf(Double.parseDouble(price_substr) * 100));
            }
        });

        edit_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // An emptied field means an amount of 0. The button stays enabled, but createOrder
                // still refuses a non-positive amount.
                if (arg0.length() <= 0) {
                    price_substr = "0";
                    gotoPay.setEnabled(true);
                    jifen_num.setText(String.valueOf(Double.parseDouble(price_substr) * 100));
                } else if (arg0.charAt(0) == '.') {
                    CharSequence cs = new StringBuilder(arg0).insert(0, "0").toString();
                    edit_num.setText(cs);
                    edit_num.setSelection(cs.length());
                } else {
                    String[] arr = arg0.toString().split("\\.");
                    // Accepts a positive number with at most two decimals. For "12.5",
                    // price_substr becomes "12.5" and the display shows 1250.00. "12.345" fails
                    // the decimal check: it shows a format toast, disables pay, and keeps the last
                    // valid price_substr.
                    if (ISStringUtil.strIsPositiveFloat(arg0.toString())
                            && (arr.length <= 1 || arr[1].length() <= 2)) {
                        price_substr = arg0.toString();
                        gotoPay.setEnabled(true);
                        DecimalFormat df = new DecimalFormat("#0.00");
                        jifen_num.setText(String.valueOf(df.format(Double.parseDouble(price_substr) * 100)));
                    } else {
                        showToastMsg(R.string.toast_price_format);
                        gotoPay.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        titleback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        receiver = new WXPayReceiver();
        IntentFilter payFilter = new IntentFilter();
        // Registered in onCreate and unregistered in onDestroy, so WeChat results are only heard
        // while this screen exists. On API 33 and above the receiver is not exported, so only
        // broadcasts from this app reach it.
        payFilter.setPriority(Integer.MAX_VALUE);
        payFilter.addAction("action.is.wxpay_callback");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, payFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, payFilter);
        }
    }

    private void init() {
        linearLayout = (LinearLayout) findViewById(R.id.lin_pop);
        title = (TextView) findViewById(R.id.title);
        titleback = (ImageButton) findViewById(R.id.titleBack);

        aliPayWay = (ImageView) findViewById(R.id.img_ali_pay_isselect);
        wxPayWay = (ImageView) findViewById(R.id.img_wxpay_iisselect);

        chong_10 = (TextView) findViewById(R.id.chong_10);
        chong_50 = (TextView) findViewById(R.id.chong_50);
        chong_edit = (TextView) findViewById(R.id.chong_edit);

        edit_num = (EditText) findViewById(R.id.edit_num);
        jifen_num = (TextView) findViewById(R.id.jifen_num);
        edit_num_layout = (RelativeLayout) findViewById(R.id.edit_num_layout);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the order's uuid across recreation; onCreate reads it back under the same key.
        outState.putString("u_uuid", uuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 生成充值订单
     */
    private void createOrder() {
        // Guards the button against an amount that is zero, blank or badly formatted. This matters
        // because the "other" option and an emptied field both leave price_substr at "0".
        if (!ISStringUtil.strIsPositiveFloat(price_substr) || Double.parseDouble(price_substr) <= 0) {
            showToastMsg(R.string.toast_price_format);
            return;
        }
        String versionName = AppInfoUtil.getVersionName(this);
        JSONObject jobj = new JSONObject();
        try {
            // The uuid goes into the order as a JSON string under "attach"; a put failure is
            // ignored and leaves attach as "{}".
            jobj.put("u_uuid", uuid);
        } catch (JSONException ignored) {
        }
        Map<String, Object> map = new HashMap<>();
        // Title carries the points count formatted to two decimals: "12.5" gives "充值1250.00积分".
        // "money" below keeps the raw amount string.
        map.put("payname", "充值" + new DecimalFormat("#0.00").format(Double.parseDouble(price_substr) * 100) + "积分");
        map.put("appname", "xfapp");
        map.put("sl_id", schoolid);
        map.put("schoolname", schoolname);
        map.put("userid", userid);
        map.put("money", price_substr);
        map.put("version", versionName);
        // The server is told which channel to prepare; createOrderSucc switches on the same
        // payType to read "payresult".
        map.put("paytype", payType);
        map.put("payfor", "JIFEN");
        map.put("attach", jobj.toString());

        // The request goes through the presenter p to the order URL; a successful reply arrives
        // back in createOrderSucc.
        p.payToSendRedPacket(ISConstant.HTML5_URL_CREATE_ORDER, map);
    }

    /**
     * 创建订单成功回调
     */
    @Override
    public void createOrderSucc(final Map<String, Object> map) {
        // The channel is read at reply time, so changing the selection between confirming and the
        // reply changes how "payresult" is interpreted.
        switch (payType) {
            case "ali":
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
                // map is posted to mHandler with what 0, the only case handleMessage acts on.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PayJifenActivity.this);
                        Map<String, String> result = alipay.payV2(String.valueOf(map.get("payresult")), true);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case "wx":
                // Here "payresult" is expected to be a JSON string of WeChat payment fields,
                // parsed by callWxPay.
                callWxPay(String.valueOf(map.get("payresult")));
                break;
            default:
                break;
        }
    }

    /**
     * 添加积分成功回调
     */
    @Override
    public void addJifenSucc() {
        // Ends the flow for the caller: startPayActivity's caller sees RESULT_OK in its result for
        // request code 49587.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Treats any broadcast with the callback action as a completed payment; no intent extras are
     * checked.
     */
    public class WXPayReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            addJifenSucc();
        }
    }

    private void callWxPay(String weixinpayresult) {
        // A null payresult or unparsable JSON both end in the same toast and no request is sent. A
        // missing key becomes an empty string through optString rather than an error.
        if (weixinpayresult != null) {
            try {
                JSONObject json = new JSONObject(weixinpayresult);
                req.appId = json.optString("appid");
                req.partnerId = json.optString("partnerid");
                req.prepayId = json.optString("prepayid");
                req.nonceStr = json.optString("noncestr");
                req.timeStamp = json.optString("timestamp");
                req.packageValue = json.optString("package");
                req.sign = json.optString("sign");
                // Tags the request so the WeChat result handling can tell a points top-up apart
                // from other payments.
                req.extData = "JIFEN";
                msgApi.registerApp("YOUR_WX_APP_ID");
                msgApi.sendReq(req);
            } catch (Exception e) {
                Toast.makeText(PayJifenActivity.this, "订单提交异常!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(PayJifenActivity.this, "订单提交异常!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public PayJifenPresenter createPersenter() {
        return new PayJifenPresenter();
    }

    /**
     * Entry point for callers. It puts the uuid under "u_uuid", the key onCreate reads, and starts
     * the screen for a result with request code 49587.
     */
    public static void startPayActivity(Activity context, String uuid) {
        Intent intent = new Intent(context, PayJifenActivity.class);
        intent.putExtra("u_uuid", uuid);
        context.startActivityForResult(intent, 49587);
    }
}
