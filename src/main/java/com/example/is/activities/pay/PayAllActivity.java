/*
 * Runs checkout for one purchase: the user picks Alipay or WeChat, the server creates an order,
 * the chosen payment SDK is launched, and the result is handled. Callers start it through
 * startPayActivity, whose extras onCreate reads back, or reads from the saved state after
 * recreation. The confirm button calls createOrder, which builds the request map and a
 * purpose-specific attach string. The server's answer arrives in createOrderSucc, which branches
 * on payType. Alipay runs on a worker thread and posts its result to mHandler; WeChat success
 * arrives as a broadcast to WXPayReceiver. Both paths end in PaySucc, which branches on payPurpose
 * and reads attachBundle.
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
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.base.ActivityController;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.utils.SerializableMap;
import com.example.is.presenter.PayPresenter;
import com.example.is.utils.thirdparty.pay.alipay.PayResult;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.ToastUtil;
import com.example.is.view.IPayView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用支付Activity（支持微信、支付宝两种支付方式）
 */
public class PayAllActivity extends BaseMVPActivity<IPayView, PayPresenter> implements IPayView {
    /**
     * These keys are shared by startPayActivity, onCreate and onSaveInstanceState, so a renamed
     * key must change in all three at once.
     */
    private static final String INTENT_KEY_CONTENT_STR = "content_str";
    private static final String INTENT_KEY_PRICE_SUBSTR = "price_substr";
    private static final String INTENT_KEY_START_TM = "start_tm";
    private static final String INTENT_KEY_END_TM = "end_tm";
    private static final String INTENT_KEY_GOODS_TIME = "goodstime";
    private static final String INTENT_KEY_PAY_FOR = "pay_for";
    private static final String INTENT_KEY_ATTACH = "attach";
    private static final String sendZhifuState = "sendZhifuState";

