/*
 * Callbacks that refresh a QuanItem list, mark the refresh complete and fill the header from a
 * map.
 */
package com.example.is.view;

import com.example.is.bean.quan.QuanItem;

import java.util.ArrayList;
import java.util.HashMap;

public interface IQuanConterView extends IBaseView{

    void refreshList(ArrayList<QuanItem> result);

    void RefreshComplete();

    void setHeadView(HashMap<String, Object> hashMap);
}
