// Stand-in for the IM SDK: one button of the chatting page's reply bar.
package com.alibaba.mobileim.aop.model;

import android.view.View;

public class ReplyBarItem {
    private int itemId;
    private String itemLabel;
    private int itemImageRes;
    private String itemImageUrl;
    private int itemImageNewRes;
    private boolean needHide;
    private View.OnClickListener onClicklistener;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public void setItemImageRes(int itemImageRes) {
        this.itemImageRes = itemImageRes;
    }

    public void setItemImageUrl(String itemImageUrl) {
        this.itemImageUrl = itemImageUrl;
    }

    /** The image shown while the URL's image loads or when it fails. */
    public void setItemImageNewRes(int itemImageNewRes) {
        this.itemImageNewRes = itemImageNewRes;
    }

    public boolean isNeedHide() {
        return needHide;
    }

    public void setNeedHide(boolean needHide) {
        this.needHide = needHide;
    }

    public View.OnClickListener getOnClicklistener() {
        return onClicklistener;
    }

    public void setOnClicklistener(View.OnClickListener onClicklistener) {
        this.onClicklistener = onClicklistener;
    }
}
