/*
 * Sends a StringRequest that decodes the response bytes with a fixed charset named through ib.a,
 * instead of the charset StringRequest would take from the response headers. Cache entries still
 * come from the headers via HttpHeaderParser.
 */
package com.telmeno.core.base.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

import unnamed.ib;

public class UTF8StringRequest extends StringRequest {

   public UTF8StringRequest(int method, String url, Response.Listener<String> listener,
           Response.ErrorListener errorListener) {
       super(method, url, listener, errorListener);
   }
   
   @Override
   protected Response<String> parseNetworkResponse(NetworkResponse response) {
       String parsed;
       try {
           parsed = new String(response.data, ib.a(""));
       } catch (UnsupportedEncodingException e) {
           // If that charset is unsupported, the platform default charset is used, so parsing
           // never fails here.
           parsed = new String(response.data);
       }
       return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
   }

   /**
    * Without a method argument, StringRequest sends a GET.
    */
   public UTF8StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
       super(url, listener, errorListener);
   }
}
