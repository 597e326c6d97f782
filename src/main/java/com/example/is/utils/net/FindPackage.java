/*
 * Static helpers around other apps: findByPackageName checks whether a package is installed,
 * findBrowser checks that some activity can view an http link, and startApp launches a package's
 * launcher activity. showDownloadAppAlert asks for confirmation, then, given a URL and a browser,
 * downloads the package's APK with AppUpdateUtil.downloadFile. It passes the file to
 * AppUpdateUtil.installApk and shows progress through its own showProgressDialog.
 */
package com.example.is.utils.net;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.DownloadCallBack;
import com.example.is.utils.ui.ToastUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 *查找、启动和下载安装应用的工具类
 */
public class FindPackage {

    private static final String noBrowserToast="您的手机尚未安装浏览器,请先安装浏览器后再操作!";

    public static Boolean findByPackageName(Context context, String packagename) {
        PackageInfo packageinfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; it
            // is caught and printed, leaving null and so false.
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageinfo !=null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static Boolean findBrowser(Context context) {
        String default_browser="android.intent.category.DEFAULT";
        String browsable="android.intent.category.BROWSABLE";
        String view="android.intent.action.VIEW";
        Intent intent = new Intent(view);
        intent.addCategory(default_browser);
        intent.addCategory(browsable);
        Uri uri = Uri.parse("http://");
        intent.setDataAndType(uri, null);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent,PackageManager.GET_INTENT_FILTERS);
        Boolean b;
            // With no match the toast is shown here before false is returned, and
            // showDownloadAppAlert then does nothing more.
            if ( resolveInfoList.size() > 0){
                b= true;
            }
            else {
                Toast.makeText(context,noBrowserToast, Toast.LENGTH_SHORT).show();
            b= false;
        }
        return  b  ;
    }


    public static void startApp(final Context context, String packagename, String errormessage) {
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packagename);
        // Only MAIN and LAUNCHER activities of that one package are listed.
        List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        Iterator<ResolveInfo> iterators=resolveinfoList.iterator();
        ResolveInfo resolveinfo=null;
        // The loop keeps the last entry, so with several launcher activities the last one listed
        // is started.
        while(iterators.hasNext()){
            resolveinfo=iterators.next();
        }
            if (null != resolveinfo) {
                String className = resolveinfo.activityInfo.name;
                Intent intent2 = new Intent(Intent.ACTION_MAIN);
                intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packagename, className);
                intent2.setComponent(cn);
                context.startActivity(intent2);
            } else {
                // No launcher activity, for example because the package is not installed, shows
                // errormessage instead.
                Toast.makeText(context, errormessage, Toast.LENGTH_SHORT).show();
            }
    }

    public static void showDownloadAppAlert(final Context context,String title, String message,
                                            String appurl, final String PackageName) {
        final String myUrl = appurl;
        final String myMessage = message;
        // The file is named after the package, e.g. "com.example.app" becomes
        // "com.example.app.apk" in the download directory; unlike AppUpdateUtil, no earlier file
        // is removed first.
        final String FilePath = PackageName+".apk";

        final ProgressDialog downloadProgressDilaog = new ProgressDialog(context);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null or empty URL shows the dialog's own message as a toast and starts no
                // download.
                if (myUrl==null||myUrl.equals("")){
                    Toast.makeText(context, myMessage, Toast.LENGTH_SHORT).show();
                }
                else {
                    // The download goes through FileDownloader, yet it starts only when
                    // findBrowser finds a browser.
                    if(findBrowser(context)){
                        AppUpdateUtil.downloadFile(context, myUrl,getDownloadPath(context,FilePath), new DownloadCallBack<String>() {

                        // Passing "0.0" as the target version makes installApk's segment check
                        // accept an archive version such as "1.2", since 1 is above 0; the
                        // archive's package name must still equal PackageName.
                        @Override
                        public void onSuccess(String t) {
                            if (downloadProgressDilaog != null && downloadProgressDilaog.isShowing()) {
                                downloadProgressDilaog.dismiss();
                            }
                            //通知安装
                            AppUpdateUtil.installApk(context, t, "0.0", PackageName);
                        }

                        @Override
                        public void onProgress(int fileSize, int totalSize) {
                            showProgressDialog(context, downloadProgressDilaog, fileSize, totalSize);
                        }

                        @Override
                        public void onFail() {
                            if (downloadProgressDilaog != null && downloadProgressDilaog.isShowing()) {
                                downloadProgressDilaog.dismiss();
                            }
                            ToastUtil.showToast(context, R.string.network_error);
                        }
                    });
                    }
            }

            }
        });

        // Not cancelable, so the dialog closes only through Cancel or confirm.
        alert.setCancelable(false);
        alert.create().show();


    }
    /**
     * Follows the same rule as AppUpdateUtil.showProgressDialog: the first call sets style, title
     * and max and shows the dialog, and later calls only update progress. Numbers here read e.g.
     * "3 KB/11 KB".
     */
    private static void showProgressDialog(Context context, ProgressDialog progressDialog, int fileSize, int totalSize) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }

        if (progressDialog.isShowing()) {
            progressDialog.setProgress(fileSize);
        } else {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(context.getString(R.string.updateAlert));
            progressDialog.setProgressNumberFormat("%1d KB/%2d KB");
            progressDialog.setMax(totalSize);
            progressDialog.show();
        }
    }

    /**
     * Joins the directory constant and fileName with no separator and makes missing directories
     * first, as AppUpdateUtil.getDownloadPath does.
     */
    private static String getDownloadPath(Context context, String fileName) {
        String dirPath = ISConstant.DOWNLOAD_PATH_APK;
        File dirPathFile = new File(dirPath);
        if (!dirPathFile.exists()){
        dirPathFile.mkdirs();}
        String filePath = dirPath + fileName;
        return filePath;
    }
}
