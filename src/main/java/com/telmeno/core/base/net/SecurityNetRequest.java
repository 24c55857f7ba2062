/*
 * Builds Volley requests whose JSON body goes through EncodeUtils.encode and whose response body
 * goes through EncodeUtils.decode before parsing. requestBuilder gives SecurityBuilder the shared
 * default queue from NetWorker. build fills in an empty body and insists on a URL, and
 * createRequest wraps listeners that log before forwarding to mListener or mErrorListener. In
 * SecurityJsonObjectRequest, parseNetworkResponse decodes on a Volley worker. deliverResponse then
 * compares the return code with successCode, and either passes on a field as a string, which
 * dispatchJson turns into a JSONObject, or reports a StarbabaServerError.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ib;

/**
 *  ak加密请求库封装
 */

public final class SecurityNetRequest extends AbstractNetRequest<SecurityNetRequest, JSONObject> {

    /**
     * A success code of 0 means a response with return code 0 counts as success.
     */
    protected SecurityNetRequest(AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> builder) {
        super(builder);
        mSuccessCode = 0;
    }

    /**
     * The logging happens only when logging is enabled, but the error is forwarded to a set
     * listener either way.
     */
    private void handleError(String tag, VolleyError error) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(ib.a(""), ib.a(""));
            LogUtils.logv(ib.a(""), ib.a(""));
            LogUtils.logv(ib.a(""), ib.a("") + mMethod);
            LogUtils.logv(ib.a(""), ib.a("") + mRequestUrl);
            LogUtils.logv(ib.a(""), ib.a("") + ((null != mRequestData) ? mRequestData.toString() : ""));
            LogUtils.logv(ib.a(""), ib.a("") + tag);
            LogUtils.logv(ib.a(""), ib.a("") + ((null != error) ? error.getMessage() : ""));
            LogUtils.logv(ib.a(""), ib.a(""));
        }

        if (null != mErrorListener) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * As with errors, only the logging depends on the log switch; a set listener always gets the
     * response.
     */
    private void handleResponse(String tag, JSONObject response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(ib.a(""), ib.a(""));
            LogUtils.logv(ib.a(""), ib.a(""));
            LogUtils.logv(ib.a(""), ib.a("") + mMethod);
            LogUtils.logv(ib.a(""), ib.a("") + mRequestUrl);
            LogUtils.logv(ib.a(""), ib.a("") + ((null != mRequestData) ? mRequestData.toString() : ""));
            LogUtils.logv(ib.a(""), ib.a("") + tag);
            LogUtils.logv(ib.a(""), ib.a("") + ((null != response) ? response.toString() : ""));
            LogUtils.logv(ib.a(""), ib.a(""));
        }

        if (null != mListener) {
            mListener.onResponse(response);
        }
    }

    /**
     * Every request built this way goes through the one shared queue from
     * NetWorker.getRequestQueue.
     */
    public static AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> requestBuilder(Context ctx) {
        return new SecurityBuilder(ctx, NetWorker.getRequestQueue(ctx));
    }

    /**
     * The tag is used both to label the log lines and as the header body of
     * SecurityJsonObjectRequest, where it is sent as a header value.
     */
    @Override
    protected Request<?> createRequest(final String tag, JSONObject requestData) {
        Request<?> request;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(tag, response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(tag, error);
            }
        };
        request = new SecurityJsonObjectRequest(mMethod, mRequestUrl, requestData, tag, listener, errorListener, mSuccessCode);

        if (null != mDefaultRetryPolicy) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // The default policy allows one retry. Volley grows the timeout by timeout times
            // multiplier, so the first attempt has 30000 ms and the retry 60000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        }

        if (LogUtils.isLogEnable()) {
            LogUtils.logv(ib.a(""), ib.a(""));
            LogUtils.logv(ib.a(""), ib.a(""));
            LogUtils.logv(ib.a(""), ib.a("") + mMethod);
            LogUtils.logv(ib.a(""), ib.a("") + mRequestUrl);
            // When mRequestArray is set, it is what gets logged, although the body sent is always
            // requestData.
            if (null != mRequestArray) {
                LogUtils.logv(ib.a(""), ib.a("") + mRequestArray.toString());
            } else {
                LogUtils.logv(ib.a(""), ib.a("") + ((null != mRequestData) ? mRequestData.toString() : ""));
            }
            LogUtils.logv(ib.a(""), ib.a("") + tag);
            LogUtils.logv(ib.a(""), ib.a(""));
        }
        return request;
    }

    private static class SecurityBuilder extends AbstractNetRequest.AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> {

        protected SecurityBuilder(Context ctx, RequestQueue reqQueue) {
            super(ctx, reqQueue);
        }

        /**
         * A missing body becomes an empty JSON object, so the constructor's requestData.toString()
         * always has an object to work on.
         */
        @Override
        public SecurityNetRequest build() {
            if (null == mRequestData) {
                mRequestData = new JSONObject();
            }

            if (null == mRequestUrl) {
                throw new IllegalArgumentException(ib.a(""));
            }
            return new SecurityNetRequest(this);
        }
    }

    /**
     * It is typed as JsonRequest<String> because the body and response are encoded text, not raw
     * JSON. Volley's listener gets the decoded string, and dispatchJson converts it for the
     * caller.
     */
    private static class SecurityJsonObjectRequest extends JsonRequest<String> {

        public static final int STATUS_SUCCESS = 0;

        private String headerBody;


        private int successCode = STATUS_SUCCESS;

        public SecurityJsonObjectRequest(int method, String url, JSONObject jsonRequest, String headBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int inSuccessCode) {
            // The lambda can only call a static method, because the instance cannot be referenced
            // before super() returns; the encoded body string is what JsonRequest sends.
            super(method, url, EncodeUtils.encode(jsonRequest.toString()), (response) -> {
                dispatchJson(listener, errorListener, response);
            }, errorListener);

            if(LogUtils.isLogEnable()) {
                LogUtils.logv(ib.a(""), ib.a("") + EncodeUtils.encode(jsonRequest.toString()));
            }
            successCode = inSuccessCode;

            headerBody = headBody;
            // If headBody parses as JSON and has a certain key, that key is removed before
            // sending. If it does not parse, it is sent as given.
            try {
                JSONObject object = new JSONObject(headerBody);
                if (object.has(ib.a(""))) {
                    object.remove(ib.a(""));
                    headerBody = object.toString();
                }
            } catch (JSONException e) {

            }


        }

        /**
         * A response that is not valid JSON goes to the error listener as a VolleyError. When
         * listener is null, the response is dropped.
         */
        private static void dispatchJson(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String response) {
            if (listener != null) {
                try {
                    listener.onResponse(new JSONObject(response));
                } catch (JSONException e) {
                    errorListener.onErrorResponse(new VolleyError(e));
                }
            }
        }

        /**
         * A non-empty header body yields a map with only that one header, which takes the place of
         * the parent's headers.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            if (!TextUtils.isEmpty(headerBody)) {
                Map<String, String> headers = new HashMap<>();
                String head = ib.a("");
                headers.put(head, headerBody);
                return headers;
            }
            return super.getHeaders();
        }

        /**
         * The bytes are turned into text with the platform default charset before decoding. Any
         * failure here, decoding included, becomes a ParseError.
         */
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data);
                jsonString = EncodeUtils.decode(jsonString);
                return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception je) {
                return Response.error(new ParseError(je));
            }
        }

        /**
         * optInt gives 0 when the return code is missing, so with successCode 0 such a response is
         * treated as success. On a match, one field's string is passed on, or a fixed literal when
         * that field equals another literal.
         */
        @Override
        protected void deliverResponse(String response) {
            LogUtils.logi(ib.a(""), ib.a("") + response);
            try {
                JSONObject jResponse = new JSONObject(response);
                int retCode = jResponse.optInt(ib.a(""));
                if (retCode == successCode) {
                    String result = jResponse.optString(ib.a(""));
                    if (result != null && !ib.a("").equals(jResponse.optString(ib.a("")))) {
                        super.deliverResponse(jResponse.optString(ib.a("")));
                    }else{
                        super.deliverResponse(ib.a(""));
                    }

                } else {
                    // A return code that does not match becomes a StarbabaServerError carrying the
                    // code and message, delivered to the error listener.
                    String message = jResponse.optString(ib.a(""));
                    StarbabaServerError error = new StarbabaServerError();
                    error.setErrorCode(retCode);
                    error.setMessage(message);
                    deliverError(error);
                }

            } catch (Exception e) {
                if (LogUtils.isLogEnable()) {
                    e.printStackTrace();
                }
                // Any exception here, including bad JSON, becomes a ParseError with the original
                // stack trace copied in.
                ParseError volleyError = new ParseError(e);
                volleyError.setStackTrace(e.getStackTrace());
                deliverError(volleyError);
            }
        }

        @Override
        public String getBodyContentType() {
            return ib.a("");
        }
    }
}
