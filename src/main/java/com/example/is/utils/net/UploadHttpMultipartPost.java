/*
 * Posts up to nine selected files plus text fields as one multipart request on a background
 * thread, with a progress dialog on the UI thread meanwhile. The two constructors choose how the
 * result is reported. The Handler form gets an UPLOAD_QUANZI_RESULT message holding the raw body,
 * and the callback form gets onSuccess or onFail after the dialog closes. doInBackground sets
 * totalSize before sending so the progress listener can turn bytes written into a percentage, and
 * it records succeeded for onPostExecute to read. bitmap2File is also used by
 * RecordHttpMultipartPostUtil to store video thumbnails as JPEG files.
 */
package com.example.is.utils.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.example.is.ISMsgConstant;
import com.example.is.ISConstant;
import com.example.is.bean.jsonbean.FlagJsonBean;
import com.example.is.model.IBaseModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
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

public class UploadHttpMultipartPost extends AsyncTask<String, Integer, String> {
    private static final String TAG = "HttpMultipartPost";
    private Context context;
    private List<String> filePathList;
    private ProgressDialog pd;
    private String url;
    private String clid;
    private String textString;
    private String userId;
    /**
     * Sent as the "fileType" field. Value 2 also attaches a thumbnail and the local path for each
     * file.
     */
    private int fileType;
    private long totalSize;
    private Handler handler;
    private IBaseModel.IBaseCallBack callBack;
    /**
     * Set only in the callback path, from the parsed flag. It stays false for an empty body or an
     * exception, and onPostExecute then reports onFail.
     */
    private boolean succeeded;

    public UploadHttpMultipartPost(Context context, List<String> filePathList, String url, String clid, String textString, String userId, int fileType, Handler handler) {
        this.context = context;
        this.filePathList = filePathList;
        this.url = url;
        this.clid = clid;
        this.textString = textString;
        this.userId = userId;
        this.fileType = fileType;
        this.handler = handler;
    }

    /**
     * In this variant handler stays null, so results go only to callBack. callBack is invoked on
     * the UI thread, after the dialog is dismissed.
     */
    public UploadHttpMultipartPost(Context context, List<String> filePathList, String url, String clid, String textString, String userId, int fileType, IBaseModel.IBaseCallBack callBack) {
        this.context = context;
        this.filePathList = filePathList;
        this.url = url;
        this.clid = clid;
        this.textString = textString;
        this.userId = userId;
        this.fileType = fileType;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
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
        HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry
                .register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        ClientConnectionManager conManager = new ThreadSafeClientConnManager(
                httpParams, schemeRegistry);
        HttpClient httpClient = new DefaultHttpClient(conManager, httpParams);
        HttpContext localContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(url);
        try {
            CustomMultipartUtil multipartContent = new CustomMultipartUtil(new CustomMultipartUtil.ProgressListener() {
                public void transferred(long num) {
                    publishProgress((int) (((float) num / (float) totalSize) * 100));
                }
            });
            // Only the first nine entries are examined; e.g. 12 paths gives 9. A skipped
            // "add_flag" entry still uses up one of those nine.
            int size = filePathList.size() > 9 ? 9 : filePathList.size();
            for (int i = 0; i < size; i++) {
                // Paths containing "add_flag" are skipped and add no parts.
                if (!filePathList.get(i).contains("add_flag")) {
                    File file = new File(filePathList.get(i));
                    multipartContent.addPart("file", new FileBody(file));
                    if (fileType == 2) {
                        Bitmap bitmap = getVideoThumb2(filePathList.get(i));
                        File img = bitmap2File(bitmap, "abc_img" + i);
                        multipartContent.addPart("img", new FileBody(img));
                        // With fileType 2, each file is followed by its "img" and "localPath"
                        // parts.
                        multipartContent.addPart("localPath", new StringBody(filePathList.get(i), Charset.forName("UTF-8")));
                    }
                }
            }
            // The four text fields are added once, after all files, however many files there are.
            multipartContent.addPart("clid", new StringBody(clid, Charset.forName("UTF-8")));
            multipartContent.addPart("txt", new StringBody(textString, Charset.forName("UTF-8")));
            multipartContent.addPart("userid", new StringBody(userId, Charset.forName("UTF-8")));
            multipartContent.addPart("fileType", new StringBody(String.valueOf(fileType), Charset.forName("UTF-8")));
            // Read after every part is added and before execute, so the listener divides by the
            // final length.
            totalSize = multipartContent.getContentLength();
            Log.i(TAG, "totalSize: " + totalSize + "");
            httpPost.setEntity(multipartContent);
            HttpResponse response = httpClient.execute(httpPost, localContext);
            result = EntityUtils.toString(response.getEntity());
            // With callBack, an empty body means failure. Otherwise the body is parsed as
            // FlagJsonBean and its flag picks success or failure. Malformed JSON throws and
            // counts as failure through the catch block. onPostExecute tells callBack on the UI
            // thread.
            if (callBack != null) {
                if (result == null || result.equals("")) {
                    // The finally block still runs on this return. Because succeeded is still
                    // false, onPostExecute tells callBack onFail.
                    return null;
                } else {
                    Gson gson = new Gson();
                    FlagJsonBean flagData = gson.fromJson(result, FlagJsonBean.class);
                    succeeded = flagData.isFlag();
                }
            } else if (handler != null) {
                if (result == null || result.equals("")) {
                    // On this return the handler receives no message at all.
                    return null;
                } else {
                    Message msg = new Message();
                    msg.what = ISMsgConstant.UPLOAD_QUANZI_RESULT;
                    // The handler receives the raw response body, unparsed.
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }
            Log.i(TAG, "result1: " + result);
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception only callBack is told (as a failure). A handler caller gets no message.
        } finally {
            // Runs on every exit from the try, including the early returns, so the pool is shut
            // down each time.
            conManager.shutdown();
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // The listener already yields a 0–100 percent, so it is shown unchanged.
        pd.setProgress((progress[0]));
    }

    @Override
    protected void onPostExecute(String result) {
        Log.i(TAG, "result2: " + result);
        // The dialog is dismissed before callBack is told, whatever the outcome.
        pd.dismiss();
        if (callBack != null) {
            if (succeeded) {
                callBack.onSuccess();
            } else {
                callBack.onFail();
            }
        }
    }

    @Override
    protected void onCancelled() {
        Log.i(TAG, "onCancelled...");
    }

    public Bitmap getVideoThumb2(String uri) {
        Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(uri, MediaStore.Video.Thumbnails.MINI_KIND);
        return videoThumbnail;
    }

    /**
     * Writes bmap as a quality-100 JPEG to DOWNLOAD_PATH_IMAGE/name.jpg and returns that File, or
     * null if writing fails with an IOException. For example, the name "abc_img3" gives
     * ".../abc_img3.jpg". Names are reused across calls, so each upload overwrites earlier
     * thumbnails with the same index. A null bmap is not handled here and throws out to the
     * caller.
     */
    public static File bitmap2File(Bitmap bmap, String name) {
        File f = new File(ISConstant.DOWNLOAD_PATH_IMAGE + "/" + name + ".jpg");
        // the image folder may not exist yet on a fresh install
        f.getParentFile().mkdirs();
        // An older file of the same name is removed before writing.
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (IOException e) {
            f = null;
        } finally {
            // flush and close have separate try blocks, so a failed flush still lets close run.
            if (fOut != null) {
                try {
                    fOut.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f;
    }
}
