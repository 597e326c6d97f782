/*
 * Offers an app update and carries it through to installation. showUpdateAlert removes any earlier
 * file for that version and shows a dialog whose update button calls downloadFile. downloadFile
 * drives FileDownloader and reports progress in whole megabytes to the caller's DownloadCallBack,
 * which here feeds showProgressDialog. When the download completes, installApk reads the archive's
 * package name and version. It opens the system installer only when the name matches and the
 * version is not lower than expected; otherwise it deletes the file.
 */
package com.example.is.utils.net;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.ActivityController;
import com.example.is.base.DownloadCallBack;
import com.example.is.utils.ui.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 *应用更新工具类
 */
public class AppUpdateUtil {

    /**
     *  弹出版本更新提示框
     * @param context
     * @param alertTitle 更新提示框标题
     * @param alertMessage 更新提示框内容
     * @param version 安装包的版本号
     * @param downloadUrl 安装包下载地址
     * @param compelUpdate 是否强制更新
     */
    public static void showUpdateAlert(final Context context, String alertTitle, String alertMessage,
                                       final float version, final String downloadUrl, final boolean compelUpdate) {
        // The float prints in its usual form, e.g. version 2.1f gives "xfapp_2.1.apk".
        final String fileName = "xfapp_" + version + ".apk";
        final String filePath = getDownloadPath(context, fileName);
        // The old file is removed before the dialog is shown, so it is gone whether or not the
        // user chooses to update.
        if (new File(filePath).exists()) {
            new File(filePath).delete();
        }

        // One ProgressDialog is shared by all callbacks of this download: the first progress
        // report sets it up and shows it, and success or failure dismiss it.
        final ProgressDialog downloadProgressDilaog = new ProgressDialog(context);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.updateAlert);
        alert.setMessage(alertMessage);
        alert.setPositiveButton(R.string.app_update, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadFile(context, downloadUrl, filePath, new DownloadCallBack<String>() {

                    // installApk compares the archive's versionName against
                    // String.valueOf(version), e.g. "2.1", and requires the package name
                    // "com.example.xinfengis".
                    @Override
                    public void onSuccess(String t) {
                        if (downloadProgressDilaog != null && downloadProgressDilaog.isShowing()) {
                            downloadProgressDilaog.dismiss();
                        }
                        //通知安装
                        installApk(context, t, String.valueOf(version), "com.example.xinfengis");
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
        });
        // For a forced update, declining closes every activity through
        // ActivityController.finishAll; otherwise declining just closes the dialog. Since the
        // dialog is not cancelable, back or an outside touch cannot bypass this choice.
        if (compelUpdate) {

            alert.setNegativeButton(R.string.app_noupdate, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ActivityController.finishAll();
                }
            });

        } else {
            alert.setNegativeButton(R.string.app_noupdate, null);
        }

