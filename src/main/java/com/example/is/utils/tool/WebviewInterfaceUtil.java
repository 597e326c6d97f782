/*
 * Bridges JavaScript running in a WebView to native app features. Each @JavascriptInterface method
 * lets page script open screens and dialogs, share, record, pick and upload media, download files,
 * place calls and send HTTP, SOAP or chat requests. The constructor copies the signed-in user's
 * school, user, chat and update data from the application's login info, and most methods build
 * their URLs or parameters from those copies. Calls from page script arrive on a WebView
 * background thread, so view changes go through runOnUiThread or View.post. Results return to the
 * page by reloading the WebView or, for uploads, through the handler field, which turns
 * UPLOAD_SUCC_MEDIA messages into a showZp JavaScript call. Static fields here and in ISConstant
 * carry state between calls, such as the title and button-type arrays and the UUID and callback
 * name for picker results.
 */
package com.example.is.utils.tool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.baidu.android.pushservice.PushManager;
import com.example.is.ISMsgConstant;
import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.login.InputUserAndPasswordActvity;
import com.example.is.activities.media.AudioPlayActivity;
import com.example.is.activities.media.AudioRecordActivity;
import com.example.is.activities.media.VideoPlayActivity;
import com.example.is.activities.media.VideoRecordActivity;
import com.example.is.activities.monitor.MonitorListLibActivity;
import com.example.is.activities.monitor.MonitorSchoolListActivity;
import com.example.is.activities.myis.BTActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.activities.myis.ISSecondWebviewActivity;
import com.example.is.activities.myis.PhonePersonMVPActivity;
import com.example.is.activities.myis.SwitchActivity;
import com.example.is.activities.pay.PayAllActivity;
import com.example.is.activities.pay.PayJifenActivity;
import com.example.is.activities.quan.QuanActivity;
import com.example.is.activities.quan.QuanConterActivity;
import com.example.is.activities.setting.ChangePsdActivity;
import com.example.is.activities.setting.ContactusActivity;
import com.example.is.activities.setting.SettingActivity;
import com.example.is.activities.tool.BigPhotoViewActivity;
import com.example.is.base.ActivityController;
import com.example.is.bean.jsonbean.IniitChatUserJsonBean;
import com.example.is.bean.jsonbean.MediaJsonBean;
import com.example.is.bean.jsonbean.RemoteAddressJsonBean;
import com.example.is.bean.jsonbean.SendYWMessageJsonBean;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.quan.QuanUser;
import com.example.is.bean.utils.PhoneInfo;
import com.example.is.service.ServiceHolder;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.net.AppUpdateUtil;
import com.example.is.utils.net.FindPackage;
import com.example.is.utils.net.RecordHttpMultipartPostUtil;
import com.example.is.utils.net.SubmitVipUtil;
import com.example.is.utils.ui.AlertUtil;
import com.example.is.utils.ui.ToastUtil;
import com.example.is.utils.ui.badge.shortcutbadger.ShortcutBadger;
import com.example.is.utils.webservice.WebServiceUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.oray.sunlogin.plugin.JavaPlugin;
import com.oray.sunlogin.plugin.remotedesktop.IRemoteDesktopListener;
import com.oray.sunlogin.plugin.remotedesktop.RemoteDesktopJni;
import com.oray.sunlogincontroldemo.ObjectUtil;
import com.oray.sunlogincontroldemo.RemoteDesktopActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.SettingService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class WebviewInterfaceUtil {
    /**
     * The WebView whose page calls this bridge. reload, goBack, the reloads after form posts and
     * the showZp call in handler all act on this view, so it must be the view that runs the page
     * script.
     */
    public WebView webView;
    /**
     * The host activity. It is the Context for dialogs, toasts and intents, it receives
     * startActivityForResult and finish, and setoract and bindingUnionID cast it to
     * ISFirstWebviewActivity.
     */
    public Activity contexts;
    private TextView titleView;
    /**
     * Holds the latest title received by changTitle. The UI-thread runnable reads this field
     * rather than the argument, so when two calls arrive close together both runnables show the
     * newer title.
     */
    private String title;
    private ISApplication app;
    /**
     * School, user, chat and server-address values copied once in the constructor and never
     * refreshed. A login change after construction is seen only where the code reads
     * app.getLoginInfo() again, as the form posts and the chat sign-in do.
     */
    private String schoolID;
    private String userID;
    private String userName;
    private String userImage;
    private String chatName;
    private String chatID;
    private String schoolIP;
    /**
     * Update state copied at construction. Only the update button of the about dialog uses it, and
     * that button parses version as a float.
     */
    private boolean needUpdate;
    private boolean compelUpdate;
    private String updateUrl;
    private String version;
    private String updatePrompt;


    /**
     * Copies whatever TabActivity.tipsMessage holds when this object is created. If that static is
     * assigned later, this field keeps the old view or stays null, and showbadge and hidebadge
     * then do nothing.
     */
    public ImageView tipsMsg = TabActivity.tipsMessage;//更多按钮上的消息提示
    /**
     * The application must be an ISApplication with login info already set, because the cast and
     * every getter call run without checks. All copied fields are taken from one
     * LoginResultInfoBean read.
     */
    public WebviewInterfaceUtil(Activity context, WebView view, TextView titleView) {
        this.contexts = context;
        this.webView = view;
        this.titleView = titleView;
        app = (ISApplication) contexts.getApplication();
        LoginResultInfoBean info = app.getLoginInfo();
        this.schoolID = info.getSchoolID();
        this.userID = info.getUserID();
        this.userName = info.getUserName();
        this.userImage = info.getUserImage();
        this.chatName = info.getChatName();
        this.chatID = info.getChatID();
        this.schoolIP = info.getSchoolIp();
        this.needUpdate = info.isNeedUpdate();
        this.compelUpdate = info.isCompelUpdate();
        this.updateUrl = info.getUpdateUrl();
        this.version = info.getVersion();
        this.updatePrompt = info.getVersionPrompt();
    }

    @JavascriptInterface
    public void setoract(String oract) {
        // Orientation requests reach only an ISFirstWebviewActivity host. From any other activity
        // the call is ignored without a message.
        if (contexts instanceof ISFirstWebviewActivity) {
            ((ISFirstWebviewActivity) contexts).setOrientation(oract);
        }
    }

    @JavascriptInterface
    public void contactus() {
        ContactusActivity.startActivity(contexts);
    }

    /**
     * JS调用方法
     * <p>
     * 清除缓存
     */
    @JavascriptInterface
    public void clearCache() {
        // Nothing is deleted until the user confirms. The cancel button only dismisses the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
        alert.setTitle(R.string.toast_tishi);
        alert.setMessage(contexts.getString(R.string.alert_clean_cache));
        alert.setPositiveButton(R.string.confirm,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cache size is read only for the log line. If measuring fails, the
                        // stack trace is printed, an empty string is logged and the cleanup still
                        // runs.
                        String cacheSize = "";
                        try {
                            cacheSize = ClearCacheUtil.getCacheSize(contexts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("cjqlog", "Cache size:" + cacheSize);
                        // ClearCacheUtil first clears the app cache, then empties the image, audio
                        // and video download folders named in ISConstant. DOWNLOAD_PATH_OTHER,
                        // where openFile saves, is not among them.
                        ClearCacheUtil.cleanCache(contexts);
                        ClearCacheUtil.deleteFilesByDirectory(new File(ISConstant.DOWNLOAD_PATH_IMAGE));
                        ClearCacheUtil.deleteFilesByDirectory(new File(ISConstant.DOWNLOAD_PATH_AUDIO));
                        ClearCacheUtil.deleteFilesByDirectory(new File(ISConstant.DOWNLOAD_PATH_VIDEO));
                    }
                });
        alert.setNegativeButton(R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alert.create().show();
    }

    /**
     * JS调用方法
     * <p>
     * 修改密码
     */
    @JavascriptInterface
    public void changePwd() {
        ChangePsdActivity.startChangePsdActivity(contexts);
    }

    /**
     * JS调用方法
     * <p>
     * 关于is友
     */
    @JavascriptInterface
    public void aboutis() {
        AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
        alert.setIcon(R.drawable.isabout);
        alert.setTitle(R.string.setting_about);
        // The version shown comes from AppInfoUtil at call time. The version field is different:
        // it is the value from login info that the update alert receives.
        alert.setMessage("版本V" + AppInfoUtil.getVersionName(contexts));
        alert.setPositiveButton(R.string.confirm,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alert.setNegativeButton(R.string.setting_update,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // These are the constructor copies. When needUpdate is set, version goes
                        // through Float.parseFloat, so "2.1" works but a non-numeric value throws
                        // NumberFormatException. Otherwise the toast_zuixin toast is shown.
                        if (needUpdate) {
                            AppUpdateUtil.showUpdateAlert(contexts, contexts.getString(R.string.updateAlert),
                                    updatePrompt, Float.parseFloat(version), updateUrl, compelUpdate);
                        } else {
                            ToastUtil.showToast(contexts, R.string.toast_zuixin);
                        }
                    }
                });
        // The dialog cannot be cancelled, so the user must press one of its two buttons.
        alert.setCancelable(false);
        alert.create().show();
    }

    @JavascriptInterface
    public void showShareBtn(String title, String descript, String url) {
        // Looks up R.id.shareBtn in the host's layout. If the host has no such view, the result is
        // null and the call does nothing.
        final Button shareBtn = (Button) contexts.findViewById(R.id.shareBtn);
        if(shareBtn!=null){
            // Posting to the button runs the visibility change and the listener setup on the UI
            // thread. Calls from page script come in on a WebView background thread.
            shareBtn.post(new Runnable() {
                @Override
                public void run() {
                    shareBtn.setVisibility(View.VISIBLE);
                    shareBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 分享
                            OnekeyShare oks = new OnekeyShare();
                            // Uses the same OnekeyShare setup as share(), but title, text, link
                            // and site come from this call's arguments, captured when showShareBtn
                            // ran. A later call replaces the listener with the new values.
                            oks.disableSSOWhenAuthorize();
                            // 分享时Notification的图标和文字
                            oks.setTitle(title);
                            // title标题，微信、QQ和QQ空间等平台使用
                            oks.setTitleUrl(url);
                            oks.setText(descript);
                            oks.setImageUrl("http://app.example/APP/xfapp.png");
                            oks.setUrl(url);
                            oks.setComment(descript);
                            oks.setSite(title);
                            oks.setSiteUrl(url);
                            // 启动分享GUI
                            oks.show(contexts);
                        }
                    });
                }
            });

        }
    }

    /**
     * JS调用方法
     * <p>
     * 分享
     */
    @JavascriptInterface
    public void share() {
        // 分享
        OnekeyShare oks = new OnekeyShare();
        // Every share field here is fixed. The app name is the title and site, the share_text
        // string formatted with the app name is the text and comment, and the link and image are
        // constants.
        oks.disableSSOWhenAuthorize();
        // 分享时Notification的图标和文字
        oks.setTitle(contexts.getString(R.string.app_name));
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitleUrl("http://app.example/xfapp");
        oks.setText(contexts.getString(R.string.share_text,
                contexts.getString(R.string.app_name)));
        oks.setImageUrl("http://app.example/APP/xfapp.png");
        oks.setUrl("http://app.example/xfapp");
        oks.setComment(contexts.getString(R.string.share_text,
                contexts.getString(R.string.app_name)));
        oks.setSite(contexts.getString(R.string.app_name));
        oks.setSiteUrl("http://app.example/xfapp");
        // 启动分享GUI
        oks.show(contexts);
    }

    /**
     * JS调用方法
     * <p>
     * 开始录音或录像
     *
     * @param type 录音或录像标示
     * @param uuid 录音或录像标示所对应的UUID
     */
    @JavascriptInterface
    public void goToRecord(final String type, final String uuid) {
        // Resets the static callback name to empty, the same value goToChooseFile stores. Code
        // that reads ISConstant.IS_TINKE_CALLBACK after this call therefore sees no name;
        // goToChooseNewFile is the method that stores one.
        ISConstant.IS_TINKE_CALLBACK = "";
        // The type is matched with contains in the order audio, video, img. A value holding
        // several keywords takes the first match, and a value with none does nothing. Audio uses
        // request code 111 and video 222, the same codes the play methods use.
        if (type.contains("audio")) {
            AudioRecordActivity.startActivity(contexts, uuid, "", 111);
        } else if (type.contains("video")) {
            VideoRecordActivity.startActivity(contexts, uuid, "", 222);
        } else if (type.contains("img")) {
            // A camera photo is uploaded as soon as GalleryFinal returns it, under the request
            // code ISMsgConstant.REQUEST_CODE_CAMERA. On failure the error is only logged.
            GalleryFinal.openCamera(ISMsgConstant.REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, ArrayList<PhotoInfo> resultList) {
                    for (PhotoInfo photoInfo : resultList) {
                        File file = new File(photoInfo.getPhotoPath());
                        // A photo is sent only if it exists as a regular file and
                        // CompressImageUtil accepts it as a bitmap. Otherwise a toast is shown and
                        // the loop moves to the next result.
                        if (file != null && file.exists() && file.isFile()) {
                            if (!CompressImageUtil.isBitmapFile(photoInfo.getPhotoPath())) {
                                ToastUtil.showToast(contexts, "暂不支持部分格式的图片,已智能过滤");
                                continue;
                            }
                            // Each photo gets its own one-path list and its own
                            // RecordHttpMultipartPostUtil. Several photos therefore mean several
                            // uploads, each reporting to handler with the same uuid and the
                            // constant 2.
                            List<String> pathList = new ArrayList<>();
                            pathList.add(file.getAbsolutePath());
                            RecordHttpMultipartPostUtil httpPost = new RecordHttpMultipartPostUtil(contexts, pathList,
                                    ISConstant.HTML5_ISLEARN_PREFIX + contexts.getString(R.string.islearn_upload),
                                    uuid, 2, handler);
                            httpPost.execute();
                        }
                    }
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {
                    Log.e("error:", "失败:" + errorMsg);
                }
            });
        }
    }

    /**
     * JS调用方法
     * <p>
     * 开始录音或录像  录音或录像完成后调用的jsb方法
     *
     * @param type 录音或录像标示
     * @param uuid 录音或录像标示所对应的UUID
     * @param typeName 录音或录像完成后调用的js回调方法名
     */
    @JavascriptInterface
    public void goToRecordNew(final String type, final String uuid, final String typeName) {
        // Unlike goToRecord, this passes typeName straight to the recording screen and does not
        // touch ISConstant.IS_TINKE_CALLBACK. It has no image branch, so "img" does nothing.
        if (type.contains("audio")) {
            AudioRecordActivity.startActivity(contexts, uuid, typeName, 111);
        } else if (type.contains("video")) {
            VideoRecordActivity.startActivity(contexts, uuid, typeName, 222);
        }
    }

    /**
     * JS调用方法
     * <p>
     * 播放
     *
     * @param type    文件类型
     * @param localUrl 本地路径
     * @param url     服务器路径
     */
    @JavascriptInterface
    public void goToIslearnPlay(final String type, final String localUrl, final String url) {
        // Only the mobile-data network is checked. A missing mobile NetworkInfo counts as
        // DISCONNECTED, so on a device without mobile data gprs is never CONNECTED.
        ConnectivityManager conMan = (ConnectivityManager) contexts
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;

        // Fast path: when the local file exists, playback starts at once with both paths. A type
        // without audio or video does nothing.
        if (localUrl != null && !localUrl.equals("") && new File(localUrl).exists()) {
            if (type.contains("audio")) {
                AudioPlayActivity.startActivity(contexts, url, localUrl, 111);
            } else if (type.contains("video")) {
                VideoPlayActivity.startActivity(contexts, localUrl, url, 0, 222);
            }
        } else {
            // Without a usable local file, the nested checks below either start playback and
            // return, or pick one of three messages for a Yes/No dialog.
            AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
            alert.setTitle(R.string.alert_title_play_internet);
            if ((localUrl != null && !localUrl.equals("")) || (url != null && !url.equals(""))) {
                // Traces: localUrl "" with url set and mobile data not connected reaches the inner
                // test, which is true because gprs is not CONNECTED, so playback starts without a
                // dialog. The same input on connected mobile data shows
                // alert_message_play_internet. A null localUrl always takes the play_internet
                // message.
                if (localUrl != null && (!localUrl.equals("") || NetworkInfo.State.CONNECTED != gprs)) {
                    // Traces: a non-empty localUrl whose file is missing plays directly when
                    // mobile data is not connected. On connected mobile data it leads to
                    // alert_message_localfile_no_exixts, with the Yes button added only when url
                    // is present.
                    if (!(localUrl != null || !localUrl.equals("")) || new File(localUrl).exists() || NetworkInfo.State.CONNECTED != gprs) {
                        if (type.contains("audio")) {
                            AudioPlayActivity.startActivity(contexts, url, localUrl, 111);
                        } else if (type.contains("video")) {
                            VideoPlayActivity.startActivity(contexts, localUrl, url, 0, 222);
                        }
                        return;
                    } else {
                        alert.setMessage(contexts.getString(R.string.alert_message_localfile_no_exixts));
                    }
                } else {
                    alert.setMessage(contexts.getString(R.string.alert_message_play_internet));
                }
            } else {
                // Reached only when both paths are null or empty. url is then empty as well, so
                // the dialog gets no Yes button and only No closes it.
                alert.setMessage(contexts.getString(R.string.alert_message_url_isnull));
            }
            // The Yes button is offered only when there is a server url to stream. It starts the
            // same players as the direct paths, with 111 for audio and 222 for video.
            if (url != null && !url.equals("")) {//服务器地址不为空
                alert.setPositiveButton(contexts.getString(R.string.bt_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (type.contains("audio")) {
                            AudioPlayActivity.startActivity(contexts, url, localUrl, 111);
                        } else if (type.contains("video")) {
                            VideoPlayActivity.startActivity(contexts, localUrl, url, 0, 222);
                        }
                    }
                });
            }
            alert.setNegativeButton(contexts.getString(R.string.bt_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alert.create().show();
        }
    }

    /**
     * JS调用方法
     * <p>
     * 开始调用系统文件选择
     *
     * @param type 选择文件类型标示
     * @param uuid 标示所对应的UUID
     */
    @JavascriptInterface
    public void goToChooseFile(final String type, final String uuid) {
        // The picker result comes back to the host activity's onActivityResult, not to this
        // object, so the UUID is kept in the static ISConstant.ISLEARN_UUID. Starting a second
        // pick before the first returns overwrites it.
        ISConstant.ISLEARN_UUID = uuid;
        ISConstant.IS_TINKE_CALLBACK = "";
        // Audio opens ACTION_GET_CONTENT for openable items of MIME type audio/mp3 with request
        // code 7890. Video opens ACTION_PICK on the external video store with 6789. Any other type
        // starts nothing but has still overwritten both static values.
        if (type.contains("audio")) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("audio/mp3");
            contexts.startActivityForResult(intent, 7890);
        } else if (type.contains("video")) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            contexts.startActivityForResult(intent, 6789);
        }
    }

    /**
     * JS调用方法
     * <p>
     * 开始调用系统文件选择
     *
     * @param type 选择文件类型标示
     * @param uuid 标示所对应的UUID
     * @param typeName 标示UUID所对应回调函数
     */
    @JavascriptInterface
    public void goToChooseNewFile(final String type, final String uuid,String typeName) {
        // Works like goToChooseFile, except that typeName goes into ISConstant.IS_TINKE_CALLBACK
        // instead of an empty string, for the code that handles the picker result.
        ISConstant.ISLEARN_UUID = uuid;
        ISConstant.IS_TINKE_CALLBACK = typeName;
        if (type.contains("audio")) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("audio/mp3");
            contexts.startActivityForResult(intent, 7890);
        } else if (type.contains("video")) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            contexts.startActivityForResult(intent, 6789);
        }
    }

    /**
     * JS调用方法
     * <p>
     * 开始调用系统图片选择
     *
     * @param type 选择文件类型标示
     * @param uuid 标示所对应的UUID
     * @param size 最多可选图片数量
     */
    @JavascriptInterface
    public void goToChooseImg(final String type, final String uuid, String size) {
        // size must be a decimal integer string such as "9". Anything else throws
        // NumberFormatException before the gallery opens. The type argument is not read.
        int mutiSelectMaxSize = Integer.valueOf(size);
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(mutiSelectMaxSize)
                .build();
        GalleryFinal.openGalleryMuti(ISMsgConstant.REQUEST_CODE_GALLERY, functionConfig,
                new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, ArrayList<PhotoInfo> resultList) {
                        // All accepted images from one selection go into a single upload with the
                        // same uuid. If every file is filtered out, an empty list is still handed
                        // to RecordHttpMultipartPostUtil.
                        List<String> pathList = new ArrayList<>();
                        for (PhotoInfo photoInfo : resultList) {
                            File file = new File(photoInfo.getPhotoPath());
                            if (file != null && file.exists() && file.isFile()) {
                                if(!CompressImageUtil.isBitmapFile(photoInfo.getPhotoPath())){
                                    ToastUtil.showToast(contexts, "暂不支持部分格式的图片,已智能过滤");
                                    continue;
                                }
                                pathList.add(file.getAbsolutePath());
                            }
                        }
                        RecordHttpMultipartPostUtil httpPost = new RecordHttpMultipartPostUtil(contexts, pathList,
                                ISConstant.HTML5_ISLEARN_PREFIX + contexts.getString(R.string.islearn_upload),
                                uuid, 2, handler);
                        httpPost.execute();
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        Log.e("ChooseImg", "error:" + errorMsg);
                    }
                });
    }

    /**
     * JS调用方法
     * <p>
     * 畅聊
     *
     * @param Id 畅聊UUID
     */
    @JavascriptInterface
    public void goToMessage(String Id) {
        // Only the user id is set on the QuanUser handed to QuanConterActivity. Id is forwarded
        // unchanged, including null.
        QuanUser user = new QuanUser();
        user.setUserId(Id);
        QuanConterActivity.startActivity(contexts, user);
    }

    /**
     * JS调用方法
     * <p>
     * 积分充值
     *
     * @param Id 积分充值UUID
     */
    @JavascriptInterface
    public void integralRecharge(String Id) {
        PayJifenActivity.startPayActivity(contexts, Id);
    }

    /**
     * JS调用方法
     * <p>
     * 退出登录
     *
     */
    @JavascriptInterface
    public void logout() {
        AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
        alert.setTitle(R.string.alert);
        alert.setMessage(R.string.alert_message_logout);
        // The positive button carries the alert_cancel label and does nothing. The negative button
        // carries the confirm label and performs the logout.
        alert.setPositiveButton(R.string.alert_cancel, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.setNegativeButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // userID and phone are read before ISDataUtil.clearLoginInfo runs, so the re-login
                // screen can still be prefilled from them.
                LoginResultInfoBean infoBean = app.getLoginInfo();
                String userID = infoBean.getUserID();
                String phone = infoBean.getPhone();
                ISDataUtil.clearLoginInfo(contexts);
                // Teardown order: stop push work, sign out of chat and drop the IMKit, stop the
                // service held in ServiceHolder, clear the launcher badge and store loginFlag
                // false. Only then is reLogin called and every activity in ActivityController
                // finished.
                PushManager.stopWork(contexts.getApplicationContext());
                // Chat sign-out is asynchronous. setIMKit(null) runs right away without waiting
                // for the callback, which only logs success or the error message.
                if(YWOperationUtil.isLoginChat()){
                    LoginSampleHelper.getInstance().getIMKit().getIMCore()
                            .getLoginService().logout(new IWxCallback() {
                        @Override
                        public void onSuccess(Object... arg0) {
                            Log.i("cjqlog", "onSuccess: ");
                        }

                        @Override
                        public void onProgress(int arg0) {
                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.i("cjqlog", "onError: "+message);
                        }
                    });
                    LoginSampleHelper.getInstance().setIMKit(null);
                }
                // The stored intent is set to null after stopService, so a later logout skips this
                // step instead of stopping the service again.
                if (ServiceHolder.getInstance().getHxServiceIntent() != null) {
                    Log.e("guggle", "停止了hxservice");
                    contexts.stopService(ServiceHolder.getInstance().getHxServiceIntent());
                    ServiceHolder.getInstance().setHxServiceIntent(null);
                }
                ShortcutBadger.removeCount(contexts);
                SPUtils.put(contexts, "loginFlag", false);
                // Prefill rule: an id containing "F" uses the phone when it is all digits and
                // nothing otherwise. Any other non-empty id is prefilled itself, and an empty id
                // gives nothing. Example: "F12" with phone "13812345678" prefills the phone, while
                // "T5" prefills "T5".
                if (!TextUtils.isEmpty(userID)) {
                    if (userID.contains("F")) {
                        if (TextUtils.isDigitsOnly(phone)) {
                            InputUserAndPasswordActvity.reLogin(contexts, false, false, phone, "");
                        } else {
                            InputUserAndPasswordActvity.reLogin(contexts, false, false, "", "");
                        }
                    } else {
                        InputUserAndPasswordActvity.reLogin(contexts, false, false, userID, "");
                    }
                } else {
                    InputUserAndPasswordActvity.reLogin(contexts, false, false, "", "");
                }
                ActivityController.finishAll();
            }
        });
        alert.setCancelable(false);
        alert.create().show();
    }

    /**
     * JS调用方法
     * <p>
     * 填写短信内容
     * 参数列表格式 号码1,号码2,号码3,....
     *
     * @param phonenumber 电话号码
     */
    @JavascriptInterface
    public void sendmsg(String phonenumber) {
        //过滤空格
        phonenumber = phonenumber == null ? null : phonenumber.replaceAll("\\s*", "");
        // All whitespace is removed first, so "138 1234 5678" becomes "13812345678". A comma means
        // several numbers, and each entry goes into a chooser as it is, without the isPhoneNumber
        // check. A single number must pass isPhoneNumber. Any other input, and null, shows the
        // smsmsg3 toast.
        if (phonenumber != null) {
            if (phonenumber.contains(",")) {
                // String.split keeps empty entries between commas, so "1,,2" offers an empty
                // second choice. Trailing empty entries are dropped.
                final String[] phoneArrays = phonenumber.split(",");
                AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
                alert.setTitle(R.string.choose);
                String[] phonestrArrays = new String[phoneArrays.length];
                for (int i = 0; i < phoneArrays.length; i++) {
                    phonestrArrays[i] = contexts.getString(R.string.alert_message) + phoneArrays[i];
                }
                alert.setItems(phonestrArrays, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String resultPhone = phoneArrays[which];
                        // An smsto: Uri with ACTION_SENDTO opens a message composer addressed to
                        // the number. This code does not send the message.
                        Uri smsToUri = Uri.parse("smsto:" + resultPhone);
                        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        contexts.startActivity(mIntent);
                    }
                });
                alert.create();
                alert.show();
            } else if (isPhoneNumber(phonenumber)) {
                final String finalPhone = phonenumber;
                AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
                alert.setMessage(contexts.getString(R.string.alert_message) + phonenumber);
                alert.setPositiveButton(R.string.confirm,
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri smsToUri = Uri.parse("smsto:" + finalPhone);
                                Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                                contexts.startActivity(mIntent);
                            }
                        });
                alert.setNegativeButton(R.string.cancel,
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                // The dialog cannot be cancelled, so only confirm or cancel closes it. Confirm
                // opens the composer for the validated number.
                alert.setCancelable(false);
                alert.create().show();
            } else {
                ToastUtil.showToast(contexts, R.string.smsmsg3);
            }
        } else {
            ToastUtil.showToast(contexts, R.string.smsmsg3);
        }
    }

    /**
     * JS调用方法
     * <p>
     * teamviewer远程
     */
    @JavascriptInterface
    public void openteamviewer() {
        // 是否安装teamviewer软件，如果没有安装就下載安裝，如果安裝了，就打開此软件
        AutoStartAppUtil.doPackageName(contexts, contexts.getString(R.string.package_te));
        // The branches read AutoStartAppUtil's static flags and resolveinfo right after
        // doPackageName has run for the package in R.string.package_te, so that call must come
        // first. When neither flag is set, nothing happens.
        if (AutoStartAppUtil.is_alert) {//弹出是否下载teamviewer
            AutoStartAppUtil.is_alertshow(contexts, contexts.getString(R.string.msg_te),
                    "http://app.example/APP/teamviewer.apk");
        } else if (AutoStartAppUtil.no_alert) {//打开teamviewer
            // 获得包名和类名
            String packageName = AutoStartAppUtil.resolveinfo.activityInfo.packageName;
            // Launches the resolved launcher activity through an explicit ComponentName. If
            // startActivity throws, a toast_not_te toast is shown instead.
            String className = AutoStartAppUtil.resolveinfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName, className);

            try {
                intent.setComponent(cn);
                contexts.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(contexts, R.string.toast_not_te);
            }
        }
    }

    /**
     * JS调用方法
     * <p>
     * 向日葵远程协助
     */
    @JavascriptInterface
    public void openxrk() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(5000);
        // The remote address is fetched with a GET whose query carries the schoolID and userID
        // copies. onFailure only shows network_error.
        String url = schoolIP + contexts.getString(R.string.url_get_remote_address)
                + "?sl_id=" + schoolID + "&userID=" + userID;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToast(contexts, R.string.network_error);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                RemoteAddressJsonBean remoteBean = gson.fromJson(responseInfo.result, RemoteAddressJsonBean.class);
                // A null bean ends silently. Both url and pwd must be non-empty after trimming to
                // connect; otherwise register_fail is shown. The sound session passed on is always
                // empty here.
                if (remoteBean != null) {
                    String address = remoteBean.getUrl().trim();
                    String desktopSession = remoteBean.getPwd().trim();
                    if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(desktopSession)) {
                        connectionRemoteDesktop(address, desktopSession, "");
                    } else {
                        ToastUtil.showToast(contexts, R.string.register_fail);
                    }
                }
            }
        });
    }

    private void connectionRemoteDesktop(final String address, final String desktopSession, final String soundSession) {
        // Each attempt creates a new RemoteDesktopJni. Both listeners are registered before
        // connectPlugin, so status and frame callbacks from the very start reach them.
        final RemoteDesktopJni mDesktopJni = new RemoteDesktopJni();
        JavaPlugin.IConnectorListener xrkConnectorListener = new JavaPlugin.IConnectorListener() {
            /**
             * 连接状态回调
             *
             * @param nStatus
             *            连接状态
             * @param nError
             */
            public void onStatusChanged(int nStatus, int nError) {

                // Status codes 0 to 10 map to progress texts shown as toasts. Any other code keeps
                // the default failure text, and nError is not read.
                String sTip = "连接失败，请重试！";
                switch (nStatus) {
                    case 0:
                        sTip = "正在进行p2p连接";
                        break;
                    case 1:
                        sTip = "正在进行转发连接";
                        break;
                    case 2:
                        sTip = "正在登录主机";
                        break;
                    case 3:
                        sTip = "已连接";
                        break;
                    case 4:
                        sTip = "已断开连接";
                        break;
                    case 5:
                        sTip = "桌面插件已连接";
                        break;
                    case 6:
                        sTip = "p2p连接成功";
                        break;
                    case 7:
                        sTip = "p2p握手中";
                        break;
                    case 8:
                        sTip = "转发连接成功";
                        break;
                    case 9:
                        sTip = "转发握手中";
                        break;
                    case 10:
                        sTip = "转发连接已断开";
                        break;
                    default:
                        break;
                }
                ToastUtil.showToast(contexts, sTip);
            }
        };
        IRemoteDesktopListener xrkRemoteDesktopListener = new IRemoteDesktopListener() {
            /**
             * 屏幕切换事件
             *
             * @param newScreenIndex
             *            新屏幕索引
             */
            public int onSwitchScreenEvent(int newScreenIndex) {
                return 0;
            }

            /**
             * 屏幕帧回调
             *
             * @param currentScreenIndex
             *            当前屏幕索引
             */
            public void onNewFrame(int currentScreenIndex) {
                // The connection object is handed over through ObjectUtil's shared map under the
                // key "remoteDesktopJNI", not through the Intent. The Intent carries only the
                // address and the sound session strings.
                ObjectUtil.getObjectMap().put("remoteDesktopJNI", mDesktopJni);
                Intent intent = new Intent(contexts,
                        RemoteDesktopActivity.class);
                intent.putExtra("soundaddress", address);
                intent.putExtra("soundsession", soundSession);
                contexts.startActivity(intent);
            }

            /**
             * 踢人回调
             *
             * @param kickUserIndex
             *            第X个用户
             */
            public void onKickUser(int kickUserIndex) {

            }

            /**
             * 枚举屏幕个数
             *
             * @param screenCount
             *            屏幕个数
             */
            public void onEnumScreen(int screenCount) {

            }

            /**
             * 屏幕分辨率回调
             */
            public int onDisplayChanged(int width, int height, int i) {
                return 0;
            }

            /**
             * 屏幕分辨率参数更新回调
             */
            public void OnScreenResolutionListReceived() {

            }
        };
        mDesktopJni.addConnectorListener(xrkConnectorListener);
        mDesktopJni.addRemoteDesktopListener(xrkRemoteDesktopListener);
        mDesktopJni.connectPlugin(address, desktopSession);
    }

    /**
     * Static, so every instance shares them. getTitle fills both arrays at matching indexes, and
     * textVisibility reads them, possibly through a different instance than the one that filled
     * them.
     */
    public static String[] titlesz;//缓存标题
    public static String[] typesz;//缓存按钮的类型
    @JavascriptInterface
    public void changTitle(String title) {
        this.title = title;
        // The TextView may only be touched on the UI thread, hence runOnUiThread. A null titleView
        // turns the runnable into a no-op.
        contexts.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (titleView != null) {
                    titleView.setText(WebviewInterfaceUtil.this.title);
                }

            }
        });
    }

    /**
     * Row i holds the title and type of pair i as parsed by getTitle. It is replaced with a new
     * 100-row array on each comma-separated call.
     */
    private String[][] optBtnArray; // myActivity页面的标签
    @JavascriptInterface
    public void getTitle(String title) {
        if (title != null && !title.equals("")) {
            // A comma-separated value is read as title,type pairs. "Mine,0,Class,1" gives titlesz
            // {"Mine","Class"} and typesz {"0","1"}. Since i starts at 0 and steps by 2, the even
            // test always holds, and each pass copies one pair.
            if (title.contains(",")) {
                String[] options = title.split(",");
                optBtnArray = new String[100][2];
                titlesz = new String[options.length / 2];
                typesz = new String[options.length / 2];
                for (int i = 0, len = options.length; i < len; i += 2) {
                    if (i % 2 == 0) {
                        optBtnArray[i / 2][0] = options[i];
                        optBtnArray[i / 2][1] = options[i + 1];
                        titlesz[i / 2] = options[i];
                        typesz[i / 2] = options[i + 1];
                    }
                }
            } else {
                // A title without a comma only sets titlesz[0] and leaves typesz as it was. If
                // typesz was never filled, textVisibility then returns without changes.
                if (titlesz == null) {
                    titlesz = new String[1];
                }
                titlesz[0] = title;// 只传回一个标题的处理
            }
        }
        // Runs even for null or empty input, which reapplies whatever the static arrays already
        // hold.
        textVisibility();
    }
    /**
     * 切换页面按钮设置
     */
    private TextView btn_myswitch, btn_teacher, btn_student;
    /**
     * The three button references are copied from SwitchActivity's static fields on the calling
     * thread. The views themselves are changed later, on the UI thread.
     */
    public void textVisibility() {
        btn_myswitch = SwitchActivity.btn_myswitch;
        btn_teacher = SwitchActivity.btn_teacher;
        btn_student = SwitchActivity.btn_student;
        contexts.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing changes until both static arrays hold at least one entry.
                if (titlesz == null || titlesz.length <= 0 || typesz == null || typesz.length <= 0) {
                    return;
                }
                String type;
                for (int i = 0; i < typesz.length; i++) {
                    type = typesz[i];
                    // Type "0" fills btn_myswitch, "1" btn_teacher and "2" btn_student; other
                    // types are skipped. Buttons are only made visible here, never hidden. With
                    // the earlier example, btn_myswitch shows "Mine" and btn_teacher shows
                    // "Class".
                    switch (type) {
                        case "0":
                            btn_myswitch.setVisibility(View.VISIBLE);
                            btn_myswitch.setText(titlesz[i]);
                            break;
                        case "1":
                            btn_teacher.setVisibility(View.VISIBLE);
                            btn_teacher.setText(titlesz[i]);
                            break;
                        case "2":
                            btn_student.setVisibility(View.VISIBLE);
                            btn_student.setText(titlesz[i]);
                            break;
                    }
                }

            }
        });

    }
    @JavascriptInterface
    public void openBrowser(String url){
        // Null or empty urls are ignored. Any other url goes to AppInfoUtil.getBrowserApp as it
        // is.
        if(!TextUtils.isEmpty(url)){
            AppInfoUtil.getBrowserApp(contexts,url);
        }
    }
    @JavascriptInterface
    public void openFile(String url){
        if(!TextUtils.isEmpty(url)){
            // The file name is the last "/" segment, so ".../docs/report.pdf" gives "report.pdf".
            // Trailing empty strings are dropped, so ".../docs/" gives "docs". For "/" the array
            // is empty and the whole url is kept.
            String[] fileArrayList = url.split("/");
            String fileName = url;
            if(fileArrayList!=null&&fileArrayList.length>0){
                fileName = fileArrayList[fileArrayList.length-1];
            }

            String downloadPath = ISConstant.DOWNLOAD_PATH_OTHER + File.separator + fileName;
            // The canonical-path check rejects names that resolve outside DOWNLOAD_PATH_OTHER,
            // such as ".." from a url ending in "/..". In that case nothing is downloaded and no
            // dialog appears.
            if (!isInsideDirectory(new File(ISConstant.DOWNLOAD_PATH_OTHER), new File(downloadPath))) {
                return;
            }
            // The progress dialog is closed only in completed and error. pending, progress, paused
            // and warn leave it showing.
            final ProgressDialog fileDownLoadDialog = ProgressDialog.show(contexts,null,
                    contexts.getString(R.string.downloading));
            FileDownloader.getImpl().create(url).setPath(downloadPath).setListener(
                    new FileDownloadListener() {

                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes,
                                               int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes,
                                                int totalBytes) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // Opens the downloaded file with QbSdk.openFileReader using style,
                            // local and top-bar colour settings. The progress dialog is dismissed
                            // after that call returns. The reader's result callback is empty.
                            HashMap<String, String> configMap = new HashMap<>();
                            configMap.put("style", "1");
                            configMap.put("local", "true");
                            configMap.put("topBarBgColor", "#1260a4");
                            QbSdk.openFileReader(contexts, task.getPath(), configMap,
                                    new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {

                                        }
                                    });
                            fileDownLoadDialog.dismiss();
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes,
                                              int totalBytes) {

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            fileDownLoadDialog.dismiss();
                            ToastUtil.showToast(contexts, R.string.network_error);
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    }).start();
        }
    }

    /**
     * Canonical paths resolve ".", ".." and links before the compare. The separator is added so
     * that base "/sd/other" becomes "/sd/other/", which accepts "/sd/other/a.pdf" but rejects
     * "/sd/otherdocs/a.pdf" and the base folder itself. Any IOException gives false.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * JS调用方法
     * <p>
     * 关闭界面
     */
    @JavascriptInterface
    public void closeView() {
        // Finishes the host activity, whichever page made the call.
        contexts.finish();
    }

    /**
     * JS调用方法
     * <p>
     * 返回上一页，无法返回时关闭界面
     */
    @JavascriptInterface
    public void reload() {
         // WebView methods must run on the UI thread, hence the post. History moves back one step,
         // and only when there is no history does the activity finish.
         webView.post(new Runnable() {
             @Override
             public void run() {
                 if(webView.canGoBack()){
                     webView.goBack();
                 }else {
                     contexts.finish();
                 }
             }
         });
    }


    /**
     * JS调用方法
     * <p>
     * 展开红点
     */
    @JavascriptInterface
    public void showbadge() {
        contexts.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the INVISIBLE-to-VISIBLE change is made. A badge that is GONE, or a null
                // tipsMsg, is left as it is.
                if (tipsMsg != null && tipsMsg.getVisibility() == View.INVISIBLE) {
                    tipsMsg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * JS调用方法
     * <p>
     * 收缩红点
     */
    @JavascriptInterface
    public void hidebadge() {
        contexts.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reverse of showbadge: only a VISIBLE badge is set to INVISIBLE, never to
                // GONE, so showbadge can bring it back.
                if (tipsMsg != null && tipsMsg.getVisibility() == View.VISIBLE) {
                    tipsMsg.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * JS调用方法
     * <p>
     * 切页面
     *
     * @param url 链接
     */
    @JavascriptInterface
    public void changePage(String url) {
        // The relative url is appended to the schoolIP copy, so "/a.view" becomes schoolIP +
        // "/a.view". FastDoubleClickUtil drops rapid repeat calls, so one tap opens one second
        // screen.
        url = schoolIP + url;
        if (!FastDoubleClickUtil.fastDoubleClick()) {
            ISSecondWebviewActivity.startSecondWebviewWithUrl(contexts, url);
        }
    }

    /**
     * JS调用方法
     * <p>
     * 成为家长vip
     */
    @JavascriptInterface
    public void becomeVIP() {
        // get_isvip runs straight after SubmitVipUtil.becomeVip returns. It reports its outcome
        // through its own web-service callback.
        SubmitVipUtil.becomeVip(contexts);
        get_isvip();
    }

    /**
     * JS调用方法
     * <p>
     * 购买
     *
     * @param payNameAndPrice 商品名称,有效期和价格集合分割一个字符串
     */
    @JavascriptInterface
    public void payVIP(String payNameAndPrice) {
        if (payNameAndPrice != null) {
            // The argument joins name, validity and price with "@ispt@". "Gold@ispt@1
            // year@ispt@99" gives payname "Gold", goodstime "1 year" and price "99". Fewer than
            // three parts do nothing, and extra parts are ignored.
            String[] resultArray = payNameAndPrice.split("@ispt@");
            if (resultArray != null && resultArray.length >= 3) {
                String payname = resultArray[0];
                String goodstime = resultArray[1];
                String price = resultArray[2];
                PayAllActivity.startPayActivity(contexts, payname, price, null, null, goodstime, "VIP", null);
            }
        }
    }

    /**
     * JS调用方法
     * <p>
     * 跳转到myis(两个参数)
     *
     * @param ViewController viewname
     */
    @JavascriptInterface
    public void gotoMyISWithTwoParams(String ViewController, String isnav) {
        // Names are tested in order, exact equals first and contains after, so "myCenter.view?x=1"
        // still reaches the settings screen. "yxpQrCode" and "messagenew.view" match but do
        // nothing. Any unmatched name opens ISFirstWebviewActivity with isnav and "1".
        if (ViewController != null && !ViewController.equals("")) {
            if (ViewController.equals("MonitorViewController")) {
                // The school list opens only when the schoolID copy contains "edu". It receives
                // isnav as monitortype plus the school and user ids. Otherwise
                // MonitorListLibActivity opens.
                if (schoolID != null && schoolID.indexOf("edu") > -1) {
                    Intent intent = new Intent(contexts, MonitorSchoolListActivity.class);
                    if (isnav != null && !isnav.equals("")) {
                        intent.putExtra("monitortype", isnav);
                    } else {
                        intent.putExtra("monitortype", isnav);
                    }
                    intent.putExtra("schoolID", schoolID);
                    intent.putExtra("userID", userID);
                    contexts.startActivity(intent);
                } else {
                    MonitorListLibActivity.startActivity(contexts);
                }
            } else if (ViewController.equals("ISFirstWebViewController")) {
                Intent webviewIntent = new Intent(contexts, ISFirstWebviewActivity.class);
                webviewIntent.putExtra("viewname", contexts.getString(R.string.myis_viewname_rayfiletest));
                contexts.startActivity(webviewIntent);
            } else if (ViewController.equals("infoquery.view")) {
                SwitchActivity.startActivity(contexts);
            } else if (ViewController.equals("yxpQrCode")) {

            } else if (ViewController.equals("CollectFingerController")) {
                BTActivity.startActivity(contexts);
            } else if (ViewController.equals("messagenew.view")) {

            } else if (ViewController.contains("message/messageListAll.view")) {
                QuanActivity.startActivity(contexts, false);
            } else if (ViewController.contains("myCenter.view")) {
                SettingActivity.startActivity(contexts);
            } else if (ViewController.contains("MailListViewController")) {
                PhonePersonMVPActivity.StartPhonePersonActivity(contexts);
            } else {
                ISFirstWebviewActivity.startActvityWithViewName(contexts, ViewController, isnav, "1");
            }
        }
    }

    /**
     * JS调用方法
     * <p>
     * 跳转到myis详情页面
     *
     * @param ViewController viewname
     */
    @JavascriptInterface
    public void gotoMyIS(String ViewController) {
        // Same dispatch as gotoMyISWithTwoParams but without isnav. The monitor screen gets no
        // monitortype extra, unmatched names pass "" as isnav, and "messagenew.view" falls through
        // to the default.
        if (ViewController != null && !ViewController.equals("")) {
            if (ViewController.equals("MonitorViewController")) {
                if (ViewController.equals("MonitorViewController")) {
                    if (schoolID != null && schoolID.indexOf("edu") > -1) {
                        Intent intent = new Intent(contexts, MonitorSchoolListActivity.class);
                        intent.putExtra("schoolID", schoolID);
                        intent.putExtra("userID", userID);
                        contexts.startActivity(intent);
                    } else {
                        MonitorListLibActivity.startActivity(contexts);
                    }
                }
            } else if (ViewController.equals("ISFirstWebViewController")) {
                Intent webviewIntent = new Intent(contexts, ISFirstWebviewActivity.class);
                webviewIntent.putExtra("viewname", contexts.getString(R.string.myis_viewname_rayfiletest));
                contexts.startActivity(webviewIntent);
            } else if (ViewController.equals("infoquery.view")) {
                SwitchActivity.startActivity(contexts);
            } else if (ViewController.equals("yxpQrCode")) {
            } else if (ViewController.equals("CollectFingerController")) {
                BTActivity.startActivity(contexts);
            } else if (ViewController.contains("message/messageListAll.view")) {
                QuanActivity.startActivity(contexts, false);
            } else if (ViewController.contains("myCenter.view")) {
                SettingActivity.startActivity(contexts);
            } else if (ViewController.contains("MailListViewController")) {
                PhonePersonMVPActivity.StartPhonePersonActivity(contexts);
            } else if (ViewController.equals("dxOA")) {
                // "dxOA" is handled only in this method. If the package in R.string.dxoa_package
                // is installed, FindPackage starts it. Otherwise a download alert offers the fixed
                // APK location.
                Boolean hasAppFlag = FindPackage.findByPackageName(contexts,
                        contexts.getString(R.string.dxoa_package));
                if (hasAppFlag) {
                    FindPackage.startApp(contexts, contexts.getString(R.string.dxoa_package),
                            contexts.getString(R.string.dxoa_openerror));
                } else {
                    FindPackage.showDownloadAppAlert(contexts,
                            contexts.getString(R.string.dxoa_title),
                            contexts.getString(R.string.dxoa_message),
                            "http://203.0.113.10:8888/Update/Update_New/WebOA_1.APK",
                            contexts.getString(R.string.dxoa_package));
                }
            } else {
                ISFirstWebviewActivity.startActvityWithViewName(contexts, ViewController, "", "1");
            }
        }
    }

    /**
     * JS调用方法
     * <p>
     * 跳转到myis横屏页面
     * 参数 ViewController  详情页的控制器视图名称
     * 参数 isnav 是否有底部导航栏  1/无，2/有
     */
    @JavascriptInterface
    public void gotoMyISLandscape(String ViewController, String isnav, String orientation) {
        // No checks are made. Null or empty values reach ISFirstWebviewActivity unchanged.
        ISFirstWebviewActivity.startActvityWithViewName(contexts, ViewController, isnav, orientation);
    }

    /**
     * JS调用方法
     * <p>
     * 跳转到h5页面
     * 参数 skiplink  跳转连接
     */
    @JavascriptInterface
    public void skip(String skiplink) {

    }

    /**
     * JS调用方法
     * <p>
     * 考勤打卡
     * 参数setid 用于网络考勤
     * 参数id 用于网络考勤
     */
    @JavascriptInterface
    public void dakakaoqin(String setid, String id) {
        // Device data from PhoneInfoUtil and the ids below are posted as a UTF-8 form to schoolIP
        // plus R.string.myis_kaoqin.
        PhoneInfo phoneInfoBean;
        phoneInfoBean = PhoneInfoUtil.getPhoneInfo(contexts);
        String url = schoolIP + contexts.getString(R.string.myis_kaoqin);
        HttpPost httpPost = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The school and user ids come from app.getLoginInfo() at call time, not from the
        // constructor copies.
        params.add(new BasicNameValuePair(KEY_SCHOOL_ID, app.getLoginInfo().getSchoolID()));
        params.add(new BasicNameValuePair(KEY_USER_ID, app.getLoginInfo().getUserID()));
        params.add(new BasicNameValuePair(KEY_DAKA_TYPE, setid));
        params.add(new BasicNameValuePair(KEY_WIFI_MAC, phoneInfoBean.getWifiMAC()));
        params.add(new BasicNameValuePair(KEY_PHONE_ID, phoneInfoBean.getPhoneID()));
        params.add(new BasicNameValuePair(KEY_DAKA_ID, id));
        params.add(new BasicNameValuePair(KEY_PHONE_NUM, PhoneInfoUtil.getPhoneNumber(contexts)));
        params.add(new BasicNameValuePair(KEY_IMSI_NO, PhoneInfoUtil.getImsi(contexts)));
        params.add(new BasicNameValuePair(KEY_PHONE_TYPE, android.os.Build.MODEL));
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "Utf-8");
            httpPost.setEntity(entity);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // When page script makes the call, this blocking POST runs on the WebView's bridge thread,
        // not the UI thread. The method returns only after the server answers or the request
        // fails.
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse;
        try {
            httpResponse = httpClient.execute(httpPost);
            if (httpResponse != null) {
                // Only a 200 reply is used. Its JSON "describe" text is shown as a toast and the
                // page reloads through webView.post. Any other status ends silently. Protocol, IO
                // and JSON errors each show network_error.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String element = EntityUtils.toString(httpEntity, "UTF-8");
                    JSONObject jsonObject = new JSONObject(element);
                    ToastUtil.showToast(contexts, jsonObject.getString("describe"));
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.reload();
                        }
                    });
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            ToastUtil.showToast(contexts, R.string.network_error);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast(contexts, R.string.network_error);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(contexts, R.string.network_error);
        }
    }
    /**
     * Form field names for the three posting methods. The server receives the string values, so
     * getWifiMAC() is sent under "ip" and getPhoneID() under "mac".
     */
    private final String KEY_SCHOOL_ID = "sl_id";
    private final String KEY_USER_ID = "userID";
    private final String KEY_DAKA_TYPE = "setid";
    private final String KEY_WIFI_MAC = "ip";
    private final String KEY_PHONE_ID = "mac";
    private final String KEY_DAKA_ID = "id";
    private final String KEY_PHONE_NUM = "phoneNum";
    private final String KEY_IMSI_NO = "imsiNo";
    private final String KEY_PHONE_TYPE = "phoneType";
    /**
     * JS调用方法
     * <p>
     * 考勤打卡
     * 参数setid 用于网络考勤
     * 参数id 用于网络考勤
     * groupid 考勤组自增Id
     */
    @JavascriptInterface
    public void dakakaoqinNew(String setid, String id,final String groupid) {
        // Same request as dakakaoqin, sent to R.string.myis_kaoqin_new with an extra "groupid"
        // field. Failures here are only printed, with no toast.
        PhoneInfo phoneInfoBean;
        phoneInfoBean = PhoneInfoUtil.getPhoneInfo(contexts);
        String url = schoolIP + contexts.getString(R.string.myis_kaoqin_new);
        HttpPost httpPost = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(KEY_SCHOOL_ID, app.getLoginInfo().getSchoolID()));
        params.add(new BasicNameValuePair(KEY_USER_ID, app.getLoginInfo().getUserID()));
        params.add(new BasicNameValuePair(KEY_DAKA_TYPE, setid));
        params.add(new BasicNameValuePair(KEY_WIFI_MAC, phoneInfoBean.getWifiMAC()));
        params.add(new BasicNameValuePair(KEY_PHONE_ID, phoneInfoBean.getPhoneID()));
        params.add(new BasicNameValuePair(KEY_DAKA_ID, id));
        params.add(new BasicNameValuePair(KEY_PHONE_NUM, PhoneInfoUtil.getPhoneNumber(contexts)));
        params.add(new BasicNameValuePair(KEY_IMSI_NO, PhoneInfoUtil.getImsi(contexts)));
        params.add(new BasicNameValuePair(KEY_PHONE_TYPE, android.os.Build.MODEL));
        params.add(new BasicNameValuePair("groupid", groupid));
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "Utf-8");
            httpPost.setEntity(entity);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse;
        try {
            httpResponse = httpClient.execute(httpPost);
            if (httpResponse != null) {
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String element = EntityUtils.toString(httpEntity, "UTF-8");
                    JSONObject jsonObject = new JSONObject(element);
                    ToastUtil.showToast(contexts, jsonObject.getString("describe"));
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.reload();
                        }
                    });
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * JS调用方法
     * <p>
     * 校门口值勤(心率手环)
     * 参数templateID 模板id
     * 参数templateName 模板名称
     * 参数typeName 类型名称
     */
    private final String KEY_LATE_ID = "templateID";
    /**
     * Field names used only by schoolGateGuard, sent alongside the shared keys.
     */
    private final String KEY_LATE_NAME = "templateName";
    private final String KEY_TYPE_NAME = "typeName";
    @JavascriptInterface
    public void schoolGateGuard(String templateID, String templateName, String typeName) {
        // Same blocking form post as dakakaoqin, sent to R.string.myis_zhiqin. It carries
        // templateID, templateName and typeName instead of setid and id. Errors are only printed.
        PhoneInfo phoneInfoBean;
        phoneInfoBean = PhoneInfoUtil.getPhoneInfo(contexts);
        String url = schoolIP + contexts.getString(R.string.myis_zhiqin);
        HttpPost httpPost = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(KEY_SCHOOL_ID, app.getLoginInfo().getSchoolID()));
        params.add(new BasicNameValuePair(KEY_USER_ID, app.getLoginInfo().getUserID()));
        params.add(new BasicNameValuePair(KEY_LATE_ID, templateID));
        params.add(new BasicNameValuePair(KEY_WIFI_MAC, phoneInfoBean.getWifiMAC()));
        params.add(new BasicNameValuePair(KEY_PHONE_ID, phoneInfoBean.getPhoneID()));
        params.add(new BasicNameValuePair(KEY_LATE_NAME, templateName));
        params.add(new BasicNameValuePair(KEY_TYPE_NAME, typeName));
        params.add(new BasicNameValuePair(KEY_PHONE_NUM, PhoneInfoUtil.getPhoneNumber(contexts)));
        params.add(new BasicNameValuePair(KEY_IMSI_NO, PhoneInfoUtil.getImsi(contexts)));
        params.add(new BasicNameValuePair(KEY_PHONE_TYPE, android.os.Build.MODEL));
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "Utf-8");//将要发送的消息进行编码
            httpPost.setEntity(entity);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse;
        try {
            httpResponse = httpClient.execute(httpPost);
            if (httpResponse != null) {
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String element = EntityUtils.toString(httpEntity, "UTF-8");
                    JSONObject jsonObject = new JSONObject(element);
                    ToastUtil.showToast(contexts, jsonObject.getString("describe"));
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.reload();
                        }
                    });
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * JS调用方法
     * <p>
     * 发送消息
     */
    @JavascriptInterface
    public void sendYWMessage(final String conversationID,String chatUserID,final String msgJson) {
        // The whole send runs on the UI thread. msgJson must parse into SendYWMessageJsonBean; a
        // null bean does nothing and leaves the page open.
        contexts.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                SendYWMessageJsonBean jsonBean = gson.fromJson(msgJson, SendYWMessageJsonBean.class);
                if (jsonBean != null) {
                    YWMessage message;
                    // "txt" builds a text message. "link" builds a custom body with content and
                    // summary: a tribe message when chatUserID is empty, a one-to-one custom
                    // message otherwise. Any other type returns without sending or closing.
                    switch (jsonBean.getMsgtype()) {
                        case "txt":
                            message = YWMessageChannel.createTextMessage(jsonBean.getContent());
                            break;
                        case "link":
                            YWCustomMessageBody messageBody = new YWCustomMessageBody();
                            messageBody.setContent(jsonBean.getContent());
                            messageBody.setSummary(jsonBean.getSummary());
                            if(TextUtils.isEmpty(chatUserID)){
                                message = YWMessageChannel.createTribeCustomMessage(messageBody);
                            }else {
                                message = YWMessageChannel.createCustomMessage(messageBody);
                            }
                            break;
                        default:
                            return;
                    }
                    IYWConversationService service = LoginSampleHelper.getInstance().getIMKit().getConversationService();
                    // The conversation is looked up by id in the current IMKit. If none is found,
                    // the screen closes without sending. Otherwise the message is sent with 120
                    // and a null callback, and the screen closes without waiting for the result.
                    YWConversation conversation = service.getConversationByConversationId(conversationID);
                    if(conversation==null){
                        closeView();
                    }else {
                        conversation.getMessageSender().sendMessage(message,120, null);
                        closeView();
                    }

                }
            }
        });
    }
    /**
     * JS调用方法
     * <p>
     * 打开单聊界面，未登录聊天时先初始化聊天账号并登录
     */
    @JavascriptInterface
    public void gotoHxSingleChat(final String userId, final String userNick, String imageUrl) {
        // When the chat account is already signed in, the nickname goes to DataHolder and the chat
        // opens at once. Otherwise the account is first initialised on the server, then signed in,
        // and only then does the chat open.
        LoginSampleHelper.getInstance().getIMKit();
        if(YWOperationUtil.isLoginChat()){
            DataHolder.getInstance().setSignChatUserName(userNick);
            startYWSignalChat(userId);
        }else {
            // A cancelable progress dialog. Every failure path below dismisses it and shows
            // network_error.
            final ProgressDialog baseProgressDialog = new ProgressDialog(contexts);
            baseProgressDialog.setMessage(contexts.getString(R.string.chat_init_loading));
            baseProgressDialog.setCancelable(true);
            baseProgressDialog.show();
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("nickname", userName + app.getLoginInfo().getUserType());
            params.addBodyParameter("appkey", "YOUR_IM_APP_KEY");
            params.addBodyParameter("username", userID);
            params.addBodyParameter("slid", schoolID);
            // The avatar path is rewritten onto a fixed picture host. For "x/isschool/a/b.jpg",
            // the part after the first "/isschool/", "a/b.jpg", is appended; "/isedu/" paths are
            // handled the same way. Any other value, including null, is sent unchanged.
            if (userImage != null && userImage.split("/isschool/").length >= 2) {
                params.addBodyParameter("iconPath", "http://pic.example/isschool/" + userImage.split("/isschool/")[1]);
            } else if (userImage != null && userImage.split("/isedu/").length >= 2) {
                params.addBodyParameter("iconPath", "http://pic.example/isschool/" + userImage.split("/isedu/")[1]);
            } else {
                params.addBodyParameter("iconPath", userImage);
            }
            http.send(HttpRequest.HttpMethod.POST, schoolIP + contexts.getString(R.string.method_init_user), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    Gson gson = new Gson();
                    IniitChatUserJsonBean jsonBean = gson.fromJson(result, IniitChatUserJsonBean.class);
                    if (jsonBean.getSuccess()) {//如果返回的结果成功
                        // A successful reply's message joins the chat id and password with
                        // "@ispt@". The id is lowercased before sign-in. Fewer than two parts
                        // count as failure.
                        String[] str = jsonBean.getMessage().split("@ispt@");
                        if (str != null && str.length >= 2) {
                            String userid = str[0];
                            String password = str[1];
                            final Map<String, String> map = new HashMap<>();
                            map.put("huanxinID", userid.toLowerCase());
                            map.put("password", password);
                            YWOperationUtil.loginYWChat(map, new IWxCallback() {
                                @Override
                                public void onSuccess(Object... arg0) {
                                    if (baseProgressDialog != null) {
                                        baseProgressDialog.dismiss();
                                    }
                                    // 登录成功跳转页面
                                    app.getLoginInfo().setChatUserId(String.valueOf(map.get("huanxinID")));
                                    // After sign-in, the chat id, password and chat name are
                                    // stored on the shared login info. A new IMKit is created for
                                    // that chat id and stored in LoginSampleHelper, and the chat
                                    // opens the same way as on the signed-in path.
                                    app.getLoginInfo().setChatPassword(String.valueOf(map.get("password")));
                                    app.getLoginInfo().setChatName(userName + app.getLoginInfo().getUserType());
                                    YWIMKit mIMKit = (YWIMKit) YWAPI.getIMKitInstance(app.getLoginInfo().getChatUserId(), "YOUR_IM_APP_KEY");
                                    LoginSampleHelper.getInstance().setIMKit(mIMKit);
                                    DataHolder.getInstance().setSignChatUserName(userNick);
                                    startYWSignalChat(userId);
                                }

                                @Override
                                public void onProgress(int arg0) {

                                }

                                @Override
                                public void onError(int arg0, String arg1) {
                                    if (baseProgressDialog != null) {
                                        baseProgressDialog.dismiss();
                                    }
                                    ToastUtil.showToast(contexts, R.string.network_error);
                                }
                            });
                        } else {//返回的账号信息格式不正确
                            if (baseProgressDialog != null) {
                                baseProgressDialog.dismiss();
                            }
                            ToastUtil.showToast(contexts, R.string.network_error);
                        }
                    } else {//如果返回的结果失败
                        if (baseProgressDialog != null) {
                            baseProgressDialog.dismiss();
                        }
                        ToastUtil.showToast(contexts, R.string.network_error);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if (baseProgressDialog != null) {
                        baseProgressDialog.dismiss();
                    }
                    ToastUtil.showToast(contexts, R.string.network_error);
                }
            });
        }
    }

    /**
     * Fetches the profile of the single given user, then uses the first profile's userId to get
     * the chatting intent from the current IMKit. A null result, an empty list or an error shows
     * chat_friend_cannot_chat.
     */
    private void startYWSignalChat(String userid ){
        List<String> userids = new ArrayList<>();
        userids.add(userid);
        LoginSampleHelper.getInstance().getIMKit().getContactService().
                fetchUserProfile(userids, "YOUR_IM_APP_KEY", new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        if(result!=null){
                            List<YWProfileInfo> profileInfos= (List<YWProfileInfo>) result[0];
                            if(profileInfos!=null&&!profileInfos.isEmpty()){
                                YWProfileInfo mYWProfileInfo = profileInfos.get(0);
                                Intent intent= LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent
                                        (mYWProfileInfo.userId, "YOUR_IM_APP_KEY" );
                                contexts.startActivity(intent);
                            }else {
                                ToastUtil.showToast(contexts,R.string.chat_friend_cannot_chat);
                            }
                        }else {
                            ToastUtil.showToast(contexts,R.string.chat_friend_cannot_chat);
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        ToastUtil.showToast(contexts,R.string.chat_friend_cannot_chat);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
    }

    /**
     * JS调用方法
     * <p>
     * 拨打电话
     *
     * @param str 电话号码
     */
    @JavascriptInterface
    public void dial(String str) {
        // 过滤空格
        final String phonenumber = str == null ? null : str.replaceAll("\\s*", "");
        // Parses the input the same way as sendmsg. Whitespace is removed, a comma gives a chooser
        // of raw entries, a single number must pass isPhoneNumber, and other input or null shows
        // smsmsg3.
        if (phonenumber != null) {
            if (phonenumber.contains(",")) {
                final String[] phoneArrays = phonenumber.split(",");
                AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
                alert.setTitle(R.string.choose);
                String[] phonestrArrays = new String[phoneArrays.length];
                for (int i = 0; i < phoneArrays.length; i++) {
                    phonestrArrays[i] = contexts.getString(R.string.alert_dial) + phoneArrays[i];
                }
                alert.setItems(phonestrArrays, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls the listener's own private dial(int), not the outer dial(String).
                        // The anonymous class declares a method named dial, so name lookup stops
                        // at its scope.
                        dial(which);
                    }

                    private void dial(int index) {
                        String resultPhone = phoneArrays[index];
                        // ACTION_CALL dials without further confirmation, so CALL_PHONE is
                        // requested through AndPermission first. The intent is started only in
                        // onGranted.
                        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + resultPhone));
                        AndPermission
                                .with(contexts)
                                .permission(Manifest.permission.
                                        CALL_PHONE)
                                // 成功获取权限的回调
                                .onGranted(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        contexts.startActivity(intent);
                                    }
                                })
                                // 失败获取权限的回调
                                .onDenied(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // If the user has denied the permission for good, a dialog
                                        // with permission_no_camera as its message offers the
                                        // app's permission settings through SettingService; cancel
                                        // calls settingService.cancel(). A plain denial only shows
                                        // permission_no_call_phone.
                                        if (AndPermission.hasAlwaysDeniedPermission(contexts, Manifest.permission.CALL_PHONE)) {
                                            final SettingService settingService = AndPermission.permissionSetting(contexts);
                                            AlertDialog.Builder builder = new AlertDialog.Builder(contexts);
                                            builder.setTitle(R.string.alert);
                                            builder.setMessage(R.string.permission_no_camera);
                                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    settingService.execute();
                                                }
                                            });
                                            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    settingService.cancel();
                                                }
                                            });
                                            builder.create().show();
                                        } else {
                                            ToastUtil.showToast(contexts, R.string.permission_no_call_phone);
                                        }
                                    }
                                })
                                .start();
                    }
                });
                alert.create();
                alert.show();
            } else if (isPhoneNumber(phonenumber)) {
                final String finalPhone = phonenumber;
                AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
                alert.setMessage(contexts.getString(R.string.alert_dial) + phonenumber);
                alert.setPositiveButton(R.string.confirm,
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same permission flow as the chooser branch, applied to the
                                // single number that passed isPhoneNumber after the user confirms.
                                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + finalPhone));
                                AndPermission
                                        .with(contexts)
                                        .permission(Manifest.permission.
                                                CALL_PHONE)
                                        // 成功获取权限的回调
                                        .onGranted(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                contexts.startActivity(intent);
                                            }
                                        })
                                        // 失败获取权限的回调
                                        .onDenied(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                if (AndPermission.hasAlwaysDeniedPermission(contexts, Manifest.permission.CALL_PHONE)) {
                                                    final SettingService settingService = AndPermission.permissionSetting(contexts);
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(contexts);
                                                    builder.setTitle(R.string.alert);
                                                    builder.setMessage(R.string.permission_no_camera);
                                                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            settingService.execute();
                                                        }
                                                    });
                                                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            settingService.cancel();
                                                        }
                                                    });
                                                    builder.create().show();
                                                } else {
                                                    ToastUtil.showToast(contexts, R.string.permission_no_call_phone);
                                                }
                                            }
                                        })
                                        .start();
                            }
                        });
                alert.setNegativeButton(R.string.cancel,
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alert.setCancelable(false);
                alert.create().show();
            } else {
                ToastUtil.showToast(contexts, R.string.smsmsg3);
            }
        } else {
            ToastUtil.showToast(contexts, R.string.smsmsg3);
        }
    }

    /**
     * 校验是否为手机号码
     *
     * @param phonenumber
     */
    private boolean isPhoneNumber(String phonenumber) {
        // Accepts exactly 11 digits: a leading 1, a second digit from 3 to 8, then nine more
        // digits. "13812345678" matches, "12812345678" fails at the second digit, and "1381234567"
        // is one digit short. Both ends are anchored, so find() tests the whole string.
        String numberReg = "^[1]([3-8]{1}[0-9]{1})[0-9]{8}$";
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(numberReg);
        Matcher m = p.matcher(phonenumber);
        return m.find();
    }

    /**
     * The SOAP method name that get_isvip passes to WebServiceUtil.
     */
    private final static String isVipParent = "isVipParent";// 查询是家长否是vip

    /**
     * The value compared with the "out" property in get_isvip. A match leads to the already-VIP
     * alert.
     */
    private String isvip_nogg = "0";

    /**
     * 查询是否是vip
     */
    public void get_isvip() {
        // LinkedHashMap keeps the insertion order in0 then in1 whenever the map is iterated.
        HashMap<String, String> locationMap = new LinkedHashMap<String, String>();
        locationMap.put("in0", schoolID);
        locationMap.put("in1", userID);

        WebServiceUtil.callWebService(ISConstant.WEB_SERVER_URL, isVipParent,
                locationMap, new WebServiceUtil.WebServiceCallBack() {

                    @SuppressLint("ShowToast")
                    @Override
                    public void callBack(SoapObject result) {

                        // If "out" equals "0", the yes_vipuser alert is shown. Otherwise, a
                        // payment saved in SharedPreferences for this same user and school, with
                        // non-empty name and type, shows pay_money. Failing that, the pay list
                        // page opens with "payflag=" plus out, e.g. "payflag=1". A null or empty
                        // result shows pay_false.
                        if (result != null && !result.toString().equals("")) {
                            if (result.getProperty("out").toString()
                                    .equals(isvip_nogg)) {
                                AlertUtil.showConfirmAlert(contexts, R.string.alert,
                                        R.string.yes_vipuser, R.string.bt_yes);
                                Log.e("ali_VIP", "您已经开通了IS会员,无需再次开通!");
                            } else {
                                String vip_userid = SPUtils.get(contexts, "yesvip_userid", "").toString();
                                String vip_schoolid = SPUtils.get(contexts, "yesvip_schoolid", "").toString();
                                String vip_paynames = SPUtils.get(contexts, "yesvip_payname", "").toString();
                                String vip_paytypes = SPUtils.get(contexts, "yesvip_paytype", "").toString();
                                if (vip_userid != null && vip_userid.equals(userID)
                                        && vip_schoolid != null && vip_schoolid.equals(schoolID)
                                        && vip_paynames != null && !vip_paynames.equals("")
                                        && vip_paytypes != null && !vip_paytypes.equals("")) {
                                    AlertUtil.showConfirmAlert(contexts, R.string.alert,
                                            R.string.pay_money, R.string.bt_yes);
                                } else {
                                    ISFirstWebviewActivity.startActvityWithViewName(contexts,
                                            "getPaylistByParentpos.view",
                                            "payflag="
                                                    + result.getProperty("out").toString(), "");
                                }
                            }
                        } else {
                            ToastUtil.showToast(contexts,
                                    R.string.pay_false);
                        }
                    }
                });
    }
    /**
     * JS调用方法
     * 打开界面 查看大图
     * @param url 路径
     */
    @JavascriptInterface
    public void showBigImage(String url){
        // A single image opens at index 0.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(url);
        BigPhotoViewActivity.startActivity(contexts,paths,0);
    }

    /**
     * JS调用方法
     * 查看大图，可左右切换预览图片列表
     * @param position 点击的图片位置
     * @param paths 图片路径列表，各路径之间用;分割
     */
    @JavascriptInterface
    public void showBigImageNew(String position,String paths){
        // paths is split on ";", so "a.jpg;b.jpg" with position "1" opens at b.jpg. A null paths
        // gives an empty list. A position that is null or not all digits falls back to 0.
        ArrayList<String> pathList = new ArrayList<>();
        if(paths!=null){
            String[] pathArray = paths.split(";");
            for(String string:pathArray){
                pathList.add(string);
            }
        }
        int positionNum = 0;
        if(position!=null&&TextUtils.isDigitsOnly(position)){
            positionNum = Integer.parseInt(position);
        }
        BigPhotoViewActivity.startActivity(contexts,pathList,positionNum);
    }

    /**
     * JS调用方法
     * 微信授权，并绑定用户的unionID
     */
    @JavascriptInterface
    public void wxAuth(String name) {
        // A still-valid WeChat authorization is reused. Its stored unionid is bound at once, and
        // no authorization screen is shown.
        Platform weixinPlat = ShareSDK.getPlatform(Wechat.NAME);
        if (weixinPlat.isAuthValid()) {
            String unionID = weixinPlat.getDb().get("unionid");
            Log.e("guggle", "unionID是--" + unionID);
            bindingUnionID(unionID);
            return;
        }
        weixinPlat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                Log.e("guggle", "授权登录失败!!!");
            }

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                // Binding happens only when the completed action code equals 8. Errors and cancels
                // are only logged. SSOSetting(false) is set just before showUser(null), which
                // starts authorization and the user-info request.
                if (i == 8) {
                    String unionID = platform.getDb().get("unionid");
                    bindingUnionID(unionID);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("guggle", "授权登录取消!!!");
            }
        });
        weixinPlat.SSOSetting(false);
        weixinPlat.showUser(null); // 授权并获取用户信息
    }

    @JavascriptInterface
    public void shareISLearn(String mPic, String mUrl, String mText) {
        // setPlatform picks WechatMoments as the only target and setSilent(true) is set. Title and
        // text are both mText, and an empty or null picture falls back to the fixed app image.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mText);
        oks.setText(mText);
        if (mPic != null && !mPic.equals("")) {
            oks.setImageUrl(mPic);
        } else {
            oks.setImageUrl("http://app.example/APP/xfapp.png");
        }
        oks.setUrl(mUrl);
        oks.setPlatform(WechatMoments.NAME);
        oks.setSilent(true);
        // 启动分享GUI
        oks.show(contexts);
    }

    /**
     * JS调用方法
     * 跳转到支付页面
     * 参数 mPayType	支付类型
     * 参数 mPayName		支付名字
     * 参数 mProductUUid		产品UUid
     * 参数 mPrice			价格
     * 参数 mUserUUid		用户Uuid
     */
    @JavascriptInterface
    public void goToIslearnPay(String mPayType, String mPayName, String mProductUUid, String mPrice, String mUserUUid) {
        try {
            // The pay name arrives URL-encoded and is decoded as UTF-8, so "Math+Course" and
            // "Math%20Course" both become "Math Course". Product and user ids go into the extra
            // map, the validity text is fixed and the order type is "STUDY".
            String payname = URLDecoder.decode(mPayName, "UTF-8");
            Map<String, Object> map = new HashMap<>();
            map.put("productUUid", mProductUUid);
            map.put("userUUid", mUserUUid);
            PayAllActivity.startPayActivity(contexts, payname, mPrice, null,
                    null, "永久有效", "STUDY", map);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * JS调用方法
     * 跳转到商城支付页面
     * 参数 mPayType		支付类型
     * 参数 mPayName		支付名字
     * 参数 mProductId		产品id
     * 参数 addressId		地址id
     * 参数 mPrice		    价格
     * 参数 mUserUUid		用户Uuid
     */
    @JavascriptInterface
    public void goToIsshopPay(String mPayType,String mPayName, String mProductId, String addressId,String mPrice,String mUserUUid) {
        try {
            // Same as goToIslearnPay, but with order type "SHOPPING" and productId, uuid and
            // addressId in the map. A bad encoding only prints the trace and opens nothing.
            String payname = URLDecoder.decode(mPayName, "UTF-8");
            Map<String,Object> map = new HashMap<>();
            map.put("productId",mProductId);
            map.put("uuid",mUserUUid);
            map.put("addressId",addressId);
            PayAllActivity.startPayActivity(contexts, payname, mPrice, null,
                    null, "永久有效","SHOPPING",map);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts unionid, schoolid and userid to HTML5_ISLEARN_PREFIX plus islearn_binding_unionid
     * while a progress dialog shows. Network failure shows islearn_toast_binding_fail.
     */
    private void bindingUnionID(String unionID) {
        final ProgressDialog authProgressDialog = new ProgressDialog(contexts);
        authProgressDialog.setMessage(contexts.getString(R.string.islearn_toast_binding));
        authProgressDialog.show();
        HttpUtils httpUtils = new HttpUtils();
        String bindingUrl = ISConstant.HTML5_ISLEARN_PREFIX + contexts.getString(R.string.islearn_binding_unionid);
        RequestParams params = new RequestParams();
        params.addBodyParameter("unionid", unionID);
        params.addBodyParameter("schoolid", schoolID);
        params.addBodyParameter("userid", userID);
        httpUtils.send(HttpRequest.HttpMethod.POST, bindingUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                authProgressDialog.dismiss();
                ToastUtil.showToast(contexts, R.string.islearn_toast_binding_fail);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                authProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String resultFlag = jsonObject.getString("flag");
                    // A "true" flag calls the page's wxAuth() through ISFirstWebviewActivity's
                    // mWebView, so this path needs that host type. Any other flag only closes the
                    // dialog. Unparseable JSON shows islearn_toast_binding_fail.
                    if (resultFlag != null && resultFlag.equals("true")) {
                        ((ISFirstWebviewActivity) contexts).mWebView.loadUrl("javascript:;wxAuth();");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    authProgressDialog.dismiss();
                    ToastUtil.showToast(contexts, R.string.islearn_toast_binding_fail);
                }
            }
        });
    }
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this object. The upload helpers receive it and post their results here.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case ISMsgConstant.UPLOAD_SUCC_MEDIA:
                    // msg.obj must be a list holding the server JSON, the duration as a Long and
                    // the size string, in that order. msg.arg1 becomes the type text.
                    ArrayList<Object> objs = (ArrayList<Object>) msg.obj;
                    String result = (String) objs.get(0);
                    // 视频或音频时间。
                    long time = (long) objs.get(1);
                    // 文件大小。
                    String filestr = (String) objs.get(2);
                    Gson gson = new Gson();
                    MediaJsonBean audioJson = gson.fromJson(result, MediaJsonBean.class);
                    String type = String.valueOf(msg.arg1);
                    // Calls the page function showZp with file name, local url, server url, type,
                    // an empty fifth argument, size and duration, each wrapped in single quotes.
                    // For example, arg1 2 and time 15 pass '2' as type and '15' as duration.
                    webView.loadUrl("javascript:showZp('" + audioJson.getFileName() + "','" + audioJson.getLocalUrl()
                            + "','" + audioJson.getUrl() + "','" + type + "','','"
                            + filestr + "','" + String.valueOf(time) + "')");
                    break;
            }
        }
    };
}
