/*
 * Runs a SOAP 1.1 call on a shared cached thread pool. The request and envelope are built on the
 * caller's thread, and the worker sends them with the namespace plus the method name as the SOAP
 * action. Any reply that passes the checks is then handed to the callback through a main-looper
 * Handler.
 */
package com.example.is.utils.webservice;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 调用平台webservice：参数按放入顺序(in0..inN)发送，结果在主线程交给回调，调用者读取"out"属性。
 * 网络或解析失败时回调收到null。
 */
public class WebServiceUtil {
    private static final String TAG = "WebServiceUtil";
    // 平台webservice命名空间
    private static final String NAMESPACE = "http://webservice.is.example.com";
    /**
     * Timeout in milliseconds passed to HttpTransportSE.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Cached pool: each concurrent call gets its own thread, and idle threads are reused.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface WebServiceCallBack {
        void callBack(SoapObject result);
    }

    public static void callWebService(final String url, final String methodName,
                                      final HashMap<String, String> params, final WebServiceCallBack callBack) {
        final SoapObject request = new SoapObject(NAMESPACE, methodName);
        if (params != null) {
            // LinkedHashMap保证in0、in1…的顺序
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Property names are the map keys, sent in the map's iteration order.
                request.addProperty(entry.getKey(), entry.getValue());
            }
        }
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                SoapObject result = null;
                try {
                    new HttpTransportSE(url, TIMEOUT).call(NAMESPACE + "/" + methodName, envelope);
                    // getResponse throws when the reply is a SOAP fault, so a fault takes the
                    // catch path.
                    envelope.getResponse();
                    // 调用者都读取"out"属性，没有它的回复按失败处理
                    if (envelope.bodyIn instanceof SoapObject && ((SoapObject) envelope.bodyIn).hasProperty("out")) {
                        result = (SoapObject) envelope.bodyIn;
                    }
                } catch (Exception e) {
                    Log.e(TAG, methodName + " 调用失败: " + e);
                }
                // Final copy so the posted runnable can capture it.
                final SoapObject reply = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback simply drops the result.
                        if (callBack != null) {
                            callBack.callBack(reply);
                        }
                    }
                });
            }
        });
    }
}
