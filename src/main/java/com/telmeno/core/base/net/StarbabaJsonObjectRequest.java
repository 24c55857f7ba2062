/*
 * Sends a JsonObjectRequest to an API that wraps its payload in an envelope with a return code and
 * a message. Response bytes are passed through FileUtil.getUnZipString and parsed. deliverResponse
 * then forwards only a nested object when the code equals successCode, and otherwise a
 * StarbabaServerError. An optional header value, cleaned of one key, takes the place of the
 * default headers.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telmeno.core.base.utils.FileUtil;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ib;

public class StarbabaJsonObjectRequest extends JsonObjectRequest {

    /**
     * Of these codes, only STATUS_SUCCESS is used here, as the default success code.
     */
    public static final int STATUS_SERVER_HANDLE_ERROR = -1;
    public static final int STATUS_BUSINESS_HANDLE_ERROR = -2;
    public final static int STATUS_OVERDUE = -3;
    public final static int STATUS_REGISTER = -4;
    public static final int STATUS_SUCCESS = 0;

    private String headerValue;

    private int successCode = STATUS_SUCCESS;

    /**
     * This constructor uses STATUS_SUCCESS (0) as the success code.
     */
    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest, String headerValue,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(method,url,jsonRequest, headerValue,listener,errorListener,STATUS_SUCCESS);
    }

    /**
     * The body of a request to be sent to the server
     */
    @Override
    public byte[] getBody() {
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-empty header value yields a map with this single header, dropping whatever the
        // parent would return.
        if(!TextUtils.isEmpty(headerValue)){
            Map<String, String> headers = new HashMap<>();
            String head = ib.a("");
            headers.put(head, headerValue);
            return headers;
        }
        return super.getHeaders();
    }

    /**
     * The body is unzipped first. Any failure to unzip or to parse JSON becomes a ParseError
     * instead of a crash on the worker thread.
     */
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String decodeBody = FileUtil.getUnZipString(response.data);
            return Response.success(new JSONObject(decodeBody), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception je) {
            return Response.error(new ParseError(je));
        }
    }

    /**
     * If headerValue is not valid JSON, the exception is only printed and the value is sent as
     * given. Otherwise one key is removed before it is stored.
     */
    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest, String headerValue, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {

        super(method, url, jsonRequest, listener, errorListener);
        this.headerValue = headerValue;
        try {
            JSONObject object = new JSONObject(headerValue);
            if(object.has(ib.a(""))){
                object.remove(ib.a(""));
                this.headerValue = object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.successCode = successCode;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        LogUtils.logi(ib.a(""), ib.a("") + response);
        try {
            // optInt gives 0 when the code is missing, so with the default success code such a
            // response passes. optJSONObject gives null when the nested field is missing or not an
            // object, and the listener then gets null.
            int retCode = response.optInt(ib.a(""));
            if (retCode == successCode) {
                super.deliverResponse(response.optJSONObject(ib.a("")));
            } else {
                String message = response.optString(ib.a(""));
                StarbabaServerError error = new StarbabaServerError();
                error.setErrorCode(retCode);
                error.setMessage(message);
                deliverError(error);
            }

        } catch (Exception e) {
            if (LogUtils.isLogEnable()) {
                e.printStackTrace();
            }
            // Any exception here is delivered as a ParseError carrying the original stack trace.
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
