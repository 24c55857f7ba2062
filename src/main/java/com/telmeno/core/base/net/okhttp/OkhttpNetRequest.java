/*
 * Sends a signed request through one shared OkHttp client and reports the outcome through Volley
 * listener types on the UI thread. request builds a header JSON from NetSeverUtils, stamps it with
 * the current time and a signature from EncodeUtils, and sends it as a single header. Non-null
 * params are wrapped in an object, encoded and posted; otherwise the request has no body and goes
 * out as a GET. The callback decodes and parses the reply, routes a zero code to the success
 * listener and anything else to the error listener, and each listener call is preceded by a log of
 * the request when LogUtils logging is on.
 */
package com.telmeno.core.base.net.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.encode.EncodeUtils;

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

import unnamed.StringDecoder;

public class OkhttpNetRequest {
    protected static final String TAG = StringDecoder.decode("");
    /**
     * Created lazily by getOkHttpClient and then reused for every request.
     */
    private static OkHttpClient client;

    public OkhttpNetRequest() {
    }

    /**
     * Prints the method, URL, params (empty when null), full header string and exception message,
     * and does nothing unless logging is enabled.
     */
    private static void logFailure(@NonNull Call call, String keyHead, JSONObject body, Exception e) {
        if(LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringDecoder.decode(""));
            LogUtils.logv(TAG, StringDecoder.decode(""));
            Request request = call.request();
            LogUtils.logv(TAG, StringDecoder.decode("") + request.method());
            LogUtils.logv(TAG, StringDecoder.decode("") + request.url());
            LogUtils.logv(TAG, StringDecoder.decode("") + (body == null?"":body.toString()));
            LogUtils.logv(TAG, StringDecoder.decode("") + keyHead);
            LogUtils.logv(TAG, StringDecoder.decode("") + e.getMessage());
            LogUtils.logv(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * Same layout as logFailure but prints the parsed response; it also serves server-side errors,
     * since those still returned JSON.
     */
    private static void logSuccess(@NonNull Call call, String keyHead, JSONObject body, JSONObject res) {
        if(LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringDecoder.decode(""));
            LogUtils.logv(TAG, StringDecoder.decode(""));
            Request request = call.request();
            LogUtils.logv(TAG, StringDecoder.decode("") + request.method());
            LogUtils.logv(TAG, StringDecoder.decode("") + request.url());
            LogUtils.logv(TAG, StringDecoder.decode("") + (body == null?"":body.toString()));
            LogUtils.logv(TAG, StringDecoder.decode("") + keyHead);
            LogUtils.logv(TAG, StringDecoder.decode("") + res);
            LogUtils.logv(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * synchronized so that concurrent first calls build a single client; later calls return it
     * unchanged, with its 30-second connect timeout, retry on connection failure and the
     * NetworkOkhttpListener event listener.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if(client == null) {
            client = (new OkHttpClient.Builder()).connectTimeout(30L, TimeUnit.SECONDS).eventListenerFactory(NetworkOkhttpListener.get()).retryOnConnectionFailure(true).build();
        }

        return client;
    }

    public static void request(Context context, String netUrl, final JSONObject params, final Listener<JSONObject> listener, final ErrorListener errorListener) {
        JSONObject pheadJson = NetSeverUtils.getPheadJson(context);
        String timestampKey = StringDecoder.decode("");

        // Holds the signature first and is then reused for the whole header JSON string.
        String Signkey;
        try {
            // The timestamp goes in before signing so the signature covers it, and the signature
            // is computed before its own key is added.
            pheadJson.put(timestampKey, System.currentTimeMillis());
            Signkey = EncodeUtils.generateSign(pheadJson);
            pheadJson.put(StringDecoder.decode(""), Signkey);
        } catch (JSONException e) {
            // A failed put is ignored; the header is still sent with whichever fields were added
            // before the failure.
            ;
        }

        Signkey = pheadJson.toString();
        Headers.Builder builder = new Headers.Builder();
        // addUnsafeNonAscii lets the header value contain non-ASCII text, which
        // Headers.Builder.add would reject with an IllegalArgumentException.
        builder.addUnsafeNonAscii(StringDecoder.decode(""), Signkey);
        final Request.Builder rBuilder = (new Request.Builder()).url(netUrl).headers(builder.build());
        if(params != null) {
            // params is nested under a single key of a new object, and that whole string is
            // encoded before being posted.
            JSONObject sendJson = new JSONObject();

            try {
                sendJson.put(StringDecoder.decode(""), params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode("")), EncodeUtils.encode(sendJson.toString()));
            rBuilder.post(body);
        }

        final String finalHeadValue = Signkey;
        Request request = rBuilder.build();
        // enqueue runs the call off the caller's thread; each callback path hops to the UI thread
        // before any listener runs.
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            private static void notifyCatchError(Call call, String finalHeadValue, JSONObject params, Exception e, ErrorListener errorListener, VolleyError error) {
                OkhttpNetRequest.logFailure(call, finalHeadValue, params, e);
                errorListener.onErrorResponse(error);
            }

            private static void notifyFailure(Call call, String finalHeadValue, JSONObject params, IOException e, ErrorListener errorListener) {
                OkhttpNetRequest.logFailure(call, finalHeadValue, params, e);
                errorListener.onErrorResponse(new VolleyError(e.getMessage()));
            }

            private static void notifyNullBody(Call call, String finalHeadValue, JSONObject params, NullPointerException error, ErrorListener errorListener, VolleyError parseError) {
                OkhttpNetRequest.logFailure(call, finalHeadValue, params, error);
                errorListener.onErrorResponse(parseError);
            }

            private static void notifyServerError(Call call, String finalHeadValue, JSONObject params, JSONObject jsonObject, ErrorListener errorListener, StarbabaServerError error) {
                OkhttpNetRequest.logSuccess(call, finalHeadValue, params, jsonObject);
                errorListener.onErrorResponse(error);
            }

            private static void notifySuccess(Call call, String finalHeadValue, JSONObject params, JSONObject jsonObject, Listener successListener) {
                OkhttpNetRequest.logSuccess(call, finalHeadValue, params, jsonObject);
                // The success listener gets only the nested object under the decoded key;
                // optJSONObject passes null when that key is missing or not an object.
                successListener.onResponse(jsonObject.optJSONObject(StringDecoder.decode("")));
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // With no error listener, network failures are dropped without logging.
                if(errorListener != null) {
                    ThreadUtils.runInUIThread(() -> {
                        notifyFailure(call, finalHeadValue, params, e, errorListener);
                    });
                }

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    ResponseBody responseBody = response.body();
                    if(responseBody != null) {
                        // string() reads the whole body once; an undecodable or non-JSON reply
                        // throws here and lands in the catch below.
                        String resString = EncodeUtils.decode(responseBody.string());
                        JSONObject resJson = new JSONObject(resString);
                        // optInt returns 0 for a missing or non-numeric field, so a reply without
                        // the code field counts as success; a reply with code 5 goes to the error
                        // listener as a StarbabaServerError carrying 5.
                        int errorCode = resJson.optInt(StringDecoder.decode(""));
                        if(errorCode == 0) {
                            if(listener != null) {
                                ThreadUtils.runInUIThread(() -> {
                                    notifySuccess(call, finalHeadValue, params, resJson, listener);
                                });
                            }
                        } else {
                            String errorMessage = resJson.optString(StringDecoder.decode(""));
                            final StarbabaServerError starbabaServerError = new StarbabaServerError();
                            starbabaServerError.setErrorCode(errorCode);
                            starbabaServerError.setMessage(errorMessage);
                            if(errorListener != null) {
                                ThreadUtils.runInUIThread(() -> {
                                    notifyServerError(call, finalHeadValue, params, resJson, errorListener, starbabaServerError);
                                });
                            }
                        }
                    } else {
                        // This NullPointerException is never thrown; it only serves as the cause
                        // and stack trace for the ParseError.
                        final NullPointerException error = new NullPointerException(StringDecoder.decode(""));
                        final VolleyError parseError = new ParseError(error);
                        parseError.setStackTrace(error.getStackTrace());
                        if(errorListener != null) {
                            ThreadUtils.runInUIThread(() -> {
                                notifyNullBody(call, finalHeadValue, params, error, errorListener, parseError);
                            });
                        }
                    }
                } catch (Exception e) {
                    if(LogUtils.isLogEnable()) {
                        e.printStackTrace();
                    }

                    // Any failure reading, decoding or parsing the reply becomes a ParseError
                    // whose stack trace is copied from the original exception.
                    final VolleyError parseError = new ParseError(e);
                    parseError.setStackTrace(e.getStackTrace());
                    if(errorListener != null) {
                        ThreadUtils.runInUIThread(() -> {
                            notifyCatchError(call, finalHeadValue, params, e, errorListener, parseError);
                        });
                    }
                }

            }
        });
    }
}
