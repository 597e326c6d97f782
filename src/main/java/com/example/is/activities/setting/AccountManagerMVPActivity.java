/*
 * Manages the accounts stored in the local database: add one, log out, switch to another, or swipe
 * to delete. Rows are told apart by the adapter's view type. Type 0 opens the login input screen,
 * type 1 logs out the selected account, and type 2 is a stored account. Switching copies that
 * account's fields into loginInfo and, if it has a token, asks the presenter for the login config.
 * getLoginConfig then hands a success to the presenter to save, or calls loginFail, which opens
 * the login screen prefilled where possible. loginInfo is the state shared between the click and
 * those callbacks.
 */
package com.example.is.activities.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.login.InputUserAndPasswordActvity;
import com.example.is.adapter.AccountManagerAdapter;
import com.example.is.base.ActivityController;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.login.InputLoginInfoBean;
import com.example.is.bean.setting.DBAccount;
import com.example.is.db.DBHelper;
import com.example.is.presenter.AccoutManagerPresenter;
import com.example.is.utils.thirdparty.swipemenulistview.SwipeMenu;
import com.example.is.utils.thirdparty.swipemenulistview.SwipeMenuCreator;
import com.example.is.utils.thirdparty.swipemenulistview.SwipeMenuItem;
import com.example.is.utils.thirdparty.swipemenulistview.SwipeMenuListView;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.view.IAccoutView;

import java.util.List;
import java.util.Map;

public class AccountManagerMVPActivity extends BaseMVPActivity<IAccoutView, AccoutManagerPresenter> implements IAccoutView {
    private SwipeMenuListView lv_accouListView;
    private AccountManagerAdapter accountAdapter;
    private List<DBAccount> accountList;
    private ImageButton backBtn;
    private LinearLayout title_layout;
    private TextView titleView;
    private DBAccount mAccount;

