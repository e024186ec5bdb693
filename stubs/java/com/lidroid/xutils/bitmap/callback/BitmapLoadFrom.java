// Stand-in for xUtils 2's BitmapLoadFrom: a small replacement written for this app. Where a bitmap came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, URI
}
