/*
 * Sends signed, encoded JSON requests over one shared OkHttp client and reports the outcome
 * through Volley listener interfaces. post builds a header JSON from NetSeverUtils, adds a
 * timestamp and a signature, encodes the wrapped payload with EncodeUtils, and enqueues the call.
 * The callback decodes the reply, reads its status field, and hands either the result object or an
 * error to the listeners. Each listener call, with its optional logging, is posted to the main
 * thread through ThreadUtils.
 */
package com.obraren.sceneadsdk.base.net.request;

import unnamed.StringDecoder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest {

    /**
     * Created lazily by getClient and reused for every later request.
     */
    private static OkHttpClient client;
    protected static final String logTag = StringDecoder.decode("");

    /**
     * Logs only when verbose logging is enabled. A null requestData is logged as an empty string.
     */
    private static void logFailure(@NonNull Call call, String header, JSONObject requestData, Exception cause) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(logTag, StringDecoder.decode(""));
            LogUtils.logv(logTag, StringDecoder.decode(""));

            Request request = call.request();
            LogUtils.logv(logTag, StringDecoder.decode("") + request.method());
            LogUtils.logv(logTag, StringDecoder.decode("") + request.url());
            LogUtils.logv(logTag, StringDecoder.decode("") + (requestData == null ? "" : requestData.toString()));
            LogUtils.logv(logTag, StringDecoder.decode("") + header);
            LogUtils.logv(logTag, StringDecoder.decode("") + cause.getMessage());

            LogUtils.logv(logTag, StringDecoder.decode(""));
        }

    }

    /**
     * Uses the same layout as logFailure but prints the decoded reply. It also runs for replies
     * with a non-zero status, because a body was received and parsed.
     */
    private static void logSuccess(@NonNull Call call, String header, JSONObject requestData, JSONObject responseData) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(logTag, StringDecoder.decode(""));
            LogUtils.logv(logTag, StringDecoder.decode(""));

            Request request = call.request();
            LogUtils.logv(logTag, StringDecoder.decode("") + request.method());
            LogUtils.logv(logTag, StringDecoder.decode("") + request.url());
            LogUtils.logv(logTag, StringDecoder.decode("") + (requestData == null ? "" : requestData.toString()));
            LogUtils.logv(logTag, StringDecoder.decode("") + header);
            LogUtils.logv(logTag, StringDecoder.decode("") + responseData);

            LogUtils.logv(logTag, StringDecoder.decode(""));
        }

    }


    /**
     * The first call builds the client with a 30-second connect timeout, retry on connection
     * failure and RequestEventListener's factory. Later calls return that same instance.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .eventListenerFactory(RequestEventListener.factory())
                    .build();
        }

        return client;
    }


    public static void post(Context context, String url, JSONObject data,
            com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        JSONObject headData = NetSeverUtils.getHeadParams(context);

        //时间戳与签名
        try {
            long dateTimestamp = System.currentTimeMillis();
            headData.put(StringDecoder.decode(""), dateTimestamp);
            // The timestamp is put before signing, so the signature covers it. The signature is
            // added afterwards, so it is not part of the signed data.
            String signature = EncodeUtils.sign(headData);
            headData.put(StringDecoder.decode(""), signature);

        } catch (JSONException e) {
        }


        String headDateStr = headData.toString();
        Headers.Builder headerBuilder = new Headers.Builder();
        String headerName = StringDecoder.decode("");
        // The header is sent only under a non-empty decoded name. addUnsafeNonAscii lets the JSON
        // value carry non-ASCII characters.
        if (!headerName.isEmpty()) {
            headerBuilder.addUnsafeNonAscii(headerName, headDateStr);
        }
        Headers headers = headerBuilder.build();
        Request.Builder builder;
        try {
            // Request.Builder.url throws on a URL it cannot parse. That case goes to errorListener
            // on the main thread, and no call is made.
            builder = new Request.Builder()
                    .url(url)
                    .headers(headers);
        } catch (Exception e) {
            // 地址无法解析时交给失败回调
            if (errorListener != null) {
                ThreadUtils.postToMain(() -> errorListener.onErrorResponse(new VolleyError(e)));
            }
            return;
        }

        // With null data no body is set, so the builder keeps OkHttp's default GET method.
        // Otherwise the payload is wrapped under one key, encoded, and sent as a POST.
        if (data != null) {
            //封装数据
            JSONObject dataEncode = new JSONObject();
            try {
                dataEncode.put(StringDecoder.decode(""), data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            builder.post(RequestBody.create(MediaType.parse(StringDecoder.decode("")),
                    EncodeUtils.encode(dataEncode.toString())));
        }


        Request request = builder.build();

        // enqueue runs asynchronously and its callbacks run on OkHttp threads, hence the posting
        // to the main thread.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // If errorListener is null, nothing is posted, so the failure is not logged
                // either. The VolleyError keeps only the exception message.
                if (errorListener != null) {
                    ThreadUtils.postToMain(() -> {
                        logFailure(call, headDateStr, data, e);

                        VolleyError error = new VolleyError(e.getMessage());
                        errorListener.onErrorResponse(error);
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // The HTTP status code is not checked. The outcome depends only on the decoded
                    // body.
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String result = responseBody.string();
                        String responseJSON = EncodeUtils.decode(result);
                        JSONObject responseData = new JSONObject(responseJSON);
                        // optInt yields 0 when the field is missing or not numeric, so a reply
                        // without a status counts as success. The result object passed to listener
                        // is null when its key is absent.
                        int status = responseData.optInt(StringDecoder.decode(""));
                        if (status == 0) {
                            if (listener != null) {
                                ThreadUtils.postToMain(() -> {
                                    logSuccess(call, headDateStr, data, responseData);

                                    JSONObject resultObject = responseData.optJSONObject(StringDecoder.decode(""));
                                    listener.onResponse(resultObject);
                                });
                            }
                        } else {
                            // Any non-zero status becomes a StarbabaServerError holding that code
                            // and the message field, which optString turns into an empty string
                            // when absent.
                            String message = responseData.optString(StringDecoder.decode(""));

                            StarbabaServerError error = new StarbabaServerError();
                            error.setErrorCode(status);
                            error.setMessage(message);

                            if (errorListener != null) {
                                ThreadUtils.postToMain(() -> {
                                    logSuccess(call, headDateStr, data, responseData);

                                    errorListener.onErrorResponse(error);
                                });
                            }
                        }
                    } else {
                        //body为空的情况
                        NullPointerException e = new NullPointerException(StringDecoder.decode(""));
                        // A missing body is reported as a ParseError wrapping a
                        // NullPointerException, with the exception's stack trace copied onto the
                        // error.
                        ParseError error = new ParseError(e);
                        error.setStackTrace(e.getStackTrace());

                        if (errorListener != null) {
                            ThreadUtils.postToMain(() -> {
                                logFailure(call, headDateStr, data, e);
                                errorListener.onErrorResponse(error);
                            });
                        }
                    }
                } catch (Exception e) {

                    // Reading, decoding or JSON parsing failures, such as an invalid body, land
                    // here and are reported as a ParseError.
                    if (LogUtils.isLogEnable()) {
                        e.printStackTrace();
                    }

                    //其他解析异常
                    ParseError error = new ParseError(e);
                    error.setStackTrace(e.getStackTrace());

                    if (errorListener != null) {
                        ThreadUtils.postToMain(() -> {
                            logFailure(call, headDateStr, data, e);
                            errorListener.onErrorResponse(error);
                        });
                    }
                }
            }
        });
    }

}
