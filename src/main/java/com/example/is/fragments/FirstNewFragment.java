/*
 * Builds the home screen from the logged-in user's school and profile data. onCreateView builds a
 * URL and loads the home page JSON over HTTP POST, and Gson parses it into an upper row of at most
 * five quick-entry buttons and a lower list; a failed or incomplete load shows the error image
 * instead. Pull-to-refresh, becoming visible again and the clean-tips broadcast all lead back into
 * getData or setDownView. The row whose view name contains ISHuanxinGroupChatViewController is
 * tied to the chat SDK: a conversation listener refills its last-message text and new flag.
 * Tapping that row requests permissions, then chains chat-user init, chat login and group init
 * before opening the conversation screen, while other taps are routed by view name in gotoMyIs.
 */
package com.example.is.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.bumptech.glide.Glide;
import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.activities.monitor.MonitorListLibActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.activities.quan.QuanActivity;
import com.example.is.adapter.FirstDownListAdapter;
import com.example.is.base.BaseMVPFragment;
import com.example.is.bean.jsonbean.DownListItemJsonBean;
import com.example.is.bean.jsonbean.HomePageJsonBean;
import com.example.is.bean.jsonbean.UpListItemJsonBean;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.presenter.FirstFragmentPresenter;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.net.AppUpdateUtil;
import com.example.is.utils.net.FindPackage;
import com.example.is.utils.net.SubmitVipUtil;
import com.example.is.utils.thirdparty.zbar.lib.scan.ScanCaptureAct;
import com.example.is.utils.tool.FastDoubleClickUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.tool.WebUrlParamUtil;
import com.example.is.utils.ui.CircleImageViewUtil;
import com.example.is.utils.ui.ImageViewSetUtil;
import com.example.is.utils.ui.NoScrollListViewUtil;
import com.example.is.utils.ui.PopupWebviewUtil;
import com.example.is.view.IFirstFragmentView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.SettingService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IFirstFragmentView, whose initChatUserSucc and initGroupSucc continue the chat
 * start-up that gotoMyIs begins, and acts as its own pull-to-refresh listener.
 */
public class FirstNewFragment extends BaseMVPFragment<IFirstFragmentView, FirstFragmentPresenter> implements PullToRefreshBase.OnRefreshListener<ScrollView>, IFirstFragmentView {
    private static final String TAG = "FirstNewFragment";
    private TextView titleview;

    private LinearLayout upLayout;//上面部分的linearlayout

    /**
     * Five maps, one per quick-entry slot in rl_quick_0 to rl_quick_4 order, each holding that
     * slot's views under the keys "layout", "image" and "text". getUpView fills it once, and
     * setUpView and setUpChildView index it by position.
     */
    private ArrayList<Map<String, View>> upViewList = new ArrayList<>();
    private FirstDownListAdapter adapter;
    /**
     * Rows of the lower list. setDownView empties and refills it on every successful load, while
     * cancelTips, setHuanxinBadge and CleanTipsReceiver change the new flag of its rows in place.
     */
    private ArrayList<DownListItemJsonBean> downList = new ArrayList<>();
    private PullToRefreshScrollView scrollView;//刷新
    private NoScrollListViewUtil mListView;

    private UpdateUIBroadcastReceiver HxReceiver;//环信红点广播
    /**
     * Only onRefresh sets this, and either getData callback clears it. A pull made while a refresh
     * request is still outstanding therefore starts no second request. Loads started elsewhere
     * leave it false, so their callbacks skip onRefreshComplete.
     */
    private boolean isRefreshing = false;
    private ImageView errorImage;

    private RelativeLayout layout;
    private CircleImageViewUtil titleshow;
    private String wxImage;
    private String schoolIP;
    private String schoolID;
    private String schoolName;
    private String userName;
    private String userID;
    private String userType;
    private String userImg;
    private String chatImg;
    private String chatName;
    private String navicolor;
    /**
     * Base list URL without the quanArea parameter. getData appends that parameter to a local copy
     * on each call, so this field does not grow across reloads.
     */
    private String getListInfoUrl;
    private String initChatUserUrl;
    private String initChatGroupUrl;
    private ImageButton customMyisBtn;//自定义myis
    private ImageView wxicon;
    private ISApplication app;
    private ProgressDialog progressDialog;

    private Dialog dialog;
    /**
     * Name of the int extra that CleanTipsReceiver reads as the index of the row to clear.
     */
    private static final String CLEAN_POSTITION = "position";//清除红点position所在位置

    /**
     * At most one listener is registered at a time. setHxContent creates one only when this is
     * null, and onHiddenChanged and onDestroyView remove it and reset this field so the next load
     * registers a fresh one.
     */
    private YWConversationListener conversationListener;
    private IYWConversationService conversationService;
    private CleanTipsReceiver CleanReceiver;//clean the tips

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViews must run before initViews, setListener and the avatar block below, since all
        // of them use the view fields it assigns.
        View view = inflater.inflate(R.layout.table_fragment, container, false);
        findViews(view);
        titleview.setGravity(Gravity.CENTER);
        app = (ISApplication) getActivity().getApplication();
        LoginResultInfoBean loginInfo = app.getLoginInfo();

