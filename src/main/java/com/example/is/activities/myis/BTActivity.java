/*
 * Lets a user look up a teacher by number and then enroll that teacher's fingerprints on a USB
 * fingerprint sensor, posting the merged templates to the school server. onCreate reads the login
 * data, builds the two server URLs from the school IP and creates the sensor. The lookup button
 * posts the number on a background thread and fills resultuser. The collect button needs
 * resultuser before it opens the sensor and starts capture. Three matching presses are merged,
 * saved and posted, and fingerno then asks for a second finger. Server replies go into
 * valueMapteinfo and valueMap, which are written on worker threads and read on the UI thread.
 */
package com.example.is.activities.myis;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.net.GetPostUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.wellcom.verify.GfpInterface;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.module.fingerprintreader.FingerprintCaptureListener;
import com.quanetia.android.biometric.module.fingerprintreader.FingerprintSensor;
import com.quanetia.android.biometric.module.fingerprintreader.FingerprintFactory;
import com.quanetia.android.biometric.module.fingerprintreader.ZKFingerService;
import com.quanetia.android.biometric.module.fingerprintreader.exception.FingerprintException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：蓝牙指纹仪
 */
public class BTActivity extends BaseActivitySimple implements View.OnClickListener {

    private LinearLayout layout;
    private Button btn1;
    private EditText mEditText = null;
    private Button cai;
    private ImageButton titleBack;
    private TextView title;
    private TextView tv_info;
    /**
     * Static, so it holds whichever instance's view initdate found last; setBtStatus changes only
     * this view.
     */
    private static ImageView mImage;
    /* 指纹仪USB的VID和PID */
    private static final int VID = 6997;
    private static final int PID = 288;
    /**
     * Stays null when the factory returns no sensor; onDestroy checks for null before closing.
     */
    private FingerprintSensor fingerprintSensor = null;
    /*
    * -1未连接，3连接成功
    * */
    public static int intBTStatus = -1;

    /**
     * Becomes true only after startCapture returns, so later collect clicks do not reopen the
     * sensor; onDestroy uses it to decide whether to stop and close.
     */
    private boolean bstart = false;
    /*按压输入完成后的分析*/
    private int enrollidx = 0;
    /**
     * One 2048-byte slot per press; clearFinger replaces the whole array rather than zeroing it.
     */
    private byte[][] regtemparray = new byte[3][2048]; //register template buffer array  存储可以返回的指纹数据
    /**
     * Receives the first ret bytes of the merged template; clearFinger reallocates it.
     */
    private byte[] lastRegTemp = new byte[2048];  //register template buffer
    private static GfpInterface CGfpInterface;
    public static boolean homebl;
    private String sendString;
    private String param;
    private String paramteinfo;
    private String schoolIP;
    private TextView tv_mo;
    private String collectUrl;
    private String collectUrlteinfo;
    private String schoolID;
    private String userID;
    private String navicolor;
    private String resultuser;
    private String resultuserName;
    private ISApplication app;
    private ImageView userimage;
    private String resultuserimage;
    private String resultstr;
    /**
     * 0 while the first finger is enrolled and 1 for the second; it is sent with every upload so
     * the server can tell the two apart.
     */
    private int fingerno = 0;
    /**
     * Written by the download thread in loadbitmapclass and read by imagehandler when message 2
     * arrives.
     */
    private Bitmap btmuser;

    @SuppressLint("HandlerLeak")
    Handler imagehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    userimage.setImageDrawable(getResources().getDrawable(R.drawable.user));
                    break;
                case 2:
                    userimage.setImageBitmap(btmuser);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // initdate must run before the title colour, title text and avatar lines below, because
        // those views are only looked up there.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bt_layout);
        //初始化系统通知栏
        NaviBarUtil.initSystemBar(this);
        app = (ISApplication) getApplication();
        LoginResultInfoBean loginInfo = app.getLoginInfo();
        schoolID = loginInfo.getSchoolID();
        userID = loginInfo.getUserID();
        navicolor = loginInfo.getNavicolor();
        schoolIP = loginInfo.getSchoolIp();
        initdate();
        // A colour such as "0x3F51B5" becomes "#3F51B5" so Color.parseColor accepts it; a null
        // value or one without "0x" falls back to the app colour resource.
        if (navicolor != null && navicolor.contains("0x")) {
            navicolor = navicolor.replace("0x", "#");
            layout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            layout.setBackgroundColor(this.getResources().getColor(R.color.zhuangtailan));
        }
        title.setText("指纹采集");
        userimage.setBackgroundResource(R.drawable.userbt);

