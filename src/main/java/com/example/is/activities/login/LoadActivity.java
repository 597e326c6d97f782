/*
 * Splash screen that decides whether a saved login can be restored. onCreate asks the presenter
 * for the server database version, and the ILoadView overrides are the callbacks LoadPresenter
 * drives. getSPInfoAndLogin loads the stored credentials into loginInfo. With no token it goes
 * straight to the tabs, and with a token it requests the login config. getLoginConfig reads the
 * result flag: on success the presenter saves the login, and on any failure loginFail runs.
 * loginSuccess and both loginFail forms end by opening TabActivity and finishing this screen. A
 * debug dialog lets a server address be picked or typed; it is stored under customIP and the
 * version request is repeated.
 */
package com.example.is.activities.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.login.InputLoginInfoBean;
import com.example.is.bean.utils.DebugAlertBean;
import com.example.is.presenter.LoadPresenter;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.view.ILoadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 开启加载动画的页面
 */

public class LoadActivity extends BaseMVPActivity<ILoadView, LoadPresenter> implements ILoadView {

    /**
     * Keys and flag values expected in the config map the server returns.
     */
    private final String KEY_FLAG = "flag";
    private final String KEY_MSG = "msg";
    private final String FLAG_RESULT_OK = "1";
    private final String FLAG_RESULT_ERROR = "0";

