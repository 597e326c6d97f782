/*
 * Shows the user's IM groups in a pull-to-refresh list, with a search box that filters by the name
 * text or by PinYinKit.getPingYin of the name. onCreateView inflates the layout, wires the list,
 * the refresh gesture and the search through inintViews, then loads data with initData; the
 * refresh gesture calls initData again. initData fetches all tribes and, for each tribe without a
 * notice, asks the server for its details and waits for the answer before moving on. It then sorts
 * groupList with comparator and refreshes the adapter. groupList is the single list shared by the
 * adapter, the load callbacks and filerData.
 */
package com.example.is.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.adapter.ChatGroupAdapter;
import com.example.is.base.BaseFragmentSimple;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.pinyin.ChatGroupComparator;
import com.example.is.utils.pinyin.PinYinKit;
import com.example.is.utils.ui.EdittextWithClearBtn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 所有群聊列表界面
 */

public class ChatGroupListFragment extends BaseFragmentSimple {


    private EdittextWithClearBtn mSearchEditText;
    private ListView groupListView;
    /**
     * Root of the inflated layout; inintViews finds every child view through it, so it must be set
     * before inintViews runs.
     */
    private View groutListView;
    private SwipeRefreshLayout refreshView;
    /**
     * 群帮手开发
     */
    IYWTribeService tribeService;
    /**
     * 群帮手开发
     */
    private ArrayList<YWTribe> groupList = new ArrayList<YWTribe>();

    /**
     * Built over groupList. The load callbacks change that list and then call
     * notifyDataSetChanged, while filerData passes a list in through updateListView.
     */
    private ChatGroupAdapter adapter;

