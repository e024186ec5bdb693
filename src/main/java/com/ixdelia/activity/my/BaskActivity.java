/*
 * Shows the user's share posts as swipeable pages under a tab strip. The pages come from
 * BaskAdapter, which is built with the fragment manager. The tab strip takes its tabs from the
 * pager. The left header button returns RESULT_OK and closes the screen.
 */
package com.ixdelia.activity.my;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.activity.my.adapter.BaskAdapter;
import com.ixdelia.activity.my.view.PagerSlidingTabStrip;

/**
 * 我的晒单
 * 
 * @Classpath com.ixdelia.activity.my.BaskActivity
 */
public class BaskActivity extends BaseActivity implements View.OnClickListener
{
	private ViewPager mViewPager;
	private PagerSlidingTabStrip		tabs;
	private BaskAdapter mBaskAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.my_share_layout);
		
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(R.id.my_share_viewpager);
		mBaskAdapter = new BaskAdapter(this, getSupportFragmentManager());
		mViewPager.setAdapter(mBaskAdapter);
		// The adapter is set on the pager first, so the strip is bound to a pager that already has
		// its pages.
		tabs.setViewPager(mViewPager);
		initTitle();
	}
	
	private void initTitle()
	{
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("我的晒单");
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