    /**
     * Keys and flag values read from the config map. "1" means success, "0" means an error with an
     * optional message.
     */
    private final String KEY_FLAG = "flag";
    private final String KEY_MSG = "msg";
    private final String FLAG_RESULT_OK = "1";
    private final String FLAG_RESULT_ERROR = "0";
    /**
     * Overwritten on each account-row click and read later by loginFail. If no account was
     * clicked, its fields stay unset and the login screen opens blank.
     */
    private InputLoginInfoBean loginInfo = new InputLoginInfoBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews sets the content view, and initData loads accountList before initViews hands
        // it to the adapter, so this order must be kept.
        findViews();
        initData();
        initViews();
        setListener();
    }

    private void queryAccountList() {
        accountList = DBHelper.getInstance(AccountManagerMVPActivity.this).getAllAccount();
    }

    public void findViews() {
        // Must come before setContentView, or Android throws when the feature is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_list);
        NaviBarUtil.initSystemBar(this);
        lv_accouListView = (SwipeMenuListView) findViewById(R.id.lv_account_list);
        title_layout = (LinearLayout) findViewById(R.id.title_layout);
        backBtn = (ImageButton) findViewById(R.id.titleBack);
        titleView = (TextView) findViewById(R.id.title);
    }

    public void initData() {
        queryAccountList();
    }

    public void initViews() {
        title_layout.setBackgroundColor(NaviBarUtil.getSystemBarColor(this));
        titleView.setText(R.string.account_manager);
        accountAdapter = new AccountManagerAdapter(this, 0, accountList);
        lv_accouListView.setAdapter(accountAdapter);
        //设置滑动删除
        initSwipeListView();
    }

    private void initSwipeListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 只有账号条目可以滑动删除
                if (menu.getViewType() == 2) {
                    // Only stored-account rows (view type 2) get a delete action. Other rows get
                    // an empty swipe menu.
                    SwipeMenuItem deleteItem = new SwipeMenuItem(AccountManagerMVPActivity.this);
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                            0x25)));
                    // 设置宽度
                    deleteItem.setWidth(dp2px(90));
                    // 设置标题
                    deleteItem.setTitle(R.string.delete);
                    // 设置标题大小
                    deleteItem.setTitleSize(18);
                    // 设置标题颜色
                    deleteItem.setTitleColor(Color.WHITE);
                    // 添加条目
                    menu.addMenuItem(deleteItem);
                }
            }
        };
        lv_accouListView.setSwipeDirection(1);
        lv_accouListView.setMenuCreator(creator);
    }

    /**
     * Converts using the screen density and truncates to int. For example, 90 dp at density 3.0
     * gives 270 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    public void setListener() {
        //返回按钮点击
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityController.finishSingleActivity(AccountManagerMVPActivity.this);
            }
        });
        //条目点击事件
        lv_accouListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logout acts on the adapter's selected account, while switching acts on the
                // tapped row.
                int itemViewType = accountAdapter.getItemViewType(position);
                DBAccount item = accountAdapter.getSelectedItem();
                DBAccount selectedItem = accountAdapter.getItem(position);
                if (itemViewType == 0) {
                    InputUserAndPasswordActvity.startInputUserAndPasswordActivity(AccountManagerMVPActivity.this, true, false);
                } else if (itemViewType == 1) {
                    //退出登录
                    p.logoutAndClearDb(item);
                } else {
                    mAccount = selectedItem;
                    String userId = mAccount.getUserID();
                    String password = mAccount.getUserPassword();
                    String phone = mAccount.getPhoneNo();
                    String schoolId = mAccount.getSchoolID();
                    String token = mAccount.getExt();
                    //待登录用户的信息
                    loginInfo.setSchoolId(schoolId);
                    loginInfo.setPassword(password);
                    loginInfo.setUserId(userId);
                    loginInfo.setPhone(phone);
                    loginInfo.setToken(token);
                    //执行token登录
                    if (!TextUtils.isEmpty(token)) {
                        // Only token login is attempted here. An account with no stored token goes
                        // straight to loginFail with the relogin prompt.
                        showLoading(R.string.login_next, false);
                        p.sendToGetConfig("xfapp", token);
                    } else {
                        loginFail(R.string.please_relogin);
                    }
                }
            }
        });
        //条目删除点击
        lv_accouListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                int itemViewType = accountAdapter.getItemViewType(position);
                DBAccount selectedItem = accountAdapter.getItem(position);
                // Deletes from the database through the presenter, then refreshes the adapter.
                // Other row types ignore the menu.
                if (itemViewType == 2) {
                    p.clearDb(selectedItem);
                    accountAdapter.refresh();
                }
                return false;
            }
        });
    }

    @Override
    public void loginFail(int resId) {
        hideLoading();
        showToastMsg(resId);
        //跳转到登录界面
        String userId = loginInfo.getUserId();
        String password = loginInfo.getPassword();
        String phone = loginInfo.getPhone();

        // Prefilling needs both a user ID and a password. IDs containing "F" prefill the phone
        // only if it is all digits. Any other ID prefills the user ID. Every other case opens the
        // screen empty.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
            if (userId.contains("F")) {
                if (TextUtils.isDigitsOnly(phone)) {
                    //显示用户输入的手机号--家长
                    InputUserAndPasswordActvity.startInputUserAndPasswordActivityWithUserInfo(this, false, false, phone, password);
                } else {
                    //手机号无效
                    InputUserAndPasswordActvity.startInputUserAndPasswordActivityWithUserInfo(this, false, false, "", "");
                }
            } else {
                //学生
                InputUserAndPasswordActvity.startInputUserAndPasswordActivityWithUserInfo(this, false, false, userId, password);
            }
        } else {
            InputUserAndPasswordActvity.startInputUserAndPasswordActivityWithUserInfo(this, false, false, "", "");
        }
    }

    @Override
    public void loginFail(String msg) {
        hideLoading();
        showToastMsg(msg);
        //跳转到登录界面
        String userId = loginInfo.getUserId();
        String password = loginInfo.getPassword();
        String phone = loginInfo.getPhone();

        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
            if (userId.contains("F")) {
                if (TextUtils.isDigitsOnly(phone)) {
                    //显示用户输入的手机号--家长
                    InputUserAndPasswordActvity.startInputUserAndPasswordActivityWithUserInfo(this, false, false, phone, password);
                } else {
                    //手机号无效
                    InputUserAndPasswordActvity.startInputUserAndPasswordActivityWithUserInfo(this, false, false, "", "");
                }
            } else {
                //学生
                InputUserAndPasswordActvity.startInputUserAndPasswordActivityWithUserInfo(this, false, false, userId, password);
            }
        } else {
            InputUserAndPasswordActvity.startInputUserAndPasswordActivityWithUserInfo(this, false, false, "", "");
        }
    }

    @Override
    public void getLoginConfig(Map<String, Object> userinfoMap) {
        if (userinfoMap == null) {
            loginFail(R.string.network_error);
        } else {
            // The flag is compared as a string, so an Integer 1 in the map still matches "1". A
            // null flag becomes "", which is treated as a network error.
            String flag = userinfoMap.get(KEY_FLAG) == null ? "" : String.valueOf(userinfoMap.get(KEY_FLAG));
            if (TextUtils.isEmpty(flag)) {
                loginFail(R.string.network_error);
            } else if (flag.equals(FLAG_RESULT_OK))//成功
            {
                // On success, both the pending account data and the server map go to the presenter
                // to be stored.
                p.saveLoginInfo(loginInfo, userinfoMap);
            } else if (flag.equals(FLAG_RESULT_ERROR)) {
                // A missing message falls back to the relogin prompt.
                Object msg = userinfoMap.get(KEY_MSG);
                if (msg == null) {
                    loginFail(R.string.please_relogin);
                } else {
                    loginFail(String.valueOf(msg));
                }
            } else {
                //返回值不在规定的范围内
                loginFail(R.string.please_update_version);
            }
        }
    }

    @Override
    public void loginSuccess() {
        //跳转主界面
        TabActivity.startTabActivity(this);
        // Finishes this screen so the back button does not return to the account list.
        finish();
    }

    @Override
    public void logoutFinish() {
        InputUserAndPasswordActvity.startInputUserAndPasswordActivity(this, false, false);
        // Starts the login screen first, then finishes every activity tracked by the controller.
        ActivityController.finishAll();
    }

    @Override
    public AccoutManagerPresenter createPersenter() {
        return new AccoutManagerPresenter(AccountManagerMVPActivity.this);
    }

    /**
     * Needs no extras, because the list is always read from the database in onCreate.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AccountManagerMVPActivity.class);
        context.startActivity(intent);
    }
}
