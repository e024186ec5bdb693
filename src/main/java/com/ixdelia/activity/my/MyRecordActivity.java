/*
 * Shows the user's records as swipeable pages under a tab strip. RecordAdapter supplies the pages,
 * and the pager hands them to the tab strip. The left header button returns RESULT_OK and closes
 * the screen.
 */
package com.ixdelia.activity.my;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.activity.my.adapter.RecordAdapter;
import com.ixdelia.activity.my.view.PagerSlidingTabStrip;

/**
 * 我的记录
 * 
 * @Classpath com.ixdelia.activity.my.MyRecordActivity
 */
public class MyRecordActivity extends BaseActivity implements View.OnClickListener
{
	private ViewPager mViewPager;
	private PagerSlidingTabStrip		tabs;
	private RecordAdapter mRecordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_layout);

		initTitle();
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_record);
		mRecordAdapter = new RecordAdapter(this, getSupportFragmentManager());
		mViewPager.setAdapter(mRecordAdapter);
		// The pager already has its adapter when the strip is bound, so the strip can read its
		// pages at once.
		tabs.setViewPager(mViewPager);
		
	}

	private void initTitle()
	{
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("我的记录");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.titleBt_left:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

}
