// Stand-in for xUtils 2's HttpUtils: a small replacement written for
// this app. Sends GET/POST with HttpURLConnection on a background thread and answers the
// RequestCallBack on the main thread. GET bodies are kept for the cache expiry (60 s unless set).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final Map<String, String> CACHE = new HashMap<String, String>();
	private static final Map<String, Long> CACHE_UNTIL = new HashMap<String, Long>();

	private int connectTimeout = 15000;
	private int soTimeout = 15000;
	private long cacheExpiry = 60000;

	public HttpUtils configTimeout(int timeout) {
		connectTimeout = timeout;
		return this;
	}

	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		cacheExpiry = expiry;
		return this;
	}

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final int ct = connectTimeout;
		final int st = soTimeout;
		final long expiry = cacheExpiry;
		// Only onSuccess or onFailure is called, once per request. xUtils also calls onStart
		// before sending and onLoading while data arrives.
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String result = null;
				HttpException error = null;
				try {
					result = method == HttpMethod.GET ? cached(url) : null;
					if (result == null) {
						result = request(method, url, params, ct, st);
						if (method == HttpMethod.GET) {
							synchronized (CACHE) {
								CACHE.put(url, result);
								CACHE_UNTIL.put(url, System.currentTimeMillis() + expiry);
							}
						}
					}
				} catch (HttpException e) {
					error = e;
				} catch (Exception e) {
					error = new HttpException(e);
				}
				final String body = result;
				final HttpException failure = error;
				MAIN.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (failure != null) {
							callBack.onFailure(failure, failure.getMessage());
						} else {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					}
				});
			}
		});
	}

	private static String cached(String url) {
		synchronized (CACHE) {
			Long until = CACHE_UNTIL.get(url);
			return until != null && until > System.currentTimeMillis() ? CACHE.get(url) : null;
		}
	}

	private static String request(HttpMethod method, String url, RequestParams params, int connectTimeout,
			int soTimeout) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod(method.name());
			// Params go out only as a POST form body, and a GET drops them. xUtils puts
			// query-string parameters into the URL.
			if (method == HttpMethod.POST && params != null) {
				byte[] body = params.toUrlEncoded().getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				// The failure carries only the status text. xUtils' HttpException also holds the
				// status code.
				throw new HttpException(conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
