package com.ixdelia.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpRequestHelper {

	/**
	 * Starts the request on a background task; callBack hears about it on the UI thread.
	 */
	public static void getDatas(int what, HttpRequestParams params, RequestCallBack<ResultItem> callBack) {
		new HttpResultItemAsyncTask(what, params, callBack).execute();
	}

	/**
	 * GET of url + "?" (added only when the url has none) + the UTF-8 encoded parameters,
	 * e.g. ".../m/getDetauls.action?id=12".
	 */
	public static HttpRequestBase buildHttGet(HttpRequestParams params) {
		String url = params.getUrl();
		if (!url.contains("?")) {
			url += "?";
		}
		return new HttpGet(url + URLEncodedUtils.format(toPairs(params.getParams()), Consts.UTF_8));
	}

	/**
	 * POST of the parameters as a UTF-8 form body.
	 */
	public static HttpRequestBase buildHttPost(HttpRequestParams params) {
		HttpPost post = new HttpPost(params.getUrl());
		post.setEntity(new UrlEncodedFormEntity(toPairs(params.getParams()), Consts.UTF_8));
		return post;
	}

	/**
	 * Wraps the reply's top-level JSON object. Text that is not one (empty, "null", an HTML
	 * page) throws, so HttpAsyncTask reports REQUEST_ERROR.
	 */
	public static ResultItem processJson(String json) {
		JSONObject object = JSON.parseObject(json);
		if (object == null) {
			throw new JSONException("no JSON object: " + json);
		}
		return new ResultItem(object);
	}

	/**
	 * A null value (a user id before login, say) is left out rather than sent as "null".
	 */
	private static List<NameValuePair> toPairs(Map<String, Object> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
			}
		}
		return pairs;
	}
}
