/*
 * Loads a school's phone directory from the server in two ways. getPhoneGroupList posts sl_id and
 * userID and passes the group beans straight through. getPhoneList also posts subject and turns
 * each person into a PersonBean. It fills in the school id, splits the identity names into an icon
 * list and derives an uppercase sort letter from the name's pinyin. In both methods, an HTTP
 * failure, an empty body, a null bean or an empty list ends in onFail, so onSuccess always
 * receives a non-empty list.
 */
package com.example.is.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.example.is.bean.jsonbean.PhoneGroupJsonBean;
import com.example.is.bean.jsonbean.PhoneGroupListJsonBean;
import com.example.is.bean.jsonbean.PhoneListJsonBean;
import com.example.is.bean.jsonbean.PhonePersonJsonBean;
import com.example.is.bean.setting.PersonBean;
import com.example.is.utils.pinyin.PinYinKit;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PhonePersonModel implements IPhonePersonModel{

    @Override
    public void getPhoneGroupList(String url, Map<String,Object> requestMap, final IBaseCallBackWithListResult<PhoneGroupJsonBean> callback) {
        HttpUtils http=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("sl_id", String.valueOf(requestMap.get("sl_id")));
        params.addBodyParameter("userID", String.valueOf(requestMap.get("userID")));
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        callback.onFail();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        if (result!=null&&!result.equals("")) {
                            Gson gson = new Gson();
                            PhoneGroupListJsonBean jsonBean = gson.fromJson(result,
                                    PhoneGroupListJsonBean.class);
                            if (jsonBean != null) {
                                // A group list that is null or empty is reported as a failure,
                                // never as an empty success.
                                if (jsonBean.getList() != null && jsonBean.getList().size() != 0) {
                                    callback.onSuccess(jsonBean.getList());
                                } else {
                                    callback.onFail();
                                }
                            } else {
                                callback.onFail();
                            }
                        } else {
                            callback.onFail();
                        }
                    }
                });
    }

    @Override
    public void getPhoneList(String url, final Map<String,Object> requestMap, final IBaseCallBackWithListResult<PersonBean> callback) {
        HttpUtils http=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("sl_id", String.valueOf(requestMap.get("sl_id")));
        params.addBodyParameter("userID", String.valueOf(requestMap.get("userID")));
        params.addBodyParameter("subject", String.valueOf(requestMap.get("subject")));
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        callback.onFail();
                    }

                    // The toUpperCase calls below pass no Locale, which raises the DefaultLocale
                    // lint warning this annotation silences.
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        if (result!=null&&!result.equals("")) {
                            Gson gson = new Gson();
                            PhoneListJsonBean jsonBean = gson.fromJson(result, PhoneListJsonBean.class);
                            if (jsonBean!=null) {
                                if (jsonBean.getList()!=null&&jsonBean.getList().size()!=0) {
                                    ArrayList<PersonBean> list=new ArrayList<>();
                                    // One PersonBean is built for each server entry, in server
                                    // order, and no entries are filtered out or merged.
                                    for (PhonePersonJsonBean person:jsonBean.getList()) {
                                        PersonBean bean = new PersonBean();
                                        bean.setId(person.getT_No());
                                        bean.setName(person.getT_Name());
                                        bean.setPhone1(person.getT_Mobil1());
                                        bean.setPhone2(person.getT_Mobil2());
                                        bean.setPhoto(person.getT_Photo());
                                        // Entries without their own sl_id inherit the requested
                                        // school id. For example, a blank sl_id with request sl_id
                                        // 12 gives schoolId "12".
                                        if (TextUtils.isEmpty(person.getSl_id())){
                                            bean.setSchoolId(String.valueOf(requestMap.get("sl_id")));
                                        } else {
                                            bean.setSchoolId(person.getSl_id());
                                        }
                                        // identityName is split on ';', so "a;b" gives two icons.
                                        // A null value gives an empty array, while an empty string
                                        // gives one empty entry, because "".split returns [""].
                                        String[] iconArray=person.getIdentityName()==null?new String[0]:person.getIdentityName().split(";");
                                        // The array is never null, so only its length decides; a
                                        // null identityName ends as an empty icon list, not null.
                                        if (iconArray!=null&&iconArray.length!=0){
                                            ArrayList<String> iconList=new ArrayList<>();
                                            for (String icon:iconArray){
                                                iconList.add(icon);
                                            }
                                            bean.setIconList(iconList);
                                        } else {
                                            bean.setIconList(new ArrayList<String>());
                                        }
                                        try {
                                            // Blank names skip the conversion and get an empty
                                            // pinyin, which the next line maps to "#".
                                            String pinYin = TextUtils.isEmpty(person.getT_Name()) ? "" : PinYinKit.getPingYin(person.getT_Name());
                                            // Only the first pinyin character matters; a pinyin
                                            // that begins with "z" yields "Z".
                                            String sortString = TextUtils.isEmpty(pinYin) ? "#" : pinYin.substring(0, 1).toUpperCase();
                                            // Anything outside A-Z, such as a digit or a symbol,
                                            // is grouped under "#".
                                            if (sortString.matches("[A-Z]")) {
                                                bean.setSortLetters(sortString.toUpperCase());
                                            } else {
                                                bean.setSortLetters("#");
                                            }
                                        } catch (BadHanyuPinyinOutputFormatCombination e) {
                                            e.printStackTrace();
                                        }
                                        // Ensures every bean ends up with a non-empty sort letter,
                                        // using "#" when none was set.
                                        if (bean.getSortLetters()==null||bean.getSortLetters().equals("")){
                                            bean.setSortLetters("#");
                                        }
                                        list.add(bean);
                                    }
                                    callback.onSuccess(list);
                                } else {
                                    callback.onFail();
                                }
                            } else {
                                callback.onFail();
                            }
                        } else {
                            callback.onFail();
                        }
                    }
        });
    }
}