        // Profile values are copied into fields once here. The URLs built below and the chat
        // request maps in gotoMyIs read these copies rather than the login info.
        schoolID = loginInfo.getSchoolID();
        schoolName = loginInfo.getSchoolName();//学校名称
        userID = loginInfo.getUserID();
        userName = loginInfo.getUserName();
        navicolor = loginInfo.getNavicolor();
        userType = loginInfo.getUserType();//用户类型
        userImg = loginInfo.getUserImage();//用户头像
        chatImg = loginInfo.getChatPhoto();
        chatName = loginInfo.getChatName();
        wxImage = loginInfo.getWxBindingImg();//用户的微信投向
        schoolIP = loginInfo.getSchoolIp();

        boolean needUpdate = loginInfo.isNeedUpdate();//是否需要更新
        boolean compelUpdate = loginInfo.isCompelUpdate();//是否强制更新
        String updateUrl = loginInfo.getUpdateUrl();//更新地址
        String version = loginInfo.getVersion();//版本号
        String updatePrompt = loginInfo.getVersionPrompt();//更新日志
        // initViews reads navicolor, schoolName and schoolID, so it must follow the assignments
        // above. schoolID must be non-null there because contains is called on it.
        initViews();
        setListener();
        setReceiver();

        //头像
        if (!TextUtils.isEmpty(wxImage)) {
            // The avatar and the small icon beside it are shown together only when the login info
            // carries a non-empty image. Otherwise both are INVISIBLE and still keep their layout
            // space.
            titleshow.setVisibility(View.VISIBLE);
            wxicon.setVisibility(View.VISIBLE);
            ImageViewSetUtil.setISUserAvater(getActivity(), wxImage, titleshow);
        } else {
            titleshow.setVisibility(View.INVISIBLE);
            wxicon.setVisibility(View.INVISIBLE);
        }
        // The URL is schoolIP, then the get-info method path from resources, then
        // ?sl_id=<schoolID>&userID=<userID>; WebUrlParamUtil then rewrites it.
        getListInfoUrl = schoolIP + getString(R.string.shouye_method_get_info) + "?sl_id=" + schoolID + "&userID=" + userID;
        getListInfoUrl = WebUrlParamUtil.generateUrlWithUrl(getActivity(), getListInfoUrl);
        initChatGroupUrl = schoolIP + getString(R.string.method_init_group);
        initChatUserUrl = schoolIP + getString(R.string.method_init_user);

        // version must parse as a float whenever needUpdate is true, because Float.parseFloat
        // throws NumberFormatException on any other text.
        if (needUpdate) {
            AppUpdateUtil.showUpdateAlert(getActivity(), getActivity().getString(R.string.updateAlert), updatePrompt, Float.parseFloat(version), updateUrl, compelUpdate);
        }
        // hideLoading in either getData callback closes this loading dialog.
        showLoading(R.string.load_change_psd, false);
        getData(getListInfoUrl);

