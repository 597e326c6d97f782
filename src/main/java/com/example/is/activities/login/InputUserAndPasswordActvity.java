/*
 * Runs the login screen. It reads an account and a password, sorts the account into phone, numeric
 * user ID or user name, and sends it off for a login flag. getLoginFlag routes each flag answer to
 * one of several outcomes: an error toast, the token and config requests, or one of three popups
 * (user list, school picker, phone entry). A choice made in any popup resubmits the flag request
 * with more detail. A single-user answer goes on through getLoginToken and then getLoginConfig,
 * carried by requestLoginInfo, which collects school, user, password, phone and token across those
 * callbacks. The school picker fills its spinners through showDistrictFromDb and showSchoolFromDb,
 * and keeps the chosen school in selectedSchoolID until its login button is pressed.
 */
package com.example.is.activities.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.adapter.DistrictAdapter;
import com.example.is.adapter.SchoolAdapter;
import com.example.is.adapter.UserSelectAdapter;
import com.example.is.base.BaseMVPWithTwoPresenterActivity;
import com.example.is.bean.jsonbean.UserSelectInfoJsonBean;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.bean.login.InputLoginInfoBean;
import com.example.is.presenter.InputUserAndPwdPresenter;
import com.example.is.presenter.SchoolPresenter;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.SoftInputUtil;
import com.example.is.utils.ui.ToastUtil;
import com.example.is.view.IInputUserAndPwdView;
import com.example.is.view.ISchoolView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for both presenters built in createPresenter1 and createPresenter2, so server
 * answers and district or school lists arrive through the IInputUserAndPwdView and ISchoolView
 * methods below.
 */
public class InputUserAndPasswordActvity extends BaseMVPWithTwoPresenterActivity<IInputUserAndPwdView, InputUserAndPwdPresenter, ISchoolView, SchoolPresenter> implements IInputUserAndPwdView, ISchoolView {
    /**
     * Extras keys shared by the three static starters, initViews and onSaveInstanceState; the same
     * userID, password and isShowClose keys are used for both the Intent and the saved-state
     * Bundle.
     */
    private static final String INTENT_KEY_USERID = "userID";
    private static final String INTENT_KEY_PWD = "password";
    private static final String INTENT_KEY_SHOW_CLOSE = "isShowClose";
    private static final String INTENT_KEY_KICK_ALERT = "hxalert";
    /**
     * Keys read from the response maps handed to getLoginFlag, getLoginToken and getLoginConfig.
     */
    private final String KEY_FLAG = "flag";
    private final String KEY_RESULT = "result";
    private final String KEY_SCHOOLID = "schoolid";
    private final String KEY_TOKEN = "token";
    private final String KEY_USERID = "userid";
    private final String KEY_MSG = "msg";
    /**
     * Values of the flag entry in a getLoginFlag answer; each one picks a branch there, and any
     * other non-empty value gets the please_update_version toast.
     */
    private final String FLAG_USER_PASSWORD_ERROR = "0";
    private final String FLAG_ONE_USER = "1";
    private final String FLAG_ONE_SCHOOL_USERS = "2";
    private final String FLAG_USERS_PHONE_LOGIN = "3";
    private final String FLAG_USERS_TEACHER_LOGIN = "4";
    private final String FLAG_USERS_STUDENT_LOGIN = "5";

    /**
     * Flag values for the token and config answers, handled in getLoginToken and getLoginConfig.
     */
    private final String FLAG_RESULT_OK = "1";
    private final String FLAG_RESULT_ERROR = "0";

    /**
     * Values of changeUIType in showDistrictFromDb, each naming the spinner that receives the
     * list; any other value falls back to the province spinner.
     */
    private final int UI_TYPE_PRONVINCE = 0;
    private final int UI_TYPE_CITY = 1;
    private final int UI_TYPE_COUNTY = 2;
    private final int UI_TYPE_SCHOOL = 3;

    private ImageButton closeBtn;
    private EditText userInput;
    private EditText pwdInput;
    private TextView loginBtn;
    private TextView forgetPwdBtn;

    /**
     * Holds what the user typed, plus the phone or school added later by the phone popup and the
     * school picker; it is resubmitted from those popups.
     */
    private InputLoginInfoBean inputLoginInfo = new InputLoginInfoBean();
    /**
     * Built from the server's answer or from a user-list pick, and carried through the token and
     * config steps; the token is added to it in getLoginToken before saveLoginInfo receives it.
     */
    private InputLoginInfoBean requestLoginInfo = new InputLoginInfoBean();

