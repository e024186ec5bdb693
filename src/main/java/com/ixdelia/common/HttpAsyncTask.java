/*
 * Runs one HTTP request or a mock off the main thread and wraps the outcome in a RequestResopnse
 * tagged with what. It then delivers that response on the main thread to a RequestCallBack.
 * Subclasses turn the body into T through convert2Object, or supply T through mockDatas when the
 * parameters ask for mock data. Errors are recorded as CommonError names rather than thrown.
 */
package com.ixdelia.common;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.yiyuandalegou.R;
import com.example.yiyuandalegou.wxapi.MSysApplication;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 *http请求任务
 *这个类会开启子线程，进行网络访问，而且默认走的是子线程（异步任务）
 *
 */
public abstract class HttpAsyncTask<T> extends AsyncTask<Void, Void, RequestResopnse<T>> {
	
	private int what = 0;
	private HttpRequestParams param;
	private RequestCallBack<T> callBack;
	
	/**
	 * This task's own client, so stopNetWork shuts down this task's request.
	 */
	private HttpClient client;
	
	private RequestResopnse<T> resopnse;
	
	public HttpAsyncTask(int what,HttpRequestParams param,RequestCallBack<T> callBack){
		this.param = param;
		this.callBack = callBack;
		this.what = what;
	}

	@Override
	protected RequestResopnse<T> doInBackground(Void... params) {	
		resopnse = new RequestResopnse<T>();
		resopnse.setWhat(what);
		// Mock mode makes no network call and sets neither a source nor an error code.
		if(param.isMockDatas()){
			resopnse.setResults(mockDatas(what,param));
		}else{	
			try{
					// A new client is built on each run, with a 10 s connect timeout and a 20 s
					// read timeout.
					client = new DefaultHttpClient();
					//设置链接超时
		             client.getParams().setParameter(
		    				CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		             //设置读取超时
		            client.getParams().setParameter(
		            		CoreConnectionPNames.SO_TIMEOUT, 20000); 
				    HttpRequestBase requestBase = null;
				    // Any method other than GET is sent as POST.
				    if(param.getMethod() == HttpMethod.GET){
				    	requestBase = HttpRequestHelper.buildHttGet(param);
				    }else{
				    	requestBase = HttpRequestHelper.buildHttPost(param);
				    }
					HttpResponse httpResponse = client.execute(requestBase);
					// Only a 200 status keeps the raw body and parses it; convert2Object runs here
					// on the background thread.
					if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
						//请求和响应都成功了
						String reslutStr = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
						Log.i("reslut",reslutStr);
						resopnse.setSource(reslutStr);
						resopnse.setResults(convert2Object(reslutStr));
					}else if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
						Log.i("authority","401 权限错误");
						resopnse.setErrorCode(CommonError.AUTH_ERROR.name());
					}else if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR){
						Log.i("authority","500,服务器不知道到哪儿去了！");
						resopnse.setErrorCode(CommonError.AUTH_ERROR.name());
					}else{
						// Every other status, such as 404, is reported as NETWORK_ERROR.
						Log.i("net error", "StatusCode:"+httpResponse.getStatusLine().getStatusCode());
						resopnse.setErrorCode(CommonError.NETWORK_ERROR.name());
					}
					client.getConnectionManager().shutdown();
			}catch(Exception e){
				// Any exception, including one thrown by convert2Object, ends as REQUEST_ERROR
				// without setting results.
				resopnse.setErrorCode(CommonError.REQUEST_ERROR.name());
				client.getConnectionManager().shutdown();
				e.printStackTrace();
			}
		}
		// Returned even on failure, carrying the error code instead of results.
		return resopnse;
	}
	
	/***
	 * 
	 *@Description : 停止request
	 */
	public void stopNetWork(){
		// Does nothing before this task has created its client.
		if (client!=null) {
			   client.getConnectionManager().shutdown();
		}
	}

	protected abstract T convert2Object(String content);
	
	protected abstract T mockDatas(int what,HttpRequestParams param);

	@Override
	protected void onPostExecute(RequestResopnse<T> response) {
		super.onPostExecute(response);
		// With no callback, nothing is delivered.
		if(callBack!=null && response!=null){
			if(response.isError()){
				//这里出现网络错误的时候会弹出窗口
				if(CommonError.NETWORK_ERROR.name().equals(response.getErrorCode()) || CommonError.REQUEST_ERROR.name().equals(response.getErrorCode())){
					try {
						Toast.makeText(MSysApplication.getmContext(), MSysApplication.getmContext().getString(R.string.network_err), Toast.LENGTH_LONG).show();
					} catch (NullPointerException e) {
						Toast.makeText(MSysApplication.getmContext(), "sss", Toast.LENGTH_SHORT).show();

					}
				}
				// isError decides the branch: exactly one of onError or onScuess runs, then
				// onComplete always runs.
				callBack.onError(response);
			}else{
				callBack.onScuess(response);
			}
			callBack.onComplete(response);
		}
	}
}
