/*
 * Fixed two-page adapter for the share-order tabs; mTitle supplies both the page titles and the
 * page count, so positions run 0 to 1.
 */
package com.ixdelia.activity.my.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixdelia.activity.my.fragment.BaskFragment;
import com.ixdelia.activity.my.fragment.BaskingFragment;

/**
 * Two tabs: BaskFragment (晒单, with the go-share button) and BaskingFragment (已晒单).
 */
public class BaskAdapter extends FragmentPagerAdapter {
	private Context mContext;
	private String[] mTitle = new String[]{"晒单", "已晒单"};

	public BaskAdapter(Context context, FragmentManager fragmentManager) {
		super(fragmentManager);
		mContext = context;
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
	public Fragment getItem(int position) {
		// Position 0 gets a new BaskFragment; position 1 gets BaskingFragment.newInstance with the
		// context and the position, that is 1.
		if (position == 0) {
			return new BaskFragment();
		}
		return BaskingFragment.newInstance(mContext, position);
	}
}
