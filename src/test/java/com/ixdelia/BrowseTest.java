/*
 * Robolectric tests that start the real activities against the stub server. Each test fetches the
 * expected data from TestSupport.server, waits with TestSupport.waitUntil for the asynchronous
 * lists to fill, and then compares texts, started intents, badges and cart counts. Helpers tap
 * adapter rows, simulate finger pulls, scroll lists to their end and log a user in by writing
 * UserInfoSPF directly. ShadowLooper.idleMainLooper runs before children are read, so that pending
 * layout has created them.
 */
package com.ixdelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yiyuandalegou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdelia.Adapter.ParticipationAdapter;
import com.ixdelia.Adapter.XiangQingAdapter;
import com.ixdelia.DataParse.Participation_SJ_1;
import com.ixdelia.DataParse.Participation_SJ_2;
import com.ixdelia.activity.MainActivity;
import com.ixdelia.activity.SignIn;
import com.ixdelia.activity.TopUp;
import com.ixdelia.activity.TuWen;
import com.ixdelia.activity.Wangye;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.alex.GoodsInfoActivity;
import com.ixdelia.alex.MessageActivity;
import com.ixdelia.alex.ShareOrderActivity;
import com.ixdelia.alex.ZoomInActivity;
import com.ixdelia.alex.bean.MainNewBean;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.ResultItem;
import com.ixdelia.common.UserInfoSPF;
import com.jauker.widget.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Browsing: home, all products, newest, share orders, announcements, web pages. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Most list replies wrap their array under "object"; the banner reply is a bare array and is
	 * parsed with JSON.parseArray instead.
	 */
	private static JSONArray list(String pathAndQuery) throws Exception {
		return JSON.parseObject(TestSupport.server(pathAndQuery)).getJSONArray("object");
	}

	/** The product name of a period, from its picture-text page. */
	private static String product(String periodId) throws Exception {
		String html = TestSupport.server("/showDetail.action?spellbuyProductId=" + periodId);
		// Adding 7 skips the length of "<title>". Comparing periods by product name stays valid
		// when a sold-out period is replaced by the product's next one.
		return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
	}

	private static View page(MainActivity a, int i) {
		// The fragment order matches the tabs the tests use: 0 is home, 1 is all products (after
		// main_fl2), 2 is newest (after main_fl3).
		return a.getSupportFragmentManager().getFragments().get(i).getView();
	}

	private static Intent next(android.app.Activity a) {
		// getNextStartedActivity removes the intent it returns, so each call consumes one started
		// activity; a click that started nothing fails here.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	private static void tap(AdapterView<?> v, int position) {
		ShadowLooper.idleMainLooper();
		// Child indexes count from the first visible position: position 12 with the first visible
		// row at 10 is child 2, so the row must be on screen.
		View row = v.getChildAt(position - v.getFirstVisiblePosition());
		v.performItemClick(row, position, v.getItemIdAtPosition(position));
	}

	/** Rows of a pull-to-refresh list, without its header and footer. */
	private static int rows(ListView v) {
		// getCount includes the pull-to-refresh header and footer views; for example, a count of
		// 12 with one header and one footer gives 10 data rows.
		return v.getCount() - v.getHeaderViewsCount() - v.getFooterViewsCount();
	}

	private static int bg(View v) {
		// Compares backgrounds by the resource id they were created from, so the dot checks can
		// use R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** A finger pull on a pull-to-refresh view: dy > 0 pulls down from the top, dy < 0 up from the end. */
	private static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// The gesture starts at the view's centre and is dispatched to the view itself, so the
		// pull-to-refresh container sees it whole.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			// Forty moves 10 ms apart spread dy evenly: for dy 800, each step adds 20 px and the
			// last move reaches 800 px at 400 ms.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 40f, 0));
		}
		// The finger lifts 10 ms after the last move, at the full distance.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 410, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Scrolls a list or grid so that its last item shows whole (where a pull up can start). */
	private static void toEnd(AbsListView v) {
		// This targets the last data row and skips the list's footers; a grid has no footers, so 0
		// is subtracted.
		v.setSelection(v.getCount() - 1 - (v instanceof ListView ? ((ListView) v).getFooterViewsCount() : 0));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// setSelection can leave the last child partly below the edge. Scrolling by its bottom
		// minus the view height, never a negative amount, brings it fully into view.
		v.scrollListBy(Math.max(0, v.getChildAt(v.getChildCount() - 1).getBottom() - v.getHeight()));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	private static void login() {
		// Writes a user straight into the preferences store, with no sign-in screen, so later
		// clicks find a logged-in user.
		UserInfoSPF.saveuserinfo(RuntimeEnvironment.getApplication(), "测试用户", "123456", "", "100.00", "1", "13800000001",
				"广东省深圳市", "张测试");
	}

	@Test
	public void homeTabBannerGridsCartAndPull() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = page(a, 0);
		final GridView hot = (GridView) home.findViewById(R.id.gridview_hot);
		final GridView announced = (GridView) home.findViewById(R.id.gridview_jiexiao);
		final ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		final ViewGroup dots = (ViewGroup) home.findViewById(R.id.dotlay);
		// The banner, the dots and both grids fill in asynchronously; the checks below index into
		// all of them.
		TestSupport.waitUntil("home lists", () -> hot.getCount() > 0 && announced.getCount() > 0 && dots.getChildCount() > 0);

		// banner: started at size*1000-1, the timer moved it on, the dot follows; each page opens its product
		JSONArray banner = JSON.parseArray(TestSupport.server("/m/imageList.action?"));
		int n = banner.size();
		// With n = 4, the pager starts at 3999 and one timer step takes it to 4000, so the index
		// is at least n*1000 once the timer has run.
		assertTrue(pager.getCurrentItem() >= n * 1000);
		for (int i = 0; i < n; i++) {
			// The current index modulo n picks the focused dot: page 4001 with n = 4 focuses dot
			// 1, and every other dot must be dot_normal.
			assertEquals(i == pager.getCurrentItem() % n ? R.drawable.dot_focused : R.drawable.dot_normal, bg(dots.getChildAt(i)));
		}
		// (compared by product: a sell-out may open a banner product's next period meanwhile)
		Set<String> products = new HashSet<String>(), opened = new HashSet<String>();
		for (int i = 0; i < n; i++) {
			products.add(product(banner.getJSONObject(i).getString("spellbuyProductId")));
		}
		// Only the pages the pager has created as children are clicked. The size check shows that
		// each child opened a different banner product.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent intent = next(a);
			assertEquals(GoodsInfoActivity.class.getName(), intent.getComponent().getClassName());
			opened.add(product(intent.getStringExtra("id")));
		}
		assertEquals(pager.getChildCount(), opened.size());
		assertTrue(products.containsAll(opened));

		// just announced: a tap opens the period by lotteryProductId
		JSONObject first = list("/m/lotteryproductutilList.action?pageNo=0&choose=1").getJSONObject(0);
		// The first announced cell must open the first entry of the choose=1 page 0 reply, by its
		// lotteryProductId.
		announced.getChildAt(0).findViewById(R.id.l).performClick();
		assertEquals(first.getString("lotteryProductId"), next(a).getStringExtra("id"));

		// hot: the ten badge for type 1007, a tap opens the period, the add button puts 10 into the cart
		JSONArray items = list("/m/gethotList.action?pageNo=1&pageSize=100");
		int big = -1;
		for (int i = 0; i < items.size(); i++) {
			JSONObject o = items.getJSONObject(i);
			// The ten badge shows exactly on products of type 1007. Indexing children by item
			// position needs every hot cell laid out.
			assertEquals(o.getIntValue("productType") == 1007, hot.getChildAt(i).findViewById(R.id.iv_ten).getVisibility() == View.VISIBLE);
			// The test takes the first product with at least 10 shares left, so adding 10 cannot
			// be cut short: allNeed 100 with 95 bought is skipped.
			if (big < 0 && o.getIntValue("allNeed") - o.getIntValue("currentBuyCount") >= 10) {
				big = i;
			}
		}
		tap(hot, big);
		assertEquals(items.getJSONObject(big).getString("spellbuyProductId"), next(a).getStringExtra("id"));
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		// The fly-to-cart copy is added to the decor view and is removed only when its animation
		// ends. The clock has not moved, so one extra child remains.
		int layers = decor.getChildCount();
		hot.getChildAt(big).findViewById(R.id.iv_add).performClick();
		assertEquals(10, PrductDbUtlis.getProduct(items.getJSONObject(big).getIntValue("spellbuyProductId")).getCount());
		// The badge reads 1 after adding 10 shares: it counts cart entries, not shares.
		assertEquals("1", ((TextView) a.findViewById(R.id.badgeView_cart)).getText().toString());
		assertEquals(layers + 1, decor.getChildCount());

		// pull down: the lists come again from the server. Frames now wait for the clock, moved 20 ms a step: else each
		// frame of the header's real-time scroll moves it on to the announced countdowns' ends, whose reloads overlap
		ShadowChoreographer.setPaused(true);
		// A reload brings new item objects, so a reference comparison detects it even when the
		// data is the same.
		final Object before = hot.getAdapter().getItem(0);
		pull(home.findViewById(R.id.sv), 800);
		TestSupport.waitUntil("reloaded hot list", () -> {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			return hot.getAdapter().getItem(0) != before;
		});
		// After the pull, the hot grid again holds exactly the server's hot list.
		assertEquals(list("/m/gethotList.action?pageNo=1&pageSize=100").size(), hot.getCount());
	}

	@Test
	public void homeShortcutButtons() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = page(a, 0);
		// While logged out, the sign-in and top-up shortcuts only show a toast and start no
		// activity.
		home.findViewById(R.id.linear1).performClick();
		assertEquals("还未登录，请先登录", ShadowToast.getTextOfLatestToast());
		// The toast is cleared so the second check cannot pass on the first button's toast.
		ShadowToast.reset();
		home.findViewById(R.id.linear4).performClick();
		assertEquals("还未登录，请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		home.findViewById(R.id.linear_gonggao).performClick();
		assertEquals(MessageActivity.class.getName(), next(a).getComponent().getClassName());
		home.findViewById(R.id.linear3).performClick();
		Intent share = next(a);
		assertEquals(ShareOrderActivity.class.getName(), share.getComponent().getClassName());
		// Without an id extra, the share screen lists the shares of the whole site.
		assertFalse(share.hasExtra("id"));
		home.findViewById(R.id.rela1).performClick();
		// pager is static on MainActivity, so it can be read here without the activity instance.
		assertEquals(2, MainActivity.pager.getCurrentItem());
		home.findViewById(R.id.rela2).performClick();
		assertEquals(1, MainActivity.pager.getCurrentItem());

		// The login is read when a button is clicked, so the same buttons now start their screens
		// without a restart.
		login();
		home.findViewById(R.id.linear1).performClick();
		assertEquals(SignIn.class.getName(), next(a).getComponent().getClassName());
		home.findViewById(R.id.linear4).performClick();
		assertEquals(TopUp.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void productsTabCategoriesProductsAndCart() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.main_fl2).performClick();
		View tab = page(a, 1);
		final ListView types = (ListView) tab.findViewById(R.id.AllProductsfenleilist);
		final ListView products = (ListView) tab.findViewById(R.id.AllProductsshangpinglist);
		// typeId 1000 is the list the products tab shows before any category is chosen.
		final JSONArray all = list("/m/getProductsList.action?id=hot20&typeId=1000");
		JSONArray typeList = list("/m/getTypeList.action?");
		TestSupport.waitUntil("categories and products", () -> types.getCount() > 0 && products.getCount() == all.size());
		assertEquals(typeList.size(), types.getCount());
		ShadowLooper.idleMainLooper();
		// inside the scroll view the list is as tall as all its rows
		assertEquals(all.size(), products.getChildCount());
		List<String> texts = TestSupport.texts(products);
		for (int i = 0; i < all.size(); i++) {
			JSONObject o = all.getJSONObject(i);
			assertTrue(texts.contains(o.getString("productName")));
			// For example, a price of 100 with 37 bought shows "剩余 63".
			assertTrue(texts.contains("剩余 " + (o.getIntValue("productPrice") - o.getIntValue("currentBuyCount"))));
		}

		// a category row loads its products
		int row = typeList.size() - 2;
		final JSONArray some = list("/m/getProductsList.action?id=hot20&typeId=" + typeList.getJSONObject(row).getString("typeId"));
		tap(types, row);
		TestSupport.waitUntil("the category's products", () -> products.getCount() == some.size()
				&& ((ResultItem) products.getAdapter().getItem(0)).getString("productName").equals(some.getJSONObject(0).getString("productName")));
		// The chosen category row is marked with the app_background colour.
		assertEquals(a.getResources().getColor(R.color.app_background),
				((android.graphics.drawable.ColorDrawable) types.getChildAt(row).getBackground()).getColor());
		tap(products, 0);
		assertEquals(some.getJSONObject(0).getString("spellbuyProductId"), next(a).getStringExtra("id"));

		// the cart button: 1 share (10 in the ten-yuan zone, or what is left), the picture flies, the badge counts; then it is full
		products.getChildAt(0).findViewById(R.id.shangpin_gouwuche).performClick();
		JSONObject p = some.getJSONObject(0);
		int left = p.getIntValue("productPrice") - p.getIntValue("currentBuyCount");
		// Worked case: a type-1007 product with 4 left gets 4, and any other product gets 1. This
		// reply spells the id key in lower case.
		assertEquals(Math.min(p.getIntValue("productType") == 1007 ? 10 : 1, left), PrductDbUtlis.getProduct(p.getIntValue("spellbuyproductid")).getCount());
		assertEquals("1", ((TextView) a.findViewById(R.id.badgeView_cart)).getText().toString());
		assertNotNull(a.getWindow().getDecorView().findViewById(Integer.MAX_VALUE));

		// pull down: back to the default list, first row marked
		pull(tab.findViewById(R.id.mMRefreshScollView), 800);
		// The pull reloads the default list, so the count returns to the typeId 1000 size.
		TestSupport.waitUntil("default list again", () -> products.getCount() == all.size());
		assertEquals(a.getResources().getColor(R.color.app_background),
				((android.graphics.drawable.ColorDrawable) types.getChildAt(0).getBackground()).getColor());
	}

	@Test
	public void cartAddLimitOnTheProductCard() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.main_fl2).performClick();
		final ListView products = (ListView) page(a, 1).findViewById(R.id.AllProductsshangpinglist);
		JSONArray all = list("/m/getProductsList.action?id=hot20&typeId=1000");
		TestSupport.waitUntil("products", () -> products.getCount() == all.size());
		ShadowLooper.idleMainLooper();
		int i = 0;
		// This finds the first product with at most 10 shares left, where the first tap already
		// reaches the limit.
		while (all.getJSONObject(i).getIntValue("productPrice") - all.getJSONObject(i).getIntValue("currentBuyCount") > 10) {
			i++;
		}
		JSONObject p = all.getJSONObject(i);
		int left = p.getIntValue("productPrice") - p.getIntValue("currentBuyCount");
		View add = products.getChildAt(i).findViewById(R.id.shangpin_gouwuche);
		// first tap: all that is left; later taps: one more each, never past what is left
		add.performClick();
		assertEquals(left, PrductDbUtlis.getProduct(p.getIntValue("spellbuyproductid")).getCount());
		add.performClick();
		// A second tap only shows the full-cart toast and leaves the count unchanged.
		assertEquals("购物车已买满", ShadowToast.getTextOfLatestToast());
		assertEquals(left, PrductDbUtlis.getProduct(p.getIntValue("spellbuyproductid")).getCount());
	}

	@Test
	public void homeTenYuanButtonSelectsTheTenYuanCategory() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home ten-yuan button switches to tab 1 and selects category 1007 there.
		page(a, 0).findViewById(R.id.linear2).performClick();
		assertEquals(1, MainActivity.pager.getCurrentItem());
		final ListView types = (ListView) page(a, 1).findViewById(R.id.AllProductsfenleilist);
		final ListView products = (ListView) page(a, 1).findViewById(R.id.AllProductsshangpinglist);
		JSONArray typeList = list("/m/getTypeList.action?");
		int ten = 0;
		// This finds the category row for type 1007, which should be the one marked.
		while (typeList.getJSONObject(ten).getIntValue("typeId") != 1007) {
			ten++;
		}
		final JSONArray tens = list("/m/getProductsList.action?id=hot20&typeId=1007");
		// The first item's type tells the 1007 list apart from the default list when the counts
		// happen to match.
		TestSupport.waitUntil("the 1007 list", () -> products.getCount() == tens.size()
				&& ((ResultItem) products.getAdapter().getItem(0)).getIntValue("productType") == 1007);
		ShadowLooper.idleMainLooper();
		assertEquals(a.getResources().getColor(R.color.app_background),
				((android.graphics.drawable.ColorDrawable) types.getChildAt(ten).getBackground()).getColor());
	}

	@Test
	public void newestTabAnnouncedCountingPagingAndTap() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.main_fl3).performClick();
		View tab = page(a, 2);
		final PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) tab.findViewById(R.id.com_gridview_flash);
		final GridView grid = (GridView) ptr.getRefreshableView();
		// The choose=2 reply holds two arrays: periods still counting down, and periods already
		// drawn.
		JSONObject page0 = JSON.parseObject(TestSupport.server("/m/lotteryproductutilList.action?pageNo=0&pageSize=10&choose=2"))
				.getJSONObject("object");
		final int n = page0.getJSONArray("lotteryproductutils").size() + page0.getJSONArray("latestlottery").size();
		TestSupport.waitUntil("newest items", () -> grid.getCount() == n && !ptr.isRefreshing());
		JSONArray announced = page0.getJSONArray("latestlottery");
		// Counting periods come first in the grid and drawn ones after them, so drawn item i is at
		// position counting + i.
		int counting = n - announced.size();
		for (int i = 0; i < announced.size(); i++) {
			JSONObject o = announced.getJSONObject(i);
			// A fresh cell from getView with no convertView is checked whatever the scroll
			// position.
			List<String> texts = TestSupport.texts(grid.getAdapter().getView(counting + i, null, grid));
			// A drawn cell shows exactly these five texts, in this order.
			assertEquals(Arrays.asList(o.getString("productName"), "获得用户：" + o.getString("userName"), "参与人次：" + o.getString("productPrice"),
					"幸运号码：" + o.getString("randomNumber"), "揭晓时间：" + o.getString("announcedTime")), texts);
		}
		// a tap opens an announced period by spellbuyProductId, a counting one by lotteryProductId
		int last = n - 1;
		// The grid is scrolled to its end so that the last cell is a child and the tap can reach
		// it.
		toEnd(grid);
		tap(grid, last);
		// A drawn period opens by its spellbuyProductId.
		assertEquals(announced.getJSONObject(announced.size() - 1).getString("spellbuyProductId"), next(a).getStringExtra("id"));
		for (int i = 0; i < counting; i++) {
			// Every counting cell shows its countdown view.
			assertEquals(View.VISIBLE, grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_layout_timeview).getVisibility());
		}
		// This check is skipped when the page has no counting periods; otherwise the grid returns
		// to the top first so cell 0 is a child.
		if (counting > 0) {
			grid.setSelection(0);
			tap(grid, 0);
			assertEquals(page0.getJSONArray("lotteryproductutils").getJSONObject(0).getString("lotteryProductId"),
					next(a).getStringExtra("id"));
		}

		// pull up: the next page is added after the first
		JSONObject page1 = JSON.parseObject(TestSupport.server("/m/lotteryproductutilList.action?pageNo=1&pageSize=10&choose=2"))
				.getJSONObject("object");
		final int more = page1.getJSONArray("lotteryproductutils").size() + page1.getJSONArray("latestlottery").size();
		toEnd(grid);
		pull(ptr, -800);
		// Refreshing starts as soon as the pull ends; the next page arrives later.
		assertTrue(ptr.isRefreshing());
		TestSupport.waitUntil("the next page", () -> !ptr.isRefreshing());
		// The next page is appended: n + more items, none replaced.
		assertEquals(n + more, grid.getCount());
	}

	@Test
	public void countdownOrWinnerAndReloadAtTheEnd() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = page(a, 0);
		final GridView announced = (GridView) home.findViewById(R.id.gridview_jiexiao);
		TestSupport.waitUntil("just announced", () -> announced.getCount() > 0);
		// home: "0" left shows the winner, more than 0 shows the countdown; its end reloads the tab
		final MainNewBean bean = (MainNewBean) announced.getAdapter().getItem(0);
		bean.setLotteryProductEndDate("0");
		bean.setUserName("某人");
		((BaseAdapter) announced.getAdapter()).notifyDataSetChanged();
		ShadowLooper.idleMainLooper();
		View cell = announced.getChildAt(0);
		// An end date of "0" shows the winner line and hides the countdown.
		assertEquals("中奖者:某人", ((TextView) cell.findViewById(R.id.tv_zhongjiangzhe)).getText().toString());
		assertEquals(View.GONE, cell.findViewById(R.id.countdown).getVisibility());
		bean.setLotteryProductEndDate("3000");
		((BaseAdapter) announced.getAdapter()).notifyDataSetChanged();
		ShadowLooper.idleMainLooper();
		cell = announced.getChildAt(0);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.countdown).getVisibility());
		assertEquals(View.GONE, cell.findViewById(R.id.tv_zhongjiangzhe).getVisibility());
		// Moving the clock 4 s carries the countdown past its 3000. Its end reloads the tab, so
		// item 0 becomes a new bean.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		TestSupport.waitUntil("home reloaded", () -> announced.getAdapter().getItem(0) != bean);

		// newest tab: jiujiu 1 shows the winner's lines, otherwise the countdown; its end reloads the tab
		a.findViewById(R.id.main_fl3).performClick();
		final PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) page(a, 2).findViewById(R.id.com_gridview_flash);
		final GridView grid = (GridView) ptr.getRefreshableView();
		TestSupport.waitUntil("newest items", () -> grid.getCount() > 0 && !ptr.isRefreshing());
		final ResultItem item = (ResultItem) grid.getAdapter().getItem(0);
		// addValue writes into the item's shared JSON object, so the next getView reads the new
		// values.
		item.addValue("jiujiu", "1");
		item.addValue("userName", "某人");
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
		ShadowLooper.idleMainLooper();
		cell = grid.getChildAt(0);
		assertEquals("获得用户：某人", ((TextView) cell.findViewById(R.id.item_tv_texts)).getText().toString());
		// With jiujiu "1", the winner line shows; the countdown is made INVISIBLE, not GONE, so
		// the cell keeps its size.
		assertEquals(View.INVISIBLE, cell.findViewById(R.id.item_layout_timeview).getVisibility());
		item.addValue("jiujiu", "2");
		item.addValue("endTime", "3000");
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
		ShadowLooper.idleMainLooper();
		cell = grid.getChildAt(0);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.item_layout_timeview).getVisibility());
		// With jiujiu other than "1", the countdown shows and the lucky-number line is INVISIBLE.
		assertEquals(View.INVISIBLE, cell.findViewById(R.id.item_tv_lucky_numbers).getVisibility());
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		TestSupport.waitUntil("newest reloaded", () -> grid.getAdapter().getItem(0) != item);
	}

	@Test
	public void shareOrdersSiteAndProductListsZoomAndPaging() throws Exception {
		ShareOrderActivity a = Robolectric.buildActivity(ShareOrderActivity.class).setup().get();
		final PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) a.findViewById(R.id.share_listsssss);
		final ListView rows = (ListView) ptr.getRefreshableView();
		final JSONArray first = list("/m/getShare.action?pageNo=0&pageSize=10");
		TestSupport.waitUntil("shares", () -> rows(rows) == first.size());
		ShadowLooper.idleMainLooper();
		JSONObject s = first.getJSONObject(0);
		// Child 0 is the list header, so the first share is child 1.
		View row = rows.getChildAt(1);
		// The row shows exactly these four texts, in this order.
		assertEquals(Arrays.asList(s.getString("userName"), s.getString("shareDate"), s.getString("shareTitle"), s.getString("shareContent")),
				TestSupport.texts(row));
		GridView pictures = (GridView) row.findViewById(R.id.gridview);
		String[] images = s.getString("shareImages").split(",");
		assertEquals(images.length, pictures.getCount());
		// Tapping the last picture must pass the full path list and that picture's index to the
		// zoom screen.
		tap(pictures, images.length - 1);
		Intent zoom = next(a);
		assertEquals(ZoomInActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals(Arrays.asList(images), zoom.getStringArrayListExtra("list"));
		assertEquals(images.length - 1, zoom.getIntExtra("index", -1));

		// paging: pull up adds the next page; an empty page adds nothing; pull down starts again
		final int second = list("/m/getShare.action?pageNo=1&pageSize=10").size();
		// The second page must have shares, or the pull-up below would prove nothing.
		assertTrue(second > 0);
		toEnd(rows);
		pull(ptr, -800);
		TestSupport.waitUntil("page 1", () -> rows(rows) == first.size() + second && !ptr.isRefreshing());
		// Page 2 is empty: the pull must end its refresh and leave the rows as they are.
		assertEquals(0, list("/m/getShare.action?pageNo=2&pageSize=10").size());
		toEnd(rows);
		pull(ptr, -800);
		TestSupport.waitUntil("the empty page 2", () -> !ptr.isRefreshing());
		assertEquals(first.size() + second, rows(rows));
		// The list must be at its top before a pull down can start.
		rows.setSelection(0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		pull(ptr, 800);
		// A pull down starts again from page 0, so only the first page remains.
		TestSupport.waitUntil("page 0 again", () -> rows(rows) == first.size() && !ptr.isRefreshing());

		// one product's shares
		final JSONArray six = list("/m/newGetShare.action?productId=6&pageNo=0&pageSize=10");
		// The id extra switches the screen to one product's shares, read from newGetShare with
		// productId 6.
		Intent one = new Intent(RuntimeEnvironment.getApplication(), ShareOrderActivity.class).putExtra("id", "6");
		final ListView mine = (ListView) ((PullToRefreshBase<?>) Robolectric.buildActivity(ShareOrderActivity.class, one).setup().get()
				.findViewById(R.id.share_listsssss)).getRefreshableView();
		TestSupport.waitUntil("product 6's shares", () -> rows(mine) == six.size());
		ShadowLooper.idleMainLooper();
		assertEquals(six.getJSONObject(0).getString("shareTitle"),
				((TextView) mine.getChildAt(1).findViewById(R.id.tv_goods_name)).getText().toString());
	}

	@Test
	public void announcementsClearTheHomeBadgeAndOpenTheirPage() throws Exception {
		login();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		final BadgeView bv = (BadgeView) page(c.get(), 0).findViewById(R.id.bv);
		final JSONArray notices = list("/m/getTitleForAPP.action");
		// The expected unread count is the highest title_id: notices with ids 1, 2 and 5 give 5.
		int max = 0;
		for (int i = 0; i < notices.size(); i++) {
			max = Math.max(max, notices.getJSONObject(i).getIntValue("title_id"));
		}
		final int unread = max;
		TestSupport.waitUntil("unread badge", () -> bv.getBadgeCount() == unread);

		page(c.get(), 0).findViewById(R.id.linear_gonggao).performClick();
		// The intent the click started is used to build MessageActivity.
		MessageActivity m = Robolectric.buildActivity(MessageActivity.class, next(c.get())).setup().get();
		final ListView rows = (ListView) ((PullToRefreshBase<?>) m.findViewById(R.id.listview)).getRefreshableView();
		TestSupport.waitUntil("announcements", () -> rows(rows) == notices.size());
		// Showing the announcements stores the highest id under "maxid", which marks them as read.
		assertEquals(max, UserUtils.getDataInt(m, "maxid"));
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < notices.size(); i++) {
			assertEquals(notices.getJSONObject(i).getString("title_title"),
					((TextView) rows.getChildAt(i + 1).findViewById(R.id.tv_name)).getText().toString());
		}
		// Position 1 is the first notice, because the header takes position 0.
		tap(rows, 1);
		Intent web = next(m);
		assertEquals(Wangye.class.getName(), web.getComponent().getClassName());
		String url = Constants.BASE_URL + "/news/index.action?id=" + notices.getJSONObject(0).getString("title_id");
		assertEquals(url, web.getStringExtra("productDetail"));
		// The page at that url must contain the notice's content.
		assertTrue(TestSupport.server(url.substring(Constants.BASE_URL.length())).contains(notices.getJSONObject(0).getString("title_content")));

		// Resuming makes home read the count again; with maxid at the highest id, the badge drops
		// to 0.
		c.pause().resume();
		TestSupport.waitUntil("badge cleared", () -> bv.getBadgeCount() == 0);
	}

	@Test
	public void webPagesLoadTheUrlOrTheHtml() throws Exception {
		JSONObject hot = list("/m/gethotList.action?pageNo=1&pageSize=100").getJSONObject(0);
		String path = "/showDetail.action?spellbuyProductId=" + hot.getString("spellbuyProductId");
		assertTrue(TestSupport.server(path).contains(hot.getString("productName")));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Wangye.class).putExtra("productDetail", Constants.BASE_URL + path);
		Wangye w = Robolectric.buildActivity(Wangye.class, i).setup().get();
		WebView web = (WebView) w.findViewById(R.id.tuwen_webview);
		assertEquals(Constants.BASE_URL + path, shadowOf(web).getLastLoadedUrl());
		// The shadow's history is filled by hand so that going back has an entry to return to.
		shadowOf(web).pushEntryToHistory(Constants.BASE_URL + path);
		// a link stays in the page; back goes back through it, then leaves
		String link = Constants.BASE_URL + "/news/index.action?id=1";
		// Returning true means the screen handled the link itself and loaded it in the same
		// WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(link);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history present, back calls goBack once and the activity stays open.
		assertTrue(w.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(w.isFinishing());
		// Once the one goBack has used up the history, the next back finishes the activity.
		w.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(w.isFinishing());

		String html = "<h3>图文</h3><p>详情</p>";
		TuWen t = Robolectric.buildActivity(TuWen.class,
				new Intent(RuntimeEnvironment.getApplication(), TuWen.class).putExtra("productDetail", html)).setup().get();
		// TuWen hands its extra to loadDataWithBaseURL as HTML, not as a url.
		assertEquals(html, shadowOf((WebView) t.findViewById(R.id.tuwen_webview)).getLastLoadDataWithBaseURL().data);
	}

	/** The DataParse beans have package fields and no setters. */
	private static <T> T bean(Class<T> c, String... kv) throws Exception {
		// newInstance needs a no-argument constructor. Each key must name a String field declared
		// on the class itself, because getDeclaredField does not search superclasses.
		T o = c.newInstance();
		// Keys and values alternate, so kv must have an even length.
		for (int i = 0; i < kv.length; i += 2) {
			java.lang.reflect.Field f = c.getDeclaredField(kv[i]);
			f.setAccessible(true);
			f.set(o, kv[i + 1]);
		}
		return o;
	}

	@Test
	public void unusedParticipationAdaptersBindDetailsLayout() throws Exception {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		Participation_SJ_1 buy = bean(Participation_SJ_1.class, "buyLocal", "北京市", "buyPrice", "5");
		Participation_SJ_2 user = bean(Participation_SJ_2.class, "userName", "小王", "faceImg", "/images/face2.png");
		View v = new ParticipationAdapter(ctx, Arrays.asList(buy), Arrays.asList(user)).getView(0, null, null);
		// The adapter shows the user's name, "地址:" with the place and "参与:" with the price, in
		// that order.
		assertEquals(Arrays.asList("小王", "地址:北京市", "参与:5"), TestSupport.texts(v));

		ResultItem r = new ResultItem(JSON.parseObject("{\"name\":\"李同学\",\"ip_location\":\"上海市\",\"ip\":\"180.160.3.77\","
				+ "\"count\":3,\"buydate\":\"2026-01-01 10:00:00\",\"faceimg\":\"/images/face3.png\"}"));
		v = new XiangQingAdapter(ctx, Arrays.asList(r)).getView(0, null, null);
		// count arrives as the JSON number 3 and is shown as text, followed by two spaces and the
		// buy date.
		assertEquals(Arrays.asList("李同学", "(上海市)ip180.160.3.77", "参与次数:3  2026-01-01 10:00:00"), TestSupport.texts(v));
	}
}
