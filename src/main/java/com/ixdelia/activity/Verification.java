/*
 * Shows the verification layout and adds no behaviour of its own beyond inflating it.
 */
package com.ixdelia.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.yiyuandalegou.R;

/**
 * 验证
 * @Classpath com.ixdelia.activity.Verification
 */
public class Verification extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.verification_layout);
	}
}
