/*
 * Hosts the main screen: a bottom bar of up to five tabs, each backed by a TabBarItemBean that
 * ties a fragment class name from ISConstant.TAB_BAR_ARRAY to its icon, label, badge view and
 * lazily created fragment. onCreate reads the logged-in user from the application, builds the tab
 * items in initViews, starts push registration and selects tab 0. Taps go through onClick to
 * setTabSelection, which either shows the fragment at once through setFragment or, for the chat
 * tab, first runs two chained chat-initialisation requests. show_position holds the current tab;
 * it suppresses repeated taps and is reset when selection fails or is redirected to login. A
 * broadcast receiver, registered in onCreate and removed in onDestroy, reacts to a forced return
 * to the login screen.
 */
package com.example.is.activities;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.activities.login.InputUserAndPasswordActvity;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.tab.TabBarItemBean;
import com.example.is.model.IBaseModel;
import com.example.is.service.ServiceHolder;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.thirdparty.push.PushUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页面(Class: TabActivity)
 */
@SuppressLint("DefaultLocale")
public class TabActivity extends BaseActivitySimple implements View.OnClickListener {

    private static final String insertLocation = "insertLocation";

    private String schoolID;
    private String userID;
    private String lontitudes;
    private String Latitudes;
    private String AddrStrs;
    public static boolean is_fanti = false;
    /**
     * Tab slots filled by initViews in bar order; a slot stays null when its TAB_BAR_ARRAY entry
     * is not a recognised fragment name, and clearSelection and hideFragments skip null slots.
     */
    private TabBarItemBean firstItem;
    private TabBarItemBean secondItem;
    private TabBarItemBean thirdItem;
    private TabBarItemBean fourthItem;
    private TabBarItemBean fifthItem;
    /**
     * Badge view of whichever tab shows FirstNewFragment; it stays null when no tab uses that
     * fragment.
     */
    public ImageView home_tips;
    /**
     * Assigned in onCreate after initViews and before the first setTabSelection, because
     * setFragment begins its transaction from it.
     */
    private FragmentManager fragmentManager;

    // 记录当前展示的是哪一Fragment
    private int show_position = 0;

    // 各控件颜色
    private int tabBtnSelectedTextColor, tabBtnUnselectedTextColor;

    /**
     * Static, so it outlives this instance; every successful setFragment points it at the badge
     * view of the newly selected tab.
     */
    public static ImageView tipsMessage;

    /**
     * Copied from the login info in onCreate; schoolIP is the base prepended to both chat init
     * method paths, and the chat fields fill the request maps.
     */
    private String schoolIP;
    private String chatName;
    private String chatImg;
    private String chatID;
    private String userImage;
    /**
     * Created on the first chat initialisation and reused on later attempts, so only one dialog
     * exists per activity.
     */
    private ProgressDialog progressDialog;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the support library's saved fragment state stops the FragmentManager from
        // restoring old fragments; the tab items start with null fragments, so restored ones would
        // sit under R.id.content with no slot that hides or shows them.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Precondition: the application must already hold login info when this activity starts,
        // otherwise the getters below fail on a null bean.
        ISApplication app = (ISApplication) this.getApplication();
        LoginResultInfoBean bean = app.getLoginInfo();
        schoolID = bean.getSchoolID();
        userID = bean.getUserID();
        schoolIP = bean.getSchoolIp();
        chatName = bean.getChatName();
        chatImg = bean.getChatPhoto();
        chatID = bean.getChatID();
        userImage = bean.getUserImage();
        setContentView(R.layout.tab_layout);
        // 初始化View
        tabBtnSelectedTextColor = this.getResources().getColor(R.color.zhuangtailan);
        tabBtnUnselectedTextColor = this.getResources().getColor(R.color.tab_text_unselect);
        // Must run before setTabSelection(0), which reads the tab slots this call fills.
        initViews();
        fragmentManager = getSupportFragmentManager();

        bindpush();
        NaviBarUtil.initSystemBar(TabActivity.this);

        // show_position is already 0, so this matches onClick's bookkeeping for the first tab.
        setTabSelection(0);

