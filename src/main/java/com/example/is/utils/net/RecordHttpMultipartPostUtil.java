/*
 * Builds one multipart request from a list of media paths on a background thread, sends it with a
 * newly built HttpClient and reports to a Handler, while a progress dialog runs on the UI thread.
 * onPreExecute creates the dialog. doInBackground adds the parts, measures the first file's
 * duration and size, sets totalSize and posts the request, and the progress listener turns bytes
 * written into a percentage that onProgressUpdate shows. A non-empty response body becomes an
 * UPLOAD_SUCC_MEDIA message carrying the body, duration and size, an empty body sends nothing, and
 * an exception sends UPLOAD_FAILED_MEDIA. The connection manager is shut down in every case.
 */
package com.example.is.utils.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.example.is.ISMsgConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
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
 * Uploads every path in filePathList as one multipart POST to url while a horizontal progress
 * dialog is shown. The outcome goes to handler as message UPLOAD_SUCC_MEDIA, or as UPLOAD_FAILED_MEDIA on any exception.
 */
public class RecordHttpMultipartPostUtil extends AsyncTask<String, Integer, String> {
    private static final String TAG = "HttpMultipartPost";
    private Context context;
    private List<String> filePathList;
    private ProgressDialog pd;
    private String url;
    /**
     * Total bytes of the multipart body. It is set just before the request is executed so the
     * progress listener can divide by it.
     */
    private long totalSize;
    private String uuid;
    private Handler handler;
    /**
     * Upload kind, passed back in the message's arg1. Value 0 also adds a thumbnail per file.
     */
    private int type;

    public RecordHttpMultipartPostUtil(Context context, List<String> filePathList, String url, String uuid, int type, Handler handler) {
        this.context = context;
        this.filePathList = filePathList;
        this.url = url;
        this.uuid = uuid;
        this.handler = handler;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        // onProgressUpdate and onPostExecute both use pd, so it must be created here before
        // doInBackground starts publishing progress.
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("上传中...");
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        HttpParams httpParams = new BasicHttpParams();
        // Connect and read timeouts are both 60 seconds. A timeout surfaces as an exception, so it
        // ends as UPLOAD_FAILED_MEDIA.
        HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry
                .register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        // Each task builds its own client and connection pool, which the finally block shuts down.
        ClientConnectionManager conManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        HttpClient httpClient = new DefaultHttpClient(conManager, httpParams);
        HttpContext localContext = new BasicHttpContext();
        try {
            HttpPost httpPost = new HttpPost(url);
            CustomMultipartUtil multipartContent = new CustomMultipartUtil(new CustomMultipartUtil.ProgressListener() {
                public void transferred(long num) {
                    // Bytes written so far, as a whole percent; e.g. 524288 of 2097152 bytes gives
                    // 25.
                    publishProgress((int) (((float) num / (float) totalSize) * 100));
                }
            });
            // Each file adds its own "file", "localurl" and "uuid" parts, so the uuid is repeated
            // once per file.
            for (int i = 0; i < filePathList.size(); i++) {
                File file = new File(filePathList.get(i));
                multipartContent.addPart("file", new FileBody(file));
                // Only type 0 also attaches a video thumbnail as "img", written to abc_img<i>.jpg.
                if (type == 0) {
                    // The thumbnail is written to disk by bitmap2File so that it can be sent as a
                    // FileBody like the media file.
                    Bitmap bitmap = getVideoThumb2(filePathList.get(i));
                    File img = UploadHttpMultipartPost.bitmap2File(bitmap, "abc_img" + i);
                    multipartContent.addPart("img", new FileBody(img));
                }
                multipartContent.addPart("localurl", new StringBody(file.getAbsolutePath(), Charset.forName("UTF-8")));
                multipartContent.addPart("uuid", new StringBody(uuid, Charset.forName("UTF-8")));
            }

            // Whole seconds of the first file only, or 0 if the player cannot open or prepare it.
            long fileTime = getFileLenght();
            // Like the duration, this describes only the first path, even with several files. With
            // an empty list, get(0) throws here and the catch sends UPLOAD_FAILED_MEDIA.
            String fileSize = getFileSize();

            // Must be read after all parts are added and before execute, because the listener
            // divides by it while the body is written.
            totalSize = multipartContent.getContentLength();
            Log.i(TAG, "totalSize: " + totalSize + "");
            httpPost.setEntity(multipartContent);

            HttpResponse response = httpClient.execute(httpPost, localContext);

            result = EntityUtils.toString(response.getEntity());
            // Only a non-empty body counts as success. An empty body sends no message at all, and
            // the task returns null.
            if (result != null && !result.equals("")) {
                Message msg = new Message();
                msg.what = ISMsgConstant.UPLOAD_SUCC_MEDIA;
                // Receivers read msg.obj as a list: index 0 is the body String, index 1 is the
                // duration as a Long, and index 2 is the formatted size String.
                ArrayList<Object> objs = new ArrayList<>();
                objs.add(result);
                objs.add(fileTime);
                objs.add(fileSize);
                msg.obj = objs;
                msg.arg1 = type;
                handler.sendMessage(msg);
                Log.i(TAG, "result1: " + result);
            } else {
                result = null;
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(ISMsgConstant.UPLOAD_FAILED_MEDIA);
            e.printStackTrace();
        } finally {
            // Runs on success, on an empty body and on an exception, releasing the pool's
            // connections.
            conManager.shutdown();
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Values below 2 leave the bar unchanged, and the rest are shown 2 lower, so 100 percent
        // displays as 98.
        if (progress[0] >= 2) {
            pd.setProgress((progress[0] - 2));
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Log.i(TAG, "result2: " + result);
        // pd was shown in onPreExecute, so it is dismissed here whatever the result.
        if (context != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void onCancelled() {
        Log.i(TAG, "onCancelled...");
    }

    /**
     * 获取视频缩略图
     */
    public Bitmap getVideoThumb2(String uri) {
        // 视频截图 参数MediaStore.Video.Thumbnails.MINI_KIND;
        Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(uri, MediaStore.Video.Thumbnails.MINI_KIND);
        return videoThumbnail;
    }

    /**
     * Reads the first file's byte count through available() and formats it with two decimals as B,
     * KB, MB or GB in steps of 1024. For example, 1536 bytes gives "1.50KB" and 3145728 gives
     * "3.00MB". A missing file or a read error leaves "0B".
     */
    private String getFileSize() {
        File file = new File(filePathList.get(0));
        long blockSize = 0;
        if (file.exists() && file.isFile()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                blockSize = fis.available();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "0B";
        if (blockSize != 0) {
            if (blockSize < 1024) {
                fileSizeString = df.format((double) blockSize) + "B";
            } else if (blockSize < 1048576) {
                fileSizeString = df.format((double) blockSize / 1024) + "KB";
            } else if (blockSize < 1073741824) {
                fileSizeString = df.format((double) blockSize / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) blockSize / 1073741824) + "GB";
            }
        }
        return fileSizeString;
    }

    /**
     * Returns the first file's playback length in whole seconds, dropping the milliseconds
     * MediaPlayer reports; e.g. 65432 ms gives 65. Any failure to open or prepare returns 0, and
     * the player is released either way.
     */
    private long getFileLenght() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        long duration = 0;
        try {
            mediaPlayer.setDataSource(filePathList.get(0));
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return duration;
    }
}