        alert.setCancelable(false);
        alert.create().show();
    }

    private static void showProgressDialog(Context context, ProgressDialog progressDialog, int fileSize, int totalSize) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }

        // The first call, while the dialog is hidden, sets horizontal style, title and a max of
        // totalSize before showing it; later calls only move the bar to fileSize.
        if (progressDialog.isShowing()) {

            progressDialog.setProgress(fileSize);

        } else {

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(context.getString(R.string.updateAlert));
            // Shows two numbers with MB labels, e.g. "3 MB/11 MB".
            progressDialog.setProgressNumberFormat("%1d MB/%2d MB");
            progressDialog.setMax(totalSize);
            progressDialog.show();
        }
    }

    /**
     * The directory constant and fileName are joined with no separator, so the constant has to end
     * in one; missing directories, parents included, are made first.
     */
    public static String getDownloadPath(Context context, String fileName) {
        String dirPath = ISConstant.DOWNLOAD_PATH_APK;
        File dirPathFile = new File(dirPath);
        if (!dirPathFile.exists())
            dirPathFile.mkdirs();
        String filePath = dirPath + fileName;
        return filePath;
    }

    /**
     *  下载文件
     * @param context
     * @param url 文件的下载地址
     * @param downloadPath 文件下载目标路径
     * @param callBack 回调
     */
    public static void downloadFile(Context context, String url, String downloadPath, final DownloadCallBack<String> callBack) {
        // Only progress, error and completed are passed on; warn, pending and paused are ignored,
        // so the callback hears nothing while a task waits or is paused.
        FileDownloader.getImpl().create(url).setPath(downloadPath).setListener(new FileDownloadListener() {

            @Override
            protected void warn(BaseDownloadTask arg0) {

            }

            @Override
            protected void progress(BaseDownloadTask arg0, int arg1, int arg2) {
                // Integer division by 1,048,576 drops fractions: 3,500,000 of 12,000,000 bytes
                // reports 3 and 11, and anything under one megabyte reports 0.
                callBack.onProgress(arg1 / (1024 * 1024), arg2 / (1024 * 1024));
            }

            @Override
            protected void pending(BaseDownloadTask arg0, int arg1, int arg2) {

            }

            @Override
            protected void paused(BaseDownloadTask arg0, int arg1, int arg2) {

            }

            @Override
            protected void error(BaseDownloadTask arg0, Throwable arg1) {
                callBack.onFail();
            }

            @Override
            protected void completed(BaseDownloadTask arg0) {
                callBack.onSuccess(arg0.getPath());
            }
        }).start();
    }

    /**
     *  通过系统安装APK
     * @param context
     * @param filePath 文件的路径
     * @param version 需要升级的版本号
     * @param targetPackageName 目标包名
     */
    public static void installApk(Context context, String filePath, String version, String targetPackageName) {

        File apkfile = new File(filePath);
        if (!apkfile.exists()) {
            ToastUtil.showToast(context, "安装包被删除或移动,请重新下载");
        }
        //校验版本信息
        else {

            // When the archive cannot be parsed, packageInfo is null, leaving packageName null and
            // packageVersion "0.0", which the check below rejects.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(filePath, 0);
            String packageName = null;
            String packageVersion = "0.0";
            if (null != packageInfo) {
                packageInfo.applicationInfo.sourceDir = filePath;
                packageInfo.applicationInfo.publicSourceDir = filePath;
                packageName = packageInfo.packageName;
                packageVersion = packageInfo.versionName;
            }
            //比较版本大小,逐段比较,不低于目标版本即视为新版本
            boolean isnewVersion = false;
            // Segments are compared only up to the shorter length, and the first unequal pair
            // decides; if all compared pairs match, the result stays true. For example, "2.1.3"
            // against "2.1" counts as new, but "2.0" against "2.1" does not. A segment that is not
            // an integer makes Integer.parseInt throw NumberFormatException, which this method
            // does not catch.
            String[] packageVersionArray = packageVersion.split("\\.");
            String[] newVersionArray = version.split("\\.");
            if (packageVersionArray.length != 0 && newVersionArray.length != 0) {
                isnewVersion = true;
                if (packageVersionArray.length > newVersionArray.length) {
                    for (int i = 0; i < newVersionArray.length; i++) {
                        if (Integer.parseInt(packageVersionArray[i]) != Integer.parseInt(newVersionArray[i])) {
                            isnewVersion = Integer.parseInt(packageVersionArray[i]) > Integer.parseInt(newVersionArray[i]);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < packageVersionArray.length; i++) {
                        if (Integer.parseInt(packageVersionArray[i]) != Integer.parseInt(newVersionArray[i])) {
                            isnewVersion = Integer.parseInt(packageVersionArray[i]) > Integer.parseInt(newVersionArray[i]);
                            break;
                        }
                    }
                }
            }

            if (null != packageName && packageName.equals(targetPackageName)
                    && !packageVersion.equals("0.0") && isnewVersion) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                // A file URI with the package archive MIME type opens the system installer on the
                // downloaded file.
                i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
                context.startActivity(i);
            } else {
                ToastUtil.showToast(context, "apk文件异常,更新失败");
                apkfile.delete();
            }

        }
    }
}
