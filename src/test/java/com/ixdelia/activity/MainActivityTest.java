/*
 * Checks MainActivity's shell: a five-page pager starting on the home fragment, the bottom tabs
 * marked by text colour and icon, double-back to exit, and the cart badge counted from the local
 * cart database. Each test gets a freshly set-up activity from the field initializer. Page state
 * is read through the static MainActivity.pager.
 */
package com.ixdelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.alex.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new instance for each test method, so every test starts on a new activity.
	 */
	private final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

	private int red() {
		return a.getResources().getColor(R.color.red);
	}

	/**
	 * tab is 1-based, and only index tab-1 may be red. For example, tab 4 expects index 3 in red
	 * text with buy_red and every other tab gray. The arrays are ordered by tab position.
	 */
	private void assertOnlyTabRed(int tab) {
		int[] tvs = { R.id.main_tv1, R.id.main_tv2, R.id.main_tv3, R.id.main_tv4, R.id.main_tv5 };
		int[] reds = { R.drawable.home_red, R.drawable.all_red, R.drawable.jiexiao_red, R.drawable.buy_red, R.drawable.mine_red };
		int[] grays = { R.drawable.home_gray, R.drawable.all_gray, R.drawable.jiexiao_gray, R.drawable.buy_gray, R.drawable.mine_gray };
		int[] ivs = { R.id.main_iv1, R.id.main_iv2, R.id.main_iv3, R.id.main_iv4, R.id.main_iv5 };
		for (int i = 0; i < 5; i++) {
			assertEquals("tab " + (i + 1), i == tab - 1, ((TextView) a.findViewById(tvs[i])).getCurrentTextColor() == red());
			// getCreatedFromResId tells which drawable resource the icon was loaded from.
			int icon = shadowOf(((ImageView) a.findViewById(ivs[i])).getDrawable()).getCreatedFromResId();
			assertEquals("tab icon " + (i + 1), i == tab - 1 ? reds[i] : grays[i], icon);
		}
	}

	@Test
	public void startsOnTheHomePageWithFiveTabsAndTheFirstRed() {
		assertEquals(5, MainActivity.pager.getAdapter().getCount());
		assertEquals(0, MainActivity.pager.getCurrentItem());
		assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof MainFragment);
		assertEquals(red(), ((TextView) a.findViewById(R.id.main_tv1)).getCurrentTextColor());
		assertEquals(R.drawable.home_red, shadowOf(((ImageView) a.findViewById(R.id.main_iv1)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tappingTheFourthTabShowsTheCartAndTurnsOnlyItRed() {
		a.findViewById(R.id.main_fl4).performClick();
		// Idling the looper lets the page switch and the fragment's views appear.
		ShadowLooper.idleMainLooper();
		// The fourth tab is page index 3.
		assertEquals(3, MainActivity.pager.getCurrentItem());
		assertOnlyTabRed(4);
		// The cart page's checkout button must be in the view tree.
		assertTrue(a.findViewById(R.id.gouwuche_qujiesuan) != null);
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		// The first back press only shows the leave toast; a second press right after finishes the
		// activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(a.getString(R.string.leave), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void cartBadgeCountsTheLocalCart() {
		TextView badge = (TextView) a.findViewById(R.id.badgeView_cart);
		assertEquals("0", badge.getText().toString());
		// Saves one row with one share, in the argument order of PrductDbUtlis.save: count,
		// allNeed, two blanks, image, sold, spellbuyProductId, name, type, productId. updata then
		// refreshes the badge.
		PrductDbUtlis.save(1, 10, "t", null, "/images/product6.png", 0, 106, "蓝牙耳机", 1007, 6);
		a.updata();
		assertEquals("1", badge.getText().toString());
	}
}
