/*
 * Runs the login flow's network and storage work. Three form POST requests (login flag, token,
 * config by token) each decode the JSON reply into a Map and pass it to a callback. Parse helpers
 * turn the lists inside those maps into beans, distinct school ids and top-level districts, using
 * the local database for the district walk. setUserChatImage downloads the user photo, uploads it
 * from a worker thread and then calls saveLoginInfo; a null config, a failed download, an upload
 * error and an upload success all end in that call. saveLoginInfo writes preferences, works out
 * update info, stores the login result in the application and account database, re-initialises
 * chat, and reports through configSaveCallBack.
 */
package com.example.is.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.base.DownloadCallBack;
import com.example.is.bean.jsonbean.LoginConfigJsonBean;
import com.example.is.bean.jsonbean.PhotoPathJsonBean;
import com.example.is.bean.jsonbean.UserSelectInfoJsonBean;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.bean.login.InputLoginInfoBean;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.setting.DBAccount;
import com.example.is.db.DBHelper;
import com.example.is.db.DistrictDao;
import com.example.is.db.SchoolDao;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.net.CustomMultipartUtil;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.CompressImageUtil;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * mContext is shared by all methods that touch preferences, the DAO session or string resources;
 * saveLoginInfo also casts it to Activity, so that path needs an Activity context.
 */
public class LoginNewModel implements ILoginNewModel {
    /**
     * Stays null after the no-arg constructor. The three request methods and the first three parse
     * helpers do not read it, but parseProvinceList, saveLoginInfo and setUserChatImage do.
     */
    protected Context mContext;

    /**
     * Leaves mContext null, which fits only the request and list-parsing calls that do not use it.
     */
    public LoginNewModel() {
    }

    public LoginNewModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Endpoints for the three login steps. Each is posted to with form body parameters, and its
     * reply is read as a JSON object.
     */
    private final String URL_LOGIN_FLAG = "http://app.campus-portal.example:8084/isschool/data/phone/phoneLogin.json";
    private final String URL_LOGIN_TOKEN = "http://app.campus-portal.example:8084/isschool/data/phone/getPhoneLoginToken.json";
    private final String URL_LOGIN_CONFIG = "http://app.campus-portal.example:8084/isschool/data/phone/getInfoByToken.json";
    /**
     * Public so other code can reach the photo upload endpoint; in this class it is passed to
     * uploadImage.
     */
    public static final String URL_IMAGE_UPLOAD = "http://pic.campus-portal.example/isschool/data/phone/uploadPhoto.save";


    /**
     * Form field names sent in the POST bodies; the server reads fields by these exact names, so
     * renaming a value changes the request.
     */
    private final String KEY_SCHOOL_ID = "sl_id";
    private final String KEY_USER_ID = "userID";
    private final String KEY_PHONE = "phone";
    private final String KEY_PWD = "pwd";
    private final String KEY_USER_NAME = "username";
    private final String KEY_APPNAME = "appname";
    private final String KEY_TOKEN = "token";
    private final String KEY_DEVICE_TYPE = "devicetype";