        // The sensor is created before setBtStatus so the status image matches the result.
        startFingerprintSensor();
        // Status 0 shows the connected image when startFingerprintSensor created a sensor, and
        // status 1 the disconnected image otherwise.
        setBtStatus(fingerprintSensor != null ? 0 : 1);
        // Both URLs are the school IP joined directly to a string resource, so the resource must
        // supply the path separator the IP lacks.
        collectUrl = schoolIP + getString(R.string.getcollecturl);
        collectUrlteinfo = schoolIP + getString(R.string.teinfo);
        btn1.setOnClickListener(this);
        cai.setOnClickListener(this);
        titleBack.setOnClickListener(this);
    }

    private void startFingerprintSensor() {
        // Lowers the sensor library's logging to warnings and above before the sensor is created.
        LogHelper.setLevel(Log.WARN);
        Map<String, Object> fingerprintParams = new HashMap<>();
        //set vid
        fingerprintParams.put("param.key.vid", VID);
        //set pid
        fingerprintParams.put("param.key.pid", PID);
        // Creates the sensor on USB transport with the VID and PID from the map; the result
        // decides intBTStatus.
        fingerprintSensor = FingerprintFactory.createFingerprintSensor(this, TransportType.USB, fingerprintParams);
        if (fingerprintSensor != null) {
            // intBTStatus is static, so each instance sets it here from its own sensor creation.
            intBTStatus = 3;
        } else {
            intBTStatus = -1;
        }
    }

    /**
     * Opens sensor 0, registers the listener and starts capture, doing this only while bstart is
     * false. A FingerprintException from open or startCapture is caught here and shown as a toast,
     * so callers never receive it.
     */
    public void monitorFinger() throws FingerprintException {
        try {
            if (!bstart) {
                fingerprintSensor.open(0);
                final FingerprintCaptureListener listener = new FingerprintCaptureListener() {

                    @Override
                    public void captureOK(final byte[] fpImage) {
                        BTActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (fpImage != null) {
                                }
                            }
                        });

                    }

                    @Override
                    public void captureError(final FingerprintException exp) {
                        BTActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogHelper.d("captureError  errno=" + exp.getErrorCode() + ",Internal error code: " + exp.getInternalErrorCode() + ",message=" + exp.getMessage());
                            }
                        });
                    }

                    @Override
                    public void extractError(final int error) {
                        BTActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mytoast("提取指纹失败,请重新尝试!");
                            }
                        });

                    }

                    @Override
                    public void extractOK(final byte[] fpTemplate) {
                        final byte[] tmpBuffer = fpTemplate;
                        BTActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // From the second press on, the new template must match the one
                                // stored just before it. For example, at enrollidx 1 it is
                                // compared with slot 0, and a score of 0 or less rejects it
                                // without moving forward.
                                if (enrollidx > 0 && ZKFingerService.verify(regtemparray[enrollidx - 1], tmpBuffer) <= 0) {
                                    mytoast("请重新放置手指!");
                                } else {
                                    // At 3 the slots are full and the upload has not reset the
                                    // counter yet, so further presses are refused instead of
                                    // overflowing the array.
                                    if (enrollidx >= 3) {
                                        Log.e("enrollidx", "enrollidx>=3");
                                        mytoast("点击过快,请稍后再试");
                                    } else {
                                        System.arraycopy(tmpBuffer, 0, regtemparray[enrollidx], 0, 2048);
                                        enrollidx++;
                                        //表示按捺够3次了,我得分析一下
                                        if (enrollidx == 3) {
                                            byte[] regTemp = new byte[2048];
                                            // merge combines the three stored templates into
                                            // regTemp and returns the merged length; a value of 0
                                            // or less counts as failure.
                                            int ret = ZKFingerService.merge(regtemparray[0], regtemparray[1], regtemparray[2], regTemp);
                                            if (ret > 0) {
                                                // The local copy is stored under the logged-in
                                                // userID, while the upload below carries the
                                                // looked-up teacher in teno.
                                                ZKFingerService.save(regTemp, "ISTeFinger" + userID);
                                                System.arraycopy(regTemp, 0, lastRegTemp, 0, ret);
                                                //发送事个指纹
                                                sendString = "";
                                                for (byte temp : regTemp) {
                                                    sendString += temp + ",";
                                                }
                                                // Form-encoded body: the school, the logged-in user,
                                                // the template text, the teacher from the lookup and
                                                // the finger number.
                                                param = "schoolid=" + schoolID + "&userid=" + userID + "&finger=" + sendString + "&teno=" + resultuser + "&fingerno=" + fingerno;
                                                // Clears the earlier reply so that showResult reads
                                                // only the answer to this upload.
                                                if (valueMap != null && valueMap.size() > 0) {
                                                    valueMap.clear();
                                                }
                                                final AccessNetcollect collectTask = new AccessNetcollect("POST", collectUrl, param);
                                                // The reply is read on the UI thread once the POST
                                                // thread has finished. If valueMap is still empty,
                                                // the network-error text is shown.
                                                // In that case enrollidx stays at 3, so no further
                                                // press is stored until the collect button resets
                                                // it.
                                                final Runnable showResult = new Runnable() {
                                                    public void run() {
                                                        if (valueMap != null && valueMap.size() > 0) {
                                                            resultstr = valueMap.get("result");
                                                            if (resultstr != null && !resultstr.equals("")) {
                                                                // After the first finger's upload succeeds, fingerno
                                                                // becomes 1 and the buffers reset for a second
                                                                // finger; after the second, fingerno returns to 0.
                                                                if (fingerno == 0) {
                                                                    tv_info.setText(resultstr + "请换手指录入指纹!");
                                                                    fingerno++;
                                                                    enrollidx = 0;
                                                                    clearFinger();
                                                                } else {
                                                                    tv_info.setText(resultstr);
                                                                    fingerno = 0;
                                                                    enrollidx = 0;
                                                                    clearFinger();
                                                                }
                                                            } else {
                                                                tv_info.setText("网络异常，请重试!");
                                                            }
                                                        } else {
                                                            tv_info.setText("网络异常，请重试!");
                                                        }
                                                    }
                                                };
                                                // The POST runs off the UI thread, and its reply is
                                                // handed back through runOnUiThread only after
                                                // collectTask.run returns.
                                                new Thread(new Runnable() {
                                                    public void run() {
                                                        collectTask.run();
                                                        BTActivity.this.runOnUiThread(showResult);
                                                    }
                                                }).start();
                                            } else {
                                                // A failed merge clears the stored templates and
                                                // asks the user to try again.
                                                clearFinger();
                                                mytoast("采集失败请重新尝试");
                                            }
                                        } else {
                                            mytoast("你需要再按" + (3 - enrollidx) + "次");
                                        }
                                    }
                                }

                            }
                        });

                    }
                };

                // The listener is registered before capture starts so that the first extracted
                // template is delivered.
                fingerprintSensor.setFingerprintCaptureListener(0, listener);
                fingerprintSensor.startCapture(0);
                // If open or startCapture throws, this line is skipped and bstart stays false, so
                // the next collect click tries again.
                bstart = true;
            }
        } catch (FingerprintException e) {
            mytoast("获取指纹失败,请重试!");
        }

    }

    /**
     * Must be called after setContentView, because every findViewById here searches the bt_layout
     * views.
     */
    private void initdate() {
        btn1 = (Button) findViewById(R.id.button1);
        mEditText = (EditText) findViewById(R.id.btNameText);
        tv_mo = (TextView) findViewById(R.id.tv_mo);
        cai = (Button) findViewById(R.id.cai);
        title = (TextView) findViewById(R.id.title);
        tv_info = (TextView) findViewById(R.id.tv_info);
        userimage = (ImageView) findViewById(R.id.userimage);
        mImage = (ImageView) findViewById(R.id.image);
        layout = (LinearLayout) findViewById(R.id.title_layout);
        titleBack = (ImageButton) findViewById(R.id.titleBack);
    }


    /**
     * Turns on the default Bluetooth adapter if it is off, waits 100 ms, and asks CGfpInterface to
     * connect to the named device unless intBTStatus is already 3.
     */
    public void getBT(String btname) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //如果手机没有蓝牙设备提示
        if (mBluetoothAdapter == null) {
            mytoast("本机没有找到蓝牙硬件或驱动！");
            return;
        }
        //如果蓝牙是关闭状态则直接打开蓝牙
        if (!(mBluetoothAdapter.isEnabled())) {
            // enable() returns before the adapter is on, so the short sleep below gives it time to
            // start.
            mBluetoothAdapter.enable();
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        //如果指纹仪没有连接
        if (intBTStatus != 3) {
            CGfpInterface.fpiConnectBT(btname);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Public static flag that is set to true each time this screen comes to the foreground.
        homebl = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sensor is stopped and closed only when capture was started, and bstart is then reset
        // so the state matches the closed sensor.
        if (bstart && fingerprintSensor != null) {
            try {
                fingerprintSensor.stopCapture(0);
                fingerprintSensor.close(0);
            } catch (FingerprintException e) {
                e.printStackTrace();
            }
            bstart = false;
        }
    }

    /**
     * 设置蓝牙指纹仪状态
     * status 0 连接 1未连接
     */
    public void setBtStatus(int status) {
        // Makes the image visible first, because it may be hidden in the layout; status 0 shows
        // the connected picture and any other value the disconnected one.
        mImage.setVisibility(View.VISIBLE);
        if (status == 0) {
            mImage.setBackgroundResource(R.drawable.openbt);
        } else {
            mImage.setBackgroundResource(R.drawable.close);
        }
    }

    private void mytoast(String toast) {
        Toast.makeText(this, toast,
                Toast.LENGTH_SHORT).show();
    }


    /**
     * 从网络加载用户头像，失败时显示默认头像
     */
    public void loadbitmapclass() {
        // The download runs on its own thread because Android forbids network access on the main
        // thread; the result goes back through imagehandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(resultuserimage);
                    HttpURLConnection conn =
                            (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream inputStream = conn.getInputStream();
                    btmuser = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    conn.disconnect();
                    // decodeStream returns null for data that is not an image, which falls back to
                    // message 1 and the default avatar.
                    if (btmuser != null && !btmuser.equals("")) {
                        imagehandler.sendEmptyMessage(2);
                    } else {
                        imagehandler.sendEmptyMessage(1);
                    }
                } catch (MalformedURLException e1) {
                    imagehandler.sendEmptyMessage(1);
                    e1.printStackTrace();
                } catch (IOException e) {
                    imagehandler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBack:
                finish();
                break;
            case R.id.button1:
                //清空上一个老师指纹的数据
                clearFinger();
                String tenostr = mEditText.getText().toString();
                if (tenostr != null && !tenostr.equals("")) {
                    tv_info.setText("");
                    fingerno = 0;
                    // Clearing resultuser makes the collect button refuse to start until this
                    // lookup's reply arrives.
                    resultuser = null;
                    // Hides the soft keyboard that was open for the number field.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (valueMapteinfo != null && valueMapteinfo.size() > 0) {
                        valueMapteinfo.clear();
                    }
                    // For example, school 12 and number T001 give "schoolid=12&teno=T001".
                    paramteinfo = "schoolid=" + schoolID + "&teno=" + tenostr;
                    final AccessNetteinfo teinfoTask = new AccessNetteinfo("POST", collectUrlteinfo, paramteinfo);
                    // Like the collect request, the reply is checked on the UI thread once the
                    // lookup request has finished.
                    final Runnable showTeacher = new Runnable() {
                        public void run() {
                            if (valueMapteinfo != null && valueMapteinfo.size() > 0) {
                                mytoast("查询成功");
                                //当前查询是不是这个老师
                                resultuser = valueMapteinfo.get("userID");
                                resultuserName = valueMapteinfo.get("userName");
                                if (resultuser != null && !resultuser.equals("") && resultuserName != null && !resultuserName.equals("")) {
                                    tv_mo.setText(resultuser + "\n" + resultuserName);
                                } else {
                                    tv_mo.setText("查无此人");
                                }
                                // A non-empty "userImg" value is treated as an image URL and
                                // downloaded; otherwise the default avatar is set at once.
                                resultuserimage = valueMapteinfo.get("userImg");
                                if (resultuserimage != null && !resultuserimage.equals("")) {
                                    loadbitmapclass();
                                } else {
                                    userimage.setImageDrawable(getResources().getDrawable(R.drawable.user));
                                }

                            } else {
                                mytoast("网络异常，请重试!");
                            }
                        }
                    };
                    new Thread(new Runnable() {
                        public void run() {
                            teinfoTask.run();
                            runOnUiThread(showTeacher);
                        }
                    }).start();
                } else {
                    mytoast("您输入的内容为空!");
                }
                break;
            case R.id.cai:
                //判断老师指纹仪是否连接上没
                if (resultuser != null && !resultuser.equals("")) {
                    if (intBTStatus != 3) {
                        Toast.makeText(this, "设备未连接", Toast.LENGTH_SHORT).show();
                    } else {
                        tv_info.setText("采集中,请把手指长按在指纹仪上.");
                        // Each collect click restarts enrollment at the first press with empty
                        // buffers, but it keeps fingerno, so a second-finger round continues.
                        enrollidx = 0;
                        clearFinger();
                        try {
                            monitorFinger();
                        } catch (FingerprintException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    mytoast("没有采集对象,请先查询采集对象");
                }
                break;
        }
    }

    /**
     * Clears the fingerprint service's stored data and reallocates both template buffers; it does
     * not reset enrollidx or fingerno, which the callers handle themselves.
     */
    private void clearFinger() {
        ZKFingerService.clear();
        regtemparray = null;
        lastRegTemp = new byte[2048];
        regtemparray = null;
           /*老师指纹数据*/
        regtemparray = new byte[3][2048]; //register template buffer array  存储可以返回的指纹数据

    }

    /**
     * Created the first time a lookup reply is parsed; it is written on the request thread and
     * read on the UI thread after that thread finishes.
     */
    private Map<String, String> valueMapteinfo;

    /**
     * Runs one lookup request synchronously on the calling thread and copies the JSON reply into
     * valueMapteinfo.
     */
    class AccessNetteinfo implements Runnable {
        private String url;
        private String params;
        private String op;

        public AccessNetteinfo(String op, String url, String params) {
            this.op = op;
            this.url = url;
            this.params = params;
        }

        @Override
        public void run() {

            // The GET result is discarded, so only POST fills the map.
            if (op.equals("GET")) {
                GetPostUtil.sendGet(url, params);
            }
            if (op.equals("POST")) {
                // An empty, null or non-JSON reply leaves the map empty or null, and the UI treats
                // that as a network error.
                String result = GetPostUtil.sendPost(url, params);
                // 处理json数据
                if (result != null) {
                    try {
                        if (!result.equals("")) {
                            JSONObject result_json = new JSONObject(result);
                            Iterator<String> keyIter = result_json.keys();
                            if (valueMapteinfo == null) {
                                valueMapteinfo = new HashMap<String, String>();
                            }
                            if (keyIter != null) {
                                while (keyIter.hasNext()) {
                                    String key = keyIter.next();
                                    // Every value is stored as text, so the number 5 becomes "5"
                                    // and a nested object becomes its JSON string.
                                    String value = result_json.get(key).toString();
                                    valueMapteinfo.put(key, value);
                                    Log.e("状态值2", "***" + valueMapteinfo);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Holds the upload reply; it is created when first parsed and cleared before each upload.
     */
    private Map<String, String> valueMap;

    /**
     * Works the same way as AccessNetteinfo, but fills valueMap with the reply to a fingerprint
     * upload.
     */
    class AccessNetcollect implements Runnable {
        private String url;
        private String params;
        private String op;

        public AccessNetcollect(String op, String url, String params) {
            this.op = op;
            this.url = url;
            this.params = params;
        }

        @Override
        public void run() {

            if (op.equals("GET")) {
                GetPostUtil.sendGet(url, params);
            }
            if (op.equals("POST")) {
                String result = GetPostUtil.sendPost(url, params);
                // 处理json数据
                if (result != null) {
                    try {
                        if (!result.equals("")) {
                            JSONObject result_json = new JSONObject(result);
                            Iterator<String> keyIter = result_json.keys();
                            if (valueMap == null) {
                                valueMap = new HashMap<String, String>();
                            }
                            if (keyIter != null) {
                                while (keyIter.hasNext()) {
                                    String key = keyIter.next();
                                    String value = result_json.get(key).toString();
                                    // A key that appears again in a later reply overwrites the old
                                    // value, but keys that are missing keep their old values
                                    // unless the map was cleared first.
                                    valueMap.put(key, value);
                                    Log.e("状态值", "***" + valueMap);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 跳转本activity
     *
     * @param context
     */
    public static void startActivity(Context context) {
        // Builds an explicit intent for this screen from any context and starts it.
        Intent intent = new Intent(context, BTActivity.class);
        context.startActivity(intent);
    }
}
