/*
 * Supplies the three pages of a record pager from a fixed title array. The first two pages are
 * RecordFragment instances built with their page index, and the third is a HaveFragment.
 * getItemPosition returns POSITION_NONE, so each notifyDataSetChanged, including the one in
 * setFragments, makes the ViewPager drop its current pages and ask getItem for new ones.
 */
package com.ixdelia.activity.my.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.fragment.HaveFragment;
import com.ixdelia.activity.my.fragment.RecordFragment;

public class RecordAdapter extends FragmentPagerAdapter {
	/**
	 * Static, so every instance shares the Context of the most recently constructed adapter.
	 */
	private static Context mContext;
	private HaveFragment mHaveFragment;
	private RecordAdapter mRecordAdapter;
	private RecordFragment mRecordFragment;
	/**
	 * The titles fix the page count, and getItem covers indices 0 to 2, returning null for any
	 * other index.
	 */
	private String[] mTitle=new String[]{"全部2","进行中","已揭晓"};
	public RecordAdapter(Context context,FragmentManager fragmentManager) {
		super(fragmentManager);
		mContext=context;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return mTitle[position];
	}
	@Override
	public int getCount() {
		return mTitle.length;
	}
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	@Override
	public Fragment getItem(int position) {
		Fragment result = null;
		switch (position) {
		case 0:
			result=RecordFragment.newInstance(mContext, position);
			break;
		case 1:
			result=RecordFragment.newInstance(mContext, position);
			break;
		case 2:
			mHaveFragment=new HaveFragment();
			result=mHaveFragment;
			break;
		}
		return result;
	}
	public void setFragments(FragmentManager fm, RecordFragment recordFragment,int position) {
		if (recordFragment != null) {
			// Replace and remove go in one transaction, and executePendingTransactions runs it at
			// once, before the adapter refreshes its pages.
			final FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.viewpager_record, recordFragment);  
			ft.remove(recordFragment);
			ft.commit();
			fm.executePendingTransactions();
		}
		this.mRecordFragment = recordFragment;
		notifyDataSetChanged();//更新我们适配器的Fragment
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
