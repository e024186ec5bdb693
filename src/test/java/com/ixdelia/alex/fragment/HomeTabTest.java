/*
 * Checks MainActivity's first tab, the home fragment, once its banner, hot-items grid and
 * just-announced grid have filled from server replies. openHome stores the tab's views in fields,
 * so every test calls it first. The tests compare the tab's texts with replies fetched directly
 * from the same server. One test makes two announced countdowns end together, so that overlapping
 * reloads must still leave the hot grid the same size as the server's list. Another checks that
 * the banner stops turning when the activity is closed.
 */
package com.ixdelia.alex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yiyuandalegou.R;
import com.ixdelia.TestSupport;
import com.ixdelia.activity.MainActivity;
import com.ixdelia.alex.bean.MainNewBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	/**
	 * home is filled only by openHome.
	 */
	private View home;
	private GridView hot, announced;

	/** The app started on its home tab, once its lists have come from the server. */
	private ActivityController<MainActivity> openHome() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		// The first fragment the manager returns is the home tab, and its root view is searched
		// for the grids.
		home = a.getSupportFragmentManager().getFragments().get(0).getView();
		hot = (GridView) home.findViewById(R.id.gridview_hot);
		announced = (GridView) home.findViewById(R.id.gridview_jiexiao);
		// The adapters are set only when the replies are handled, so both a null adapter and an
		// empty one are waited out.
		TestSupport.waitUntil("the home tab's lists", () -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0
				&& announced.getAdapter() != null && announced.getAdapter().getCount() > 0);
		return c;
	}

	@Test
	public void homeTabShowsTheServersBannerJustAnnouncedAndHotItems() throws Exception {
		openHome();

		JSONArray banner = JSON.parseArray(TestSupport.server("/m/imageList.action?"));
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		assertTrue(banner.size() > 1);
		assertEquals(banner.size(), ((android.view.ViewGroup) home.findViewById(R.id.dotlay)).getChildCount());
		// The pager may report more pages than there are images, so only a lower bound is checked.
		assertTrue(pager.getAdapter().getCount() >= banner.size());

		List<String> texts = TestSupport.texts(home);
		JSONArray hotItems = JSON.parseObject(TestSupport.server("/m/gethotList.action?pageNo=1&pageSize=100")).getJSONArray("object");
		assertEquals(hotItems.size(), hot.getAdapter().getCount());
		for (int i = 0; i < hotItems.size(); i++) {
			JSONObject o = hotItems.getJSONObject(i);
			assertTrue(texts.contains(o.getString("productName")));
			// Each hot item shows the shares left, allNeed minus currentBuyCount, somewhere in the
			// tab's texts.
			assertTrue(texts.contains(String.valueOf(o.getIntValue("allNeed") - o.getIntValue("currentBuyCount"))));
		}
		JSONArray justAnnounced = JSON.parseObject(TestSupport.server("/m/lotteryproductutilList.action?pageNo=0&choose=1")).getJSONArray("object");
		// The loop runs up to the grid's count, so only announced items the grid shows are checked
		// against the reply.
		for (int i = 0; i < announced.getAdapter().getCount(); i++) {
			assertTrue(texts.contains(justAnnounced.getJSONObject(i).getString("lotteryProductName")));
		}
	}

	@Test
	public void overlappingReloadsLeaveTheHotListEqualToTheServers() throws Exception {
		openHome();

		// two countdowns of 最新揭晓 end together, and each reloads the tab
		for (int i = 0; i < 2; i++) {
			((MainNewBean) announced.getAdapter().getItem(i)).setLotteryProductEndDate("100");
		}
		((BaseAdapter) announced.getAdapter()).notifyDataSetChanged();
		// Moves the main looper's clock forward by 200 ms so the countdowns' posted work runs and
		// each one starts a reload.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// both replies of each step arrive before either is handled: two requests for the first hot page overlap
		for (int step = 0; step < 2; step++) {
			// The replies arrive on other threads in real time, so a real sleep lets both arrive
			// before the looper runs their handlers.
			Thread.sleep(1000);
			ShadowLooper.idleMainLooper();
		}
		int n = JSON.parseObject(TestSupport.server("/m/gethotList.action?pageNo=1&pageSize=100")).getJSONArray("object").size();
		// A reply applied twice, or on top of the other, would leave the grid holding more items
		// than the server's list.
		assertEquals(n, hot.getAdapter().getCount());
	}

	@Test
	public void leavingTheAppStopsTheBannerTurning() throws Exception {
		ActivityController<MainActivity> c = openHome();
		final ViewGroup dots = (ViewGroup) home.findViewById(R.id.dotlay);
		// The dots only exist once the banner reply has been handled.
		TestSupport.waitUntil("the banner", () -> dots.getChildCount() > 0);
		TestSupport.assertStopsTurningWhenClosed(c, (ViewPager) home.findViewById(R.id.viewpager));
	}
}
