/*
 * Shows the chat friend list sorted by ChatFriendComparator, with a side letter bar for jumping, a
 * search box that filters by name or pinyin, and pull-to-refresh. Data comes through the presenter
 * p. initData and the refresh listener ask it for friends at the school IP plus a method path, and
 * it answers through setPhonePersonList and finishRefreshing. setPhonePersonList stores the list,
 * builds the adapter and works out the side-bar letters. Filtering and letter jumps work on that
 * adapter, so they depend on the first result having arrived. changeDatas lets outside code sort a
 * given list and push it to the adapter.
 */
package com.example.is.fragments;

import android.annotation.SuppressLint;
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
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.adapter.FriendsAdapter;
import com.example.is.base.BaseMVPFragment;
import com.example.is.bean.chat.ChatFriend;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.presenter.FriendListPresenter;
import com.example.is.utils.pinyin.ChatFriendComparator;
import com.example.is.utils.pinyin.PinYinKit;
import com.example.is.utils.ui.EdittextWithClearBtn;
import com.example.is.utils.ui.SideBar;
import com.example.is.view.IFriendListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class FriendListFragment extends BaseMVPFragment<IFriendListView, FriendListPresenter> implements IFriendListView {

    private View fragmentView;
    private String schoolIp;
    private String userId;
    private ListView sortListView;
    private EdittextWithClearBtn mSearchEditText;
    private SideBar sideBar;
    private TextView dialogTxt;
    private String schoolId;
    private String chatName;
    private String chatID;
    private FriendsAdapter adapter;
    private List<ChatFriend> PersonList;
    /**
     * Shared by the sorts in setPhonePersonList, filerData and changeDatas, so all views of the
     * list use the same order.
     */
    public ChatFriendComparator comparator = new ChatFriendComparator();
    private SwipeRefreshLayout refreshView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_chat_friend,container,false);
        inintViews();
        initData();
        return fragmentView;
    }

    private void inintViews(){
        sideBar = (SideBar) fragmentView.findViewById(R.id.sild_bar);
        dialogTxt = (TextView) fragmentView.findViewById(R.id.txt_dialog);
        mSearchEditText = (EdittextWithClearBtn) fragmentView.findViewById(R.id.input_filter_edit);
        sortListView = (ListView) fragmentView.findViewById(R.id.listview_user_list);
        refreshView = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_fresh);
        // The pull gesture is blocked while the list can still scroll up.
        refreshView.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // Direction -1 asks whether the list can still scroll toward its top; while it
                // can, a downward drag scrolls the list instead of refreshing.
                return sortListView.canScrollVertically(-1);
            }
        });
        refreshView.setColorSchemeResources(R.color.zhuangtailan);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends the same request as initData, using chatID and friendListUrl stored there.
                Map<String, Object> personListMap = new HashMap<String, Object>();
                personListMap.put("huanxinID", chatID);
                personListMap.put("appkey", "YOUR_APP_KEY");
                p.getFriendList(friendListUrl, personListMap);
            }
        });
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String str) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(str.charAt(0));
                // -1 means no friend has this initial, so the list keeps its position.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        // A transparent drawable (color 0) hides the default row highlight.
        sortListView.setSelector(new ColorDrawable(0));
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Refresh is enabled only when scrolling stops with the first row at the top; the
                // pull also has to pass the canChildScrollUp check above.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                    refreshView.setEnabled(true);
                } else {
                    refreshView.setEnabled(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Keeps the latest first visible index for onScrollStateChanged; "this" is needed
                // because the parameter has the same name.
                this.firstVisibleItem = firstVisibleItem;
            }
        });
        mSearchEditText.setHint(getString(R.string.bt_find_by_user_name));
        mSearchEditText.addTextChangedListener(new TextWatcher() {      //对编辑器的搜索
            @Override
            public void onTextChanged(CharSequence str, int arg1, int arg2,
                                      int arg3) {
                try {
                    // Each keystroke filters and sorts the whole list again.
                    filerData(str.toString());
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // Inside TabActivity the search box is hidden.
        if(getActivity() instanceof TabActivity)
        {
            mSearchEditText.setVisibility(View.GONE);
        }
    }
    private void initData(){
        ISApplication app = (ISApplication) getActivity().getApplication();
        LoginResultInfoBean loginInfo = app.getLoginInfo();
        // With no login info these fields stay null and the request below is still sent.
        if(loginInfo != null) {
            schoolIp = loginInfo.getSchoolIp();
            schoolId = loginInfo.getSchoolID();
            userId = loginInfo.getUserID();
            chatName= loginInfo.getChatName();
            chatID = loginInfo.getChatID();
        }
        // Also reused by the refresh listener.
        friendListUrl = schoolIp + getString(R.string.method_get_friends);
        Map<String, Object> personListMap = new HashMap<String, Object>();
        personListMap.put("huanxinID", chatID);
        personListMap.put("appkey", "YOUR_APP_KEY");
        p.getFriendList(friendListUrl, personListMap);
    }

    @Override
    public FriendListPresenter createPersenter() {
        return new FriendListPresenter();
    }
    private String nowGroup ="我的好友";
    String friendListUrl = "";
    @SuppressLint("DefaultLocale")
    private void filerData(String str) throws BadHanyuPinyinOutputFormatCombination {
        // Until setPhonePersonList has run there is nothing to filter, so typing has no effect.
        if (PersonList == null || adapter == null) {
            return;
        }
        List<ChatFriend> fSortModels = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            // An empty query shows the full list; fSortModels is then the same object as
            // PersonList, so the sort below reorders it in place.
            fSortModels = PersonList;
        } else {
            fSortModels.clear();
            for (ChatFriend sortModel : PersonList) {
                String name = sortModel.getUserName();
                // A friend matches if the name contains the query, or if its pinyin starts with
                // the query as typed or in upper case; for example "zh" and "ZH" both match a name
                // whose pinyin starts with "ZH".
                if (name.indexOf(str.toString()) != -1
                        || PinYinKit.getPingYin(name).startsWith(
                        str.toString())||PinYinKit.getPingYin(name).startsWith(
                        str.toUpperCase().toString())) {
                    fSortModels.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(fSortModels, comparator);
        adapter.updateListView(fSortModels);
    }

    @Override
    public void setPhonePersonList(ArrayList<ChatFriend> resultList) {
        // The result can arrive after the fragment has left its activity; in that case it is
        // dropped.
        if(getActivity() != null) {
            PersonList = resultList;
            Collections.sort(PersonList, comparator);
            // 设置数据
            adapter = new FriendsAdapter(getActivity(), PersonList, schoolId);
            sortListView.setAdapter(adapter);
            // resultList is the same list as PersonList, already sorted, so equal initials come
            // next to each other and only the first of each run is kept: A, A, B, D, D gives A, B,
            // D.
            ArrayList<String> SortLetters = new ArrayList<String>();
            Character lastChar = null;
            for (ChatFriend personBean : resultList) {
                Character thisChar = personBean.getInitialLetter().charAt(0);
                // 过滤重复的字母
                if (lastChar != null && thisChar.equals(lastChar)) {
                    continue;
                }
                SortLetters.add(thisChar + "");
                lastChar = thisChar;
            }
            sideBar.setListData(SortLetters);
            sideBar.invalidate();
        }
    }

    @Override
    public void finishRefreshing() {
        // Called by the presenter when a request ends, so the spinner stops whether it was started
        // by a pull or not.
        refreshView.setRefreshing(false);
    }

    public void changeDatas(List<ChatFriend> mSortList,String groupName) {
        // The given list is sorted in place before being shown; adapter must already exist.
        Collections.sort(mSortList, comparator);
        adapter.updateListView(mSortList);
    }


}
