/*
 * Sends POST or GET requests through xUtils HttpUtils and hands the response text back through
 * HttpCallBack, echoing the caller's what code so one listener can tell several requests apart.
 * Both methods return at once, and the result arrives later in a callback.
 */
package com.ixdelia.alex;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class AlexHttpUtils {
    public static void HttpPost(final int what, RequestParams params, String url,
            final HttpCallBack callback) {
        // A fresh HttpUtils is made for each request, so no client settings carry over between
        // calls.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A null callback is allowed: the request still goes out, and its outcome is
                // dropped.
                if (callback != null) {
                    callback.onFailed(arg1, what);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Only the response body string is passed on; status and headers in arg0 are not.
                String result = arg0.result;
                if (callback != null) {
                    callback.onSucess(result, what);
                }
            }
        });

    }

    public static void HttpGet(final int what, String url,
            final HttpCallBack callback) {
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (callback != null) {
                    callback.onFailed(arg1, what);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                if (callback != null) {
                    callback.onSucess(result, what);
                }
            }
        });

    }

    /**
     * The what value given to the request comes back unchanged with either the body text or the
     * library's error message.
     */
    public interface HttpCallBack {
        void onSucess(String result, int what);

        void onFailed(String msg, int what);
    }
}
