/*
 * Lets the user enter a red packet total and a packet count, choose WeChat Pay or Alipay, pay, and
 * return the packet details to the calling activity. Two TextWatchers check the inputs and report
 * to setButtonState, whose editReadyFlag state machine enables the pay button only while both
 * inputs are valid. The pay button sends an order map to p.payToSendRedPacket. createRedPacketSucc
 * copies the packet data into resultMap and starts the chosen payment SDK. An Alipay result comes
 * back through mHandler and a WeChat Pay result through WXPayReceiver, and both success paths call
 * senRedPacketSucc(resultMap), which sets RESULT_OK and finishes.
 */
package com.example.is.activities.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.presenter.SendPacketPresenter;
import com.example.is.utils.thirdparty.pay.alipay.PayResult;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.ToastUtil;
import com.example.is.view.ISendRedPacketView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class PayRedPacketActivity extends BaseMVPActivity<ISendRedPacketView, SendPacketPresenter> implements ISendRedPacketView {

    @InjectView(R.id.titleBack)
    ImageButton titleBack;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.lin_pop)
    LinearLayout layout;
    @InjectView(R.id.edit_money_num)
    EditText editMoneyNum;
    @InjectView(R.id.edit_rp_num)
    EditText editRpNum;
    @InjectView(R.id.all_money_text)
    TextView allMoneyText;
    @InjectView(R.id.btn_pay_to_send_rp)
    Button btnPayToSendRp;
    @InjectView(R.id.img_wxpay_iisselect)
    ImageView wxPayWay;
    @InjectView(R.id.img_ali_pay_isselect)
    ImageView aliPayWay;
    /**
     * Created while the activity object is constructed, with the activity as context and a null
     * app id; callWxPay registers an app id on it before each request.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Appended after price_substr to build the payname order field.
     */
    private final String content__str = "元红包";
    /**
     * State for setButtonState: -1 means neither input is valid, 1 only the amount, 2 only the
     * count, and 0 both.
     */
    private int editReadyFlag = -1;
    /**
     * Holds "wx" or "ali", set by the two payment rows and switched on in createRedPacketSucc; it
     * stays "wx" if the user taps neither row.
     */
    private String payType = "wx";
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private WXPayReceiver receiver;

    private String sendRedPacketUrl; //发送红包的接口地址

    /**
     * Keeps the amount exactly as typed, not the formatted text. It becomes "0" when the field is
     * emptied, and a rejected edit leaves the last accepted value in place.
     */
    private String price_substr;    //红包金额
    /**
     * Read from the "conversationID" intent extra, which defaults to 0. It is written back in
     * onSaveInstanceState and returned as the chatroomid extra.
     */
    private long conversationID;
    /**
     * Set only when the count text is accepted (1 to 1000) and reset to 0 when the field is
     * emptied. A rejected edit keeps the previous value.
     */
    private int redPacketNum;  // 红包个数
    private String userid;
    private String userImg;
    private String chatName;
    private String schoolid, school_name;
    private String schoolip;
    private String chatID;
    /**
     * Filled by createRedPacketSucc and read by both success paths, the Alipay handler and
     * WXPayReceiver, so it must be filled before either payment can finish.
     */
    private Map<String, Object> resultMap = new HashMap<>();
    /**
     * 支付标志
     */
    private static final int SDK_PAY_FLAG = 0;


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread. Alipay results posted from the payment thread are therefore handled on the UI
     * thread, where toasts and finish can run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map<String, String> returned by PayTask.payV2 in
                    // createRedPacketSucc.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only this status finishes the activity with the packet data. 6001 shows
                        // pay_cancel, 6002 network_error, 8000 toast_zhifu_yes, and any other
                        // status toast_zhifu_not; all of these leave the screen open.
                        senRedPacketSucc(resultMap);
                        ToastUtil.showToast(PayRedPacketActivity.this, "支付成功！");
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.showToast(PayRedPacketActivity.this, R.string.pay_cancel);
                        } else {
                            if (TextUtils.equals(resultStatus, "6002")) {
                                ToastUtil.showToast(PayRedPacketActivity.this, R.string.network_error);
                            } else {
                                if (TextUtils.equals(resultStatus, "8000")) {
                                    Toast.makeText(PayRedPacketActivity.this, R.string.toast_zhifu_yes, Toast.LENGTH_SHORT).show();

                                } else {
                                    // 其他值判断为支付失败
                                    Toast.makeText(PayRedPacketActivity.this, R.string.toast_zhifu_not, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    break;
                }
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_red_packet);
        // Fills the @InjectView fields; every view access below depends on this call.
        ButterKnife.inject(this);

        NaviBarUtil.initSystemBar(this);
        ISApplication app = (ISApplication) getApplication();
        // Assumes a logged-in user: the next line dereferences the login info without a null
        // check.
        LoginResultInfoBean loginResultInfoBean = app.getLoginInfo();
        schoolid = loginResultInfoBean.getSchoolID();
        userid = loginResultInfoBean.getUserID();
        chatID = loginResultInfoBean.getChatID();
        chatName = loginResultInfoBean.getChatName();
        userImg = loginResultInfoBean.getUserImage();
        school_name = loginResultInfoBean.getSchoolName();
        schoolip = loginResultInfoBean.getSchoolIp();
        // The endpoint is the school address joined with the method_send_hongbao string. It is
        // only passed on in resultMap and the result intent.
        sendRedPacketUrl = schoolip + getString(R.string.method_send_hongbao);
        Intent intent1 = getIntent();
        // A saved conversationID is read only when there is no intent.
        if (intent1 != null) {
            conversationID = intent1.getLongExtra("conversationID", 0);
        } else {
            conversationID = savedInstanceState.getLong("conversationID");
        }

        layout.setBackgroundColor(getResources().getColor(R.color.hongbao_bg_red));
        title.setText(getString(R.string.chat_send_hongbao));
        // The button starts dimmed and disabled, which matches editReadyFlag -1.
        btnPayToSendRp.setAlpha((float) 0.20);
        btnPayToSendRp.setEnabled(false);

        TableRow alipay_vip = (TableRow) findViewById(R.id.ali_pay);
        // Each payment row swaps both check images so one looks selected, and sets payType, which
        // createRedPacketSucc reads later.
        alipay_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPayWay.setImageResource(R.drawable.pay_select);
                wxPayWay.setImageResource(R.drawable.pay_unselect);
                payType = "ali";
            }
        });
        TableRow wxpayBtn = (TableRow) findViewById(R.id.wxpay_btn);
        wxpayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxPayWay.setImageResource(R.drawable.pay_select);
                aliPayWay.setImageResource(R.drawable.pay_unselect);
                payType = "wx";
            }
        });

        //设置金额监听事件
        editMoneyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i, int i1) {
                // An empty field resets the amount to "0" and shows "¥ 0.0元", because
                // String.valueOf(0.0) is "0.0". It then reports the amount as not ready.
                if (charSequence.length() <= 0) {
                    price_substr = "0";
                    allMoneyText.setText("¥ " + String.valueOf(Double.parseDouble(price_substr)) + "元");
                    setButtonState(editMoneyNum, false);
                    return;
                }
                // Text such as ".5" becomes "0.5". setText runs this watcher again with the new
                // text, so this pass returns without checking.
                if (charSequence.charAt(0) == '.') {
                    charSequence = new StringBuilder(charSequence).insert(0, "0").toString();
                    editMoneyNum.setText(charSequence);
                    editMoneyNum.setSelection(charSequence.length());
                    return;
                }
                String[] price = charSequence.toString().split("\\.");
                if (ISStringUtil.strIsPositiveFloat(charSequence.toString())) {
                    // A third decimal digit is removed by cutting the text at start, where this
                    // edit began. Typing 4 after "1.23" gives "1.234" with start 4, and the cut
                    // restores "1.23".
                    if (price.length == 2 && price[1].length() > 2) {
                        charSequence = charSequence.subSequence(0, start);
                        editMoneyNum.setText(charSequence);
                        editMoneyNum.setSelection(charSequence.length());
                        return;
                    }
                    // Amounts above 9000000 are replaced by "9000000", and the watcher call that
                    // setText triggers then accepts that value.
                    if (Double.parseDouble(charSequence.toString()) > 9000000.0) {
                        charSequence = "9000000";
                        editMoneyNum.setText(charSequence);
                        editMoneyNum.setSelection(charSequence.length());
                        return;
                    }
                    price_substr = charSequence.toString();
                    // The pattern #0.00 always shows two decimals: "12.5" displays as "¥ 12.50元"
                    // while price_substr keeps "12.5".
                    DecimalFormat df = new DecimalFormat("#0.00");
                    allMoneyText.setText("¥ " + String.valueOf(df.format((Double.parseDouble(price_substr))) + "元"));
                    setButtonState(editMoneyNum, true);
                } else {
                    // Text the check rejects disables the button but leaves price_substr at its
                    // last accepted value.
                    showToastMsg(R.string.toast_price_format);
                    setButtonState(editMoneyNum, false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //设置红包个数监听事件
        editRpNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty count resets redPacketNum to 0 and reports the count as not ready.
                if (charSequence.length() <= 0) {
                    redPacketNum = 0;
                    setButtonState(editRpNum, false);
                    return;
                }
                // A leading dot is cleared instead of prefixed, because the count is parsed with
                // Integer.parseInt.
                if (charSequence.charAt(0) == '.') {
                    editRpNum.setText("");
                    editRpNum.setSelection(charSequence.length());
                    return;
                }
                // Accepts 1 to 1000 inclusive once ISStringUtil.isNumeric passes. For example, "0"
                // and "1001" both show chat_toast_rp_num_format.
                if (ISStringUtil.isNumeric(charSequence.toString()) && Double.parseDouble(charSequence.toString()) <= 1000 && Double.parseDouble(charSequence.toString()) > 0) {
                    redPacketNum = Integer.parseInt(charSequence.toString());
                    setButtonState(editRpNum, true);
                } else {
                    showToastMsg(R.string.chat_toast_rp_num_format);
                    setButtonState(editRpNum, false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnPayToSendRp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks again when the button is tapped: the amount must be above 0 and average
                // at least 0.01 per packet. For example, 0.05 over 10 packets averages 0.005 and
                // is refused.
                if (ISStringUtil.strIsPositiveFloat(price_substr) && !(Double.parseDouble(price_substr) <= 0) && !(Double.parseDouble(price_substr) / redPacketNum < 0.01)) {
                    String version = AppInfoUtil.getVersionName(PayRedPacketActivity.this);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // attach sends the count to the order as the JSON string {"rpcount":n}.
                        jsonObject.put("rpcount", redPacketNum);
                    } catch (JSONException e) {
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("payname", "示例平台" + price_substr + content__str);
                    map.put("appname", "xfapp");
                    map.put("sl_id", schoolid);
                    map.put("schoolname", school_name);
                    map.put("userid", userid);
                    map.put("money", price_substr);
                    map.put("version", version);
                    map.put("paytype", payType);
                    map.put("payfor", "REDPACKET");
                    map.put("attach", jsonObject.toString());
                    // Only requests the order here. Payment starts in createRedPacketSucc, which
                    // switches on payType as it is when that method runs.
                    p.payToSendRedPacket(ISConstant.HTML5_URL_CREATE_ORDER, map);
                } else {
                    showToastMsg(R.string.toast_price_format);
                }
            }
        });

        // 实例化微信广播
        receiver = new WXPayReceiver();
        // 创建IntentFilter对象
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with action action.is.wxpay_callback reach WXPayReceiver. The maximum
        // priority puts it first among receivers of an ordered broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction("action.is.wxpay_callback");
        // 注册广播接收
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver so no later broadcast calls senRedPacketSucc on the finished
        // activity.
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    /**
     * Combines the validity of both fields through editReadyFlag, and the button is enabled only
     * when this call sets or keeps state 0. Trace: -1, valid amount → 1 (disabled), valid count →
     * 0 (enabled), amount cleared → 2 (disabled, count still valid), valid amount → 0.
     */
    private void setButtonState(final EditText editText, final boolean isReady) {
        // The watchers already run on the UI thread, where runOnUiThread runs the block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean status = false;
                switch (editReadyFlag) {
                    // From -1, a valid field moves to the state meaning only that field is ready,
                    // and an invalid one changes nothing.
                    case -1:
                        if (isReady) {
                            if (editText == editMoneyNum) {
                                editReadyFlag = 1;
                            } else if (editText == editRpNum) {
                                editReadyFlag = 2;
                            }
                        }
                        status = false;
                        break;
                    // From 0, a field turning invalid drops to the state where only the other
                    // field is ready.
                    case 0:
                        if (isReady) {
                            status = true;
                        } else {
                            if (editText == editMoneyNum) {
                                editReadyFlag = 2;
                            } else if (editText == editRpNum) {
                                editReadyFlag = 1;
                            }
                            status = false;
                        }
                        break;
                    // In state 1 a further valid amount stays at 1, an invalid amount falls to -1,
                    // and a valid count completes the pair.
                    case 1:
                        if (editText == editMoneyNum) {
                            if (!isReady) {
                                editReadyFlag = -1;
                            }
                            status = false;
                        } else if (editText == editRpNum) {
                            if (isReady) {
                                editReadyFlag = 0;
                                status = true;
                            } else {
                                status = false;
                            }
                        }
                        break;
                    // Mirrors state 1 with the roles of the count and amount swapped.
                    case 2:
                        if (editText == editRpNum) {
                            if (!isReady) {
                                editReadyFlag = -1;
                            }
                            status = false;
                        } else if (editText == editMoneyNum) {
                            if (isReady) {
                                editReadyFlag = 0;
                                status = true;
                            } else {
                                status = false;
                            }
                        }
                        break;
                    default:
                        break;
                }
                if (status) {
                    btnPayToSendRp.setAlpha((float) 1);
                    btnPayToSendRp.setEnabled(true);
                } else {
                    btnPayToSendRp.setAlpha((float) 0.20);
                    btnPayToSendRp.setEnabled(false);
                }
            }
        });

    }


    @Override
    public SendPacketPresenter createPersenter() {
        return new SendPacketPresenter();
    }

    /**
     * Saves conversationID so onCreate can restore it when no intent is present.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("conversationID", conversationID);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void createRedPacketSucc(final Map<String, Object> map) {

        resultMap.put("sendRedPacketUrl", sendRedPacketUrl);
        resultMap.put("money", price_substr);
        resultMap.put("count", String.valueOf(redPacketNum));
        resultMap.put("userid", userid);
        resultMap.put("username", chatName);
        resultMap.put("sl_id", schoolid);
        resultMap.put("sl_name", school_name);
        resultMap.put("userphoto", userImg);
        resultMap.put("paynum", String.valueOf(map.get("payresult")));
        resultMap.put("chatroomid", conversationID);
        resultMap.put("rp_id", String.valueOf(map.get("rp_id")));
        resultMap.put("chatID", chatID);
        resultMap.put("chatName", chatName);
        switch (payType) {
            case "ali":
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                // posts its result map to mHandler.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PayRedPacketActivity.this);
                        Map<String, String> result = alipay.payV2(String.valueOf(map.get("payresult")), true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case "wx":
                callWxPay(String.valueOf(map.get("payresult")));
                break;
        }
    }

    /**
     * Maps appid, partnerid, prepayid, noncestr, timestamp, package and sign to a PayReq, and
     * optString gives "" for any missing key. A missing payresult arrives as the text "null" from
     * String.valueOf in the caller, which does not parse as an object and ends in the toast.
     */
    private void callWxPay(String strParams) {

        if (strParams != null) {
            try {
                JSONObject json = new JSONObject(strParams);
                PayReq req = new PayReq();
                req.appId = json.optString("appid");
                req.partnerId = json.optString("partnerid");
                req.prepayId = json.optString("prepayid");
                req.nonceStr = json.optString("noncestr");
                req.timeStamp = json.optString("timestamp");
                req.packageValue = json.optString("package");
                req.sign = json.optString("sign");
                // Tags the request with the same REDPACKET value sent as payfor in the order map.
                req.extData = "REDPACKET";
                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                msgApi.registerApp("YOUR_WX_APP_ID");
                // sendReq only hands the request to WeChat. This screen finishes only when the
                // wxpay_callback broadcast arrives.
                msgApi.sendReq(req);
            } catch (Exception e) {
                Toast.makeText(this, "订单提交异常!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "订单提交异常!", Toast.LENGTH_LONG).show();
        }
    }

    //红包发送成功
    @Override
    public void senRedPacketSucc(Map<String, Object> map) {
        // Reads only paynum and rp_id from map and takes the other extras from fields, so the map
        // passed in is resultMap, which createRedPacketSucc fills. RESULT_OK returns these extras
        // to the starter's onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("sendRedPacketUrl", sendRedPacketUrl);
        intent.putExtra("money", price_substr);
        intent.putExtra("count", String.valueOf(redPacketNum));
        intent.putExtra("userid", userid);
        intent.putExtra("username", chatName);
        intent.putExtra("sl_id", schoolid);
        intent.putExtra("sl_name", school_name);
        intent.putExtra("userphoto", userImg);
        intent.putExtra("paynum", String.valueOf(map.get("paynum")));
        intent.putExtra("chatroomid", conversationID);
        intent.putExtra("rp_id", String.valueOf(map.get("rp_id")));
        intent.putExtra("chatID", chatID);
        intent.putExtra("chatName", chatName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Starts the screen for a result under request code 12475, which the caller matches in
     * onActivityResult.
     */
    public static void startPayActivity(Activity context, long conversationID) {
        Intent intent = new Intent(context, PayRedPacketActivity.class);
        intent.putExtra("conversationID", conversationID);
        context.startActivityForResult(intent, 12475);
    }


    /**
     * Ignores the intent's contents and finishes with resultMap on each broadcast it receives.
     */
    public class WXPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            senRedPacketSucc(resultMap);
        }
    }
}
