/*
 * Builds and sends a JSON request through a fluent builder: callers set URL, body, listeners,
 * method and a retry count, and build() fills in an empty body and rejects a missing URL before
 * returning an HttpRequest. request() or execute() hands the URL and body to
 * request.NetRequest.post along with this object's private success and error handlers. Those
 * handlers log the exchange and then forward it to the caller's listeners. On error the handler
 * re-sends by calling request() again while retries remain, so the retry counter is state shared
 * by all attempts of one object.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class NetRequest {

	
	protected static final String TAG = StringDecoder.decode("");
	// 请求的URL
	@NonNull  
	protected String mRequestUrl;
	// 请求参数
	protected JSONObject mRequestData;
	/**
	 * Copied from the builder, where it defaults to POST; it is written into each success and
	 * error log.
	 */
	protected int mMethod;
	// 失败后重试的次数
	protected int mRetries;
	/**
	 * Either listener may be null; both handlers check before calling it.
	 */
	protected Response.Listener<JSONObject> mListener;
	protected Response.ErrorListener mErrorListener;
	protected Context mContext;

	protected NetRequest(RequestBuilder builder) {
		this.mRequestData = builder.requestData;
		this.mRequestUrl = builder.requestUrl;
		this.mListener = builder.listener;
		this.mErrorListener = builder.errorListener;
		this.mContext = builder.context;
		this.mMethod = builder.method;
		this.mRetries = builder.retries;
	}
	
	/**
	 * 请求成功响应
	 * @param response
	 */
	private void onRequestSuccess(JSONObject response) {

		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode("")+mMethod);
		LogUtils.logv(TAG, StringDecoder.decode("")+mRequestUrl);
		LogUtils.logv(TAG, StringDecoder.decode("")+(mRequestData==null?"":mRequestData.toString()));
		LogUtils.logv(TAG, StringDecoder.decode("")+(response==null?"":response.toString()));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		// The listener receives the response even when it is null; only the log lines replace null
		// with an empty string.
		if(null != mListener) mListener.onResponse(response);
	}
	
	/**
	 * 请求失败
	 * @param error
	 */
	private void onRequestError(VolleyError error) {
		// 网络失败时按重试次数重发，服务器返回的错误不重试
		if (mRetries > 0 && !(error instanceof StarbabaServerError)) {
			// Example: with retries(2) there are up to three sends; after the second failed resend
			// mRetries is 0, so the third error reaches the listener. The counter is never reset,
			// so a later request() on this object gets no retries.
			mRetries--;
			request();
			return;
		}
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode("")+mMethod);
		LogUtils.logv(TAG, StringDecoder.decode("")+mRequestUrl);
		LogUtils.logv(TAG, StringDecoder.decode("")+(mRequestData==null?"":mRequestData.toString()));
		LogUtils.logv(TAG, StringDecoder.decode("")+(error==null?"":error.getMessage()));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		
		if(null != mErrorListener) mErrorListener.onErrorResponse(error);
	}

	/**
	 * 创建请求构建器
	 */
	public static RequestBuilder requestBuilder(Context context) {
		return new RequestBuilder(context);
	}

	/***
	 * 发送请求：签名的公共头部、封装的请求体与返回数据的解析由 request.NetRequest 完成
	 */
	public final void request() {
		// Each call starts a new send with the same URL and body objects, which is what lets
		// onRequestError resend by calling this again.
		com.obraren.sceneadsdk.base.net.request.NetRequest.post(mContext, mRequestUrl, mRequestData,
				this::onRequestSuccess, this::onRequestError);
	}

	public final void execute() {
		request();
	}

	public static class RequestBuilder{
		private int method = Request.Method.POST; // 默认值为POST
		/**
		 * Zero unless retries() is called, meaning a single send; a negative value behaves the
		 * same because the check is mRetries > 0.
		 */
		private int retries;
		private String requestUrl;
		private JSONObject requestData;
	    private Response.Listener<JSONObject> listener;
	    private Response.ErrorListener errorListener;
	    private  Context context;

		private RequestBuilder(Context context) {
			this.context = context;
		}

		public RequestBuilder fail(Response.ErrorListener listener){
			this.errorListener = listener;
			return this;
		}
		/**
		 * onError, params, body, onSuccess and onResponse are aliases that set the same fields as
		 * fail, json and success, so the last call wins.
		 */
		public RequestBuilder onError(Response.ErrorListener listener){
			return fail(listener);
		}
		public RequestBuilder json(JSONObject json){
			this.requestData = json;
			return this;
		}
		public RequestBuilder params(JSONObject json){
			return json(json);
		}
		public RequestBuilder body(JSONObject json){
			return json(json);
		}
		public RequestBuilder method(int method){
			this.method = method;
			return this;
		}
		public RequestBuilder success(Response.Listener<JSONObject> listener){
			this.listener = listener;
			return this;
		}
		public RequestBuilder onSuccess(Response.Listener<JSONObject> listener){
			return success(listener);
		}
		public RequestBuilder onResponse(Response.Listener<JSONObject> listener){
			return success(listener);
		}
		public RequestBuilder url(String url){
			this.requestUrl = url;
			return this;
		}
		public RequestBuilder retries(int retries){
			this.retries = retries;
			return this;
		}
		public NetRequest build(){
			// A missing body becomes an empty JSON object, so logging and sending never see a null
			// body.
			if(this.requestData == null){
				this.requestData = new JSONObject();
			}
			if(this.requestUrl == null){
				// The URL is the one required field; build() throws rather than return a request
				// without it.
				throw new IllegalArgumentException(StringDecoder.decode(""));
			}
			return new HttpRequest(this);
		}
	}

}
