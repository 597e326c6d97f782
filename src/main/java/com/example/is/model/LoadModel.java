/*
 * Keeps the local district and school tables in step with the server's copy. getServerDbVersion
 * posts to a version endpoint and compares the server's version with the one stored in SPUtils
 * under schooldbversion. When the versions differ or no DBSchool rows exist, it calls
 * updateSchoolDb, which downloads every district and school, replaces both tables and then stores
 * the new version. The server version passes between the two calls through the dServerDbVersion
 * field, so the version check must run first. isFloathString checks the server's version string
 * before it is parsed.
 */
package com.example.is.model;

import android.content.Context;

import com.example.is.ISApplication;
import com.example.is.bean.jsonbean.ServerDbVersionJsonBean;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.db.DBHelper;
import com.example.is.utils.tool.SPUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadModel extends LoginNewModel {

    /**
     * Holds the server version last parsed by getServerDbVersion. It stays at 0.0, or at its
     * previous value, when the server string fails isFloathString, and updateSchoolDb saves
     * whatever it holds as the local version.
     */
    private double dServerDbVersion = Double.valueOf(0.00000000);

    public LoadModel(Context context) {
        this.mContext = context;
    }

    /**
     * 获取区域版本信息，判断是否需要更新本地的省市区数据库信息
     *
     * @param serverDbVersionCallBack 区域版本信息回调，在这里判断是否需要更新本地区域数据库
     * @param dbUpdateCallBack        数据库更新回调，在这里显示更新进程
     */
    public void getServerDbVersion(final IBaseModel.IBaseCallBack serverDbVersionCallBack, final IBaseModel.IBaseCallBack dbUpdateCallBack) {
        HttpUtils serverDbVersionHttp = new HttpUtils();
        // The request carries no body parameters. A network failure is reported as onFail, which
        // is the same signal used when no update is needed.
        serverDbVersionHttp.send(HttpRequest.HttpMethod.POST,
                "http://app.example:8084/isschool/data/phone/getDistrictVer.json", new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        serverDbVersionCallBack.onFail();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();
                        ServerDbVersionJsonBean dbVersionJson =
                                gson.fromJson(responseInfo.result, ServerDbVersionJsonBean.class);

                        /* 获取本地的版本信息，如果与服务端的版本信息相同且数据库有数据则不更新，否则更新 */
                        String localDbVersionStr =
                                SPUtils.get(mContext, "schooldbversion", "0.00000000").toString();
                        // The default "0.00000000" parses to 0.0, so a device that has never
                        // stored a version compares as 0.0.
                        double localDbVersion = Double.parseDouble(localDbVersionStr);
                        // Only digit strings with at most one dot pass. For example, "2.5" becomes
                        // 2.5, while "2." or "-1" leave the field unchanged instead of letting
                        // parseDouble throw.
                        if (isFloathString(dbVersionJson.getVersion())) {
                            dServerDbVersion = Double.parseDouble(dbVersionJson.getVersion());
                        }
                        List<DBSchool> dbSchoolList = ISApplication.getDaoSession(mContext).queryBuilder(DBSchool.class).list();

                        // Skipping needs both an exact version match and a non-empty school table.
                        // For example, server 2.5 and local 2.5 with zero DBSchool rows still
                        // triggers a full reload.
                        if (dServerDbVersion == localDbVersion && dbSchoolList != null && dbSchoolList.size() != 0) {
                            serverDbVersionCallBack.onFail();
                        } else {
                            // onProgress fires before the download starts. The outcome of the
                            // update arrives on dbUpdateCallBack, not on this callback.
                            serverDbVersionCallBack.onProgress();
                            updateSchoolDb(dbUpdateCallBack);
                        }
                    }
                });
    }

    /**
     * 更新区域数据库的方法
     *
     * @param dbUpdateCallBack 数据库更新回调，在这里显示更新进程
     */
    public void updateSchoolDb(final IBaseModel.IBaseCallBack dbUpdateCallBack) {
        HttpUtils updateSchoolDbHttp = new HttpUtils();
        updateSchoolDbHttp.send(HttpRequest.HttpMethod.POST,
                "http://app.example:8084/isschool/data/phone/getDistrictAndSchool.json", new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        dbUpdateCallBack.onFail();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject resultJson = new JSONObject(responseInfo.result);
                            // Both arrays are read before anything is deleted, so a reply missing
                            // District or School throws JSONException and leaves the existing
                            // tables alone.
                            JSONArray districtJson = resultJson.getJSONArray("District");
                            JSONArray schoolJson = resultJson.getJSONArray("School");
                            // All rows are removed and then rewritten. A JSONException after this
                            // point skips the version write and reports onFail.
                            DBHelper.getInstance(mContext).deleteAllDistrict();
                            DBHelper.getInstance(mContext).deleteAllSchool();
                            for (int i = 0; i < districtJson.length(); i++) {
                                JSONObject tempJson = districtJson.getJSONObject(i);
                                // The constructor takes dt_id, dt_name, dt_order as a long, and
                                // dt_pid, in that order. A missing or mistyped key throws and ends
                                // the loop.
                                DBDistrict tempDistrict = new DBDistrict(tempJson.getString("dt_id"),
                                        tempJson.getString("dt_name"),
                                        tempJson.getLong("dt_order"),
                                        tempJson.getString("dt_pid"));
                                DBHelper.getInstance(mContext).addDistrict(tempDistrict);
                            }

                            for (int j = 0; j < schoolJson.length(); j++) {
                                JSONObject tempJson = schoolJson.getJSONObject(j);
                                DBSchool tempSchool = new DBSchool(tempJson.getString("cs_district"),
                                        tempJson.getString("cs_name"),
                                        tempJson.getString("cs_show"),
                                        tempJson.getString("sl_id"));
                                DBHelper.getInstance(mContext).addSchool(tempSchool);
                            }
                            // The version is written only after both loops finish, and it is
                            // stored as text. For example, 2.5 becomes "2.5", which the next check
                            // reads back with parseDouble.
                            SPUtils.put(mContext, "schooldbversion", String.valueOf(dServerDbVersion));
                            dbUpdateCallBack.onSuccess();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dbUpdateCallBack.onFail();
                        }
                    }
                });
    }

    /**
     * 以小数点分成两部分分别判断是否都是数字
     *
     * @param testString 待判读是否是Float字符串
     * @return 如果是Float字符串，则返回true，否则返回false
     */
    public boolean isFloathString(String testString) {
        boolean isFloatString;
        // The string must be non-null. It is split at its dot and each side is checked; for
        // example, "1.25" gives "1" and "25", both digits, so the result is true.
        if (testString.contains(".")) {
            String[] floatStringPartArray = testString.split("\\.");
            // split drops trailing empty parts, so "1." yields one part and fails. ".5" yields an
            // empty first part, which isNumberString rejects, and "1.2.3" yields three parts and
            // fails.
            if (floatStringPartArray.length == 2) {
                isFloatString = isNumberString(floatStringPartArray[0]) && isNumberString(floatStringPartArray[1]);
            } else {
                isFloatString = false;
            }
        } else {
            isFloatString = isNumberString(testString);
        }
        return isFloatString;
    }

    /**
     * Returns true only for a non-empty string made entirely of the digits 0-9, with no sign,
     * space or dot, and returns false at the first other character.
     */
    private boolean isNumberString(String testString) {
        boolean isNumberString = false;
        String numAllString = "0123456789";
        if (testString.length() > 0) {
            for (int i = 0; i < testString.length(); i++) {
                String charInString = testString.substring(i, i + 1);
                if (!numAllString.contains(charInString)) {
                    return isNumberString;
                }
            }
            isNumberString = true;
        }
        return isNumberString;
    }
}
