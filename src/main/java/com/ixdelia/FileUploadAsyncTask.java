/*
 * Sends text fields and files as one multipart POST to BASE_URL plus UPIMAGE. A horizontal
 * ProgressDialog tracks upload progress, and a Handler gets the outcome. onPreExecute shows the
 * dialog. doInBackground wraps the entity so byte counts become percentages, then calls
 * uploadFile, which runs the request and turns the HTTP status into an HttpStringResult.
 * onPostExecute reads the JSON body and sends one message: what 200 when the body's stats value is
 * 0, otherwise what 100. The arguments live in static fields, so every instance uploads whatever
 * the most recent constructor stored.
 */
package com.ixdelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixdelia.activity.my.utils.BeanUtils;
import com.ixdelia.activity.my.utils.StringUtils;
import com.ixdelia.common.ResultItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * 使用httpmime 上传 org.apache.http.entity.mime;专门用来包装多节点的数据体
 * 
 */
public class FileUploadAsyncTask extends AsyncTask<Void, Integer, HttpStringResult> {

	public static final String TAG = "FileUploadAsyncTask";
	/**
	 * Static, so constructing another task overwrites the values that an earlier, not yet started
	 * task will upload.
	 */
	static HashMap<String, String> params;
	static HashMap<String, String> headers;
	static HashMap<String, File> files;
	public static Handler mHandler;
	private static final String CHARSET_UTF8 = "UTF-8";
	/** 超时连接 */
	private static final String TIMEOUT = "连接超时";
	/** 上传成功 */
	private static final String SUCCESS = "上传成功";
	/** 上传失败 */
	private static final String ERROR = "上传失败";

	/** 网络连接异常 */
	private static final String ERROR_404 = "网络连接异常";
	/** 服务器异常 */
	private static final String ERROR_500 = "服务器异常";
	/**
	 * Set once per run from the built entity's content length and used as the divisor for
	 * progress.
	 */
	private static long totalSize;
	private static final String uploadUrl = Constants.BASE_URL + Constants.UPIMAGE;
	private static Activity mContext;
	private static FileUploadAsyncTask fileUploadAsyncTask = null;

	/**
	 * Returns the cached task while it has not been started; once it has, a new task with these
	 * arguments (an AsyncTask runs only once).
	 */
	public static FileUploadAsyncTask getFileUploadAsyncTask(Activity context,
			LinkedHashMap<String, String> param, LinkedHashMap<String, String> header,
			LinkedHashMap<String, File> file, Handler handler) {
		if (fileUploadAsyncTask == null || fileUploadAsyncTask.getStatus() != Status.PENDING) {
			fileUploadAsyncTask = new FileUploadAsyncTask(context, param,
					header, file, handler);
		}
		return fileUploadAsyncTask;
	}

	public FileUploadAsyncTask(Activity context, HashMap<String, String> param,
			HashMap<String, String> header, HashMap<String, File> file,
			Handler handler) {
		// Although written through this, these assignments set the static fields shared by all
		// instances.
		this.mContext = context;
		this.params = param;
		this.headers = header;
		this.files = file;
		this.mHandler = handler;
	}