    public ChatGroupComparator comparator = new ChatGroupComparator();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        groutListView = inflater.inflate(R.layout.fragment_chat_all_group, container, false);
        inintViews();
        initData();
        return groutListView;
    }

    private void inintViews() {
        mSearchEditText = (EdittextWithClearBtn) groutListView.findViewById(R.id.input_filter_edit);
        groupListView = (ListView) groutListView.findViewById(R.id.listview_group_list);
        refreshView = (SwipeRefreshLayout) groutListView.findViewById(R.id.swipe_fresh);
        // The refresh gesture starts only when this returns false, that is when the list cannot
        // scroll further up.
        refreshView.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {

                return groupListView.canScrollVertically(-1);
            }
        });
        refreshView.setColorSchemeResources(R.color.zhuangtailan);

        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        //隐藏所有列表原来的点击色块
        groupListView.setSelector(new ColorDrawable(0));
        adapter = new ChatGroupAdapter(getActivity(), groupList);
        groupListView.setAdapter(adapter);
        //群组列表条目监听
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is taken from the adapter, which holds the search result while a search
                // is shown.
                YWTribe tribe = (YWTribe) adapter.getItem(position);
                Intent intent = LoginSampleHelper.getInstance().getIMKit().getTribeChattingActivityIntent(tribe.getTribeId());
                startActivity(intent);
            }
        });
        //列表滑动监听
        groupListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Refresh is enabled only when scrolling has stopped with the row at index 0 first
                // on screen; during a drag or fling it is disabled, so a pull in the middle of the
                // list does not start a reload.
                if (scrollState == SCROLL_STATE_IDLE) {
                    //滑动停止
                    //判断listview是否在顶部
                    if (firstVisibleItem == 0) {
                        refreshView.setEnabled(true);
                    } else {
                        refreshView.setEnabled(false);
                    }
                } else {
                    //惯性滑动
                    refreshView.setEnabled(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Records the first visible row on each scroll event, so it can be read when the
                // scroll state turns idle.
                this.firstVisibleItem = firstVisibleItem;
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke. A pinyin format error is printed, and the
                // list shown stays as it was, because updateListView is not reached.
                try {
                    filerData(s.toString());
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Inside TabActivity the search box is hidden, so typing never triggers filerData there.
        if (getActivity() instanceof TabActivity) {
            mSearchEditText.setVisibility(View.GONE);
        }
    }

    /**
     * Each call shows the loading prompt and requests all tribes; every exit from the callbacks
     * hides the prompt again and stops the refresh spinner.
     */
    private void initData() {

        //查询加载加载提示
        showLoading(R.string.chat_init_chat_group, true);
        /**
         * 群帮手开发
         */
        tribeService = LoginSampleHelper.getInstance().getIMKit().getTribeService();

        IWxCallback callback = new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {//获取所有群列表成功
                // result[0] holds the full tribe list. groupList is cleared and refilled in place
                // rather than reassigned, which keeps the object the adapter was built with.
                List<YWTribe> list = (List<YWTribe>) result[0];
                groupList.clear();
                groupList.addAll(list);
                // An AtomicBoolean, so the answers on the IM thread can set the flag that this
                // thread waits on. true means this group's check has finished.
                final AtomicBoolean showList = new AtomicBoolean(false); //是否跳过该步结束 true为跳过 false为结束

                // Tribes are checked one at a time: showList is reset for each, and the wait loop
                // below does not move on until that tribe's check finishes or times out.
                for (int i = 0; i < groupList.size(); i++) {
                    showList.set(false);
                    final YWTribe tribe = groupList.get(i);
                    // Start time for the 5000 ms wait. It stays 0 when the tribe already has a
                    // notice, and the wait loop is skipped then because showList is already true.
                    long tss = 0;
                    if (tribe.getTribeNotice() != null && !tribe.getTribeNotice().equals("")) {
                        /**
                         * 表示群帮手已经设定群信息
                         */
                        showList.set(true);
                    } else {

                        Date date = new Date();
                        tss = date.getTime();
                        // Fetches this tribe's details from the server; success only ends the
                        // wait, while an error removes the tribe from groupList so it is not
                        // listed.
                        tribeService.getTribeFromServer(new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                showList.set(true);
                            }

                            @Override
                            public void onError(int code, String info) {
                                groupList.remove(tribe);
                                showList.set(true);
                            }

                            @Override
                            public void onProgress(int progress) {
                            }
                        }, tribe.getTribeId());
                    }
                    // 等待群信息返回，超过5秒视为网络错误
                    while (!showList.get()) {
                        // Polls the flag without sleeping, which holds the thread that delivered
                        // onSuccess until the answer arrives or 5000 ms pass; e.g. with tss at
                        // 10,000 ms, a clock reading of 15,001 ms ends the whole load.
                        Date date = new Date();
                        if (date.getTime() - tss > 5000) {
                            refreshView.setRefreshing(false);
                            hideLoading();
                            showToastMsg(R.string.network_error);
                            // Timing out leaves groupList filled but unsorted.
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
                hideLoading();
                refreshView.setRefreshing(false);
                /**
                 * 群组排序
                 */
                Collections.sort(groupList, comparator);
                adapter.notifyDataSetChanged();
            }

            // A failure to get the list leaves groupList and the adapter as the last load left
            // them.
            @Override
            public void onError(int code, String info) {
                //获取群列表失败
                refreshView.setRefreshing(false);
                hideLoading();
                showToastMsg(R.string.network_error);

            }

            @Override
            public void onProgress(int progress) {
            }
        };
        tribeService.getAllTribesFromServer(callback);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr 输入的过滤文本
     * @throws BadHanyuPinyinOutputFormatCombination
     */
    @SuppressLint("DefaultLocale")
    private void filerData(String filterStr) throws BadHanyuPinyinOutputFormatCombination {
        // An empty filter reuses groupList itself, so the sort below reorders groupList in place;
        // any other filter builds a new list. A tribe matches when its name contains the text, or
        // when getPingYin of the name starts with the text as typed or in upper case; e.g. typing
        // ab also matches a result that begins with AB.
        ArrayList<YWTribe> fSortModels = new ArrayList<YWTribe>();
        if (TextUtils.isEmpty(filterStr)) {
            fSortModels = groupList;
        } else {
            fSortModels.clear();
            for (YWTribe sortModel : groupList) {
                String name = sortModel.getTribeName();
                if (name.indexOf(filterStr.toString()) != -1 || PinYinKit.getPingYin(name).startsWith(filterStr.toString())
                        || PinYinKit.getPingYin(name).startsWith(filterStr.toUpperCase().toString())) {
                    fSortModels.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(fSortModels, comparator);
        adapter.updateListView(fSortModels);
    }
}