    /**
     * Index into the debug list; it starts at 0 to match the item checked when the dialog opens.
     */
    private int debugIPMode = 0;   //记录调试IP的选择项
    /**
     * Filled by getSPInfoAndLogin, then read by loginFail and passed to saveLoginInfo, so
     * getSPInfoAndLogin must run before those callbacks.
     */
    private InputLoginInfoBean loginInfo = new InputLoginInfoBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it takes effect when the window is
        // created.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.load_image);
        NaviBarUtil.initSystemBar(this);
        // Starts the load chain; this screen does nothing more until the presenter calls back.
        p.getServerDbVersion();
    }

    /**
     * 获取SharedPreferences存的登录信息
     * 如果存在，则使用TOKEN登录；否则跳转到主界面
     */
    @Override
    public void getSPInfoAndLogin() {
        //进入程序先检查token是否存在，如果不存在，直接跳转到Tab
        String token = String.valueOf(SPUtils.get(this, "token", ""));
        String schoolId = String.valueOf(SPUtils.get(this, "schoolID", ""));
        String userId = String.valueOf(SPUtils.get(this, "userID", ""));
        String phone = String.valueOf(SPUtils.get(this, "phone", ""));
        String password = String.valueOf(SPUtils.get(this, "userPassword", ""));

        // All five stored values are kept so that later callbacks can use them without reading
        // preferences again.
        loginInfo.setSchoolId(schoolId);
        loginInfo.setPassword(password);
        loginInfo.setUserId(userId);
        loginInfo.setPhone(phone);
        loginInfo.setToken(token);

        // An empty token means there is no saved session. finish removes this screen, so Back does
        // not return to the splash.
        if (TextUtils.isEmpty(token)) {
            TabActivity.startTabActivity(this);
            finish();
        } else {
            //使用token获取登录配置
            p.sendToGetConfig("xfapp", token);
        }
    }

    /**
     * 调试用的服务器地址选择对话框
     */
    @SuppressLint("NewApi")
    private void showDebugAlert(final Context context) {
        final List<DebugAlertBean> debugList = getInitDebugList(context);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Labels are built in debugList order, so the which index from the click listener also
        // indexes debugList.
        String[] debugStrList = new String[debugList.size()];
        for (int i = 0; i < debugStrList.length; i++) {
            debugStrList[i] = debugList.get(i).getName() + "(" + debugList.get(i).getUrl() + ")";
        }
        builder.setSingleChoiceItems(debugStrList, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                debugIPMode = which;
            }
        });

        final EditText customEdit = new EditText(context);
        customEdit.setHint("自定义IP(例:192.168.0.140:8080)");
        builder.setView(customEdit);
        // The positive button starts with no listener and gets one after show, because getButton
        // returns null before the dialog is shown.
        builder.setPositiveButton("确定", null);
        // The dialog cannot be cancelled, so the only ways out are confirming or another
        // dismissal.
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
        // A listener set directly on the button does not dismiss the dialog, so a rejected IP
        // leaves it open for another try.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputIP = String.valueOf(customEdit.getText());
                String debugIP;
                // Empty input falls back to the entry chosen in the list.
                if (TextUtils.isEmpty(inputIP)) {
                    debugIP = debugList.get(debugIPMode).getUrl();
                    SPUtils.put(context, "customIP", debugIP);
                    p.getServerDbVersion();
                } else {
                    if (checkInputIp(inputIP)) {
                        debugIP = "http://" + inputIP + "/isschool";
                        SPUtils.put(context, "customIP", debugIP);
                        p.getServerDbVersion();
                    } else {
                        Toast.makeText(context, "请输入正确的ip!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Dismissing the dialog finishes the activity.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    //初始化调试地址列表
    private List<DebugAlertBean> getInitDebugList(Context context) {
        List<DebugAlertBean> debugList = new ArrayList<>();

        DebugAlertBean debugAlertItem1 = new DebugAlertBean();
        debugAlertItem1.setUrl("http://app.school-platform.example:8084/isschool");
        debugAlertItem1.setName("正式URL");
        debugList.add(debugAlertItem1);

        // The previously saved custom address is offered as a second entry only when one is
        // stored.
        String customUrl = String.valueOf(SPUtils.get(context, "customIP", ""));
        if (!TextUtils.isEmpty(customUrl)) {
            DebugAlertBean debugAlertItem2 = new DebugAlertBean();
            debugAlertItem2.setUrl(customUrl);
            debugAlertItem2.setName("上次使用的IP");
            debugList.add(debugAlertItem2);
        }
        return debugList;
    }

    //检查用户录入的IP地址是有效
    private boolean checkInputIp(String ip) {
        String[] ipStr = ip.split("\\.");
        return (ipStr != null) && (ipStr.length == 4) && (ip.contains(":"));
    }

    @Override
    public LoadPresenter createPersenter() {
        return new LoadPresenter(this);
    }

    @Override
    public void loginFail(int resId) {
        hideLoading();
        showToastMsg(resId);
        String userID = loginInfo.getUserId();
        String userPassword = loginInfo.getPassword();
        String phone = loginInfo.getPhone();
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userPassword)) {
            TabActivity.startTabActivity(this);
        } else {
            String uid = userID;
            if (uid.contains("F")) {
                if (TextUtils.isDigitsOnly(phone)) {
                    TabActivity.startTabActivity(this);
                } else {
                    TabActivity.startTabActivity(this);
                }
            } else {
                TabActivity.startTabActivity(this);
            }
        }
        finish();
    }

    @Override
    public void loginFail(String msg) {
        hideLoading();
        showToastMsg(msg);
        String userID = loginInfo.getUserId();
        String userPassword = loginInfo.getPassword();
        String phone = loginInfo.getPhone();
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userPassword)) {
            TabActivity.startTabActivity(this);
        } else {
            String uid = userID;
            if (uid.contains("F")) {
                if (TextUtils.isDigitsOnly(phone)) {
                    TabActivity.startTabActivity(this);
                } else {
                    TabActivity.startTabActivity(this);
                }
            } else {
                TabActivity.startTabActivity(this);
            }
        }
        finish();
    }

    //处理服务器返回的登录配置信息
    @Override
    public void getLoginConfig(Map<String, Object> configMap) {
        // A null map, or a flag that is missing or empty, is reported as a network error.
        if (configMap == null) {
            loginFail(R.string.network_error);
        } else {
            // The flag is compared as text, so an Integer 1 in the map matches "1".
            String flag = configMap.get(KEY_FLAG) == null ? "" : String.valueOf(configMap.get(KEY_FLAG));
            if (TextUtils.isEmpty(flag)) {
                loginFail(R.string.network_error);
            } else {
                if (flag.equals(FLAG_RESULT_OK)) {
                    // The flag 1 means success; loginInfo and the config are handed to the
                    // presenter to store.
                    p.saveLoginInfo(loginInfo, configMap);
                } else if (flag.equals(FLAG_RESULT_ERROR)) {
                    String resultError = String.valueOf(configMap.get(KEY_MSG));
                    loginFail(resultError);
                } else {
                    // Any flag other than 1 or 0 is answered with the update-version message.
                    loginFail(R.string.please_update_version);
                }
            }
        }
    }

    @Override
    public void loginSuccess() {
        TabActivity.startTabActivity(this);
        finish();
    }
}
