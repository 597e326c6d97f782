/*
 * Shows one camera's live video full screen by hosting a FullMonitorPreview fragment and serving
 * as its listener. onCreate takes the camera's connection fields and the lists of cameras and
 * streams from the saved state or the launching intent. It adds the login user's type, school and
 * ID, packs all of it into an argument Bundle and adds the fragment to frame_quanpin. The fragment
 * calls back to show or hide a loading spinner, which goes through message codes on the handler.
 * It also calls back to count a play in the "config" preferences, to show a toast and to run a web
 * service query. Key and touch events go to the fragment, and the static getIntent builds the
 * launching intent with non-null strings and lists.
 */
package com.example.is.activities.monitor;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.ui.ToastUtil;
import com.example.is.utils.webservice.WebServiceUtil;
import com.monitor.ui.FullMonitorPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * The gesture-listener callbacks below all do nothing and return false; touch input reaches the
 * fragment through dispatchTouchEvent instead.
 */
public class MonitorPreviewLibActivity extends BaseActivitySimple implements GestureDetector.OnGestureListener, FullMonitorPreview.OnHcnetPreViewListener {

    /**
     * These keys are shared by the static getIntent, by onCreate, by onSaveInstanceState and by
     * the fragment argument bundle, so renaming one breaks the hand-off between them.
     */
    private static final String INTENT_KEY_URL = "url";
    private static final String INTENT_KEY_IP = "ip";
    private static final String INTENT_KEY_PORT = "port";
    private static final String INTENT_KEY_USER_NAME = "userName";
    private static final String INTENT_KEY_PWD = "password";
    private static final String INTENT_KEY_CHANNEL = "channel";
    private static final String INTENT_KEY_ISVIP = "isvip";
    private static final String INTENT_KEY_WHICH = "which";
    private static final String INTENT_KEY_POSITION = "positions";
    private static final String INTENT_KEY_MONITOR_LIST = "monitorList";
    private static final String INTENT_KEY_STREAM_URLS = "streamUrls";
    private static final String INTENT_KEY_MONITOR_URL_LIST = "monitorUrlList";
    private static final String INTENT_KEY_MONITOR_BIT_STREAMS = "monitorBitStreams";

    //初始化网络请求所需要的参数
    private String schoolID;
    /**
     * schoolID and userID are sent as in0 and in1 by callWebService and are also forwarded to the
     * fragment.
     */
    private String userID;
    private String userType;

    //用于读取xml文件
    private SharedPreferences preferences;
    //用于写入xml文件
    private SharedPreferences.Editor editor;

    /**
     * Created or recovered in onCreate; onKeyDown, dispatchTouchEvent and the web service callback
     * all use it without a null check.
     */
    private FullMonitorPreview fragment;
    private String previewUrl, monitorIP, monitorPort, monitorUser, monitorPwd, monitorChannel;
    private ArrayList<String> streamUrl;
    private ArrayList<String> monitorList, monitorUrlList, bitStreamList; // 监控的列表
    private int which, positions;
    /**
     * Play count loaded from the "config" preferences under "playTimesNow" and increased by one
     * for each addPlayCount call.
     */
    private int playTimesNow = 0;
    private Boolean isvip = false;
    private Intent intent;

    private ISApplication app;
    private ProgressDialog progressDialog;

    protected static final float FLING_MIN_DISTANCE = 50;
    protected static final float FLING_MIN_VELOCITY = 0;
    private final String TAG = "MonitorPreview";
    int line_times = 0;

