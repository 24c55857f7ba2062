package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class GETNetRequest extends AbstractNetRequest<GETNetRequest,String> {

	protected GETNetRequest(AbstractNetRequestBuilder<GETNetRequest,String> builder){
		super(builder);
	}

	/**
	 * 请求成功响应
	 * @param headerEntity
	 * @param response
	 */
	private void onRequestSuccess(String headerEntity, String response) {

		if(LogUtils.isLogEnable()){
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+mMethod);
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+mRequestUrl);
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+(mRequestData==null?"":mRequestData.toString()));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+headerEntity);
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+(response==null?"":response));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		if(null != mListener) mListener.onResponse(response);
	}
	
	/**
	 * 请求失败
	 * @param headerEntity
	 * @param error
	 */
	private void onRequestError(String headerEntity, VolleyError error) {
		
		if(LogUtils.isLogEnable()){
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+mMethod);
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+mRequestUrl);
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+(mRequestData==null?"":mRequestData.toString()));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+headerEntity);
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("")+(error==null?"":error.getMessage()));
			LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		
		if(null != mErrorListener) mErrorListener.onErrorResponse(error);
	}
	
	/**
	 * GET请求忽略body
	 */
	@Override
	protected Request<?> createRequest(String headers, JSONObject body) {
		Response.Listener<String> success = (String response) -> onRequestSuccess(headers, response);
		
		Response.ErrorListener error = (VolleyError error1) -> onRequestError(headers, error1);
		
		return new StringRequest(Request.Method.GET,
				this.mRequestUrl,success,error);
	}
	
	private static class GETNetBuilder extends AbstractNetRequestBuilder<GETNetRequest,String>{

		protected GETNetBuilder(Context context,RequestQueue queue) {
			super(context,queue);
		}

		@Override
		public GETNetRequest build() {
			if(this.mRequestUrl == null){
				throw new IllegalArgumentException(StringDecoder.decode(""));
			}
			return new GETNetRequest(this);
		}
	}
	
	public static AbstractNetRequestBuilder<GETNetRequest,String> requestBuilder(Context mContext) {
		return new GETNetBuilder(mContext,NetWorker.getRequestQueue(mContext));
	}
}
