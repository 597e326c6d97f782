/*
 * Detail screen callbacks for deleting, adding a comment, redrawing from a QuanItem, gift types, a
 * sent gift and a payment popup.
 */
package com.example.is.view;

import com.example.is.bean.jsonbean.QuanGiftJsonBean;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;

import java.util.ArrayList;
import java.util.Map;

public interface IQuanDeatilView extends IBaseView{
    void deleteQuanzi();
    void addComment(QuanComment comment);
    void changeUI(QuanItem quanItem);
    void setGiftTypeList(ArrayList<QuanGiftJsonBean> list);
    void sendGiftSucc(Map<String, Object> data);
    void showPayPop(Map<String, Object>  data);
}