    public static boolean soundswith = false;  // 全局变量，标示声音打开，不用在activity中保存

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        app = (ISApplication) getApplication();
        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // Assumes the application already holds login info; the three values come from it on every
        // create and are not kept in the saved state.
        LoginResultInfoBean loginResultInfoBean = app.getLoginInfo();
        userType = loginResultInfoBean.getUserType();
        schoolID = loginResultInfoBean.getSchoolID();
        userID = loginResultInfoBean.getUserID();
        // The stored count is read before the fragment exists, so increments continue from the
        // persisted value and do not restart at zero.
        playTimesNow = preferences.getInt("playTimesNow",0);
        setContentView(R.layout.monitor_lib_preview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        // Saved state is preferred over the intent, so after recreation the same camera and lists
        // are shown as before.
        if (savedInstanceState != null) {
            previewUrl = savedInstanceState.getString(INTENT_KEY_URL);
            monitorIP = savedInstanceState.getString(INTENT_KEY_IP);
            monitorPort = savedInstanceState.getString(INTENT_KEY_PORT);
            monitorUser = savedInstanceState.getString(INTENT_KEY_USER_NAME);
            monitorPwd = savedInstanceState.getString(INTENT_KEY_PWD);
            monitorChannel = savedInstanceState.getString(INTENT_KEY_CHANNEL);
            which = savedInstanceState.getInt(INTENT_KEY_WHICH, 0);
            positions = savedInstanceState.getInt(INTENT_KEY_POSITION, 0);

            streamUrl = savedInstanceState.getStringArrayList(INTENT_KEY_STREAM_URLS);

            monitorList = savedInstanceState.getStringArrayList(INTENT_KEY_MONITOR_LIST);
            monitorUrlList = savedInstanceState.getStringArrayList(INTENT_KEY_MONITOR_URL_LIST);
            bitStreamList = savedInstanceState.getStringArrayList(INTENT_KEY_MONITOR_BIT_STREAMS);
            isvip = savedInstanceState.getBoolean(INTENT_KEY_ISVIP, false);
        } else {
            // This is the Activity's own no-argument getIntent, not the static two-argument
            // builder at the end of the class.
            intent = this.getIntent();
            if (intent != null) {
                previewUrl = intent.getStringExtra(INTENT_KEY_URL);
                monitorIP = intent.getStringExtra(INTENT_KEY_IP);
                monitorPort = intent.getStringExtra(INTENT_KEY_PORT);
                monitorUser = intent.getStringExtra(INTENT_KEY_USER_NAME);
                monitorPwd = intent.getStringExtra(INTENT_KEY_PWD);
                monitorChannel = intent.getStringExtra(INTENT_KEY_CHANNEL);
                which = intent.getIntExtra(INTENT_KEY_WHICH, 0);
                positions = intent.getIntExtra(INTENT_KEY_POSITION, 0);
                streamUrl = intent.getStringArrayListExtra(INTENT_KEY_STREAM_URLS);
                monitorList = intent.getStringArrayListExtra(INTENT_KEY_MONITOR_LIST);
                monitorUrlList = intent.getStringArrayListExtra(INTENT_KEY_MONITOR_URL_LIST);
                bitStreamList = intent.getStringArrayListExtra(INTENT_KEY_MONITOR_BIT_STREAMS);
                isvip = intent.getBooleanExtra(INTENT_KEY_ISVIP, false);
            } else {
                // finish() does not return from onCreate; the steps below still run with the
                // fields left at their defaults.
                ToastUtil.showToast(this, R.string.toast_play_no_url);
                this.finish();
            }
        }
        // The bundle mirrors the intent keys and adds the login values under the literal keys
        // "userType", "schoolID" and "userID".
        Bundle bundle = new Bundle();  //传递参数到相关的fragment
        bundle.putString(INTENT_KEY_URL, previewUrl);
        bundle.putString(INTENT_KEY_IP, monitorIP);
        bundle.putString(INTENT_KEY_PORT, monitorPort);
        bundle.putString(INTENT_KEY_USER_NAME, monitorUser);
        bundle.putString(INTENT_KEY_PWD, monitorPwd);
        bundle.putString(INTENT_KEY_CHANNEL, monitorChannel);
        bundle.putInt(INTENT_KEY_WHICH, which);
        bundle.putInt(INTENT_KEY_POSITION, positions);
        bundle.putStringArrayList(INTENT_KEY_STREAM_URLS, streamUrl);
        bundle.putStringArrayList(INTENT_KEY_MONITOR_LIST, monitorList);
        bundle.putStringArrayList(INTENT_KEY_MONITOR_URL_LIST, monitorUrlList);
        bundle.putStringArrayList(INTENT_KEY_MONITOR_BIT_STREAMS, bitStreamList);
        bundle.putBoolean(INTENT_KEY_ISVIP, isvip);
        bundle.putString("userType", userType);
        bundle.putString("schoolID", schoolID);
        bundle.putString("userID", userID);

        // On recreation the framework has already re-added the earlier fragment to frame_quanpin,
        // so it is looked up by container ID and reused. A new fragment is created and added only
        // when none is found, which keeps two previews from stacking.
        if (savedInstanceState != null) {
            fragment = (FullMonitorPreview) getFragmentManager().findFragmentById(R.id.frame_quanpin);
        }
        if (fragment == null) {
            fragment = FullMonitorPreview.newInstance(bundle);
            findViews();
        }
    }

