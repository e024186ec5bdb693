/*
 * Binds HttpAsyncTask to String: the response text is returned unchanged, and mock results come
 * from MockDataSources.getStringDatas.
 */
package com.ixdelia.common;

public class HttpStringAsyncTask extends HttpAsyncTask<String> {

	public HttpStringAsyncTask(int what, HttpRequestParams param,
			RequestCallBack<String> callBack) {
		super(what, param, callBack);
	}

	@Override
	protected String convert2Object(String reslutStr) {
		return reslutStr;
	}

	@Override
	protected String mockDatas(int what, HttpRequestParams param) {
		return MockDataSources.getStringDatas(what, param);
	}

}
