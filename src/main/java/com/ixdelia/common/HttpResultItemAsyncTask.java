/*
 * Binds HttpAsyncTask to ResultItem: the response text is parsed by HttpRequestHelper.processJson,
 * and mock results come from MockDataSources.getDatas.
 */
package com.ixdelia.common;

public class HttpResultItemAsyncTask extends HttpAsyncTask<ResultItem> {

	public HttpResultItemAsyncTask(int what, HttpRequestParams param,
			RequestCallBack<ResultItem> callBack) {
		super(what, param, callBack);
	}

	@Override
	protected ResultItem convert2Object(String reslutStr) {
		return HttpRequestHelper.processJson(reslutStr);
	}

	@Override
	protected ResultItem mockDatas(int what, HttpRequestParams param) {
		return MockDataSources.getDatas(what, param);
	}

}