	// 显示上传进度对话框
	protected void onPreExecute() {
		pd = new ProgressDialog(mContext);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				pd.dismiss();
				pd.cancel();
				// cancel(true) interrupts the background work, and AsyncTask then calls
				// onCancelled instead of onPostExecute.
				FileUploadAsyncTask.this.cancel(true);

			}
		});
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("上传中....");
		pd.setCancelable(true);
		pd.show();
	}

	// 做长耗时操作
	protected HttpStringResult doInBackground(Void... unused) {
		MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
				.create();
		// 设置post请求参数可以包含文件
		multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		multipartEntityBuilder.setCharset(Charset.forName(CHARSET_UTF8));// 设置请求的编码格式
		HttpEntity entity = setEntity(params, files, multipartEntityBuilder)
				.build();
		// For example, 50000 bytes sent of 200000 gives 100*50000/200000 = 25. The product is
		// computed in long before the cast, so large files do not overflow.
		totalSize = entity.getContentLength();
		ProgressOutHttpEntity progressHttpEntity = new ProgressOutHttpEntity(
				entity, new ProgressListener() {
					@Override
					public void transferred(long transferedBytes) {// 回调上传进度,在后台,所以使用publishProgress()通知主线程
						// The loop body runs exactly once (i = 100), so each callback checks
						// cancellation once and publishes once.
						for (int i = 100; i <=100; i++) {
							if (isCancelled()) {// 取消上传
								break;
							}
							// 通知主线程更新进度条
							publishProgress((int) (100 * transferedBytes / totalSize));
						}

					}
				});
		return FileUploadAsyncTask.uploadFile(uploadUrl,
				progressHttpEntity);

	}

	// 更新，这里是更新进度条
	protected void onProgressUpdate(Integer... progress) {

		// Values from 0 to 100 match the ProgressDialog's default maximum of 100.
		pd.setProgress(progress[0]);

	}

	@Override
	protected void onCancelled() {
		Log.i(TAG, "取消异步任务...");
		pd.dismiss();
		super.onCancelled();
	}

	// 处理上传结果并通知 Handler
	protected void onPostExecute(HttpStringResult result) {
		
		Message msg = new Message();
		// resCode is 200 only when uploadFile has read the body of a 200 response.
		if (result.resCode == 200) {
			ResultItem mResultItem = BeanUtils.getResultItemByJson(result.result);

			if (mResultItem.getIntValue("stats") == 0) {
				msg.obj = mResultItem.getString("mark");
				msg.what = 200;

			} else {
				// A 200 reply whose stats is not 0 still reports 100, with obj left null.
				msg.what = 100;

			}

		} else {
			msg.what = 100;
			// Carries uploadFile's text for the failure, such as the 404, 500, timeout or generic
			// error message.
			msg.obj = result.result;
		}
		pd.dismiss();
		pd.cancel();
		// The Handler gets exactly one message per finished run; a cancelled run sends none.
		mHandler.sendMessage(msg);

	}

	private ProgressDialog pd;

	/**
	 * Leaves the static arguments as they are, so a task built this way uploads the last values
	 * stored.
	 */
	public FileUploadAsyncTask() {
		super();
	}

	private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
		// 自己做retry的处理

		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			// 最多只试3次
			if (executionCount >= 3) {
				return false;
			}

			// 如果时没有保持连接，Socket超时，重试
			if (exception instanceof NoHttpResponseException) {
				// Checked before the idempotence test, so a missing response is retried even for
				// this POST.
				return true;
			}

			// SSL握手异常，不重试
			if (exception instanceof SSLHandshakeException) {
				return false;
			}

			// 请求不带 request body 时才重试
			HttpRequest request = (HttpRequest) context
					.getAttribute(ExecutionContext.HTTP_REQUEST);
			// A POST with an entity is an HttpEntityEnclosingRequest, so other I/O failures during
			// an upload are not retried.
			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
			if (idempotent) {
				// Retry if the request is considered idempotent
				return true;
			}

			return false;
		}

	};

	/**
	 * 模拟表单的提交
	 * 
	 * @param uploadUrl
	 *            , 服务器接收上传的路径表单的提交，图片的上传，文件的上传 包括图片，文件，文字，可以用文件输出流来处理
	 * @param entity
	 * @return
	 */
	public static HttpStringResult uploadFile(String uploadUrl,
			ProgressOutHttpEntity entity) {
		// A new client per call, which the finally block shuts down.
		HttpClient httpClient = getDefaultHttpClient(null);

		String BOUNDARY = "------" + System.currentTimeMillis(); // 定义数据分隔线
		HttpStringResult result = new HttpStringResult();
		// resCode stays -1 and this generic error text stays in place if any exception is caught.
		result.result = FileUploadAsyncTask.ERROR;
		try {

			HttpPost httpPost = new HttpPost(urlEncode(uploadUrl.trim(),
					FileUploadAsyncTask.CHARSET_UTF8));

			httpPost.setEntity(entity);// 设置模拟表单的请求体

			HttpResponse httpResponse = httpClient.execute(httpPost);
			// 使用httpClient模拟卡提交
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				InputStream in = httpResponse.getEntity().getContent();
				result.result = StringUtils.readString(in);
				result.resCode = 200;
				return result;
			} else if (httpResponse.getStatusLine().getStatusCode() == 404) {// 找不到目标资源
				result.resCode = 404;
				result.result = FileUploadAsyncTask.ERROR_404;
				return result;
			} else if (httpResponse.getStatusLine().getStatusCode() == 500) {// 内部服务器错误
				result.resCode = 500;

				result.result = FileUploadAsyncTask.ERROR_500;
				return result;
			} else {
				// Any other status, for example 403, reports the timeout text and leaves resCode
				// at -1.
				result.result = FileUploadAsyncTask.TIMEOUT;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;

	}

	/**
	 * 设置模拟表单
	 * 
	 * @param params
	 *            ,文字表单
	 * @param files
	 *            ，上传的文件表单
	 * @param multipartEntityBuilder
	 *            ，httpmime提供的相对复杂数据包装体的建造者，包括文字，文件，都可包装到节点上
	 * @return
	 */
	private static MultipartEntityBuilder setEntity(
			HashMap<String, String> params, HashMap<String, File> files,
			MultipartEntityBuilder multipartEntityBuilder) {
		if (params != null) {
			multipartEntityBuilder.setCharset(Charset.forName(CHARSET_UTF8));// 设置请求的编码格式

			Set<String> keySet = params.keySet();
			for (String key : keySet) {
				try {
					// 普通参数设置，防止中文乱码
					multipartEntityBuilder.addPart(key, new StringBody(params
							.get(key), Charset.forName(CHARSET_UTF8)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (files != null) {
			Set<String> keySet = files.keySet();
			for (String key : keySet) {
				// A null file still becomes a part named file.txt with an empty body, so the field
				// name reaches the server.
				if (files.get(key) != null) {
					multipartEntityBuilder.addPart(key, new FileBody(files
							.get(key)));
					// 添加 图片或文件
				} else {
					Log.i(TAG, "postForm files:" + key + "=" + "空文件");
					multipartEntityBuilder.addPart(key, new ByteArrayBody(
							new byte[0], "file.txt"));
				}
			}
		}

		return multipartEntityBuilder;
	}

	private static DefaultHttpClient getDefaultHttpClient(String charset) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		// Both the connect timeout and the read timeout are 5000 ms.
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
		// A null charset falls back to UTF-8.
		httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, charset == null ? HTTP.UTF_8 : charset);
		httpclient.setHttpRequestRetryHandler(requestRetryHandler);
		return httpclient;
	}

	/**
	 * @Description 对于含有中文字符的URL进行编码
	 * @param url
	 *            含有中文字符的URL地址
	 * @param enc
	 *            URL地址的编码
	 * @return 编码后的URL地址
	 * */
	private static String urlEncode(String url, String enc)
			throws UnsupportedEncodingException {
		// 通过正则表达式匹配中文字符
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]+");
		// Only runs of characters in the CJK range are percent-encoded; the rest of the URL is
		// copied unchanged. For example, "/a/中文" becomes "/a/%E4%B8%AD%E6%96%87".
		Matcher m = p.matcher(url);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(b, URLEncoder.encode(m.group(0), enc));
		}
		m.appendTail(b);
		return b.toString();

	}

}
