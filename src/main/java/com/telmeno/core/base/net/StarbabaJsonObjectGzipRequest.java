/*
 * Sends a StarbabaJsonObjectRequest with a gzip-compressed body and one extra header. Response
 * unzipping and return-code checks are inherited unchanged.
 */
package com.telmeno.core.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telmeno.core.base.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ib;

public class StarbabaJsonObjectGzipRequest extends StarbabaJsonObjectRequest {

    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String headerBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, headerBody, listener, errorListener);
    }

    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String headerBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
        super(method, url, jsonRequest, headerBody, listener, errorListener, successCode);
    }

    @Override
    public byte[] getBody() {
        // The JSON body made by the parent is compressed by FileUtil.getGZIPBytes just before it
        // is sent.
        return FileUtil.getGZIPBytes(super.getBody());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params;
        // 父类可能返回不可修改的空Map，复制一份再添加
        params = new HashMap<>(super.getHeaders());
        // This header is added on top of the parent's headers, so when a header value is set, both
        // headers go out.
        params.put(ib.a(""), ib.a(""));
        return params;
    }

}