        // The badge reset runs only when an IM kit is already stored in LoginSampleHelper, which
        // initGroupSucc does after a chat login.
        if (LoginSampleHelper.getInstance().getIMKit() != null) {
            LoginSampleHelper.getInstance().getIMKit().setShortcutBadger(0);
        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible reloads the home data and re-runs the VIP check. isRefreshing stays
        // false, so the callbacks leave the pull-to-refresh state alone.
        if (!hidden) {
            getData(getListInfoUrl);
            home_ktvip();
            scrollView.setFocusableInTouchMode(true);
        } else {
            // Hiding closes any VIP popup and detaches the conversation listener, so chat updates
            // stop changing rows while the fragment is hidden. setHxContent registers a new one on
            // the next load.
            PopupWebviewUtil.getInstance().hidePop();
            if (conversationListener != null && conversationService != null) {
                conversationService.removeConversationListener(conversationListener);
                conversationListener = null;
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        // getActivity() is checked because unregistering needs the attached activity;
        // CleanReceiver is the receiver that setReceiver registered.
        if (HxReceiver != null && getActivity() != null) {
            Log.e(TAG, "unregisterReceiver");
            getActivity().unregisterReceiver(HxReceiver);
        }
        if (CleanReceiver != null && getActivity() != null) {
            Log.e(TAG, "unregisterCleanReceiver");
            getActivity().unregisterReceiver(CleanReceiver);
        }
        // Removes the listener as onHiddenChanged does, so the chat SDK no longer calls
        // onItemUpdated after this fragment's views are gone.
        if (conversationListener != null && conversationService != null) {
            conversationService.removeConversationListener(conversationListener);
            conversationListener = null;
        }
        super.onDestroyView();
    }

    private void findViews(View view) {
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scroll_shouye);//下拉刷新
        errorImage = (ImageView) view.findViewById(R.id.img_error);

        titleview = (TextView) view.findViewById(R.id.titleNoBack);//标题

        layout = (RelativeLayout) view.findViewById(R.id.home_layout_info);
        titleshow = (CircleImageViewUtil) view.findViewById(R.id.wxhead);//头像

        customMyisBtn = (ImageButton) view.findViewById(R.id.custom_myis_btn);
        wxicon = (ImageView) view.findViewById(R.id.wxicon);//微信绑定的icon小图标

        mListView = (NoScrollListViewUtil) view.findViewById(R.id.lv_info_down);//下面部分

        //以下都是上面的部分
        upLayout = (LinearLayout) view.findViewById(R.id.ll_up);
        // getUpView must run after inflation and before any setUpView call, since setUpView
        // indexes upViewList by position.
        getUpView(view);
    }

    //初始化view布局
    private void initViews() {
        if (getActivity() != null) {
            // A server colour such as "0xFF3366" becomes "#FF3366" for Color.parseColor and is
            // stored back into navicolor. Values without "0x", including null, fall back to the
            // zhuangtailan resource colour for both the title bar and the upper row.
            if (navicolor != null && navicolor.contains("0x")) {
                navicolor = navicolor.replace("0x", "#");
                layout.setBackgroundColor(Color.parseColor(navicolor));
                upLayout.setBackgroundColor(Color.parseColor(navicolor));
            } else {
                layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
                upLayout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
            }

            titleview.setText(schoolName);

            // School IDs containing "edu" hide the custom button but keep its space, since
            // INVISIBLE is used rather than GONE.
            if (schoolID.contains("edu")) {
                customMyisBtn.setVisibility(View.INVISIBLE);
            } else {
                customMyisBtn.setVisibility(View.VISIBLE);
            }

            // The adapter is given downList, and the code calls notifyDataSetChanged after each
            // change to that list.
            adapter = new FirstDownListAdapter(downList, getActivity());
            mListView.setAdapter(adapter);
        }
    }

    //监听事件的方法
    private void setListener() {
        customMyisBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastDoubleClickUtil filters rapid repeated taps, so one tap opens one screen.
                // The fixed view name selfModule.view, passed with an empty param, matches no
                // special case in gotoMyIs and opens ISFirstWebviewActivity without a param extra.
                if (!FastDoubleClickUtil.fastDoubleClick())
                    gotoMyIs("selfModule.view", "");
            }
        });

        mListView.setOnItemClickListener(downItemClickListener);

        scrollView.setOnRefreshListener(this);
    }

    //设置广播
    private void setReceiver() {
        // Registers CleanTipsReceiver for the action.is.cleantips broadcast. The null check keeps
        // a second call from registering a second receiver, and onDestroyView unregisters it.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("action.is.cleantips");

        if (CleanReceiver == null) {
            CleanReceiver = new CleanTipsReceiver();
            getActivity().registerReceiver(CleanReceiver, filter1);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The flag set here is cleared by the getData callback of this same request, which also
        // ends the refresh animation.
        if (!isRefreshing) {
            isRefreshing = true;
            getData(getListInfoUrl);
        }
    }

    //5个跳转按钮
    private void getUpView(View view) {
        // Looks up the five quick-entry slots; each slot's layout, image and text share the same
        // index suffix.
        RelativeLayout uprl0 = (RelativeLayout) view.findViewById(R.id.rl_quick_0);
        RelativeLayout uprl1 = (RelativeLayout) view.findViewById(R.id.rl_quick_1);
        RelativeLayout uprl2 = (RelativeLayout) view.findViewById(R.id.rl_quick_2);
        RelativeLayout uprl3 = (RelativeLayout) view.findViewById(R.id.rl_quick_3);
        RelativeLayout uprl4 = (RelativeLayout) view.findViewById(R.id.rl_quick_4);

        ImageView upImg0 = (ImageView) view.findViewById(R.id.img_quick_0);
        ImageView upImg1 = (ImageView) view.findViewById(R.id.img_quick_1);
        ImageView upImg2 = (ImageView) view.findViewById(R.id.img_quick_2);
        ImageView upImg3 = (ImageView) view.findViewById(R.id.img_quick_3);
        ImageView upImg4 = (ImageView) view.findViewById(R.id.img_quick_4);

        TextView upText0 = (TextView) view.findViewById(R.id.tv_quick_0);
        TextView upText1 = (TextView) view.findViewById(R.id.tv_quick_1);
        TextView upText2 = (TextView) view.findViewById(R.id.tv_quick_2);
        TextView upText3 = (TextView) view.findViewById(R.id.tv_quick_3);
        TextView upText4 = (TextView) view.findViewById(R.id.tv_quick_4);

        Map<String, View> map0 = new HashMap<>();
        map0.put("layout", uprl0);
        map0.put("image", upImg0);
        map0.put("text", upText0);
        upViewList.add(map0);

        Map<String, View> map1 = new HashMap<>();
        map1.put("layout", uprl1);
        map1.put("image", upImg1);
        map1.put("text", upText1);
        upViewList.add(map1);

        Map<String, View> map2 = new HashMap<>();
        map2.put("layout", uprl2);
        map2.put("image", upImg2);
        map2.put("text", upText2);
        upViewList.add(map2);

        Map<String, View> map3 = new HashMap<>();
        map3.put("layout", uprl3);
        map3.put("image", upImg3);
        map3.put("text", upText3);
        upViewList.add(map3);

        Map<String, View> map4 = new HashMap<>();
        map4.put("layout", uprl4);
        map4.put("image", upImg4);
        map4.put("text", upText4);
        upViewList.add(map4);
    }

    //设置上面部分的控件
    public void setUpView(ArrayList<UpListItemJsonBean> upArray) {
        // An empty list, a null list or more than five entries hides the whole upper row, since
        // there are only five slots to fill.
        if (upArray == null || upArray.size() <= 0 || upArray.size() > 5) {
            upLayout.setVisibility(View.GONE);
        } else {
            upLayout.setVisibility(View.VISIBLE);
            ArrayList<Map<String, String>> mList = new ArrayList<>();
            for (int i = 0; i < upArray.size(); i++) {
                Map<String, String> map = new HashMap<>();

                String mname = upArray.get(i).getMname();//name
                String viewName = upArray.get(i).getViewname();
                String imagePath = upArray.get(i).getImage();
                String param = upArray.get(i).getParam();

                // Entries with any null field are dropped, and slot positions follow the filtered
                // list. Example: of four entries, the second has a null param, so mList holds
                // three. Slots 0 to 2 then show entries one, three and four, and slots 3 and 4 are
                // hidden.
                if (mname != null && viewName != null && imagePath != null && param != null) {
                    map.put("mname", mname);
                    map.put("viewname", viewName);
                    map.put("image", imagePath);
                    map.put("param", param);

                    mList.add(map);
                }
            }

            for (int i = 0; i < upViewList.size(); i++) {
                // Slot i is shown only when a filtered entry exists for it. The rest are set GONE,
                // so slots left over from an earlier, longer load disappear.
                if (i <= mList.size() - 1) {
                    upViewList.get(i).get("layout").setVisibility(View.VISIBLE);
                    setUpChildView(mList.get(i), i);
                } else {
                    upViewList.get(i).get("layout").setVisibility(View.GONE);
                }
            }
        }
    }

    //设置上部分的5个按钮
    private void setUpChildView(final Map<String, String> map, int position) {
        // Positions outside 0 to 4 are ignored because upViewList holds exactly five slots. A
        // detached fragment returns before Glide.with, which needs an activity.
        if (!(position < 0 || position > 4)) {
            if (getActivity() == null)
                return;
            // Glide shows the load-fail drawable both while the image loads and when its URL
            // fails.
            Glide.with(getActivity()).load(map.get("image")).placeholder(R.drawable.shouye_load_fail)
                    .error(R.drawable.shouye_load_fail).centerCrop().into((ImageView) upViewList.get(position).get("image"));

            ((TextView) upViewList.get(position).get("text")).setText(map.get("mname"));

            // The click listener captures this load's map and replaces any listener an earlier
            // load set on the same slot.
            upViewList.get(position).get("layout").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMyIs(map.get("viewname"), map.get("param"));
                }
            });
        }
    }

    //设置下面部分的列表
    public void setDownView(ArrayList<DownListItemJsonBean> downArray) {
        // The list is cleared before the argument is read, so callers must not pass downList
        // itself, or the input would be emptied first; CleanTipsReceiver passes a copy for this
        // reason.
        downList.clear();
        if (downArray != null && downArray.size() > 0) {
            for (int i = 0; i < downArray.size(); i++) {
                DownListItemJsonBean downItem = downArray.get(i);
                // Chat rows get their content from the chat SDK before being added. Every row
                // needs a non-null view name here, since contains is called on it.
                if (downItem.getViewName().contains("ISHuanxinGroupChatViewController")) {
                    setHxContent(downItem);
                }
                downList.add(downItem);
            }
            // The badge is always reset with "0", so setHuanxinBadge takes its zero branch and
            // clears the chat row's new flag. setlastMessage's UI-thread update may set the flag
            // again from the unread count.
            int tempBadgeno = 0;
            setHuanxinBadge(String.valueOf(tempBadgeno));
            boolean isNew = false;
            for (DownListItemJsonBean item : downList) {
                if (item.isNew()) {
                    isNew = true;
                    break;
                }
            }

            // This branch skips notifyDataSetChanged when the fragment is detached; the
            // empty-input branch calls it unconditionally and shows an emptied list.
            if (getActivity() != null)
                adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void getData(String url) {
        // quanArea is read from SPUtils under the key <schoolID>_<userID>_quan_area and defaults
        // to "-2" when unset. URLs that already name quanArea are sent unchanged. Example: school
        // s1 and user u1 with nothing stored append &quanArea=-2.
        if (!url.contains("quanArea")) {
            String quanArea = String.valueOf(SPUtils.get(getActivity(),schoolID+"_"+userID+"_quan_area","-2"));
            url = url+"&quanArea="+quanArea;
        }

        // Connection and socket timeouts are both 15 seconds; a timeout runs onFailure, which
        // shows the network error toast.
        HttpUtils http = new HttpUtils();
        http.configTimeout(15000);
        http.configSoTimeout(15000);
        http.send(HttpRequest.HttpMethod.POST,
                url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e(TAG, "getData_onFailure:" + msg);
                        // Each callback ends a pull-to-refresh only if one started this request,
                        // and always closes the loading dialog, so neither spinner keeps running.
                        if (isRefreshing) {
                            isRefreshing = false;
                            scrollView.onRefreshComplete();
                        }
                        hideLoading();
                        showToastMsg(R.string.network_error);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (isRefreshing) {
                            isRefreshing = false;
                            scrollView.onRefreshComplete();
                        }
                        hideLoading();
                        dealData(responseInfo.result);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }
                });
    }

    /**
     * A Gson syntax error is logged and treated like an empty response. A null bean shows the
     * error image and leaves the current rows as they were.
     */
    private void dealData(String result) {
        Gson gson = new Gson();
        HomePageJsonBean homePageBeanGson = null;
        try {
            homePageBeanGson = gson.fromJson(result, HomePageJsonBean.class);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "dealData_parseError:" + e.getMessage());
        }
        if (homePageBeanGson == null) {
            errorImage.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<DownListItemJsonBean> downArray = homePageBeanGson.getDownList();
        ArrayList<UpListItemJsonBean> upArray = homePageBeanGson.getUpList();
        // A usable response needs a non-null lower list and an upper list of one to five entries.
        // Anything else shows the error image and keeps the previous content. Example: an upper
        // list of six entries is rejected here even when the lower list is present.
        if (downArray != null && upArray != null && upArray.size() > 0 && upArray.size() <= 5) {
            errorImage.setVisibility(View.GONE);
            setUpView(upArray);
            setDownView(downArray);
        } else {
            errorImage.setVisibility(View.VISIBLE);
        }
    }

    //调用清除消息的接口
    private void cancelTips(String url, final int position) {
        // Unlike getData, this request sets no timeouts of its own.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e(TAG, "cancelTips_onFailure:" + msg);
                        showToastMsg(R.string.network_error);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only a body exactly equal to "true" counts as cleared. The row's target
                        // then opens and its new flag is cleared locally without a reload. Any
                        // other body, or a network failure, shows the network error toast and
                        // opens nothing.
                        if (responseInfo.result.equals("true")) {
                            gotoMyIs(downList.get(position).getViewName(), downList.get(position).getParams());

                            downList.get(position).setNew(false);
                            adapter.notifyDataSetChanged();

                            boolean isNew = false;
                            for (DownListItemJsonBean item : downList) {
                                if (item.isNew()) {
                                    isNew = true;
                                    break;
                                }
                            }
                        } else {
                            showToastMsg(R.string.network_error);
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }
                });
    }

    private void setHuanxinBadge(String unreadNo) {
        // Input that is not all digits changes no row and only notifies the adapter.
        if (TextUtils.isDigitsOnly(unreadNo)) {
            int intUnreadNo = Integer.parseInt(unreadNo);
            // A positive count marks the first chat row new, refreshes its content from the chat
            // SDK and returns after notifying.
            if (intUnreadNo > 0) {
                for (DownListItemJsonBean item : downList) {
                    if (item.getViewName().contains("ISHuanxinGroupChatViewController")) {
                        item.setNew(true);
                        setHxContent(item);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            } else {
                // Zero clears the new flag on chat rows, and the loop stops at the first chat row
                // reached after an earlier row was still new. Example: for rows [chat, news marked
                // new, chat], both chat rows are cleared, and the second ends the loop.
                boolean hasFinded = false;
                for (DownListItemJsonBean item : downList) {
                    if (item.getViewName().contains("ISHuanxinGroupChatViewController")) {
                        item.setNew(false);
                        if (hasFinded)
                            break;
                    }
                    if (item.isNew()) {
                        hasFinded = true;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void setHxContent(DownListItemJsonBean downItem) {
        // Without a chat login, the row's content is blanked and no listener is attached.
        YWIMKit mImKit = LoginSampleHelper.getInstance().getIMKit();
        boolean islogChat = YWOperationUtil.isLoginChat();
        if (islogChat) {
            // Stored in a field so that onHiddenChanged and onDestroyView can remove the listener,
            // and setlastMessage's UI update can read the unread count.
            conversationService = mImKit.getIMCore().getConversationService();
            List<YWConversation> list = conversationService.getConversationList();//数据没加载下，可以设置监听
            // The listener is created only when none exists; an existing one is moved to the row
            // of the current load.
            if (conversationListener == null) {
                conversationListener = new YWConversationListener(conversationService, downItem);
                conversationService.addConversationListener(conversationListener);
            } else {
                conversationListener.downItem = downItem;
            }
            // Fills the row from the list read now; the listener repeats this whenever the
            // conversation list changes later.
            setlastMessage(list, downItem);
        } else {
            downItem.setContent("");
        }
    }

    //条转到myis的接口
    public void gotoMyIs(String param1, String param2) {
        // Branches are tried in order and most use contains, so a view name that matches an
        // earlier check never reaches a later one. Anything unmatched opens
        // ISFirstWebviewActivity. param1 must be non-null.
        if (param1.contains("yxpQrCode")) {
            AndPermission.with(getActivity())
                    .permission(Manifest.permission.CAMERA)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Intent intent = new Intent(getActivity(), ScanCaptureAct.class);
                            getActivity().startActivity(intent);
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), Manifest.permission.CAMERA)) {
                                final SettingService settingService = AndPermission.permissionSetting(getActivity());
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.alert);
                                builder.setMessage(R.string.permission_no_camera);
                                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        settingService.execute();
                                    }
                                });
                                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        settingService.cancel();
                                    }
                                });
                                builder.create().show();
                            } else {
                                Toast.makeText(getActivity(), R.string.permission_no_camera, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .start();
        } else if (param1.contains("ISHuanxinGroupChatViewController")) {
            // All three permissions must be granted before chat start-up begins. The loading
            // dialog shown on grant stays until initGroupSucc or a failure callback hides it.
            AndPermission.with(getActivity())
                    .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            showLoading(R.string.chat_init_loading, true);
                            Map<String, Object> map = new HashMap<>();
                            map.put("nickname", userName + userType);
                            map.put("appkey", "YOUR_APP_KEY");
                            map.put("username", userID);
                            map.put("slid", schoolID);
                            // The avatar path after the first /isschool/ or /isedu/ segment is
                            // appended to the fixed image-host prefix, which ends in /isschool/ in
                            // both cases. A path with neither segment, or null, is sent as it is.
                            // Example: a chatImg ending in /isedu/a/b.png yields the prefix
                            // followed by a/b.png.
                            if (chatImg != null && (chatImg.split("/isschool/")).length >= 2) {
                                map.put("iconPath", "http://pic.imagehost.example/isschool/" + (chatImg.split("/isschool/"))[1]);
                            } else if (chatImg != null && (chatImg.split("/isedu/")).length >= 2) {
                                map.put("iconPath", "http://pic.imagehost.example/isschool/" + (chatImg.split("/isedu/"))[1]);
                            } else {
                                map.put("iconPath", chatImg);
                            }
                            // initChatUserUrl was built from schoolIP in onCreateView; the map
                            // carries the nickname as userName followed by userType.
                            p.initChatUser(initChatUserUrl, map);
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Each of the three checks below shows either a settings dialog or a
                            // toast, so one denial produces three messages in turn: camera first,
                            // then audio, then storage.
                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), Manifest.permission.CAMERA)) {
                                final SettingService settingService = AndPermission.permissionSetting(getActivity());
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.alert);
                                builder.setMessage(R.string.permission_no_camera);
                                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        settingService.execute();
                                    }
                                });
                                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        settingService.cancel();
                                    }
                                });
                                builder.create().show();
                            } else {
                                Toast.makeText(getActivity(), R.string.permission_no_camera, Toast.LENGTH_SHORT).show();
                            }
                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                                final SettingService settingService = AndPermission.permissionSetting(getActivity());
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.alert);
                                builder.setMessage(R.string.permission_no_audio);
                                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        settingService.execute();
                                    }
                                });
                                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        settingService.cancel();
                                    }
                                });
                                builder.create().show();
                            } else {
                                Toast.makeText(getActivity(), R.string.permission_no_audio, Toast.LENGTH_SHORT).show();
                            }
                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final SettingService settingService = AndPermission.permissionSetting(getActivity());
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.alert);
                                builder.setMessage(R.string.permission_no_write_sdcard);
                                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        settingService.execute();
                                    }
                                });
                                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        settingService.cancel();
                                    }
                                });
                                builder.create().show();
                            } else {
                                Toast.makeText(getActivity(), R.string.permission_no_write_sdcard, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .start();
        } else if (param1.equals("MonitorViewController")) {
            // MonitorViewController and dxOA must match exactly, unlike the contains checks around
            // them.
            MonitorListLibActivity.startActivity(getActivity());
        } else if (param1.contains("message/messageListAll.view")) {
            QuanActivity.startActivity(getActivity(), false);
        } else if (param1.equals("dxOA")) {
            // If the package named by dxoa_package is installed, it is launched. Otherwise a
            // download prompt offers a fixed APK address.
            Boolean hasAppFlag = FindPackage.findByPackageName(getActivity(), getActivity().getString(R.string.dxoa_package));
            if (hasAppFlag) {
                FindPackage.startApp(getActivity(), getActivity().getString(R.string.dxoa_package), getActivity().getString(R.string.dxoa_openerror));
            } else {
                FindPackage.showDownloadAppAlert(getActivity(), getActivity().getString(R.string.dxoa_title), getActivity().getString(R.string.dxoa_message), "http://203.0.113.10:8888/Update/Update_New/WebOA_1.APK", getActivity().getString(R.string.dxoa_package));
            }
        } else {
            // A non-empty param2 is passed as the "param" extra; a null or empty one sends only
            // "viewname".
            if (param2 != null && !param2.equals("")) {//部分固定跳转
                Intent intent = new Intent(getActivity(), ISFirstWebviewActivity.class);
                intent.putExtra("viewname", param1);
                intent.putExtra("param", param2);
                startActivity(intent);
            } else {
                Intent webviewIntent = new Intent(getActivity(), ISFirstWebviewActivity.class);
                webviewIntent.putExtra("viewname", param1);
                startActivity(webviewIntent);
            }
        }
    }

    //创建presenter的方法
    @Override
    public FirstFragmentPresenter createPersenter() {
        return new FirstFragmentPresenter();
    }

    //聊天用户初始化成功后登录聊天并加群
    @Override
    public void initChatUserSucc(String userid, final String password) {
        // The chat ID is lower-cased before login and stored in that form, so the ID that
        // initGroupSucc reads matches the one that logged in.
        final Map<String, String> map = new HashMap<>();
        map.put("huanxinID", userid.toLowerCase());
        map.put("password", password);
        YWOperationUtil.loginYWChat(map, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The credentials and chat name are written to the shared login info before the
                // group request, because initGroupSucc reads the chat user id from there.
                if (getActivity() != null) {
                    Map<String, Object> groupMap = new HashMap<>();
                    groupMap.put("nickname", userName + userType);//昵称
                    groupMap.put("appkey", "YOUR_APP_KEY");//appkey
                    groupMap.put("userid", userID);//username
                    groupMap.put("slid", schoolID);

                    LoginResultInfoBean loginInfo = app.getLoginInfo();
                    loginInfo.setChatUserId(String.valueOf(map.get("huanxinID")));
                    loginInfo.setChatPassword(String.valueOf(map.get("password")));
                    loginInfo.setChatName(userName + userType);
                    p.initChatGroup(initChatGroupUrl, groupMap);
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed chat login ends the chain with a toast and closes the loading dialog
                // shown in gotoMyIs.
                showToastMsg(R.string.network_error);
                hideLoading();
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    //加群成功后的操作
    @Override
    public void initGroupSucc() {
        hideLoading();
        // Without a stored chat user id, nothing opens and a network error toast is shown.
        // Otherwise the IM kit for that id replaces the one held by LoginSampleHelper, which
        // onCreateView's badge reset also uses.
        if (app != null && app.getLoginInfo() != null && app.getLoginInfo().getChatUserId() != null) {
            YWIMKit mIMKit = YWAPI.getIMKitInstance(app.getLoginInfo().getChatUserId(), "YOUR_APP_KEY");
            LoginSampleHelper.getInstance().setIMKit(mIMKit);
            Intent intent = mIMKit.getConversationActivityIntent();
            startActivity(intent);
        } else {
            showToastMsg(R.string.network_error);
        }
    }

    private AdapterView.OnItemClickListener downItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uri.encode percent-encodes the row title, so spaces and non-ASCII text survive as
            // the iconName query value. The position argument lets cancelTips find the row again
            // once the server answers.
            cancelTips(schoolIP + getString(R.string.shouye_method_clean_tips) + "?sl_id=" + schoolID + "&userID=" + userID + "&iconName=" + Uri.encode(downList.get(position).getTitle()), position);
        }
    };

    //家长用户需要时弹出vip开通窗口
    public void home_ktvip() {
        // The popup shows only for userType "家长" whose login info reports isVip 2, and not while
        // dialog is showing.
        SubmitVipUtil.becomeVip(getActivity());
        ISApplication myApp = ((ISApplication) getActivity().getApplication());
        int vipFlag = myApp.getLoginInfo().getIsVip();
        if ("家长".equals(userType) && (vipFlag == 2)) {
            if (dialog == null || !dialog.isShowing()) {
                // The popup URL is built for vipinfo.view, and payflag=2 is passed along with it.
                String url = WebUrlParamUtil.generateUrlWithViewname(getActivity(), schoolIP, "vipinfo.view");
                PopupWebviewUtil.getInstance().showPop(getActivity(), url, R.string.gb_pop_title, R.string.tv_yes_vip, "payflag=2");
            }
        }
    }

    private void setlastMessage(final List<YWConversation> list, final DownListItemJsonBean downItem) {
        // With no conversation, no latest message or empty latest-message content, the row gets
        // the fixed "最新消息" text and no time. Only the first conversation in the list is read.
        if (list == null || list.size() == 0 || list.get(0).getLastestMessage() == null || TextUtils.isEmpty(list.get(0).getLastestMessage().getContent())) {
            downItem.setContent("最新消息");
            downItem.setLastTime("");
        } else {
            final YWMessage lastMessage = list.get(0).getLastestMessage();
            // The author's profile is fetched asynchronously, so the row text changes after this
            // method returns, and the adapter is notified from the callback.
            YWOperationUtil.getUserByUserID(lastMessage.getAuthorUserId(), new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    if (result != null) {
                        // result[0] is cast to a list of profiles, and only the first profile's
                        // nick is used.
                        List<YWProfileInfo> profileInfos = (List<YWProfileInfo>) result[0];
                        if (profileInfos != null && !profileInfos.isEmpty()) {
                            YWProfileInfo mYWProfileInfo = profileInfos.get(0);
                            // getSendTime turns the message timestamp into a relative label; for
                            // example, a message sent 90 seconds ago gives "1分钟前".
                            downItem.setLastTime(getSendTime(lastMessage.getTimeInMillisecond()));
                            // 按消息子类型生成摘要
                            switch (lastMessage.getSubType()) {
                                case -3:
                                    downItem.setContent("[\u7CFB\u7EDF\u901A\u77E5]");
                                    break;
                                case -1:
                                    downItem.setContent("[\u7CFB\u7EDF\u901A\u77E5]");
                                    break;
                                case 1:
                                    if (TextUtils.isEmpty(mYWProfileInfo.nick)) {
                                        downItem.setContent("[图片]");
                                    } else {
                                        downItem.setContent(mYWProfileInfo.nick + ":[图片]");
                                    }
                                    break;
                                case 2:
                                    if (TextUtils.isEmpty(mYWProfileInfo.nick)) {
                                        downItem.setContent("[语音]");
                                    } else {
                                        downItem.setContent(mYWProfileInfo.nick + ":[语音]");
                                    }
                                    break;
                                case 17:
                                    if (TextUtils.isEmpty(mYWProfileInfo.nick)) {
                                        downItem.setContent("[" + lastMessage.getMessageBody().getSummary() + "]");
                                    } else {
                                        downItem.setContent(mYWProfileInfo.nick + ":" + lastMessage.getMessageBody().getSummary());
                                    }
                                    break;
                                case 66:
                                    if (TextUtils.isEmpty(mYWProfileInfo.nick)) {
                                        downItem.setContent("[" + lastMessage.getMessageBody().getSummary() + "]");
                                    } else {
                                        downItem.setContent(mYWProfileInfo.nick + ":" + lastMessage.getMessageBody().getSummary());
                                    }
                                    break;
                                default:
                                    if (TextUtils.isEmpty(mYWProfileInfo.nick)) {
                                        downItem.setContent(lastMessage.getContent());
                                    } else {
                                        downItem.setContent(mYWProfileInfo.nick + ":" + lastMessage.getContent());
                                    }
                                    break;
                            }
                            final Activity activity = getActivity();
                            if (adapter != null && activity != null) {
                                // The new flag and the adapter refresh are posted to the UI
                                // thread. The flag follows the total unread count across all
                                // conversations, not just the first one.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (conversationService.getAllUnreadCount() > 0) {
                                            downItem.setNew(true);
                                        } else {
                                            downItem.setNew(false);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // A failed profile lookup blanks both the row's text and its time.
                    downItem.setContent("");
                    downItem.setLastTime("");
                }

                @Override
                public void onProgress(int i) {

                }
            });
        }
    }

    //转换时间
    @SuppressLint("SimpleDateFormat")
    private String getSendTime(long sendDateTime) {
        String dateTime = "";
        Date now = new Date(System.currentTimeMillis());//当前
        // A send time in the future gives a negative difference and the fixed label "1秒前".
        long time = now.getTime() - sendDateTime;//相差毫秒数
        if (time >= 0) {
            // 时间差在60秒内
            if (time <= 60 * 1000) {
                // Each bound is inclusive and units are truncated: exactly 60000 ms gives "60秒前",
                // 90000 ms gives "1分钟前", and 3600000 ms gives "60分钟前".
                int secondNum = (int) (time / 1000);
                dateTime = secondNum + "秒前";
            }
            // 时间差在60分钟内
            else if (time <= 60 * 60 * 1000) {
                int minuteNum = (int) (time / (1000 * 60));
                dateTime = String.valueOf(minuteNum) + "分钟前";
            }
            // 时间差在24小时内
            else if (time <= 24 * 60 * 60 * 1000) {
                int hourNum = (int) (time / (1000 * 60 * 60));
                dateTime = String.valueOf(hourNum) + "小时前";
            }
            // 时间差在30天内
            else if (time <= 30L * 24 * 60 * 60 * 1000) {
                // The 30L literal keeps the 30-day bound in long arithmetic, because 2,592,000,000
                // ms exceeds int's maximum of 2,147,483,647. The 24-hour bound, 86,400,000, still
                // fits in an int.
                int dayNum = (int) (time / (1000 * 60 * 60 * 24));
                dateTime = String.valueOf(dayNum) + "天前";
            } else {
                // Older messages show only month and day, with no year, in the device's default
                // time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                dateTime = String.valueOf(dateFormat.format(new Date(sendDateTime)));
            }
        } else {
            dateTime = "1秒前";
        }
        return dateTime;
    }

    //环信广播接收器接收
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Holds the chat row it updates. setHxContent may swap downItem to the matching row of a newer
     * load while the same listener stays registered.
     */
    private class YWConversationListener implements IYWConversationListener {

        private IYWConversationService conversationService;
        private DownListItemJsonBean downItem;

        YWConversationListener(IYWConversationService conversationService, DownListItemJsonBean downItem) {
            this.conversationService = conversationService;
            this.downItem = downItem;
        }

        @Override
        public void onItemUpdated() {
            // Re-reads the whole conversation list on every update and refills the row through
            // setlastMessage, whose own async callback notifies the adapter again later.
            setlastMessage(conversationService.getConversationList(), downItem);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Receives action.is.cleantips broadcasts while registered, from setReceiver until
     * onDestroyView.
     */
    public class CleanTipsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {// 重写onReceive方法
            if (intent.getAction().equals("action.is.cleantips")) {
                // Only row indices 0 to size-1 are acted on; the missing-extra default of -1 is
                // ignored.
                int position = intent.getIntExtra(CLEAN_POSTITION, -1);
                if (position >= 0 && position < downList.size()) {
                    downList.get(position).setNew(false);//清除小红点
                    ArrayList<DownListItemJsonBean> list = new ArrayList<>();
                    // A copy is passed because setDownView clears downList before reading its
                    // argument; passing downList itself would leave the list empty. setDownView
                    // also reruns chat content loading and the zero badge pass.
                    list.addAll(downList);
                    setDownView(list);
                }
            }
        }
    }
}
