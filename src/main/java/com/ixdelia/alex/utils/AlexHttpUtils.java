/*
 * Sends GET and POST requests through one shared xUtils HttpUtils. It hands the response body or
 * failure message to an HttpCallBack together with the caller's what value, so one callback can
 * tell its requests apart. Whichever request method runs first creates the client, and both
 * methods reapply the same settings before each send.
 */
package com.ixdelia.alex.utils;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Static wrapper over one shared HttpUtils. Results come back through HttpCallBack, tagged with
 * the caller's what.
 */
public class AlexHttpUtils {

	
	private static HttpUtils http;
	public static void HttpPost(final  int what, RequestParams params, String url, final HttpCallBack callback){
		if (http==null) {
			http  = new  HttpUtils();
		}
		// Socket and connection timeouts are 10000 ms each, and cached responses expire after 5000
		// ms; since the client is shared, these are reset on every call.
		http.configSoTimeout(10000);
		http.configTimeout(1000*10);
		http.configCurrentHttpCacheExpiry(1000*5);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
					
				// With a null callback the outcome is dropped; arg1 is the failure message passed
				// through.
				if (callback!=null) {
					callback.onFailed(arg1, what);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				String result = arg0.result;	
				if (callback!=null) {
					callback.onSucess(result, what);
				}
			}
		});
		
	}
	
	public static void HttpGet(final int what, String url ,final HttpCallBack callback){
		if (http==null) {
			http  = new  HttpUtils();
		}
		http.configSoTimeout(10000);
		http.configTimeout(1000*10);
		http.configCurrentHttpCacheExpiry(1000*5);
		// Same flow as HttpPost, but no parameters are sent.
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (callback!=null) {
					callback.onFailed(arg1, what);
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result =  arg0.result;
				if (callback!=null) {
					callback.onSucess(result, what);
				}
			}
		});
	}
	
	/***
	 * 加入商品到购物车
	 * @param context
	 * @param prductId
	 * @param count
	 * @param callBack
	 */
	public static  void addGouwuche(Context context, String prductId, int count, HttpCallBack callBack , int what  ){
		if (!UserUtils.isLogin(context)) {
			Toast.makeText(context, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	public  interface  HttpCallBack {
		public  void onSucess(String str, int what );
		public  void onFailed(String str, int what);
	}
	
	
}