    /**
     * Created in onCreate and filled field by field in callWxPay just before it is sent.
     */
    private PayReq req;
    private String content_str;//商品的主体
    private String price_substr;//商品的总金额
    /**
     * Defaults to "wx", so WeChat is used if neither row is tapped; only the two row listeners
     * change it, to "ali" or "wx", and createOrderSucc switches on it.
     */
    private String payType = "wx";//支付方式的标记
    private ImageButton titleback;//返回按钮
    /**
     * Built during field initialisation with this activity as context, before onCreate runs.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Holds only the "payNo" written in createOrderSucc, kept as text.
     */
    private Map<String, Object> payInfoMap = new HashMap<>();
    private WXPayReceiver receiver;
    private TextView title;//标题
    /**
     * Selects the branch in both createOrder and PaySucc; the handled values are VIP, GIFT,
     * SHOPPING and STUDY, and any other value falls through to the default branches.
     */
    private String payPurpose = "";
    private String goodstime;//商品的有效期
    private String start_tm;//商品的开始时间
    private String end_tm;//商品的结束时间
    private TextView product_subject;//商品的主体
    private TextView product_price;//商品的总金额
    private ImageView aliPayWay;//支付方式的选择空间
    private ImageView wxPayWay;//支付方式的选择空间
    private java.lang.String schoolid;//学校id
    private java.lang.String schoolname;//学校名称
    private java.lang.String userid;//用户id
    private java.lang.String userNmae;//用户昵称
    private java.lang.String userPhoto;//用户头像
    private java.lang.String navicolor;//颜色value
    private java.lang.String version;//版本
    private ProgressDialog becomVIPDialog;
    private android.widget.LinearLayout linearLayout;//标题栏布局
    private TextView tv_tm;//有效期
    /**
     * 附加信息的Bundle
     */
    private SerializableMap attachBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts requestWindowFeature before setContentView, so these two calls
        // cannot swap.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_vip);
        NaviBarUtil.initSystemBar(this);
        // Must run before the code below, because linearLayout, title, tv_tm and the product views
        // are all used later in this method.
        init();
        req = new PayReq();
        // The login fields copied here feed the order map in createOrder and the GIFT result
        // extras in PaySucc.
        ISApplication myApp = (ISApplication) getApplication();
        final LoginResultInfoBean myInfo = myApp.getLoginInfo();
        schoolid = myInfo.getSchoolID();
        userid = myInfo.getUserID();
        userNmae = myInfo.getChatName();
        userPhoto = myInfo.getUserImage();
        navicolor = myInfo.getNavicolor();
        schoolname = myInfo.getSchoolName();
        version = AppInfoUtil.getVersionName(PayAllActivity.this);
        // A value such as "0xFF3366" becomes "#FF3366", which Color.parseColor accepts; anything
        // without "0x" falls back to the default colour resource.
        if (navicolor != null && navicolor.contains("0x")) {
            navicolor = navicolor.replace("0x", "#");
            linearLayout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            linearLayout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
        }
        title.setText(this.getString(R.string.alipay_alert));
        // Saved state wins over the intent so values survive recreation; the keys match those
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            content_str = savedInstanceState.getString(INTENT_KEY_CONTENT_STR);
            price_substr = savedInstanceState.getString(INTENT_KEY_PRICE_SUBSTR);
            // A non-empty start time shows the range as "start至end"; an empty one, including the
            // empty value saved for a missing start, shows goodstime instead.
            if (!TextUtils.isEmpty(savedInstanceState.getString(INTENT_KEY_START_TM))) {
                start_tm = savedInstanceState.getString(INTENT_KEY_START_TM);
                end_tm = savedInstanceState.getString(INTENT_KEY_END_TM);
                tv_tm.setText(start_tm + "至" + end_tm);
            } else {
                goodstime = savedInstanceState.getString(INTENT_KEY_GOODS_TIME);
                tv_tm.setText(goodstime);
            }
            payPurpose = savedInstanceState.getString(INTENT_KEY_PAY_FOR);
            attachBundle = (SerializableMap) savedInstanceState.getSerializable(INTENT_KEY_ATTACH);
        } else {
            Intent i = getIntent();
            if (i != null) {
                content_str = i.getStringExtra(INTENT_KEY_CONTENT_STR);
                price_substr = i.getStringExtra(INTENT_KEY_PRICE_SUBSTR);
                if (!TextUtils.isEmpty(i.getStringExtra(INTENT_KEY_START_TM))) {
                    start_tm = i.getStringExtra(INTENT_KEY_START_TM);
                    end_tm = i.getStringExtra(INTENT_KEY_END_TM);
                    tv_tm.setText(start_tm + "至" + end_tm);
                } else {
                    goodstime = i.getStringExtra(INTENT_KEY_GOODS_TIME);
                    tv_tm.setText(goodstime);
                }
                payPurpose = i.getStringExtra(INTENT_KEY_PAY_FOR);
                attachBundle = (SerializableMap) i.getSerializableExtra(INTENT_KEY_ATTACH);
            } else {
                showToastMsg(R.string.toast_no_data);
                finish();
            }
        }
        product_subject.setText(content_str);
        // The stored price has no unit, so the yuan suffix is added only for display.
        product_price.setText(price_substr + "元");
        TableRow aliPay = findViewById(R.id.ali_pay);
        // The two rows act as a radio pair: each tap swaps the two indicator icons and sets
        // payType, and nothing else.
        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPayWay.setImageResource(R.drawable.pay_select);
                wxPayWay.setImageResource(R.drawable.pay_unselect);
                payType = "ali";
            }
        });
        TableRow wxpayBtn = findViewById(R.id.wxpay_btn);
        wxpayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxPayWay.setImageResource(R.drawable.pay_select);
                aliPayWay.setImageResource(R.drawable.pay_unselect);
                payType = "wx";
            }
        });
        TextView btn_sure_pay = findViewById(R.id.btn_sure_pay);
        // Price validation happens inside createOrder, so every tap reaches it.
        btn_sure_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
        titleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //注册广播接收者，此接收者在微信支付成功之后通知该页面支付成功
        receiver = new WXPayReceiver();
        // The priority only affects ordered broadcasts; delivery is matched on the single action
        // string below.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.setPriority(Integer.MAX_VALUE);
        intentfilter.addAction("action.is.wxpay_callback");
        // On Android 13 and later the not-exported flag limits delivery to broadcasts sent from
        // within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentfilter);
        }
    }

    /**
     * 初始化View
     */
    @SuppressLint("SimpleDateFormat")
    private void init() {
        linearLayout = findViewById(R.id.lin_pop);
        title = findViewById(R.id.title);
        titleback = findViewById(R.id.titleBack);
        tv_tm = findViewById(R.id.tv_tm);
        product_subject = findViewById(R.id.product_subject);
        product_price = findViewById(R.id.product_price);
        aliPayWay = findViewById(R.id.img_ali_pay_isselect);
        wxPayWay = findViewById(R.id.img_wxpay_iisselect);
        TextView tv_payTime = findViewById(R.id.tv_pay_time);
        // The pattern gives year-month-day and 24-hour time, stamped once when the screen is built
        // and shown as the payment time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tv_payTime.setText(sdf.format(new Date()));
    }

    /**
     * 反注册广播接收者
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration at the end of onCreate.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 创建订单信息
     */
    private void createOrder() {
        // parseDouble runs only after the first check passes; a price such as "0.00" parses to 0.0
        // and is refused by the second test, showing the price-format toast instead of sending an
        // order.
        if (ISStringUtil.strIsPositiveFloat(price_substr) && !(Double.parseDouble(price_substr) <= 0)) {
            String version = AppInfoUtil.getVersionName(PayAllActivity.this);
            String payname = "";
            String attach = "";
            // The attach string tells the server what the payment is for. For VIP, school id "12",
            // school name "A" and user id "7" give "12@A7". An unknown purpose sends empty payname
            // and attach.
            switch (payPurpose) {
                case "VIP":
                    payname = content_str;
                    attach = schoolid + "@" + schoolname + userid;
                    break;
                case "GIFT":
                    payname = content_str;
                    // If building the JSON throws, attach stays the empty string and the order is
                    // still sent.
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("giftId", attachBundle.getMap().get("pg_id"));
                        obj.put("talkId", attachBundle.getMap().get("talkid"));
                        obj.put("talkUserId", attachBundle.getMap().get("talkuserid"));
                        obj.put("giftcount", attachBundle.getMap().get("bg_num"));
                        attach = obj.toString();
                    } catch (JSONException e) {
                        // 构建失败时附加信息为空
                    }
                    break;
                case "SHOPPING":
                    payname = content_str;
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("ua_id", attachBundle.getMap().get("addressId"));
                        obj.put("product_id", attachBundle.getMap().get("productId"));
                        obj.put("uid", attachBundle.getMap().get("uuid"));
                        attach = obj.toString();
                    } catch (JSONException e) {
                        // 构建失败时附加信息为空
                    }
                    break;
                case "STUDY":
                    payname = content_str;
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("la_uuid", attachBundle.getMap().get("productUUid"));
                        obj.put("u_uuid", attachBundle.getMap().get("userUUid"));
                        attach = obj.toString();
                    } catch (JSONException e) {
                        // 构建失败时附加信息为空
                    }
                    break;
                default:
                    break;
            }
            // These keys are the field names the order endpoint receives; paytype carries the same
            // payType that createOrderSucc later switches on.
            Map<String, Object> map = new HashMap<>();
            map.put("payname", payname);
            map.put("appname", "xfapp");
            map.put("sl_id", schoolid);
            map.put("schoolname", schoolname);
            map.put("userid", userid);
            map.put("money", price_substr);
            map.put("version", version);
            map.put("paytype", payType);
            map.put("payfor", payPurpose);
            map.put("attach", attach);
            // When the order is created, the flow continues in createOrderSucc with the server's
            // response map.
            p.payToCreateOrder(ISConstant.HTML5_URL_CREATE_ORDER, map);
        } else {
            showToastMsg(R.string.toast_price_format);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Start and end times are written even when absent, so a restored empty start time sends
        // onCreate down the goodstime branch; payPurpose and attachBundle are stored as they are.
        outState.putString(INTENT_KEY_CONTENT_STR, ISStringUtil.getUnNullString(content_str));
        outState.putString(INTENT_KEY_PRICE_SUBSTR, ISStringUtil.getUnNullString(price_substr));
        outState.putString(INTENT_KEY_START_TM, ISStringUtil.getUnNullString(start_tm));
        outState.putString(INTENT_KEY_END_TM, ISStringUtil.getUnNullString(end_tm));
        outState.putString(INTENT_KEY_GOODS_TIME, ISStringUtil.getUnNullString(goodstime));
        outState.putSerializable(INTENT_KEY_ATTACH, attachBundle);
        outState.putString(INTENT_KEY_PAY_FOR, payPurpose);
        super.onSaveInstanceState(outState);
    }

    /**
     * 调起微信支付
     *
     * @param result String 支付参数
     */
    private void callWxPay(String result) {
        // Coming from createOrderSucc, a missing payresult arrives as the text "null", which is
        // not a JSON object, so parsing throws and the short toast in the catch is shown.
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                // optString returns an empty string for a missing key, so an incomplete response
                // still produces a request rather than an exception.
                req.appId = json.optString("appid");
                req.partnerId = json.optString("partnerid");
                req.prepayId = json.optString("prepayid");
                req.nonceStr = json.optString("noncestr");
                req.timeStamp = json.optString("timestamp");
                req.packageValue = json.optString("package");
                req.sign = json.optString("sign");
                // extData travels with the request through the WeChat SDK, which returns it in its
                // pay response, tagging that response with the purchase purpose.
                req.extData = payPurpose;
                // The app id is registered on msgApi before sendReq, in that order.
                msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
                msgApi.sendReq(req);
            } catch (Exception e) {
                Toast.makeText(PayAllActivity.this, "订单提交异常!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(PayAllActivity.this, "订单提交异常!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 支付成功之后的处理
     */
    @Override
    public void PaySucc() {
        // Reached from mHandler when Alipay reports 9000 and from WXPayReceiver for WeChat; a
        // default purpose does nothing, and the screen stays open.
        switch (payPurpose) {
            case "VIP":
                ISApplication myApp = (ISApplication) getApplication();
                // VIP success updates both the in-memory login info and the "vipFlag" preference
                // to 0, then passes TabActivity.class to ActivityController.finishAllWithoutClass
                // instead of returning a result.
                myApp.getLoginInfo().setIsVip(0);
                SPUtils.put(this, "vipFlag", 0);
                ToastUtil.showToast(this, "支付成功！");
                ActivityController.finishAllWithoutClass(TabActivity.class);
                break;
            case "GIFT":
                Map<String, Object> map = attachBundle.getMap();
                Intent intent = new Intent();
                // String.valueOf turns a missing map entry into the text "null", so every extra is
                // set even when a key is absent; the caller gets these in onActivityResult.
                intent.putExtra("bg_num", String.valueOf(map.get("bg_num")));
                intent.putExtra("sl_id", schoolid);
                intent.putExtra("pg_id", String.valueOf(map.get("pg_id")));
                intent.putExtra("userid", userid);
                intent.putExtra("talkid", String.valueOf(map.get("talkid")));
                intent.putExtra("pg_name", String.valueOf(map.get("pg_name")));
                intent.putExtra("pg_IMG", String.valueOf(map.get("pg_IMG")));
                intent.putExtra("username", userNmae);
                intent.putExtra("userphoto", userPhoto);
                setResult(Activity.RESULT_OK, intent);
                finish();

                break;
            case "SHOPPING":
                // SHOPPING returns only the purpose, while STUDY below also returns the product
                // id, so callers must read the extras that match their purpose.
                Intent dataIntent = new Intent();
                dataIntent.putExtra("payfor", payPurpose);
                setResult(Activity.RESULT_OK, dataIntent);
                finish();
                break;
            case "STUDY":
                Intent isLearnData = new Intent();
                isLearnData.putExtra("payfor", payPurpose);
                isLearnData.putExtra("productUUid", String.valueOf(attachBundle.getMap().get("productUUid")));
                setResult(Activity.RESULT_OK, isLearnData);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void createOrderSucc(Map<String, Object> map) {
        // Stored as text, so a missing payNo becomes "null".
        payInfoMap.put("payNo", String.valueOf(map.get("payNo")));
        switch (payType) {
            case "ali":
                //支付宝支付调起
                Runnable payRunnable = new Runnable() {

                    // payV2 blocks until Alipay finishes, so it runs off the main thread. Passing
                    // true asks the SDK to show its loading view. The result map is posted to
                    // mHandler with what 0, so PaySucc and the toasts run on the main thread.
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(PayAllActivity.this);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(String.valueOf(map.get("payresult")), true);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                // 在子线程中调起支付
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case "wx":
                //微信支付调起
                callWxPay(String.valueOf(map.get("payresult")));
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // msg.obj is the Map returned by payV2 in createOrderSucc, the only sender of
                    // what 0 here.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //调用支付成功的流程
                        PaySucc();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.showToast(PayAllActivity.this, R.string.pay_cancel);
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.showToast(PayAllActivity.this, R.string.network_error);
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayAllActivity.this, R.string.toast_zhifu_yes, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PayAllActivity.this, R.string.toast_zhifu_not, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public PayPresenter createPersenter() {
        return new PayPresenter();
    }

    /**
     * A non-static inner class so it can call PaySucc on the activity that registered it; any
     * broadcast with the callback action triggers success, whatever its extras.
     */
    public class WXPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PayAllActivity.this.PaySucc();
        }
    }

    /**
     * 方便其他页面启动支付页面的静态方法
     *
     * @param context       上下文引用（从哪个页面启动）
     * @param content_str   商品名称
     * @param price_substr  商品标价（价格）
     * @param start_tm      有效期开始时间
     * @param end_tm        有效期结束时间
     * @param goodstime     商品有效期
     * @param pay_for       支付用途（目前为VIP，GIFT，SHOPPING, STUDY）
     * @param attachMap     附加参数
     */
    public static void startPayActivity(Activity context, String content_str, String price_substr, String start_tm, String end_tm, String goodstime, String pay_for, Map<String, Object> attachMap) {
        // The caller must be an Activity because the screen is started for a result, and the
        // result arrives in the caller's onActivityResult with request code 58285. attachMap is
        // wrapped in SerializableMap so it can travel as a Serializable extra and be restored in
        // onCreate.
        Intent toPayIntent = new Intent(context, PayAllActivity.class);
        toPayIntent.putExtra(INTENT_KEY_CONTENT_STR, content_str);
        toPayIntent.putExtra(INTENT_KEY_PRICE_SUBSTR, price_substr);
        toPayIntent.putExtra(INTENT_KEY_START_TM, start_tm);
        toPayIntent.putExtra(INTENT_KEY_END_TM, end_tm);
        toPayIntent.putExtra(INTENT_KEY_GOODS_TIME, goodstime);
        toPayIntent.putExtra(INTENT_KEY_PAY_FOR, pay_for);
        SerializableMap sMap = new SerializableMap();
        sMap.setMap(attachMap);
        toPayIntent.putExtra(INTENT_KEY_ATTACH, sMap);
        context.startActivityForResult(toPayIntent, 58285);
    }
}
