/*
 * Base for signed JSON requests put on a Volley RequestQueue: a self-typed builder collects URL,
 * body as object or array, listeners, method, success code and retry policy, and the constructor
 * copies them. request() builds a header string by adding a timestamp to the common head JSON,
 * signing it and passing it through SecureVerifier, wraps the body via NetSeverUtils, then asks
 * the subclass's createRequest for the Volley Request and adds it to the queue. If header building
 * throws JSONException, the stack trace is printed and nothing is queued.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 网络请求对象的封装 区别：body类型，error/success回调
 */
public abstract class AbstractNetRequest<T extends AbstractNetRequest<T,U>, U> {

	
	protected static final String TAG = StringDecoder.decode("");
	// 请求的URL
	@NonNull  
	protected String mRequestUrl;
	// 请求参数
	protected JSONObject mRequestData;
	// 请求参数
	protected  JSONArray mRequestArray;
	protected int mMethod;
	// 服务器返回成功的CODE值
	protected int mSuccessCode;
	protected Response.Listener<U> mListener;
	protected Response.ErrorListener mErrorListener;
	/**
	 * Null unless retryPolicy() was called on the builder; nothing in this class applies it.
	 */
	protected DefaultRetryPolicy mDefaultRetryPolicy;
	protected RequestQueue mRequestQueue;
	protected Context mContext;

	protected AbstractNetRequest(AbstractNetRequestBuilder<T,U> builder) {
		this.mRequestData = builder.mRequestData;
		this.mRequestArray = builder.mRequestArray;
		this.mRequestUrl = builder.mRequestUrl;
		this.mListener = builder.mListener;
		this.mErrorListener = builder.mErrorListener;
		this.mContext = builder.mContext;
		this.mDefaultRetryPolicy = builder.mDefaultRetryPolicy;
		this.mRequestQueue = builder.mRequestQueue;
		this.mMethod = builder.mMethod;
		this.mSuccessCode = builder.mSuccessCode;
	}
	
	/***
	 * 创建一个Request并发送到网络队列
	 */
	public final void request() {
		try {
			// Passing false means headers sent through request() are signed with encode, not
			// encodeOpen.
			Request<?> stringRequest = createRequest(transformHeader(false), transformJson());
			this.mRequestQueue.add(stringRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	protected String transformHeader(boolean isOpen) throws JSONException{
		JSONObject pheadJson = NetSeverUtils.getPheadJson(mContext);
		// 加入当前时间戳
		long timestamp = TimeCompat.currentTimeMillis();
		// The timestamp is put before signing so it is part of the signed head; the sign itself is
		// added afterwards and so is not signed.
		pheadJson.put(StringDecoder.decode(""), timestamp);
		String sign = "";
		if(isOpen){
			sign = EncodeUtils.encodeOpen(pheadJson);
		}else{
			sign = EncodeUtils.encode(pheadJson);
		}
		pheadJson.put(StringDecoder.decode(""), sign);
	
		// 对包头进行防护
		SecureVerifier.SecureVerifyAdHead(pheadJson);
		// toString runs after SecureVerifyAdHead, so the returned string includes whatever that
		// call changed on the object.
		return pheadJson.toString();
	}
	
	protected JSONObject transformJson(){
		// A non-empty array takes precedence over the object body; a null or empty array falls
		// back to mRequestData, which may itself be null.
		if(mRequestArray == null || mRequestArray.length() <= 0){
			return NetSeverUtils.getParamJsonObject(mRequestData);
		}else{
			return NetSeverUtils.getParamJsonArray(mRequestArray);
		}
	}
	
	/**
	 * Subclasses turn the header string and wrapped body into a concrete Volley Request; request()
	 * adds the result to mRequestQueue unchanged.
	 */
	protected abstract Request<?> createRequest(String headers,JSONObject body);
	
	public abstract static class AbstractNetRequestBuilder<T extends AbstractNetRequest<T,U>,U>{
		protected int mMethod = Request.Method.POST;
		protected int mSuccessCode;
		protected String mRequestUrl;
		protected JSONObject mRequestData;
		protected  JSONArray mRequestArray;
		protected Response.Listener<U> mListener;
		protected Response.ErrorListener mErrorListener;
		protected DefaultRetryPolicy mDefaultRetryPolicy;
		protected  Context mContext;
		protected RequestQueue  mRequestQueue;

		/**
		 * Setters return this base builder type and build() is declared here, so a chain can end
		 * in build() and still yield the concrete T.
		 */
		protected AbstractNetRequestBuilder(Context context,RequestQueue queue) {
			this.mContext = context;
			this.mRequestQueue = queue;
		}
		
		public abstract T build();
		
		public AbstractNetRequestBuilder<T,U> Fail(Response.ErrorListener listner){
			this.mErrorListener = listner;
			return this;
		}
		/**
		 * Json and JsonArray may both be set; transformJson decides which one is sent.
		 */
		public AbstractNetRequestBuilder<T,U> Json(JSONObject json){
			this.mRequestData = json;
			return this;
		}
		public AbstractNetRequestBuilder<T,U> JsonArray(JSONArray jsonArray){
			this.mRequestArray = jsonArray;
			return this;
		}
		public AbstractNetRequestBuilder<T,U>  Method(int method){
			this.mMethod = method;
			return this;
		}
		public AbstractNetRequestBuilder<T,U> Success(Response.Listener<U> listener){
			this.mListener = listener;
			return this;
		}
		
		public AbstractNetRequestBuilder<T,U>  SuccessCode(int successCode){
			this.mSuccessCode = successCode;
			return this;
		}
		public AbstractNetRequestBuilder<T,U> Url(String url){
			this.mRequestUrl = url;
			return this;
		}
		
		public AbstractNetRequestBuilder<T,U> retryPolicy(DefaultRetryPolicy retryPolicy){
			this.mDefaultRetryPolicy = retryPolicy;
			return this;
		}
	}
}
