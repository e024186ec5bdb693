package com.ixdelia.activity;

import android.os.Bundle;

import com.ixdelia.BaseActivity;

/**
 * Placeholder screen: it only exists for now; its UI is written later.
 */
public class TopUp extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