    /**
     * Runs on the main thread, so the fragment can request the spinner through showProgress or
     * dismissProgress and the dialog is still touched on the UI thread. Code 1777 creates a dialog
     * only when none is showing, so repeated requests don't stack dialogs; code 1666 dismisses it
     * if it is showing.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1666) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else if (msg.what == 1777) {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = new ProgressDialog(MonitorPreviewLibActivity.this);
                    progressDialog.setMessage("正在加载监控...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same fields under the same keys that onCreate reads back when
        // savedInstanceState is non-null.
        app = (ISApplication) getApplication();
        outState.putString(INTENT_KEY_URL, previewUrl);
        outState.putString(INTENT_KEY_IP, monitorIP);
        outState.putString(INTENT_KEY_PORT, monitorPort);
        outState.putString(INTENT_KEY_USER_NAME, monitorUser);
        outState.putString(INTENT_KEY_PWD, monitorPwd);
        outState.putString(INTENT_KEY_CHANNEL, monitorChannel);
        outState.putInt(INTENT_KEY_WHICH, which);
        outState.putInt(INTENT_KEY_POSITION, positions);
        outState.putStringArrayList(INTENT_KEY_STREAM_URLS, streamUrl);
        outState.putStringArrayList(INTENT_KEY_MONITOR_LIST, monitorList);
        outState.putStringArrayList(INTENT_KEY_MONITOR_URL_LIST, monitorUrlList);
        outState.putStringArrayList(INTENT_KEY_MONITOR_BIT_STREAMS, bitStreamList);
        outState.putBoolean(INTENT_KEY_ISVIP, isvip);
        super.onSaveInstanceState(outState);
    }

    /**
     * Called only for a newly created fragment; a recovered one is already attached.
     */
    private void findViews() {
        FragmentManager fragmentManager = this.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frame_quanpin, fragment);
        transaction.commit();
    }

    /**
     * Every key goes to the fragment, and returning true stops the activity's own default key
     * handling, so any exit on a key press is up to the fragment.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        fragment.onKeyDown(keyCode, event);
        return true;
    }

    /**
     * commit() writes the new count before returning, so it survives even if the process ends
     * right after.
     */
    private void addPlayTime() {
        playTimesNow++;
        editor.putInt("playTimesNow", playTimesNow);
        editor.commit();
    }


    @Override
    public boolean onDown(MotionEvent event) {
        return false;

    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Each event is handed to the fragment first, and its result is ignored; normal dispatch then
     * continues to this activity's views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        fragment.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Removing queued messages keeps a pending 1777 from building a dialog after destroy, and
     * dismissing the dialog releases its window along with the activity.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * The LinkedHashMap keeps in0 = schoolID before in1 = userID, and the method name comes from
     * the fragment. The callback shows its reaction only for a null result, an "out" of
     * "anyType{}" or "<VideoMonitors/>", or a reply containing "error". In those cases the
     * fragment closes its video window and the monitor list is opened; any other reply is only
     * logged. The null test comes first, so getProperty is never called on a null result.
     */
    @Override
    public void callWebService(String methodName) {
        HashMap<String, String> userIdMap = new LinkedHashMap<>();
        userIdMap.put("in0", schoolID);
        userIdMap.put("in1", userID);

        WebServiceUtil.callWebService(
                ISConstant.WEB_SERVER_URL, methodName, userIdMap, new WebServiceUtil.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result == null || result.getProperty("out").toString().equals("anyType{}") || result.getProperty("out").toString().equals("<VideoMonitors/>") || result.toString().contains("error")) {
                            fragment.changeVideo_bl(true); // 当权限监控视频 无的时候，关闭视频窗口，直接跳入监控列表
                            MonitorListLibActivity.startActivity(MonitorPreviewLibActivity.this);
                        }

                        Log.e("UserType", "MonitorList***usertpye为家长***********" + userType);
                    }
                });
    }

    @Override
    public void addPlayCount() {
        addPlayTime();
    }

    @SuppressLint("ShowToast")
    @Override
    public void ShowToast(String str) {
        Toast.makeText(this, str, 500).show();
    }

    @Override
    public void showProgress() {
        // The handler turns this into the show-spinner branch.
        handler.sendEmptyMessage(1777);
    }

    @Override
    public void dismissProgress() {
        // The handler turns this into the dismiss branch.
        handler.sendEmptyMessage(1666);
    }


    /**
     * intent传参方法
     */
    public static Intent getIntent(Context context, Bundle bundle) {
        // Strings pass through getUnNullString, and each missing list becomes an empty ArrayList,
        // so onCreate receives non-null lists when launched this way. Missing ints default to 0
        // and isvip defaults to false; the bundle itself must not be null.
        Intent intent1 = new Intent(context, MonitorPreviewLibActivity.class);
        intent1.putExtra(INTENT_KEY_ISVIP, bundle.getBoolean(INTENT_KEY_ISVIP));
        intent1.putExtra(INTENT_KEY_PORT, ISStringUtil.getUnNullString(bundle.getString(INTENT_KEY_PORT)));
        intent1.putExtra(INTENT_KEY_URL, ISStringUtil.getUnNullString(bundle.getString(INTENT_KEY_URL)));
        intent1.putExtra(INTENT_KEY_IP, ISStringUtil.getUnNullString(bundle.getString(INTENT_KEY_IP)));
        intent1.putExtra(INTENT_KEY_USER_NAME, ISStringUtil.getUnNullString(bundle.getString(INTENT_KEY_USER_NAME)));
        intent1.putExtra(INTENT_KEY_PWD, ISStringUtil.getUnNullString(bundle.getString(INTENT_KEY_PWD)));
        intent1.putExtra(INTENT_KEY_CHANNEL, ISStringUtil.getUnNullString(bundle.getString(INTENT_KEY_CHANNEL)));
        intent1.putExtra(INTENT_KEY_POSITION, bundle.getInt(INTENT_KEY_POSITION));
        intent1.putExtra(INTENT_KEY_WHICH, bundle.getInt(INTENT_KEY_WHICH));

        if (bundle.getStringArrayList(INTENT_KEY_MONITOR_LIST) != null) {
            intent1.putStringArrayListExtra(INTENT_KEY_MONITOR_LIST, bundle.getStringArrayList(INTENT_KEY_MONITOR_LIST));
        } else {
            intent1.putStringArrayListExtra(INTENT_KEY_MONITOR_LIST, new ArrayList<String>());
        }

        if (bundle.getStringArrayList(INTENT_KEY_MONITOR_URL_LIST) != null) {
            intent1.putStringArrayListExtra(INTENT_KEY_MONITOR_URL_LIST, bundle.getStringArrayList(INTENT_KEY_MONITOR_URL_LIST));

        } else {
            intent1.putStringArrayListExtra(INTENT_KEY_MONITOR_URL_LIST, new ArrayList<String>());
        }

        if (bundle.getStringArrayList(INTENT_KEY_STREAM_URLS) != null) {
            intent1.putStringArrayListExtra(INTENT_KEY_STREAM_URLS, bundle.getStringArrayList(INTENT_KEY_STREAM_URLS));
        } else {
            intent1.putStringArrayListExtra(INTENT_KEY_STREAM_URLS, new ArrayList<String>());
        }

        if (bundle.getStringArrayList(INTENT_KEY_MONITOR_BIT_STREAMS) != null) {
            intent1.putStringArrayListExtra(INTENT_KEY_MONITOR_BIT_STREAMS, bundle.getStringArrayList(INTENT_KEY_MONITOR_BIT_STREAMS));
        } else {
            intent1.putStringArrayListExtra(INTENT_KEY_MONITOR_BIT_STREAMS, new ArrayList<String>());
        }

        return intent1;
    }
}
