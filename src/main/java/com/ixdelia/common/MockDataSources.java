/*
 * Mock results for the async tasks; both methods return null for any input.
 */
package com.ixdelia.common;

public class MockDataSources {
	public static ResultItem getDatas(int what,HttpRequestParams param){
		
		return null;
	}
	public static String getStringDatas(int what, HttpRequestParams param) {
		
		return null;
	}
}
