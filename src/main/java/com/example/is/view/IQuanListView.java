/*
 * List screen callbacks for comments, gift types, sent gifts, payment popups, list refreshes, the
 * header and an area popup.
 */
package com.example.is.view;

import com.example.is.bean.jsonbean.QuanGiftJsonBean;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface IQuanListView extends IBaseView{

    /**
     * Here an int position comes with the comment, unlike the detail screen's addComment.
     */
    void addComment(QuanComment comment,int position);

    void setGiftTypeList(ArrayList<QuanGiftJsonBean> list);

    void sendGiftSucc(Map<String, Object> data);

    /**
     * Takes a HashMap here, while the detail screen's showPayPop takes a Map.
     */
    void showPayPop(HashMap<String, Object> data);

    void refreshList(ArrayList<QuanItem> result);

    void RefreshComplete();

    void setHeadView();

    void showAreaPopupWindow(ArrayList<Map<String, Object>> list);
}