    private PopupWindow userSelectPopView;
    private UserSelectAdapter userSelectAdapter;
    private ListView userSelectListView;
    private ImageButton userSelectCloseBtn;

    private Spinner provinceSelect;
    private Spinner citySelect;
    private Spinner districtSelect;
    private Spinner schoolSelect;
    private ImageButton schoolSelectCloseBtn;
    private Button schoolLoginBtn;

    private PopupWindow inputPhonePopView;
    private ImageView inputPhoneCloseBtn;
    private EditText inputPhoneInput;
    private TextView inputPhoneConfirmBtn;

    private PopupWindow schoolSelectPopView;
    /**
     * Kept from the first showSchoolSelectView overload, because every spinner change in
     * showDistrictFromDb passes both lists back for the next load.
     */
    private List<DBDistrict> mProvinceList;
    private List<String> mSchoolIDList;
    /**
     * School ID of the current school spinner item, read only when the school login button is
     * pressed.
     */
    private String selectedSchoolID;
    /**
     * Level chosen by the last province or city selection; the district spinner reuses it when its
     * item has an empty dt_pid.
     */
    private int selectedUIType;

    boolean isShowCloseBtn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, which otherwise
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_new_layout);
        NaviBarUtil.initSystemBar(this);
        // initViews must run before setListener, because the listeners are attached to the views
        // it looks up.
        initViews(savedInstanceState);
        setListener();
    }

    private void initViews(Bundle savedInstanceState){
        closeBtn=findViewById(R.id.titleBack);
        userInput=findViewById(R.id.UserInput);
        pwdInput=findViewById(R.id.passwordInput);
        loginBtn=findViewById(R.id.loginButton);
        forgetPwdBtn = findViewById(R.id.fg_psd);
        // Saved state takes precedence over the launching Intent, so text typed before recreation
        // is restored rather than the Intent's values.
        if (savedInstanceState != null) {
            String intentUserId = savedInstanceState.getString(INTENT_KEY_USERID);
            String intentPassword = savedInstanceState.getString(INTENT_KEY_PWD);
            if (!TextUtils.isEmpty(intentUserId)) {
                userInput.setText(intentUserId);
            }
            if (!TextUtils.isEmpty(intentPassword)) {
                pwdInput.setText(intentPassword);
            }
            // onSaveInstanceState always stores false here, so after recreation the close button
            // is hidden whatever the launching Intent asked for.
            isShowCloseBtn = savedInstanceState.getBoolean(INTENT_KEY_SHOW_CLOSE, false);
            if (isShowCloseBtn) {
                closeBtn.setVisibility(View.VISIBLE);
            } else {
                closeBtn.setVisibility(View.GONE);
            }
        } else {
            Intent myIntent = getIntent();
            if (myIntent != null) {
                String intentUserId = myIntent.getStringExtra(INTENT_KEY_USERID);
                String intentPassword = myIntent.getStringExtra(INTENT_KEY_PWD);
                if (!TextUtils.isEmpty(intentUserId)) {
                    userInput.setText(intentUserId);
                }
                if (!TextUtils.isEmpty(intentPassword)) {
                    pwdInput.setText(intentPassword);
                }
                isShowCloseBtn = myIntent.getBooleanExtra(INTENT_KEY_SHOW_CLOSE, false);
                if (isShowCloseBtn) {
                    closeBtn.setVisibility(View.VISIBLE);
                } else {
                    closeBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setListener(){
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtil.showSoftInput(InputUserAndPasswordActvity.this, false, null);
                // Sorts the account by shape, and the length test comes first: "13800000000" (11
                // characters) goes as phone, "12345" goes as user ID, and "alice" goes as user
                // name.
                String inputUser = String.valueOf(userInput.getText());
                // The password is kept on inputLoginInfo so later steps can copy it into
                // requestLoginInfo.
                inputLoginInfo.setPassword(String.valueOf(pwdInput.getText()));
                if (inputUser != null && inputUser.length() == 11) {
                    // The two fields that don't apply are set to null, so that values from an
                    // earlier attempt are not sent again.
                    inputLoginInfo.setUserId(null);
                    inputLoginInfo.setPhone(inputUser);
                    inputLoginInfo.setUserName(null);
                } else if (inputUser != null && TextUtils.isDigitsOnly(inputUser)) {
                    inputLoginInfo.setUserId(inputUser);
                    inputLoginInfo.setPhone(null);
                    inputLoginInfo.setUserName(null);
                } else {
                    inputLoginInfo.setUserId(null);
                    inputLoginInfo.setPhone(null);
                    inputLoginInfo.setUserName(inputUser);
                }
                // The answer comes back in getLoginFlag.
                p1.sendToGetLoginFlag(inputLoginInfo);
            }
        });

        forgetPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPasswordActivity.startActivity(InputUserAndPasswordActvity.this);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUserAndPasswordActvity.this.finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only non-empty fields are saved, matching the isEmpty checks in initViews that then
        // leave the fields untouched.
        if (!String.valueOf(userInput.getText()).equals("")) {
            outState.putString(INTENT_KEY_USERID, String.valueOf(userInput.getText()));
        }
        if (!String.valueOf(pwdInput.getText()).equals("")) {
            outState.putString(INTENT_KEY_PWD, String.valueOf(pwdInput.getText()));
        }
        // Always false, so a recreated screen never shows the close button.
        outState.putBoolean(INTENT_KEY_SHOW_CLOSE, false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void getLoginFlag(Map<String, Object> result) {
        // hideLoading is called only on branches that end the attempt; branches that start another
        // request leave the loading state as it is.
        if (result == null) {
            hideLoading();
            showToastMsg(R.string.network_error);
        } else {
            // String.valueOf accepts the flag whether the map holds it as text or as a number; a
            // missing flag becomes "" and is treated as a network error.
            String flag = result.get(KEY_FLAG) == null ? "" : String.valueOf(result.get(KEY_FLAG));
            if (TextUtils.isEmpty(flag)) {
                hideLoading();
                showToastMsg(R.string.network_error);
            } else if (flag.equals(FLAG_USER_PASSWORD_ERROR)) {
                hideLoading();
                // A phone login that fails gets its own message, chosen by whether the click
                // handler put the input into the phone field.
                if (!TextUtils.isEmpty(inputLoginInfo.getPhone())) {
                    ToastUtil.showToast(this, R.string.login_input_phone_error);
                } else {
                    ToastUtil.showToast(this, R.string.loginError);
                }
            } else if (flag.equals(FLAG_ONE_USER)) {
                // Only the first entry of the result list is read, as a map holding schoolid and
                // userid.
                if (result.get(KEY_RESULT) != null && result.get(KEY_RESULT).getClass() == ArrayList.class) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> resultArray = (ArrayList<Object>) result.get(KEY_RESULT);
                    if (resultArray.get(0) != null) {
                        @SuppressWarnings("unchecked")
                        Map<String, String> loginInfoMap = (Map<String, String>) resultArray.get(0);
                        if (loginInfoMap != null) {
                            // These values go into requestLoginInfo rather than inputLoginInfo, so
                            // the typed input stays intact for any later resubmission.
                            requestLoginInfo.setSchoolId(String.valueOf(loginInfoMap.get(KEY_SCHOOLID)));
                            requestLoginInfo.setUserId(String.valueOf(loginInfoMap.get(KEY_USERID)));
                            requestLoginInfo.setPassword(inputLoginInfo.getPassword());
                            requestLoginInfo.setPhone(inputLoginInfo.getPhone());
                            if (TextUtils.isEmpty(requestLoginInfo.getSchoolId())) {
                                hideLoading();
                                showToastMsg(R.string.network_error);
                            } else {
                                // The token answer arrives in getLoginToken.
                                p1.sendToGetToken(requestLoginInfo.getSchoolId(), requestLoginInfo.getUserId(), "xfapp");
                            }
                        }
                    }

                }
            } else if (flag.equals(FLAG_ONE_SCHOOL_USERS)) {
                if(result.get(KEY_RESULT).getClass() == ArrayList.class) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> resultArray = (ArrayList<Object>) result.get(KEY_RESULT);
                    // The presenter turns the raw list into user entries; an item click in
                    // showUserSelectView resubmits with the chosen school and user.
                    p1.getUserSelectInfoList(resultArray);
                }
            } else if (flag.equals(FLAG_USERS_PHONE_LOGIN)) {
                if(result.get(KEY_RESULT).getClass() == ArrayList.class) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> resultArray = (ArrayList<Object>) result.get(KEY_RESULT);
                    String loginType = "one";
                    if (loginType.equals("all")) {
                        p1.getSchoolSelectInfoList(resultArray);
                    } else {
                        p1.getSchoolSelectInfoListByArea(resultArray);
                    }
                }
            } else if (flag.equals(FLAG_USERS_TEACHER_LOGIN)) {
                // Opens the phone popup, whose confirm button resubmits inputLoginInfo with the
                // entered phone.
                hideLoading();
                showInputPhone();
            } else if (flag.equals(FLAG_USERS_STUDENT_LOGIN)) {
                if(result.get(KEY_RESULT).getClass() == ArrayList.class) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> resultArray = (ArrayList<Object>) result.get(KEY_RESULT);
                    // The raw list goes to the presenter for school selection; the pick returns
                    // through showSchoolSelectView.
                    p1.getSchoolSelectInfoList(resultArray);
                }
            } else {
                hideLoading();
                showToastMsg(R.string.please_update_version);
            }
        }
    }

    @Override
    public void getLoginToken(Map<String, Object> result) {
        if (result == null) {
            hideLoading();
            showToastMsg(R.string.network_error);
        } else {
            String flag = result.get(KEY_FLAG) == null ? "" : String.valueOf(result.get(KEY_FLAG));
            if (TextUtils.isEmpty(flag)) {
                hideLoading();
                showToastMsg(R.string.network_error);
            } else if (flag.equals(FLAG_RESULT_OK)) {
                // The token is stored on requestLoginInfo before the config request, so the same
                // object reaches saveLoginInfo with school, user and token filled in.
                String token = String.valueOf(result.get(KEY_TOKEN));
                if (TextUtils.isEmpty(token)) {
                    showToastMsg(R.string.network_error);
                } else {
                    requestLoginInfo.setToken(token);
                    p1.sendToGetConfig("xfapp", token);
                }
            } else if (flag.equals(FLAG_RESULT_ERROR)) {
                String msg = String.valueOf(result.get(KEY_TOKEN));
                hideLoading();
                if (TextUtils.isEmpty(msg)) {
                    showToastMsg(R.string.network_error);
                } else {
                    showToastMsg(msg);
                }
            } else {
                hideLoading();
                showToastMsg(R.string.please_update_version);
            }
        }
    }

    @Override
    public void getLoginConfig(Map<String, Object> result) {
        // Each failure branch goes through loginFail, which also hides the loading state.
        if (result == null) {
            loginFail(R.string.network_error);
        } else {
            String flag = result.get(KEY_FLAG) == null ? "" : String.valueOf(result.get(KEY_FLAG));
            if (TextUtils.isEmpty(flag)) {
                loginFail(R.string.network_error);
            } else if (flag.equals(FLAG_RESULT_OK)) {
                // Saving is handed to the presenter together with the full config answer;
                // loginSuccess is the view callback that opens TabActivity.
                p1.saveLoginInfo(requestLoginInfo, result);
            } else if (flag.equals(FLAG_RESULT_ERROR)) {
                String msg = String.valueOf(result.get(KEY_MSG));
                loginFail(msg);
            } else {
                loginFail(R.string.please_update_version);
            }
        }
    }

    /**
     * Opens the screen with only the close-button and hxalert extras, leaving both input fields
     * empty.
     */
    public static void startInputUserAndPasswordActivity(Context context, boolean isShowClose, boolean hxalert) {
        Intent intent = new Intent(context, InputUserAndPasswordActvity.class);
        intent.putExtra(INTENT_KEY_SHOW_CLOSE, isShowClose);
        intent.putExtra(INTENT_KEY_KICK_ALERT, hxalert);
        context.startActivity(intent);
    }

    /**
     * Same as the plain starter, but the given user ID and password are placed in the input fields
     * by initViews.
     */
    public static void startInputUserAndPasswordActivityWithUserInfo(Context context, boolean isShowClose, boolean hxalert, String userID, String userPassword) {
        Intent intent = new Intent(context, InputUserAndPasswordActvity.class);
        intent.putExtra(INTENT_KEY_SHOW_CLOSE, isShowClose);
        intent.putExtra(INTENT_KEY_KICK_ALERT, hxalert);
        intent.putExtra(INTENT_KEY_USERID, userID);
        intent.putExtra(INTENT_KEY_PWD, userPassword);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity, which
     * Android otherwise rejects.
     */
    public static void reLogin(Context context, boolean isShowClose, boolean hxalert, String userID, String userPassword) {
        Intent intent = new Intent(context, InputUserAndPasswordActvity.class);
        intent.putExtra(INTENT_KEY_SHOW_CLOSE, isShowClose);
        intent.putExtra(INTENT_KEY_KICK_ALERT, hxalert);
        intent.putExtra(INTENT_KEY_USERID, userID);
        intent.putExtra(INTENT_KEY_PWD, userPassword);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void showInputPhone() {
        View popupView = getLayoutInflater().inflate(R.layout.input_phone_num, null);
        inputPhoneCloseBtn = popupView.findViewById(R.id.img_close);
        inputPhoneInput = popupView.findViewById(R.id.edit_phone);
        inputPhoneConfirmBtn = popupView.findViewById(R.id.tv_sure);
        // The popup is built again on each call; the fields keep only the latest views.
        inputPhonePopView = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must run after the popup is constructed, because it installs the dismiss listener on
        // inputPhonePopView.
        setPopupClickListener();
        inputPhonePopView.setFocusable(true);
        // Touches outside don't close it; only the close button or hideInputPhone do, and either
        // way the dismiss listener restores the window.
        inputPhonePopView.setOutsideTouchable(false);

        WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
        // Dims the activity window to 0.3 while the popup shows; the dismiss listener sets it back
        // to 1.
        layoutParam.alpha = 0.3f;
        getWindow().setAttributes(layoutParam);

        inputPhonePopView.setAnimationStyle(R.anim.anim_popupwindow_show);
        // Centered, shifted 30 pixels along x.
        inputPhonePopView.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 30, 0);
    }

    private void setPopupClickListener() {
        inputPhoneCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputPhone();
            }
        });
        inputPhoneConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered phone replaces any earlier value on inputLoginInfo before it is
                // checked.
                inputLoginInfo.setPhone(String.valueOf(inputPhoneInput.getText()));
                if (TextUtils.isEmpty(inputLoginInfo.getPhone())) {
                    showToastMsg(R.string.please_input_right_phone);
                } else if (TextUtils.isDigitsOnly(inputLoginInfo.getPhone()) && inputLoginInfo.getPhone().length() >= 11) {
                    p1.sendToGetLoginFlag(inputLoginInfo);
                } else {
                    showToastMsg(R.string.please_input_right_phone);
                }
            }
        });
        inputPhonePopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.3 dimming from showInputPhone, however the popup was closed.
                WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
                layoutParam.alpha = 1f;
                getWindow().setAttributes(layoutParam);
            }
        });
    }

    @Override
    public void hideInputPhone() {
        if (inputPhonePopView != null && inputPhonePopView.isShowing()) {
            inputPhonePopView.dismiss();
        }
    }

    @Override
    public void loginSuccess() {
        // Called once login has completed, to move on to TabActivity.
        TabActivity.startTabActivity(this);
    }

    @Override
    public void showUserSelectView(List<UserSelectInfoJsonBean> userSelectList) {
        View userSelectView = getLayoutInflater().inflate(R.layout.select_user, null);
        userSelectCloseBtn = userSelectView.findViewById(R.id.ib_select_user_close);
        userSelectListView = userSelectView.findViewById(R.id.lv_user);
        userSelectPopView = new PopupWindow(userSelectView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Has to follow construction, because it sets the dismiss listener on userSelectPopView.
        initUserSelectPopView(userSelectList);
        userSelectPopView.setFocusable(true);
        // Unlike the phone popup, a touch outside closes this one, and the dismiss listener still
        // restores the dimmed window.
        userSelectPopView.setOutsideTouchable(true);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.3f;
        getWindow().setAttributes(layoutParams);

        userSelectPopView.setAnimationStyle(R.anim.anim_popupwindow_show);
        userSelectPopView.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void initUserSelectPopView(List<UserSelectInfoJsonBean> userSelectList) {
        userSelectAdapter = new UserSelectAdapter(this, 0, userSelectList);
        userSelectListView.setAdapter(userSelectAdapter);

        userSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the picked school and user into requestLoginInfo with the typed password,
                // then resubmits requestLoginInfo instead of the raw input.
                UserSelectInfoJsonBean selectedUserInfo = userSelectAdapter.getSelectedItem(position);
                requestLoginInfo.setSchoolId(selectedUserInfo.getSchoolId());
                requestLoginInfo.setUserId(selectedUserInfo.getUserId());
                requestLoginInfo.setPassword(inputLoginInfo.getPassword());
                p1.sendToGetLoginFlag(requestLoginInfo);
            }
        });
        userSelectCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUserSelectView();
            }
        });
        userSelectPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    @Override
    public void hideUserSelectView() {
        if (userSelectPopView != null && userSelectPopView.isShowing()) {
            userSelectPopView.dismiss();
        }
    }

    @Override
    public void showSchoolSelectView(List<DBDistrict> provinceList, List<String> schoolList) {
        View schoolSelectView = getLayoutInflater().inflate(R.layout.select_school_layout, null);
        schoolSelectCloseBtn = schoolSelectView.findViewById(R.id.titleBack);
        provinceSelect = schoolSelectView.findViewById(R.id.provinceSelect);
        citySelect = schoolSelectView.findViewById(R.id.citySelect);
        districtSelect = schoolSelectView.findViewById(R.id.districtSelect);
        schoolSelect = schoolSelectView.findViewById(R.id.schoolSelect);
        schoolLoginBtn = schoolSelectView.findViewById(R.id.loginButton);
        // Full-screen popup, so unlike the other two it does not dim the window.
        schoolSelectPopView = new PopupWindow(schoolSelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Disables the spinners and wires the buttons before the first load, so nothing can be
        // picked until showDistrictFromDb or showSchoolFromDb enables a spinner.
        initSchoolSelectPopView();
        mProvinceList = provinceList;
        mSchoolIDList = schoolList;
        DBDistrict firstQueryDbdistrict = new DBDistrict("0", "0", 0L, "0");
        // Starts the cascade from a fixed seed district with level 0 and a last argument of 0;
        // later calls from the spinner listeners pass 1, 2 or 3.
        p2.initDBSchoolListByProvinceListAndSchoolList(this, firstQueryDbdistrict, 0, 0, provinceList, schoolList);

        schoolSelectPopView.setFocusable(true);
        schoolSelectPopView.setOutsideTouchable(false);

        schoolSelectPopView.setAnimationStyle(R.anim.anim_popupwindow_show);
        schoolSelectPopView.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void showSchoolSelectView(List<DBSchool> schoolList) {
        View schoolSelectView = getLayoutInflater().inflate(R.layout.select_school_this_page_layout, null);
        schoolSelectCloseBtn = schoolSelectView.findViewById(R.id.titleBack);
        schoolSelect = schoolSelectView.findViewById(R.id.schoolSelect);
        schoolLoginBtn = schoolSelectView.findViewById(R.id.loginButton);
        schoolSelectPopView = new PopupWindow(schoolSelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initSchoolSelectPopView();
        showSchoolFromDb(schoolList, 0);

        schoolSelectPopView.setFocusable(true);
        schoolSelectPopView.setOutsideTouchable(false);

        schoolSelectPopView.setAnimationStyle(R.anim.anim_popupwindow_show);
        schoolSelectPopView.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void initSchoolSelectPopView() {
        // Null checks are needed because the second overload never sets the province, city and
        // district spinners.
        if (provinceSelect != null) {
            provinceSelect.setEnabled(false);
        }
        if (citySelect != null) {
            citySelect.setEnabled(false);
        }
        if (districtSelect != null) {
            districtSelect.setEnabled(false);
        }
        if (schoolSelect != null) {
            schoolSelect.setEnabled(false);
        }
        schoolSelectCloseBtn.setVisibility(View.VISIBLE);
        schoolSelectCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSchoolSelectView();
            }
        });
        schoolLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the school from the spinner along with the typed input; the answer comes
                // back through getLoginFlag.
                inputLoginInfo.setSchoolId(selectedSchoolID);
                p1.sendToGetLoginFlag(inputLoginInfo);
            }
        });
    }

    @Override
    public void hideSchoolSelectView() {
        if (schoolSelectPopView != null && schoolSelectPopView.isShowing()) {
            schoolSelectPopView.dismiss();
        }
    }

    @Override
    public void showDistrictFromDb(List<DBDistrict> districtList, int changeUIType) {
        // Final copies let the listener created below read this list and spinner.
        final List<DBDistrict> mDistrictList = districtList;
        Spinner selecteView;
        switch (changeUIType) {
            case UI_TYPE_PRONVINCE:
                selecteView = provinceSelect;
                break;
            case UI_TYPE_CITY:
                selecteView = citySelect;
                break;
            case UI_TYPE_COUNTY:
                selecteView = districtSelect;
                break;
            default:
                selecteView = provinceSelect;
                break;
        }
        final Spinner mSelectView = selecteView;
        DistrictAdapter adapter = new DistrictAdapter(this, 0, mDistrictList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSelectView.setAdapter(adapter);
        // The spinner is enabled even when the list is empty.
        mSelectView.setEnabled(true);
        // An empty or null list only produces a toast and gets no listener, so that spinner
        // triggers no further loads.
        if (mDistrictList == null || mDistrictList.size() == 0) {
            showToastMsg(R.string.network_error);
        } else {
            mSelectView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // An empty or null dt_pid decides the level for the city and district cases
                    // below.
                    String tempDt_pid = mDistrictList.get(position).getDt_pid();
                    // The last argument marks the spinner that fired: 1 province, 2 city, 3
                    // district.
                    if (mSelectView.equals(provinceSelect)) {
                        selectedUIType = UI_TYPE_PRONVINCE;
                        p2.initDBSchoolListByProvinceListAndSchoolList(InputUserAndPasswordActvity.this, mDistrictList.get(position), selectedUIType, 1, mProvinceList, mSchoolIDList);
                    } else if (mSelectView.equals(citySelect)) {
                        // A city item with a non-empty dt_pid sets the level to city; otherwise it
                        // counts as a province-level choice, and that is also remembered for the
                        // district spinner.
                        if (tempDt_pid != null && !tempDt_pid.equals("")) {
                            selectedUIType = UI_TYPE_CITY;
                        } else {
                            selectedUIType = UI_TYPE_PRONVINCE;
                        }
                        p2.initDBSchoolListByProvinceListAndSchoolList(InputUserAndPasswordActvity.this, mDistrictList.get(position), selectedUIType, 2, mProvinceList, mSchoolIDList);
                    } else if (mSelectView.equals(districtSelect)) {
                        int tempSelectedUIType;
                        if (tempDt_pid != null && !tempDt_pid.equals("")) {
                            tempSelectedUIType = UI_TYPE_COUNTY;
                        } else {
                            // A district item without dt_pid reuses the level from the last
                            // province or city choice, which is why selectedUIType is a field.
                            tempSelectedUIType = selectedUIType;
                        }
                        p2.initDBSchoolListByProvinceListAndSchoolList(InputUserAndPasswordActvity.this, mDistrictList.get(position), tempSelectedUIType, 3, mProvinceList, mSchoolIDList);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public void showSchoolFromDb(List<DBSchool> schoolList, int defaultSchoolPosition) {
        // Keeps the list in a final local so the item listener can read it.
        final List<DBSchool> mSchoolList = schoolList;
        SchoolAdapter adapter = new SchoolAdapter(this, 0, mSchoolList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        schoolSelect.setAdapter(adapter);
        schoolSelect.setEnabled(true);
        // Moves the spinner to the given position before any listener is attached.
        schoolSelect.setSelection(defaultSchoolPosition, true);
        if (mSchoolList == null || mSchoolList.size() == 0) {
            showToastMsg(R.string.login_school_no);
        } else {
            // Defaults to the first school's ID, so pressing login without touching the spinner
            // still sends a school; the listener replaces it on each selection.
            selectedSchoolID = mSchoolList.get(0).getSl_id();
            schoolSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedSchoolID = mSchoolList.get(position).getSl_id();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public InputUserAndPwdPresenter createPresenter1() {
        return new InputUserAndPwdPresenter(this);
    }

    @Override
    public SchoolPresenter createPresenter2() {
        return new SchoolPresenter(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each touch-down while a view attached to a window has focus, makes the same
        // SoftInputUtil call with false that the login button makes before submitting.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                SoftInputUtil.showSoftInput(this, false, null);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void loginFail(int resId) {
        hideLoading();
        showToastMsg(resId);
    }

    @Override
    public void loginFail(String msg) {
        hideLoading();
        showToastMsg(msg);
    }

}
