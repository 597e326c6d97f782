/*
 * Shows the school's phone contacts as a pinyin-sorted list with a letter side bar, a text filter,
 * pull-to-refresh and a popup for choosing a contact group. initData takes the school address and
 * user from saved state or the login info, builds two request URLs and asks the presenter for both
 * the group list and the person list of the current group. The presenter answers through
 * setPhoneGroup, setPhonePersonList and finishRefreshing. nowGroup is shared by the initial load,
 * the refresh gesture and the popup. Filtering works only after setPhonePersonList has stored
 * PersonList and created the adapter.
 */
package com.example.is.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.adapter.SortAdapter;
import com.example.is.base.BaseMVPFragment;
import com.example.is.bean.jsonbean.PhoneGroupJsonBean;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.setting.PersonBean;
import com.example.is.presenter.PhonePersonPresenter;
import com.example.is.utils.pinyin.PinYinKit;
import com.example.is.utils.pinyin.PinyinComparator;
import com.example.is.utils.ui.EdittextWithClearBtn;
import com.example.is.utils.ui.SideBar;
import com.example.is.view.IPhonePersonView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PhoneContactFragment extends BaseMVPFragment<IPhonePersonView, PhonePersonPresenter> implements IPhonePersonView{

    private SideBar sideBar;
    private TextView dialogTxt;
    private ListView sortListView;
    private View mView;
    private EdittextWithClearBtn mSearchEditText;
    private String schoolIp;
    private String schoolId;
    private String userId;
    private String userNmae;
    private String userType;
    private String navicolor;
    private SortAdapter adapter;
    /**
     * Full, sorted person list of the current group as last delivered; filtering reads from it and
     * never replaces it.
     */
    private List<PersonBean> PersonList;
    private SwipeRefreshLayout refreshView;
    public PinyinComparator comparator = new PinyinComparator();
    private PopupWindow popupWindow;
    private SimpleAdapter popAdapter;
    /**
     * Group name sent as the "subject" parameter; it starts as the default all-group label and is
     * replaced when a popup row is picked.
     */
    private String nowGroup = "全部";
    /**
     * Built by setPhoneGroup as one map per group with keys "idList" and "strList"; null until the
     * group request answers.
     */
    private List<Map<String, Object>> groupList;

    /**
     * Both URLs are filled in by initData from the school address plus a string resource path, and
     * stay empty before that.
     */
    String GroupUrl = "";
    String personListUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initData runs because the presenter callbacks it triggers write
        // to the list and the side bar.
        mView = inflater.inflate(R.layout.fragment_phone_contact, container, false);
        inintViews();
        initData(savedInstanceState);
        return mView;
    }

    private void inintViews() {
        sideBar = (SideBar) mView.findViewById(R.id.sild_bar);
        dialogTxt = (TextView) mView.findViewById(R.id.txt_dialog);
        mSearchEditText = (EdittextWithClearBtn) mView.findViewById(R.id.input_filter_edit);
        sortListView = (ListView) mView.findViewById(R.id.listview_user_list);
        //宿主是TabActivity时隐藏搜索框
        if(getActivity() instanceof TabActivity) mSearchEditText.setVisibility(View.GONE);
        refreshView = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_fresh);
        // Returning true while the list can still scroll up keeps a downward drag scrolling the
        // list instead of starting a refresh.
        refreshView.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                //显示判断listview是否在到顶部了，告诉swiperefresh下一层的listview
                return sortListView.canScrollVertically(-1);
            }
        });
        refreshView.setColorSchemeResources(R.color.zhuangtailan);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats the person request for the currently selected group;
                // finishRefreshing stops the spinner afterwards.
                Map<String , Object> personListMap = new HashMap<>();
                personListMap.put("sl_id",schoolId);
                personListMap.put("userID",userId);
                personListMap.put("subject",nowGroup);
                p.getPhonePerson(personListUrl,personListMap);
            }
        });
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    sortListView.setSelection(position);
                }
            }
        });
        // A zero color is fully transparent, so tapped rows show no highlight.
        sortListView.setSelector(new ColorDrawable(0));
        //点击事件
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstVisibleItem;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Refresh is enabled only once scrolling stops with the first row at the top, e.g.
                // stopping at row 0 enables it, stopping at row 5 disables it.
                if(scrollState == SCROLL_STATE_IDLE && firstVisibleItem == 0){
                    refreshView.setEnabled(true);
                }else{
                    refreshView.setEnabled(false);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }
        });
        //搜索输入框
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            //这里不需要
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Each keystroke filters the whole list again.
                    filerData(s.toString());
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            //这里不需要
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            // Keys match those written in onSaveInstanceState; a missing key becomes the text
            // "null" through String.valueOf rather than a null reference.
            schoolIp = String.valueOf(savedInstanceState.get("schoolIP"));
            schoolId = String.valueOf(savedInstanceState.get("schoolID"));
            userId = String.valueOf(savedInstanceState.get("userID"));
            userNmae = String.valueOf(savedInstanceState.get("userName"));
            userType = String.valueOf(savedInstanceState.get("userType"));
            navicolor = String.valueOf(savedInstanceState.get("navicolor"));
        }else {
            ISApplication app = (ISApplication) getActivity().getApplication();
            LoginResultInfoBean loginInfo = app.getLoginInfo();
            // Without login info every field stays null.
            if (loginInfo != null) {
                schoolIp = loginInfo.getSchoolIp();
                schoolId = loginInfo.getSchoolID();
                userId = loginInfo.getUserID();
                userNmae = loginInfo.getUserName();
                userType = loginInfo.getUserType();
                navicolor = loginInfo.getNavicolor();
            }
        }
        GroupUrl = schoolIp + getString(R.string.method_get_phone_group);
        personListUrl = schoolIp + getString(R.string.method_get_phone_person_list);
        Map<String , Object> groupMap = new HashMap<>();
        groupMap.put("sl_id",schoolId);
        groupMap.put("userID",userId);
        // The two requests are independent; the person request uses the initial value of nowGroup.
        p.getPhoneGroup(GroupUrl,groupMap);
        Map<String , Object> personListMap = new HashMap<>();
        personListMap.put("sl_id",schoolId);
        personListMap.put("userID",userId);
        personListMap.put("subject",nowGroup);
        p.getPhonePerson(personListUrl,personListMap);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the same six values that initData reads back when the fragment is recreated.
        outState.putString("schoolIP", schoolIp);
        outState.putString("schoolID", schoolId);
        outState.putString("userID", userId);
        outState.putString("userName", userNmae);
        outState.putString("userType", userType);
        outState.putString("navicolor", navicolor);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows oList as a dropdown under avtView, offset by x and y, with width equal to screen width
     * divided by widthNum, e.g. 1080 / 3.0 = 360 pixels. Each row displays the map's "strList"
     * value, and hasBackground picks the drawable background instead of the navigation color.
     */
    public void showPopupWindow(View avtView, int x, int y, float widthNum, boolean hasBackground, final List<Map<String, Object>> oList) {
        popupWindow = new PopupWindow(getActivity());
        popAdapter = new SimpleAdapter(getActivity(), oList,
                R.layout.list_activity, new String[]{"strList"},
                new int[]{R.id.content});
        ListView listview = new ListView(getActivity());
        listview.setAdapter(popAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The phone-book entry opens a web page with the user's ids in the query string
                // instead of switching groups; any other entry becomes nowGroup and reloads the
                // person list.
                if (String.valueOf(oList.get(position).get("strList")).equals("电话簿")) {
                    ISFirstWebviewActivity.startActvityWithViewName(getActivity(), "addressNew.view", "?sl_id=" + schoolId + "&userID=" + userId + "&userName=" + userNmae + "&userType=" + userType, "");
                } else {
                    nowGroup = String.valueOf(oList.get(position).get("strList"));
                    Map<String , Object> personListMap = new HashMap<>();
                    personListMap.put("sl_id",schoolId);
                    personListMap.put("userID",userId);
                    personListMap.put("subject",nowGroup);
                    p.getPhonePerson(personListUrl,personListMap);
                }
            }
        });
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (hasBackground) {
            listview.setBackgroundResource(R.drawable.pop_bg);
            listview.setDividerHeight(0);
        } else {
            // Only a value containing "#" is passed to Color.parseColor; anything else falls back
            // to the resource color.
            if (navicolor != null && navicolor.contains("#")) {
                listview.setBackgroundColor(Color.parseColor(navicolor));
            } else {
                listview.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
            }
            listview.setDivider(new ColorDrawable(Color.WHITE));
            listview.setDividerHeight(2);
        }
        // Height is capped at 60 percent of the screen: on a 1920-pixel-high display the cap is
        // 1152, so rows summing to 1300 get a fixed 1152 and scroll, while a shorter list wraps
        // its content.
        listview.measure(0, 0);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int Width = wm.getDefaultDisplay().getWidth();
        int Height = (int) (wm.getDefaultDisplay().getHeight() * 0.6);
        if (getListHeight(listview) > Height) {
            popupWindow.setHeight(Height);
        } else {
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // 设置弹出窗体
        int w = (int) (Width / widthNum);
        popupWindow.setWidth(w);
        // A non-null background together with outside touch and focus lets a tap outside the popup
        // or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listview);
        // 设置弹出窗体显示位置
        popupWindow.showAsDropDown(avtView, x, y);
    }
    /**
     * 获取list高度
     */
    private int getListHeight(ListView listView) {
        // Creates each row from the adapter, measures it without size limits and sums the heights;
        // divider heights are not added. Returns 0 when no adapter is set.
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        if (listAdapter == null) {
            return totalHeight;
        }

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight;
    }

    @SuppressLint("DefaultLocale")
    private void filerData(String filterStr) throws BadHanyuPinyinOutputFormatCombination {
        // Does nothing until the first person list has arrived and the adapter exists.
        if(PersonList == null || adapter == null){
            return;
        }
        List<PersonBean> fSortModels = new ArrayList<PersonBean>();
        if(TextUtils.isEmpty(filterStr)){
            // An empty filter shows the full list again; because this is the same list object, the
            // sort below reorders PersonList itself.
            fSortModels = PersonList;
        }else{
            fSortModels.clear();
            for(PersonBean sortModel : PersonList){
                String name = sortModel.getName();
                // A person matches if the name contains the text, or if its pinyin starts with the
                // text as typed or uppercased, so lowercase input can still match uppercase
                // pinyin.
                if(name.indexOf(filterStr.toString()) != -1 || PinYinKit.getPingYin(name).startsWith(filterStr.toString())
                        || PinYinKit.getPingYin(name).startsWith(filterStr.toUpperCase().toString())){
                    fSortModels.add(sortModel);
                }
            }
        }
        Collections.sort(fSortModels,comparator);
        // Only the adapter's data is replaced; PersonList keeps every person for the next filter.
        adapter.updateListView(fSortModels);
    }
    @Override
    public void setPhoneGroup(ArrayList<PhoneGroupJsonBean> resultList) {
        // Replaced on each call, so a later answer discards the earlier groups.
        groupList = new ArrayList<Map<String, Object>>();
        for(PhoneGroupJsonBean phoneGroupJsonBean : resultList){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("idList", phoneGroupJsonBean.getSj_ID());
            map.put("strList", phoneGroupJsonBean.getSj_Name());
            groupList.add(map);
        }
    }
    @Override
    public void setPhonePersonList(ArrayList<PersonBean> resultList) {
        // Sorting happens in place on resultList, so the letter loop below walks the sorted order.
        PersonList = resultList;
        Collections.sort(PersonList,comparator);
        // A new adapter is created for every delivered list, so the full list shows again even if
        // search text remains.
        adapter = new SortAdapter(getActivity(),PersonList,schoolIp);
        sortListView.setAdapter(adapter);
        // Collapses runs of equal first sort letters into one side-bar entry, e.g. A, A, B, D, D
        // yields A, B, D; this depends on the list being sorted.
        ArrayList<String> SortLetters = new ArrayList<>();
        Character lastChar = null;
        for(PersonBean personBean : resultList){
            Character thisChar = personBean.getSortLetters().charAt(0);
            if(lastChar == null || !thisChar.equals(lastChar)){
                SortLetters.add(String.valueOf(thisChar));
            }else{
                continue;
            }
            lastChar = thisChar;
        }
        sideBar.setListData(SortLetters);
        sideBar.invalidate();
    }

    public String getNowGroup() {
        return nowGroup;
    }

    /**
     * Returns null until setPhoneGroup has run.
     */
    public List<Map<String, Object>> getGroupList() {
        return groupList;
    }

    @Override
    public void finishRefreshing() {
        // Stops the spinner started by a pull-to-refresh.
        refreshView.setRefreshing(false);
    }

    @Override
    public PhonePersonPresenter createPersenter() {
        return new PhonePersonPresenter();
    }
}
