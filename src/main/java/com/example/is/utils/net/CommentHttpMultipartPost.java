/*
 * Uploads one comment as a multipart POST from an AsyncTask and reports the outcome to the
 * caller's Handler. doInBackground builds its own HttpClient, sends talkid, userid, touserid and
 * content, and reads the reply with Gson into a CommentJsonBean. The Handler gets an
 * UPLOAD_COMMENT_RESULT message whose arg1 is 1 on success or 0 on failure and whose arg2 is the
 * position given to the constructor. On success, obj is the comment carrying its new server id.
 */
package com.example.is.utils.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.is.ISMsgConstant;
import com.example.is.bean.jsonbean.CommentJsonBean;
import com.example.is.bean.quan.QuanComment;
import com.google.gson.Gson;

import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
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
 *发送和填写评论的上传服务工具类
 */
public class CommentHttpMultipartPost extends AsyncTask<String, Integer, String> {
    private static final String TAG = "HttpMultipartPost";
    private Context context;
    private String url;
    private QuanComment comment;
    private int position;
    private Handler handler;
    /**
     * Set from the multipart length just before sending and read by the progress listener to turn
     * bytes into a percentage.
     */
    private long totalSize;

    public CommentHttpMultipartPost(Context context, QuanComment comment, String url, int position, Handler handler) {
        this.context = context;
        this.url = url;
        this.comment = comment;
        this.handler = handler;
        this.position = position;

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        //初始化http请求参数
        HttpParams httpParameters = new BasicHttpParams();
        // Both timeouts are in milliseconds, so 60000 allows 60 seconds to connect and 60 seconds
        // between reads.
        int timeoutConnection = 60000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // 设置socket超时
        int timeoutSocket = 60000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        // 设置http https支持
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // Each task creates its own client with a thread-safe connection manager built from these
        // timeouts and the http and https schemes.
        HttpClient httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParameters, schemeRegistry), httpParameters);
        HttpContext httpContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(url);
        try {
            //定义自定义multipart
            CustomMultipartUtil multipartContent = new CustomMultipartUtil(new CustomMultipartUtil.ProgressListener() {

                // Dividing by a float keeps the fraction, so 2,048 of 8,192 bytes publishes 25.
                @Override
                public void transferred(long num) {
                    //计算完成的进度
                    publishProgress((int) ((num / (float) totalSize) * 100));
                }
            });

            // With an empty or null talk id, or no sender id, nothing is sent, no message reaches
            // the Handler and the task returns null.
            if (null != comment.getTalkId() && !comment.getTalkId().equals("")) {
                if (null != comment.getSendUser() && null != comment.getSendUser().getUserId()
                        && !comment.getSendUser().getUserId().equals("")) {
                    String toUserId = "";
                    // A comment without a recipient sends an empty touserid part.
                    if (null != comment.getToUser() && null != comment.getToUser().getUserId()) {
                        toUserId = comment.getToUser().getUserId();
                    }
                    //设置请求参数
                    multipartContent.addPart("talkid", new StringBody(comment.getTalkId(), Charset.forName("UTF-8")));
                    multipartContent.addPart("userid", new StringBody(comment.getSendUser().getUserId(), Charset.forName("UTF-8")));
                    multipartContent.addPart("touserid", new StringBody(toUserId, Charset.forName("UTF-8")));
                    multipartContent.addPart("content", new StringBody(comment.getContent(), Charset.forName("UTF-8")));

                    totalSize = multipartContent.getContentLength();

                    Log.i(TAG, "totalSize: " + totalSize);

                    // 发送请求,获取返回结果
                    httpPost.setEntity(multipartContent);
                    HttpResponse response = httpClient.execute(httpPost, httpContext);
                    result = EntityUtils.toString(response.getEntity());

                    Gson gson = new Gson();
                    CommentJsonBean commentJson = gson.fromJson(result, CommentJsonBean.class);
                    // Gson returns null for an empty reply; then no message is sent and the result
                    // becomes null. Malformed JSON throws and is reported as a failure in the
                    // catch below.
                    if (null == commentJson) {
                        result = null;
                    } else {

                        Message msg = new Message();
                        msg.what = ISMsgConstant.UPLOAD_COMMENT_RESULT;//添加评论完成
                        if (commentJson.isFlag()) {
                            msg.arg1 = 1;
                            //设置评论ID
                            comment.setId(commentJson.getCommentID());
                            // The server id was written into the same QuanComment the caller
                            // passed in, and that object is what the Handler receives.
                            msg.obj = comment;
                        } else {
                            msg.arg1 = 0;//添加评论不成功
                        }
                        msg.arg2 = position;
                        //发送消息通知Handler更新
                        handler.sendMessage(msg);

                        Log.i(TAG, "result1: " + result);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, whether from the network, a timeout or parsing, yields a failure
            // message with the same what and position, so the Handler sees which position failed.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = ISMsgConstant.UPLOAD_COMMENT_RESULT;//添加评论完成
            msg.arg1 = 0;//添加评论不成功
            msg.arg2 = position;
            handler.sendMessage(msg);
        } finally {
            // Runs on every path, so the connection manager this task made is shut down after its
            // single request.
            httpClient.getConnectionManager().shutdown();
        }

        // The returned reply text is only logged by onPostExecute.
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    @Override
    protected void onPostExecute(String result) {
        Log.i(TAG, "result2: " + result);

    }

    @Override
    protected void onCancelled() {
        Log.i(TAG, "onCancelled...");
    }

}
