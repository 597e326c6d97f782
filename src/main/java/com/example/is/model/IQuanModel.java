/*
 * Contract for the quan feature: area lists, paged lists for everyone or one user, item details,
 * likes, comments, gifts, deletion and upload with selected images. Results come back through the
 * callbacks declared here, each with its own success shape, or through the shared IBaseModel
 * callbacks.
 */
package com.example.is.model;

import com.example.is.bean.jsonbean.QuanGiftJsonBean;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface IQuanModel extends IBaseModel {
    void getAreaList(String slid, String getzUrl, IGetAreaCallBack getAreaCallBack);

    /**
     * Lists are paged by an int page number.
     */
    void getAllList(String slid, String url, int page, String getzUrl, IGetListCallBack allCallBack);

    void getListByUser(String userId, int page, String getzUrl, IGetUserListCallBack userCallBack);

    void getDeatils(String slid, String quanzId, String url, IGetDeatilCallBack getDeatilCallBack);

    void changeZan(String UserId, String quanzId, String slid, int type, IBaseCallBack callBack);

    void sendComment(String url, QuanComment comment, int size, IAddCommentCallBack commentCallBack);

    void deleteQuanZi(String quanzid, String slid, String url, IBaseCallBack callBack);

    void deleteComment(String exId, String quanId, String url, IBaseCallBack callBack);

    void getGiftTypeList(String url, Map<String, Object> requestMap, IBaseCallBackWithListResult<QuanGiftJsonBean> callBack);

    void sendGift(String url, Map<String, Object> requestMap, IBaseCallBackWithMapResult callBack);

    /**
     * Images are passed as an ArrayList of selected paths, and the int anonymous flag comes last,
     * after the callback.
     */
    void uploadQuanzi(String slid, String userId,
                      String content, String type,
                      ArrayList<String> mSelectPath,
                      IBaseCallBack callBack, int anonymous);

    public interface IGetListCallBack {
        void onSuccess(ArrayList<QuanItem> quanItems);

        void onFail();
    }

    public interface IGetUserListCallBack {
        /**
         * The per-user list also returns area information as a map alongside the items.
         */
        void onSuccess(ArrayList<QuanItem> quanItems, HashMap<String, Object> areaInfo);

        void onFail();
    }

    public interface IGetDeatilCallBack {
        void onSuccess(QuanItem quanItems);

        void onFail();
    }

    public interface IAddCommentCallBack {
        /**
         * The added comment comes back together with an int type.
         */
        void onSuccess(QuanComment quanComment, int type);

        void onFail();
    }

    public interface IGetAreaCallBack {
        void onSuccess(ArrayList<Map<String, Object>> mAreaList);

        void onFail();
    }
}