        // 注册监听，监听是否进入登录界面
        IntentFilter filter = new IntentFilter();
        // Senders must broadcast exactly this action string for the receiver below to react.
        filter.addAction("action.is.gotologin");
        registerReceiver(receiver, filter);
    }

    /**
     * @Description: 写入百度推送消息，用于接收消息
     */

    public void bindpush() {
        // The notification layout and view ids are looked up by name in this package, so renaming
        // those resources breaks the builder; getIdentifier returns 0 for a missing name.
        Resources resource = this.getResources();
        String pkgName = this.getPackageName();

        // 打开Log
        PushSettings.enableDebugMode(getApplicationContext(), true);
        // Push registration uses the api_key value that PushUtil reads from this activity's
        // metadata.
        PushManager.startWork(getApplicationContext(), 0,
                PushUtil.getMetaValue(this, "api_key"));
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(resource.getIdentifier(
                "notification_custom_builder", "layout", pkgName), resource.getIdentifier("notification_icon",
                "id", pkgName), resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        // Notifications built this way clear themselves when tapped and vibrate by default.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier("logo", "drawable", pkgName));
        Uri alarmSound = Uri.withAppendedPath(android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
        cBuilder.setNotificationSound(alarmSound.toString());
        // The builder is registered under id 1 with the push manager.
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }

    // 注销退出当前账号的监听中的监听
    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate so the receiver is not leaked past this
        // activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    // 获取控件，初始化主页下方tab按钮
    private void initViews() {
        View first_layout = findViewById(R.id.first_layout);
        View second_layout = findViewById(R.id.second_layout);
        View third_layout = findViewById(R.id.third_layout);
        View fourth_layout = findViewById(R.id.fourth_layout);
        View fifth_layout = findViewById(R.id.fifth_layout);
        ImageView first_tips = (ImageView) findViewById(R.id.first_msg_tips);
        ImageView second_tips = (ImageView) findViewById(R.id.second_msg_tips);
        ImageView third_tips = (ImageView) findViewById(R.id.third_msg_tips);
        ImageView fourth_tips = (ImageView) findViewById(R.id.fourth_msg_tips);
        ImageView fifth_tips = (ImageView) findViewById(R.id.fifth_msg_tips);
        ImageView firstImageView = (ImageView) findViewById(R.id.first_image);
        ImageView secondImageView = (ImageView) findViewById(R.id.second_image);
        ImageView thirdImageView = (ImageView) findViewById(R.id.third_image);
        ImageView fourthImageview = (ImageView) findViewById(R.id.fourth_image);
        ImageView fifthImageview = (ImageView) findViewById(R.id.fifth_image);
        TextView firstText = (TextView) findViewById(R.id.first_text);
        TextView secondText = (TextView) findViewById(R.id.second_text);
        TextView thirdText = (TextView) findViewById(R.id.third_text);
        TextView fourthText = (TextView) findViewById(R.id.fourth_text);
        TextView fifthText = (TextView) findViewById(R.id.fifth_text);

        // 为每一个tab框添加监听
        first_layout.setOnClickListener(this);
        second_layout.setOnClickListener(this);
        third_layout.setOnClickListener(this);
        fourth_layout.setOnClickListener(this);
        fifth_layout.setOnClickListener(this);

        // 初始化主页面下方tab信息
        for (int i = 0; i < ISConstant.TAB_BAR_ARRAY.length; i++) {
            String tabBarName = ISConstant.TAB_BAR_ARRAY[i];
            TabBarItemBean item = initTabBar(tabBarName);
            // Unrecognised names leave their slot null, and their layout is never made visible
            // here.
            if (item == null) {
                continue;
            }
            switch (i) {
                case 0:
                    item.setIconImage(firstImageView);
                    item.setLayout(first_layout);
                    item.setNameView(firstText);
                    item.setTipsView(first_tips);
                    firstItem = item;
                    break;
                case 1:
                    item.setIconImage(secondImageView);
                    item.setLayout(second_layout);
                    item.setNameView(secondText);
                    item.setTipsView(second_tips);
                    secondItem = item;
                    break;
                case 2:
                    item.setIconImage(thirdImageView);
                    item.setLayout(third_layout);
                    item.setNameView(thirdText);
                    item.setTipsView(third_tips);
                    thirdItem = item;
                    break;
                case 3:
                    item.setIconImage(fourthImageview);
                    item.setLayout(fourth_layout);
                    item.setNameView(fourthText);
                    item.setTipsView(fourth_tips);
                    fourthItem = item;
                    break;
                case 4:
                    item.setIconImage(fifthImageview);
                    item.setLayout(fifth_layout);
                    item.setNameView(fifthText);
                    item.setTipsView(fifth_tips);
                    fifthItem = item;
                    break;
                // An array longer than five ends the whole loop here, so later entries are
                // ignored.
                default:
                    return;
            }
            item.getLayout().setVisibility(View.VISIBLE);
            item.getNameView().setText(item.getTabBarNmae());
            item.getIconImage().setImageResource(item.getUnSelectDrawableId());

            // 记录首页tabbar新消息view
            if (item.getFragmentName().equals("com.example.is.fragments.FirstNewFragment")) {
                home_tips = item.getTipsView();
            }
        }
    }

    /**
     * Maps a fragment class name to its selected and unselected icons, label and name; the name is
     * later passed to Class.forName in setFragment, so it must stay a real Fragment class.
     * Example: the ChatFragment name yields the message icons and the chat label, and any other
     * string yields null.
     */
    private TabBarItemBean initTabBar(String tabBarName) {
        TabBarItemBean tabItem = new TabBarItemBean();
        switch (tabBarName) {
            case "com.example.is.fragments.HomeFragment":
                tabItem.setSelectDrawableId(R.drawable.tab_web_select);
                tabItem.setUnSelectDrawableId(R.drawable.tab_web_unselect);
                tabItem.setTabBarNmae(this.getString(R.string.tabBar_name_home_fragment));
                tabItem.setFragmentName(tabBarName);
                break;
            case "com.example.is.fragments.FirstNewFragment":
                tabItem.setSelectDrawableId(R.drawable.tab_home_select);
                tabItem.setUnSelectDrawableId(R.drawable.tab_home_unselect);
                tabItem.setTabBarNmae(this.getString(R.string.tabBar_name_first_fragment));
                tabItem.setFragmentName(tabBarName);
                break;
            case "com.example.is.fragments.ThirdFragment":
                tabItem.setSelectDrawableId(R.drawable.tab_find_select);
                tabItem.setUnSelectDrawableId(R.drawable.tab_find_unselect);
                tabItem.setTabBarNmae(this.getString(R.string.tabBar_name_third_fragment));
                tabItem.setFragmentName(tabBarName);
                break;
            case "com.example.is.fragments.TutoringFragment":
                tabItem.setSelectDrawableId(R.drawable.tab_tutoring_select);
                tabItem.setUnSelectDrawableId(R.drawable.tab_tutoring_unselect);
                tabItem.setTabBarNmae(this.getString(R.string.tabBar_name_tutoring_fragment));
                tabItem.setFragmentName(tabBarName);
                break;
            case "com.example.is.fragments.FourthFragment":
                tabItem.setSelectDrawableId(R.drawable.tab_myis_select);
                tabItem.setUnSelectDrawableId(R.drawable.tab_myis_unselect);
                tabItem.setTabBarNmae(this.getString(R.string.tabBar_name_fourth_fragment));
                tabItem.setFragmentName(tabBarName);
                break;
            case "com.example.is.fragments.ChatFragment":
                tabItem.setSelectDrawableId(R.drawable.tab_message_select);
                tabItem.setUnSelectDrawableId(R.drawable.tab_message_unselect);
                tabItem.setTabBarNmae(this.getString(R.string.tabBar_name_chat_fragment));
                tabItem.setFragmentName(tabBarName);
                break;
            default:
                tabItem = null;
                break;
        }
        return tabItem;
    }

    @Override
    protected void onResume() {
        // Forces fontScale back to 1.0 on every resume, so the system font-size setting does not
        // resize this screen's text; the update runs before super.onResume.
        Resources resources = getResources();
        if (resources != null) {
            if (resources.getConfiguration() != null) {
                if (resources.getConfiguration().fontScale != ((float) 1.0)) {
                    Configuration configuration = resources.getConfiguration();
                    configuration.fontScale = (float) 1.0;// 1 设置正常字体大小的倍数
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
        }
        super.onResume();
    }

    private void getHuanxinUnreadNO() {
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already shown does nothing. Example: with show_position 2, a tap
        // on third_layout is ignored and a tap on first_layout sets 0 and reselects.
        switch (v.getId()) {
            case R.id.first_layout:
                if (show_position != 0) {
                    show_position = 0;
                    setTabSelection(show_position);
                }
                break;
            case R.id.second_layout:
                if (show_position != 1) {
                    show_position = 1;
                    setTabSelection(show_position);
                }
                break;
            case R.id.third_layout:
                if (show_position != 2) {
                    show_position = 2;
                    setTabSelection(show_position);

                }
                break;
            case R.id.fourth_layout:
                if (show_position != 3) {
                    show_position = 3;
                    setTabSelection(show_position);
                }
                break;
            case R.id.fifth_layout:
                if (show_position != 4) {
                    show_position = 4;
                    setTabSelection(show_position);
                }
                break;
            default:
                break;
        }
    }

    // 根据传入的index参数来设置选中的tab页。
    @SuppressLint("NewApi")
    public void setTabSelection(int index) {
        // Index 0–4 picks a slot; the chosen item must be non-null, because its fragment name is
        // read right away.
        TabBarItemBean thisItem = null;
        switch (index) {
            case 0:
                thisItem = firstItem;
                break;
            case 1:
                thisItem = secondItem;
                break;
            case 2:
                thisItem = thirdItem;
                break;
            case 3:
                thisItem = fourthItem;
                break;
            case 4:
                thisItem = fifthItem;
                break;
            default:
                break;
        }
        // Chat setup runs only for the chat tab, and only while the chat session is not logged in;
        // once YWOperationUtil reports a login, the tab is shown directly.
        if (thisItem.getFragmentName().equals("com.example.is.fragments.ChatFragment") && !YWOperationUtil.isLoginChat()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(getString(R.string.chat_init_loading));
            // Not cancelable, so the user cannot tap another tab while the two requests are in
            // flight.
            progressDialog.setCancelable(false);
            progressDialog.show();

            Map<String, String> map = new HashMap<>();
            map.put("nickname", chatName);
            map.put("appkey", "YOUR_APP_KEY");
            map.put("username", userID);
            map.put("slid", schoolID);
            // Rewrites the avatar path onto a fixed image host. Example: "a/isschool/b.jpg" splits
            // into ["a", "b.jpg"], length 2, so iconPath becomes the host's isschool prefix plus
            // "b.jpg"; if the marker appears twice, only the text between the first two
            // occurrences is kept.
            if (chatImg != null && chatImg.split("/isschool/").length >= 2) {
                String[] strs = chatImg.split("/isschool/");
                map.put("iconPath", "http://pic.example/isschool/" + strs[1]);
            } else if (chatImg != null && chatImg.split("/isedu/").length >= 2){
                String[] strs = chatImg.split("/isedu/");
                map.put("iconPath", "http://pic.example/isschool/" + strs[1]);
            } else {
                map.put("iconPath", chatImg);
            }
            // Captured as final so the nested callbacks can pass the item to setFragment once both
            // requests succeed.
            final TabBarItemBean finalThisItem = thisItem;
            // Step one registers the chat user; the group request is sent only from this success
            // callback, so the two always run in this order.
            YWOperationUtil.sendInitUserRequest(map, schoolIP + getString(R.string.method_init_user), new IWxCallback() {
                @Override
                public void onSuccess(Object... results) {
                    Map<String, String> groupMap = new HashMap<>();
                    groupMap.put("nickname", chatName);
                    groupMap.put("appkey", "YOUR_APP_KEY");
                    groupMap.put("userid", userID);
                    groupMap.put("slid", schoolID);

                    YWOperationUtil.sendInitGroupRequest(groupMap, schoolIP + getString(R.string.method_init_group), new IBaseModel.IBaseCallBack() {
                        @Override
                        public void onSuccess() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // The tab's fragment is shown only after both requests succeed;
                            // show_position was already set by onClick.
                            setFragment(finalThisItem);
                        }

                        @Override
                        public void onFail() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // Resetting to -1 means no tab index matches, so the next tap on any
                            // tab, including the chat tab, passes onClick's check and retries.
                            show_position = -1;
                        }

                        @Override
                        public void onProgress() {
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The user request failed, so the group request is never sent; -1 allows a
                    // retry as in the group failure path.
                    show_position = -1;
                }

                @Override
                public void onProgress(int i) {
                }
            });
        } else {
            setFragment(thisItem);
        }
    }

    /**
     * The login gate applies here, after any chat setup, so every tab except HomeFragment needs
     * the stored loginFlag, which defaults to false when absent.
     */
    private void setFragment(TabBarItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean loginFlag = (Boolean) SPUtils.get(this, "loginFlag", false);
        if (!itemBean.getFragmentName().equals("com.example.is.fragments.HomeFragment")
                && !loginFlag) {
            // Opens the login screen instead of switching tabs; the current tab's highlight and
            // fragment are left as they were.
            InputUserAndPasswordActvity.startInputUserAndPasswordActivity(TabActivity.this, true, false);
            // Setting 0 makes a later tap on the same gated tab count as a change and try again.
            show_position = 0;
        } else {
            // 每次选中之前先清除掉上次的选中状态
            clearSelection();
            // 隐藏所有Fragment
            hideFragments(transaction);
            // Selection styling is applied after clearSelection reset every tab, so exactly this
            // tab ends up highlighted.
            itemBean.getIconImage().setImageResource(itemBean.getSelectDrawableId());
            itemBean.getNameView().setTextColor(tabBtnSelectedTextColor);
            // The badge view follows the selected tab even when its fragment is reused.
            tipsMessage = itemBean.getTipsView();
            // Fragments are created lazily by reflection from the class name, on the first visit
            // to each tab, and kept in the item afterwards.
            if (itemBean.getFragment() == null) {
                try {
                    Fragment thisFragment = (Fragment) Class.forName(itemBean.getFragmentName())
                            .newInstance();
                    itemBean.setFragment(thisFragment);
                    // Added once into the shared R.id.content container; later visits only show it
                    // again, so its state survives tab switches.
                    transaction.add(R.id.content, thisFragment);
                } catch (Exception e) {
                    // If the class cannot be loaded or instantiated, the transaction still commits
                    // with only the hides from hideFragments.
                    e.printStackTrace();
                }
            } else {
                transaction.show(itemBean.getFragment());
            }
            // One commit carries both the hides and the add or show, so the switch happens in a
            // single step.
            transaction.commit();
        }
    }


    // 清除掉所有的选中状态。
    @SuppressLint("NewApi")
    private void clearSelection() {
        // Only icons and label colours are reset; badge views keep whatever visibility they had.
        if (firstItem != null) {
            firstItem.getIconImage().setImageResource(firstItem.getUnSelectDrawableId());
            firstItem.getNameView().setTextColor(tabBtnUnselectedTextColor);
        }
        if (secondItem != null) {
            secondItem.getIconImage().setImageResource(secondItem.getUnSelectDrawableId());
            secondItem.getNameView().setTextColor(tabBtnUnselectedTextColor);
        }
        if (thirdItem != null) {
            thirdItem.getIconImage().setImageResource(thirdItem.getUnSelectDrawableId());
            thirdItem.getNameView().setTextColor(tabBtnUnselectedTextColor);
        }
        if (fourthItem != null) {
            fourthItem.getIconImage().setImageResource(fourthItem.getUnSelectDrawableId());
            fourthItem.getNameView().setTextColor(tabBtnUnselectedTextColor);
        }
        if (fifthItem != null) {
            fifthItem.getIconImage().setImageResource(fifthItem.getUnSelectDrawableId());
            fifthItem.getNameView().setTextColor(tabBtnUnselectedTextColor);
        }
    }


    // 将所有的Fragment都置为隐藏状态。
    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {
        // Hiding rather than removing keeps each created fragment and its views alive, which is
        // what lets setFragment reuse them with show.
        if (firstItem != null && firstItem.getFragment() != null) {
            transaction.hide(firstItem.getFragment());
        }
        if (secondItem != null && secondItem.getFragment() != null) {
            transaction.hide(secondItem.getFragment());
        }
        if (thirdItem != null && thirdItem.getFragment() != null) {
            transaction.hide(thirdItem.getFragment());
        }
        if (fourthItem != null && fourthItem.getFragment() != null) {
            transaction.hide(fourthItem.getFragment());
        }
        if (fifthItem != null && fifthItem.getFragment() != null) {
            transaction.hide(fifthItem.getFragment());
        }

    }

    // 清除掉除了第一个Fragment的所有Fragment对象来重新创建新的Fragment对象
    private void removeOtherFragment(FragmentTransaction transaction) {
        if (secondItem != null && secondItem.getFragment() != null) {
            transaction.remove(secondItem.getFragment());
            secondItem.setFragment(null);
        }
        if (thirdItem != null && thirdItem.getFragment() != null) {
            transaction.remove(thirdItem.getFragment());
            thirdItem.setFragment(null);
        }
        if (fourthItem != null && fourthItem.getFragment() != null) {
            transaction.remove(fourthItem.getFragment());
            fourthItem.setFragment(null);
        }
        if (fifthItem != null && fifthItem.getFragment() != null) {
            transaction.remove(fifthItem.getFragment());
            fifthItem.setFragment(null);
        }
    }

    private void removeAllFragment(FragmentTransaction transaction) {
        if (firstItem != null && firstItem.getFragment() != null) {
            transaction.remove(firstItem.getFragment());
            firstItem.setFragment(null);
        }
        if (secondItem != null && secondItem.getFragment() != null) {
            transaction.remove(secondItem.getFragment());
            secondItem.setFragment(null);
        }
        if (thirdItem != null && thirdItem.getFragment() != null) {
            transaction.remove(thirdItem.getFragment());
            thirdItem.setFragment(null);
        }
        if (fourthItem != null && fourthItem.getFragment() != null) {
            transaction.remove(fourthItem.getFragment());
            fourthItem.setFragment(null);
        }
        if (fifthItem != null && fifthItem.getFragment() != null) {
            transaction.remove(fifthItem.getFragment());
            fifthItem.setFragment(null);
        }

    }

    // 收到进入登录界面的广播时，停止环信服务并提示被踢下线
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the forced-logout broadcast registered in onCreate; the screen stays open
            // and only a toast is shown.
            if (intent.getAction().equals("action.is.gotologin")) {
                // Stores false under the hxkickclass key in shared preferences.
                SPUtils.put(TabActivity.this, "hxkickclass", false);
                // The service intent lives in the shared ServiceHolder; clearing it after
                // stopService means a second broadcast skips the stop.
                if (ServiceHolder.getInstance().getHxServiceIntent() != null) {
                    Log.e("guggle", "停止了hxservice");

                    stopService(ServiceHolder.getInstance().getHxServiceIntent());
                    ServiceHolder.getInstance().setHxServiceIntent(null);
                }

                ToastUtil.showToast(TabActivity.this, R.string.chat_kick);
            }
        }

    };

    @SuppressLint("DefaultLocale")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        int action = event.getKeyCode();

        // Back sends the user to the launcher instead of leaving this screen, and the event is
        // consumed so the activity stays alive in the background.
        if (action == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Starting the home screen from an activity context still uses NEW_TASK, because the
            // launcher runs in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and then the launcher is brought to
        // the front.
        super.onBackPressed();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Plain launch with no extras; onCreate takes all user data from the application's login info,
     * so that info must be set before this is called.
     */
    public static void startTabActivity(Context context) {
        Intent intent = new Intent(context, TabActivity.class);
        context.startActivity(intent);
    }
}
