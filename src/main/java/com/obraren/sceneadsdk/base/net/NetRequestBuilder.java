/*
 * Builds and sends a plain GET request through the shared Volley queue from NetWorker, and
 * delivers the raw response text. A builder comes from a context, or from AdCoreConfig's context
 * through create(url). url, success and fail set fields and return the same builder, and build
 * only checks that a URL was set. request or execute queues a StringRequest. Results pass through
 * onRequestSuccess or onRequestError, which log the URL and result when logging is on and then
 * call the matching listener if one was set.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import unnamed.StringDecoder;

/**
 * GET 请求（如竞价的输赢通知），返回原始文本；build() 返回构建器本身
 */
public final class NetRequestBuilder {

	private String mRequestUrl;
	private Response.Listener<String> mListener;
	private Response.ErrorListener mErrorListener;
	/**
	 * Fetched once when the builder is made and reused for every request it sends.
	 */
	private final RequestQueue mRequestQueue;

	private NetRequestBuilder(Context context) {
		this.mRequestQueue = NetWorker.getRequestQueue(context);
	}

	/**
	 * 请求成功响应
	 * @param response
	 */
	private void onRequestSuccess(String response) {

		// The verbose log block runs only when logging is enabled; a null response is logged as an
		// empty string.
		if(LogUtils.isLogEnable()){
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+mRequestUrl);
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+(response==null?"":response));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		// The listener is optional; without one the response is dropped after logging.
		if(null != mListener) mListener.onResponse(response);
	}
	
	/**
	 * 请求失败
	 * @param error
	 */
	private void onRequestError(VolleyError error) {
		
		if(LogUtils.isLogEnable()){
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+mRequestUrl);
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+(error==null?"":error.getMessage()));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		
		// Without an error listener the failure is only logged.
		if(null != mErrorListener) mErrorListener.onErrorResponse(error);
	}

	public static NetRequestBuilder requestBuilder(Context context) {
		return new NetRequestBuilder(context);
	}

	public static NetRequestBuilder newBuilder(Context context) {
		return requestBuilder(context);
	}

	/**
	 * 以给定地址开始的构建器
	 */
	public static NetRequestBuilder create(String url) {
		// Uses the context held by AdCoreConfig, so the caller needs no context.
		return requestBuilder(AdCoreConfig.getContext()).url(url);
	}

	public NetRequestBuilder url(String url) {
		this.mRequestUrl = url;
		return this;
	}

	public NetRequestBuilder success(Response.Listener<String> listener) {
		this.mListener = listener;
		return this;
	}

	public NetRequestBuilder onSuccess(Response.Listener<String> listener) {
		return success(listener);
	}

	public NetRequestBuilder fail(Response.ErrorListener listener) {
		this.mErrorListener = listener;
		return this;
	}

	public NetRequestBuilder onError(Response.ErrorListener listener) {
		return fail(listener);
	}

	public NetRequestBuilder build() {
		// Only a null URL is rejected, with IllegalArgumentException. request itself does not
		// check the URL, and build returns this same builder.
		if(this.mRequestUrl == null){
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}
		return this;
	}

	/**
	 * GET请求
	 */
	public void request() {
		// Each call queues a new StringRequest, so calling request twice sends two requests.
		// Callbacks come back through the private handlers above.
		this.mRequestQueue.add(new StringRequest(Request.Method.GET,
				this.mRequestUrl, this::onRequestSuccess, this::onRequestError));
	}

	public void execute() {
		request();
	}
}
