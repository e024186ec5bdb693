package com.cyrevo.common.photo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Placeholder screen: it only exists for now; its UI is written later.
 */
public class BrowsePicturesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
