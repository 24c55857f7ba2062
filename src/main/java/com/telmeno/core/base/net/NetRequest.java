package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class NetRequest {

	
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
	protected Response.Listener<JSONObject> mListener;
	protected Response.ErrorListener mErrorListener;
	protected DefaultRetryPolicy mDefaultRetryPolicy;
	protected RequestQueue mRequestQueue;
	protected Context mContext;

	protected NetRequest(NetRequestBuilder builder) {
		this.mRequestData = builder.requestData;
		this.mRequestArray = builder.requestArray;
		this.mRequestUrl = builder.requestUrl;
		this.mListener = builder.listener;
		this.mErrorListener = builder.errorListener;
		this.mContext = builder.context;
		this.mDefaultRetryPolicy = builder.retryPolicy;
		this.mRequestQueue = builder.requestQueue;
		this.mMethod = builder.method;
		this.mSuccessCode = builder.successCode;
	}
	
	/**
	 * 请求成功响应
	 * @param headerEntity
	 * @param response
	 */
	private void onRequestSuccess(String headerEntity, JSONObject response) {

		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode("")+mMethod);
		LogUtils.logv(TAG, StringDecoder.decode("")+mRequestUrl);
		LogUtils.logv(TAG, StringDecoder.decode("")+(mRequestData==null?"":mRequestData.toString()));
		LogUtils.logv(TAG, StringDecoder.decode("")+headerEntity);
		LogUtils.logv(TAG, StringDecoder.decode("")+(response==null?"":response.toString()));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		if(null != mListener) mListener.onResponse(response);
	}
	
	/**
	 * 请求失败
	 * @param headerEntity
	 * @param error
	 */
	private void onRequestError(String headerEntity, VolleyError error) {
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode("")+mMethod);
		LogUtils.logv(TAG, StringDecoder.decode("")+mRequestUrl);
		LogUtils.logv(TAG, StringDecoder.decode("")+(mRequestData==null?"":mRequestData.toString()));
		LogUtils.logv(TAG, StringDecoder.decode("")+headerEntity);
		LogUtils.logv(TAG, StringDecoder.decode("")+(error==null?"":error.getMessage()));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		
		if(null != mErrorListener) mErrorListener.onErrorResponse(error);
	}

	/**
	 * 创建请求构建器
	 */
	public static NetRequestBuilder requestBuilder(Context context) {
		return NetRequestBuilder.create(context,NetWorker.getRequestQueue(context));
	}

	/***
	 * 创建一个Request
	 */
	protected Request<?> createRequest(String headers,JSONObject body){
		
		Response.Listener<JSONObject> success = (JSONObject response) -> onRequestSuccess(headers, response);
		
		Response.ErrorListener error = (VolleyError error1) -> onRequestError(headers, error1);
		
		Request<JSONObject> jRequest = new StarbabaJsonObjectRequest(mMethod,
				mRequestUrl, body, headers, success, error, mSuccessCode);
		
		// 设置最大的超时时间和连接重连次数
		if (mDefaultRetryPolicy != null)
			jRequest.setRetryPolicy(mDefaultRetryPolicy);
		else
			jRequest.setRetryPolicy(new DefaultRetryPolicy(
					30*1000,
                    1,
                    1.0f));

		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode("")+mMethod);
		LogUtils.logv(TAG, StringDecoder.decode("")+mRequestUrl);
		if(mRequestArray != null){
			LogUtils.logv(TAG, StringDecoder.decode("")+mRequestArray.toString());
		}else{
			LogUtils.logv(TAG, StringDecoder.decode("")+(mRequestData==null?"":mRequestData.toString()));
		}
		LogUtils.logv(TAG, StringDecoder.decode("")+headers);
		LogUtils.logv(TAG, StringDecoder.decode(""));
		
		return jRequest;
	} 
	
	/***
	 * 创建一个Request并发送到网络队列
	 */
	public final void request() {
		try {
			Request<?> stringRequest = createRequest(transformHearer(false), transformJson());
			this.mRequestQueue.add(stringRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 创建一个open Request并发送到网络队列
	 */
	public final void requestOpen() {
		try {
			Request<?> stringRequest = createRequest(transformHearer(true), transformJson());
			this.mRequestQueue.add(stringRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	protected String transformHearer(boolean isOpen) throws JSONException{
		JSONObject pheadJson = NetSeverUtils.getPheadJson(mContext);
		// 加入当前时间戳
		long timestamp = System.currentTimeMillis();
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
		return pheadJson.toString();
	}
	
	protected JSONObject transformJson(){
		if(mRequestArray == null || mRequestArray.length() <= 0){
			return NetSeverUtils.getParamJsonObject(mRequestData);
		}else{
			return NetSeverUtils.getParamJsonArray(mRequestArray);
		}
	}

	public static class NetRequestBuilder{
		private int method = Request.Method.POST; // 默认值为POST
		private int successCode;
		private String requestUrl;
		private JSONObject requestData;
		private  JSONArray requestArray;
	    private Response.Listener<JSONObject> listener;
	    private Response.ErrorListener errorListener;
	    private DefaultRetryPolicy retryPolicy;
	    private RequestQueue  requestQueue;
	    private  Context context;

		private NetRequestBuilder(Context context) {
			this.context = context;
		}

		static NetRequestBuilder create(Context mContext, RequestQueue queue){
			NetRequestBuilder builder = new NetRequestBuilder(mContext);
			builder.requestQueue = queue;
			return builder;
		}

		public NetRequestBuilder Fail(Response.ErrorListener listner){
			this.errorListener = listner;
			return this;
		}
		public NetRequestBuilder Json(JSONObject json){
			this.requestData = json;
			return this;
		}
		public NetRequestBuilder JsonArray(JSONArray jsonArray){
			this.requestArray = jsonArray;
			return this;
		}
		public NetRequestBuilder Method(int method){
			this.method = method;
			return this;
		}
		public NetRequestBuilder Success(Response.Listener<JSONObject> listener){
			this.listener = listener;
			return this;
		}
		
		public NetRequestBuilder SuccessCode(int successCode){
			this.successCode = successCode;
			return this;
		}
		public NetRequestBuilder Url(String url){
			this.requestUrl = url;
			return this;
		}
		
		public NetRequestBuilder retryPolicy(DefaultRetryPolicy retryPolicy){
			this.retryPolicy = retryPolicy;
			return this;
		}
		public NetRequest build(){
			if(this.requestData == null){
				this.requestData = new JSONObject();
			}
			if(this.requestUrl == null){
				throw new IllegalArgumentException(StringDecoder.decode(""));
			}
			return new NetRequest(this);
		}
	}

}