    /**
     * A null input fails at once through callBack.onFail with no request sent. Otherwise every
     * non-empty field is added, plus a fixed appname value. Gson decodes the reply into an untyped
     * Map, so numbers arrive as Double, nested objects as maps and arrays as lists. This is why
     * the parse helpers below take ArrayList<Object> and cast each element to a Map.
     */
    @Override
    public void sendToGetLoginFlag(InputLoginInfoBean inputLoginInfo, final IBaseModel.IBaseCallBackWithMapResult callBack) {

        if (inputLoginInfo == null){
            callBack.onFail();
        }else {
            HttpUtils request = new HttpUtils();
            RequestParams param = new RequestParams();
            // Empty or null fields are left out entirely rather than sent as empty strings, so the
            // server sees only the fields the user filled in.
            if (!TextUtils.isEmpty(inputLoginInfo.getSchoolId())){
                param.addBodyParameter(KEY_SCHOOL_ID,inputLoginInfo.getSchoolId());
            }
            if (!TextUtils.isEmpty(inputLoginInfo.getUserId())){
                param.addBodyParameter(KEY_USER_ID,inputLoginInfo.getUserId());
            }
            if (!TextUtils.isEmpty(inputLoginInfo.getPassword())){
                param.addBodyParameter(KEY_PWD,inputLoginInfo.getPassword());
            }
            if (!TextUtils.isEmpty(inputLoginInfo.getPhone())){
                param.addBodyParameter(KEY_PHONE,inputLoginInfo.getPhone());
            }
            if (!TextUtils.isEmpty(inputLoginInfo.getUserName())){
                param.addBodyParameter(KEY_USER_NAME, inputLoginInfo.getUserName());
            }
            // Unlike sendToGetToken, the appname here is fixed rather than supplied by the caller.
            param.addBodyParameter(KEY_APPNAME, "xfapp");
            request.send(HttpRequest.HttpMethod.POST, URL_LOGIN_FLAG, param, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    // Any transport or HTTP error collapses to a bare onFail; the exception and
                    // message are dropped.
                    callBack.onFail();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The empty HashMap only supplies a Class for Gson. Gson returns null for an
                    // empty body, so onSuccess can receive a null map.
                    Gson gson = new Gson();
                    Map<String, Object> resultMap = new HashMap();
                    Map<String, Object> resultMap1 = gson.fromJson(responseInfo.result, resultMap.getClass());
                    callBack.onSuccess(resultMap1);
                }
            });
        }
    }

    /**
     * Has no null guard and sends only the non-empty arguments, so all three may be absent from
     * the body. The reply is decoded the same way as the login flag reply.
     */
    @Override
    public void sendToGetToken(String schoolId, String userId,String appname, final IBaseModel.IBaseCallBackWithMapResult callBack) {
        HttpUtils request = new HttpUtils();
        RequestParams param = new RequestParams();
        if (!TextUtils.isEmpty(schoolId)){
            param.addBodyParameter(KEY_SCHOOL_ID,schoolId);
        }
        if (!TextUtils.isEmpty(userId)){
            param.addBodyParameter(KEY_USER_ID,userId);
        }
        if (!TextUtils.isEmpty(appname)){
            param.addBodyParameter(KEY_APPNAME, appname);
        }
        request.send(HttpRequest.HttpMethod.POST, URL_LOGIN_TOKEN, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                callBack.onFail();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                Map<String, Object> resultMap = new HashMap();
                Map<String, Object> resultMap1 = gson.fromJson(responseInfo.result, resultMap.getClass());
                callBack.onSuccess(resultMap1);
            }
        });
    }

    /**
     * Posts the app name and token when non-empty, and always adds a fixed device type. The three
     * requests do not depend on one another here; any ordering between them is left to the caller.
     */
    @Override
    public void sendToGetConfig(String appname,String token, final IBaseModel.IBaseCallBackWithMapResult callBack) {
        HttpUtils request = new HttpUtils();
        RequestParams param = new RequestParams();
        if (!TextUtils.isEmpty(appname)) {
            param.addBodyParameter(KEY_APPNAME, appname);
        }
        if (!TextUtils.isEmpty(token)){
            param.addBodyParameter(KEY_TOKEN,token);
        }
        param.addBodyParameter(KEY_DEVICE_TYPE, "xfapp");

        request.send(HttpRequest.HttpMethod.POST, URL_LOGIN_CONFIG, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                callBack.onFail();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                Map<String, Object> resultMap = new HashMap();
                Map<String, Object> resultMap1 = gson.fromJson(responseInfo.result, resultMap.getClass());
                callBack.onSuccess(resultMap1);
            }
        });
    }

    /**
     * Converts each untyped element to a typed bean by serialising the map back to JSON and
     * reading that JSON into the bean class. A null list gives an empty list, and an element that
     * is not a Map throws ClassCastException. Order and duplicates are kept as received.
     */
    @Override
    public List<UserSelectInfoJsonBean> parseUserSelectList(ArrayList<Object> resultList) {
        List<UserSelectInfoJsonBean> userSelectInfoList = new ArrayList<>();

        if (resultList != null) {
            for (int i = 0; i < resultList.size(); i++) {
                Map<String, String> loginInfoMap = (Map<String, String>) resultList.get(i);
                if (resultList != null) {
                    Gson gson = new Gson();
                    // The map keys are strings, so complex map key serialisation does not change
                    // the output; the text is a plain JSON object that the bean reader accepts.
                    Gson mapGson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    UserSelectInfoJsonBean userSelectInfo = gson.fromJson(mapGson.toJson(loginInfoMap),UserSelectInfoJsonBean.class);
                    userSelectInfoList.add(userSelectInfo);
                }
            }
        }

        return userSelectInfoList;
    }

    /**
     * Builds one DBSchool per distinct non-empty school id, with the first entry winning and order
     * kept. For example, entries with ids A, B, A, and one with an empty id, yield two schools, A
     * then B. Only the name and id are filled; the other two constructor arguments are empty
     * strings.
     */
    @Override
    public List<DBSchool> parseSchoolSelectByArea(ArrayList<Object> resultList) {
        List<String> schoolIDLsit = new ArrayList<>();
        List<DBSchool> schoolList = new ArrayList<>();


        if (resultList != null) {
            for (int i = 0; i < resultList.size(); i++) {
                Map<String, String> loginInfoMap = (Map<String, String>) resultList.get(i);
                if (resultList != null) {
                    Gson gson = new Gson();
                    Gson mapGson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    UserSelectInfoJsonBean userInfo = gson.fromJson(mapGson.toJson(loginInfoMap),UserSelectInfoJsonBean.class);
                    // schoolIDLsit holds the ids already added; checking it keeps the output free
                    // of repeats without comparing DBSchool objects.
                    if (userInfo!= null && !TextUtils.isEmpty(userInfo.getSchoolId()) && !schoolIDLsit.contains(userInfo.getSchoolId())){
                        schoolIDLsit.add(userInfo.getSchoolId());
                        DBSchool dbSchool = new DBSchool("",userInfo.getSchoolName(),"",userInfo.getSchoolId());
                        schoolList.add(dbSchool);
                    }

                }
            }
        }

        return schoolList;
    }

    /**
     * Returns distinct school ids in first-seen order. Only null ids are skipped here, so an empty
     * id is kept once, unlike in parseSchoolSelectByArea.
     */
    @Override
    public List<String> parseSchoolSelect(ArrayList<Object> resultList) {
        List<String> schoolList = new ArrayList<>();

        if (resultList != null) {
            for (int i = 0; i < resultList.size(); i++) {
                Map<String, String> loginInfoMap = (Map<String, String>) resultList.get(i);
                if (resultList != null) {
                    Gson gson = new Gson();
                    Gson mapGson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    UserSelectInfoJsonBean userInfo = gson.fromJson(mapGson.toJson(loginInfoMap),UserSelectInfoJsonBean.class);
                    if (userInfo.getSchoolId()!= null && !schoolList.contains(userInfo.getSchoolId())){
                        schoolList.add(userInfo.getSchoolId());
                    }

                }
            }
        }

        return schoolList;
    }

    /**
     * Looks up the local schools whose sl_id is in schoolList, then walks each school's district
     * up through parent ids, for at most three lookups, until it reaches a district whose pid is
     * "0". For example, county C has pid B, B has pid A, and A has pid "0": the lookups see C,
     * then B, then A, and A is added. A fourth level is never reached. Each province is added
     * once, in the order its first school is found.
     */
    @Override
    public List<DBDistrict> parseProvinceList(List<String> schoolList) {
        List<DBDistrict> resultProvinceList = new ArrayList<>();
        List<String> provinceIdList = new ArrayList<>();
        List<DBSchool> tempSchoolList = ISApplication.getDaoSession(mContext).queryBuilder(DBSchool.class).where(SchoolDao.Properties.sl_id.in(schoolList)).distinct().list();

        if (tempSchoolList != null) {
            for (int j = 0; j < tempSchoolList.size(); j++) {
                String tempDistrictID = tempSchoolList.get(j).getCs_district();
                //最多找3次
                for (int i = 0; i < 3; i++) {
                    // Several rows may share a dt_id; ordering by dt_order makes the first one by
                    // that order the one used.
                    List<DBDistrict> districtList = ISApplication.getDaoSession(mContext).queryBuilder(DBDistrict.class)
                            .where(DistrictDao.Properties.dt_id.eq(tempDistrictID))
                            .orderAsc(DistrictDao.Properties.dt_order).list();
                    //找到顶级(pid为0)结束，否则继续找上级
                    if (districtList != null && districtList.size() >= 1){
                        // If this top-level district was already collected, the walk does not
                        // break; it moves on to the parent id "0" and uses its remaining lookups
                        // on that id.
                        if (districtList.get(0).getDt_pid().equals("0")
                                && !provinceIdList.contains(districtList.get(0).getDt_id())){
                            provinceIdList.add(districtList.get(0).getDt_id());
                            resultProvinceList.add(districtList.get(0));
                            break;
                        }
                        // When the lookup finds nothing, tempDistrictID is unchanged, so later
                        // passes repeat the same query and the school adds nothing.
                        tempDistrictID = districtList.get(0).getDt_pid();
                    }
                }

            }
        }
        return resultProvinceList;
    }

    /**
     * Does the same bounded parent walk for one school and returns the top-level district id. It
     * returns null when the school is not found, a lookup misses, or no pid "0" is met within
     * three lookups.
     */
    private String queryProvinceIdBySchoolId(String schoolID){
        String resultDistrictID = null;
        List<DBSchool> tempSchoolList = ISApplication.getDaoSession(mContext).queryBuilder(DBSchool.class).where(SchoolDao.Properties.sl_id.eq(schoolID)).list();

        if (tempSchoolList != null && tempSchoolList.size() >=1 ) {
            String tempDistrictID = tempSchoolList.get(0).getCs_district();
            //最多找3次
            for (int i = 0; i < 3; i++) {
                List<DBDistrict> districtList = ISApplication.getDaoSession(mContext).queryBuilder(DBDistrict.class)
                        .where(DistrictDao.Properties.dt_id.eq(tempDistrictID))
                        .orderAsc(DistrictDao.Properties.dt_order).list();
                //找到顶级(pid为0)结束，否则继续找上级
                if (districtList != null && districtList.size() >= 1){
                    if (districtList.get(0).getDt_pid().equals("0")){
                        resultDistrictID = districtList.get(0).getDt_id();
                        break;
                    }else {
                        tempDistrictID = districtList.get(0).getDt_pid();
                    }
                }

            }

        }
        return resultDistrictID;
    }

    /**
     * Expects a non-null inputLoginInfo and a config map that decodes to a bean; a null map gives
     * a null bean. When reached through uploadImage, it runs on that worker thread. Preferences
     * are written first, then the result object is built from the same values, so both hold
     * matching data.
     */
    @Override
    public void saveLoginInfo(final InputLoginInfoBean inputLoginInfo, final Map<String, Object> loginInfoMap, final IBaseModel.IBaseCallBack configSaveCallBack) {
        // Login credentials and token come from the user's input, not from the server reply.
        SPUtils.put(mContext, "schoolID", inputLoginInfo.getSchoolId());
        SPUtils.put(mContext, "userID", inputLoginInfo.getUserId());
        SPUtils.put(mContext, "phone", inputLoginInfo.getPhone());
        SPUtils.put(mContext, "userPassword", inputLoginInfo.getPassword());
        SPUtils.put(mContext, "token",inputLoginInfo.getToken());

        // The map-to-JSON-to-bean round trip turns the untyped reply map into LoginConfigJsonBean
        // fields.
        Gson gson1 = new Gson();
        Gson gson2 = new GsonBuilder().enableComplexMapKeySerialization().create();
        LoginConfigJsonBean loginInfo = gson1.fromJson(gson2.toJson(loginInfoMap), LoginConfigJsonBean.class);

        SPUtils.put(mContext, "schoolName", loginInfo.getSchoolName());
        SPUtils.put(mContext, "userName", loginInfo.getUserName());
        SPUtils.put(mContext, "userType", loginInfo.getUserType());
        SPUtils.put(mContext, "userRight", loginInfo.getRightId());
        SPUtils.put(mContext, "schoolIP", loginInfo.getEverySchoolIp());
        SPUtils.put(mContext, "wxBindingImg",loginInfo.getWxHeadImageUrl());
        SPUtils.put(mContext, "navicolor", loginInfo.getNaviColor());
        SPUtils.put(mContext, "photo",loginInfo.getPhoto());
        SPUtils.put(mContext, "chatPhoto",loginInfo.getChatPhoto());

        // The server sends the VIP flag as text. It is parsed as a float and truncated, so "1.0"
        // gives 1 and "0.9" gives 0. Null or unparsable text is caught and leaves 0.
        int vipFlag = 0;
        try {
            Float floatVip = Float.parseFloat(loginInfo.getIsVip());
            vipFlag = floatVip.intValue();
        }catch (Exception e){
            e.printStackTrace();
        }

        SPUtils.put(mContext, "vipFlag",vipFlag);

        // Defaults: the local version, the release package link, an empty prompt and no update.
        // These change only if the server version parses as a float, and the local version must
        // then parse as a float too. Versions compare as decimals, so "2.10" counts as 2.1 and is
        // lower than "2.9".
        String version;
        boolean needUpdate = false;
        String updateUrl;
        String versionPrompt = "";
        boolean compelUpdate = false;
        String localVersion = AppInfoUtil.getVersionName(mContext);
        String serverVersion = loginInfo.getVersion();
        String testServerVersion = loginInfo.getTestVersion();

        version = localVersion;
        updateUrl = "http://app.campus-portal.example/xfapp/ISandroid_xf.apk";

        if (ISStringUtil.isFloat(serverVersion)){
            Float floatServerVersion = Float.parseFloat(serverVersion);
            Float floatLocalVersion = Float.parseFloat(localVersion);

            // A test version higher than the release version replaces it, with its own prompt and
            // package link. For example, with local 2.1, release 2.3 and test 2.5, an update to
            // 2.5 from the test link is needed. With test 2.0 instead, the release prompt is used
            // and the update is to 2.3.
            if (ISStringUtil.isFloat(testServerVersion)){
                Float floatTestServerVersion = Float.parseFloat(testServerVersion);
                if (floatTestServerVersion > floatServerVersion){
                    floatServerVersion = floatTestServerVersion;
                    serverVersion = testServerVersion;
                    versionPrompt = mContext.getString(R.string.msg_alert)+floatTestServerVersion+mContext.getString(R.string.toast_yao);
                    updateUrl = "http://app.campus-portal.example/APP/ISandroid_test.apk";
                }else {
                    // In this branch the prompt is set even when no update is needed; in the
                    // branch without a test version, it is set only when the server version is
                    // newer.
                    versionPrompt = mContext.getString(R.string.new_check)+serverVersion+mContext.getString(R.string.toast_new);
                    updateUrl = "http://app.campus-portal.example/xfapp/ISandroid_xf.apk";
                }

                if (floatServerVersion > floatLocalVersion){
                    needUpdate = true;
                    version = serverVersion;
                    // A forced update is flagged only when an update is needed and the server
                    // marks it with 1. The flag goes into the result object but not into
                    // preferences.
                    if (loginInfo.getCompelUpdate() == 1){
                        compelUpdate = true;
                    }
                }else {
                    needUpdate = false;
                }

            }else {
                if (floatServerVersion > floatLocalVersion){
                    needUpdate = true;
                    versionPrompt = mContext.getString(R.string.new_check)+serverVersion+mContext.getString(R.string.toast_new);
                    version = serverVersion;
                    if (loginInfo.getCompelUpdate() == 1){
                        compelUpdate = true;
                    }
                }else {
                    needUpdate = false;
                }
            }

        }

        SPUtils.put(mContext, "version", version);
        SPUtils.put(mContext, "needUpdate", needUpdate);
        // The preference key is spelled "udpateUrl"; any reader must use that exact key.
        SPUtils.put(mContext, "udpateUrl", updateUrl);
        SPUtils.put(mContext, "versionPrompt", versionPrompt);

        SPUtils.put(mContext, "loginFlag", true);
        final LoginResultInfoBean loginResult = new LoginResultInfoBean();
        loginResult.setSchoolID(inputLoginInfo.getSchoolId());
        loginResult.setUserID(inputLoginInfo.getUserId());
        loginResult.setPhone(inputLoginInfo.getPhone());
        loginResult.setPassword(inputLoginInfo.getPassword());
        loginResult.setSchoolName(loginInfo.getSchoolName());
        loginResult.setUserName(loginInfo.getUserName());
        loginResult.setUserType(loginInfo.getUserType());
        loginResult.setUserRight(loginInfo.getRightId());
        loginResult.setVersion(version);
        loginResult.setUpdateUrl(updateUrl);
        loginResult.setVersionPrompt(versionPrompt);
        loginResult.setNeedUpdate(needUpdate);
        loginResult.setCompelUpdate(compelUpdate);
        loginResult.setIsVip(vipFlag);
        loginResult.setSchoolIp(loginInfo.getEverySchoolIp());
        loginResult.setNavicolor(loginInfo.getNaviColor());
        loginResult.setUserImage(loginInfo.getPhoto());
        // An empty chat photo falls back to the profile photo, so chat setup below gets an image
        // whenever a profile photo exists.
        if (TextUtils.isEmpty(loginInfo.getChatPhoto())){
            loginResult.setChatPhoto(loginInfo.getPhoto());
        }else {
            loginResult.setChatPhoto(loginInfo.getChatPhoto());
        }

        loginResult.setWxBindingImg(loginInfo.getWxHeadImageUrl());
        // The chat id joins the ids with an underscore; for example, school 12 and user u7 give
        // 12_u7.
        loginResult.setChatID(inputLoginInfo.getSchoolId() + "_" + inputLoginInfo.getUserId());
        // The chat name is the user name followed directly by the user type, with no separator;
        // init-user and init-group use the same form.
        loginResult.setChatName(loginInfo.getUserName() + loginInfo.getUserType());
        loginResult.setToken(inputLoginInfo.getToken());
        loginResult.setLoginFlag(true);
        // Throws ClassCastException if mContext is not an Activity. The result becomes visible
        // app-wide through the application object.
        Activity mActivity = (Activity) mContext;
        ISApplication myApp = (ISApplication) mActivity.getApplication();
        myApp.setLoginInfo(loginResult);

        // Built from the finished loginResult, so it must come after all the setters above.
        DBAccount accountInfo = new DBAccount(loginResult);
        //存入add account，账号切换
        DBHelper.getInstance(mContext).addAccount(accountInfo);

        // An existing chat session is logged out asynchronously, and its outcome is only logged.
        // The IM kit is cleared immediately, without waiting for the logout to finish.
        if (YWOperationUtil.isLoginChat()){
            LoginSampleHelper.getInstance().getIMKit().getIMCore().getLoginService().logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    Log.i("imlog", "onSuccess: ");
                }

                @Override
                public void onError(int i, String s) {
                    Log.i("imlog", "onError: "+s);
                }

                @Override
                public void onProgress(int i) {

                }
            });

            LoginSampleHelper.getInstance().setIMKit(null);
        }

        // Parameters for the chat user setup. The icon path keeps only the text after the first
        // "/isschool/" or "/isedu/" marker and places it under the picture host's isschool path.
        // For example, ".../isedu/up/a.jpg" becomes that host plus "isschool/up/a.jpg". A photo
        // with neither marker, or a null photo, is passed as is.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("nickname", loginResult.getUserName() + loginResult.getUserType());
        map.put("appkey", "YOUR_APP_KEY");
        map.put("username", loginResult.getUserID());
        map.put("slid", loginResult.getSchoolID());
        if (loginResult.getChatPhoto() != null && loginResult.getChatPhoto().split("/isschool/").length >= 2) {
            map.put("iconPath", "http://pic.campus-portal.example/isschool/" + loginResult.getChatPhoto().split("/isschool/")[1]);
        } else if (loginResult.getChatPhoto() != null && loginResult.getChatPhoto().split("/isedu/").length >=2){
            map.put("iconPath", "http://pic.campus-portal.example/isschool/" + loginResult.getChatPhoto().split("/isedu/")[1]);
        }else {
            map.put("iconPath", loginResult.getChatPhoto());
        }

        // The target address is the school's own server address plus a resource path. Group setup
        // runs only after user setup succeeds.
        YWOperationUtil.sendInitUserRequest(map, loginResult.getSchoolIp() + mContext.getString(R.string.method_init_user), new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                Map<String, String> groupMap = new HashMap<String, String>();
                groupMap.put("nickname", loginResult.getUserName() + loginResult.getUserType());
                groupMap.put("appkey", "YOUR_APP_KEY");
                groupMap.put("userid", loginResult.getUserID());
                groupMap.put("slid", loginResult.getSchoolID());
                // The chat credentials are read from the request map; String.valueOf turns an
                // absent entry into the text "null".
                loginResult.setChatUserId(String.valueOf(map.get("huanxinID")));
                loginResult.setChatPassword(String.valueOf(map.get("password")));
                loginResult.setChatName(loginResult.getUserName() + loginResult.getUserType());

                YWOperationUtil.sendInitGroupRequest(groupMap, loginResult.getSchoolIp() + mContext.getString(R.string.method_init_group), new IBaseModel.IBaseCallBack() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showToast(mContext, R.string.network_error);
                    }

                    @Override
                    public void onProgress() {

                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                // A chat setup failure only shows a toast; the login itself is not failed.
                ToastUtil.showToast(mContext, R.string.network_error);
            }

            @Override
            public void onProgress(int i) {

            }
        });

        // Runs right after the chat requests are started, so the caller continues without waiting
        // for chat setup to finish.
        configSaveCallBack.onSuccess();
    }

    /**
     * Decodes the config and, when it is present, downloads and crops the user's photo to a local
     * file for upload. A null bean, which comes from a null map, or a failed download goes
     * straight to saveLoginInfo, so login never depends on the photo.
     */
    @Override
    public void setUserChatImage(final InputLoginInfoBean inputLoginInfo, final Map<String, Object> loginInfoMap, final IBaseModel.IBaseCallBack configSaveCallBack) {
        Gson gson1 = new Gson();
        Gson gson2 = new GsonBuilder().enableComplexMapKeySerialization().create();
        final LoginConfigJsonBean loginInfo = gson1.fromJson(gson2.toJson(loginInfoMap), LoginConfigJsonBean.class);

        if (loginInfo != null){
            CompressImageUtil.DownloadImgAndCrop(mContext, loginInfo.getPhoto(), new DownloadCallBack<String>() {
                @Override
                public void onSuccess(String squareImagePath) {
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("schoolID",inputLoginInfo.getSchoolId());
                    map.put("userID",inputLoginInfo.getUserId());
                    map.put("imagePath", squareImagePath);
                    // schoolID, userID and imagePath are the only keys uploadImage reads from this
                    // map.
                    uploadImage(URL_IMAGE_UPLOAD, map, inputLoginInfo, loginInfoMap, configSaveCallBack);
                }

                @Override
                public void onProgress(int fileSize, int totalSize) {

                }

                @Override
                public void onFail() {
                    saveLoginInfo(inputLoginInfo, loginInfoMap, configSaveCallBack);
                }
            });
        }else {
            saveLoginInfo(inputLoginInfo, loginInfoMap, configSaveCallBack);
        }

    }

    /**
     * Uploads the cropped photo as a multipart POST on a new thread, and continues the login from
     * that thread. The thread uses its own client with connect and read timeouts and registered
     * http and https schemes. A non-empty returned path is written into the caller's loginInfoMap
     * under "appphoto" before saving, so the config is changed in place.
     */
    private void uploadImage(final String url, final Map<String, String> params, final InputLoginInfoBean inputLoginInfo, final Map<String, Object> loginInfoMap, final IBaseModel.IBaseCallBack configSaveCallBack) {
        final String schoolID = params.get("schoolID");
        final String userid = params.get("userID");
        final String imagePath = params.get("imagePath");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpParams httpParams = new BasicHttpParams();
                // Connection setup is limited to 10 seconds and each read to 30 seconds, so a
                // stalled upload ends in the catch path and the login continues.
                HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
                HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory
                        .getSocketFactory(), 80));
                registry.register(new Scheme("https", SSLSocketFactory
                        .getSocketFactory(), 443));
                HttpClient httpClient = new DefaultHttpClient(
                        new ThreadSafeClientConnManager(httpParams, registry),
                        httpParams);

                HttpContext httpContext = new BasicHttpContext();

                try {
                    HttpPost httpPost = new HttpPost(url);
                    // The progress listener is left empty, so transfer progress is ignored.
                    CustomMultipartUtil multipartContent = new CustomMultipartUtil(
                            new CustomMultipartUtil.ProgressListener() {
                                @Override
                                public void transferred(long num) {

                                }
                            });

                    final File file = new File(imagePath);
                    // The form fields are the image file, school id, user id and a fixed appname;
                    // text parts are sent as UTF-8.
                    multipartContent.addPart("file", new FileBody(file));
                    multipartContent.addPart("slid", new StringBody(schoolID, Charset.forName("UTF-8")));
                    multipartContent.addPart("userid", new StringBody(userid, Charset.forName("UTF-8")));
                    multipartContent.addPart("appname", new StringBody("xfapp", Charset.forName("UTF-8")));
                    httpPost.setEntity(multipartContent);

                    HttpResponse response = httpClient.execute(httpPost, httpContext);

                    String result = EntityUtils.toString(response.getEntity());
                    Gson gson = new Gson();
                    PhotoPathJsonBean bean = gson.fromJson(result, PhotoPathJsonBean.class);
                    String path = bean.getPath();
                    // For example, a reply whose path is "/p/1.jpg" stores that value under
                    // "appphoto", while an empty path leaves the map unchanged. Both cases then
                    // save.
                    if (path != null && !path.equals("")) {
                        loginInfoMap.put("appphoto",path);
                        saveLoginInfo(inputLoginInfo, loginInfoMap, configSaveCallBack);
                    }else {
                        saveLoginInfo(inputLoginInfo, loginInfoMap, configSaveCallBack);
                    }

                } catch (Exception e) {
                    // Any network, parsing or file error still completes the login through
                    // saveLoginInfo, using the config without an uploaded photo path.
                    saveLoginInfo(inputLoginInfo, loginInfoMap, configSaveCallBack);
                    e.printStackTrace();
                } finally {
                    // Shutting down the connection manager releases this thread's private client
                    // whether the upload succeeded or failed.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }
}
