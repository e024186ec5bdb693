/*
 * Robolectric tests that drive a logged-in user's purchase records, winnings and account details
 * against the stub server, comparing what the lists show with the JSON the stub returns for the
 * same query. Each test builds an activity, fetches the expected rows itself through rows(), and
 * waits with waitRows() until the list holds that many rows and has laid some out. It then reads
 * the row views through row() and checks their texts, progress bars and started intents. page()
 * finds a pager's list by the tag FragmentPagerAdapter gives each page's fragment, so a tab's page
 * must exist before it is used. The tests that open the third tab therefore click it and wait for
 * that tag first.
 */
package com.ixdelia.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yiyuandalegou.R;
import com.ixdelia.TestSupport;
import com.ixdelia.activity.IndianaDetailsActivity;
import com.ixdelia.activity.TopUp;
import com.ixdelia.activity.my.adapter.RecordAdapter;
import com.ixdelia.activity.my.fragment.HaveFragment;
import com.ixdelia.activity.my.fragment.RecordFragment;
import com.ixdelia.activity.my.view.MRefreshListView;
import com.ixdelia.alex.GoodsInfoActivity;
import com.ixdelia.common.UserInfoSPF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** My records, a purchase's numbers, winnings and account details of the seed user, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp-xhdpi")
public class MyRecordsTest {

	/**
	 * Runs before each test and stores user id 1, which matches the userId=1 and id=1 in the
	 * tests' own queries; the account test overwrites it with user 3.
	 */
	@Before
	public void logIn() {
		UserInfoSPF.saveuserinfo(RuntimeEnvironment.getApplication(), "测试用户", "123456", "", "100.00", "1", "13800000001", "", "");
	}

	/**
	 * The expected side of each comparison is the "object" array of the stub's JSON reply to the
	 * same path and query the screen is expected to send.
	 */
	static JSONArray rows(String pathAndQuery) throws Exception {
		return JSON.parseObject(TestSupport.server(pathAndQuery)).getJSONArray("object");
	}

	/** The list of a pager page (a fragment of FragmentPagerAdapter). */
	static ListView page(FragmentActivity a, int pager, int page) {
		// findFragmentByTag gives null for a page that has not been created, and then getView()
		// throws. getRefreshableView() is the ListView inside the pull-to-refresh wrapper.
		return ((MRefreshListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + page)
				.getView().findViewById(R.id.com_listview_flash)).getRefreshableView();
	}

	static int count(ListView l) {
		// Counts only the data rows: the cast assumes the list wraps its adapter in a
		// HeaderViewListAdapter, as ListView does once it has headers or footers, so header rows
		// are left out.
		return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
	}

	static void waitRows(final ListView l, final int n) throws Exception {
		// A matching adapter count alone can come before layout, so it also waits for a child
		// beyond the headers. With n = 0 no row ever appears, so only the count is checked.
		TestSupport.waitUntil(n + " rows", () -> count(l) == n && (n == 0 || l.getChildCount() > l.getHeaderViewsCount()));
	}

	static View row(ListView l, int i) {
		// Maps data index i to a child view. With 1 header and the first visible position 0, row 2
		// is child 3. Rows scrolled out of view have no child, and getChildAt gives null.
		return l.getChildAt(l.getHeaderViewsCount() + i - l.getFirstVisiblePosition());
	}

	/** A finger drag over the pull-to-refresh list (dy > 0 pulls down, dy < 0 pulls up). */
	static void drag(ListView l, float dy) {
		// The touches go to the pull-to-refresh view two parents above the list, which ShareTest
		// casts to MRefreshListView.
		View v = (View) l.getParent().getParent();
		// A pull down starts 50 px from the top and a pull up starts 50 px from the bottom, so an
		// 800 px drag in either direction moves across the view.
		float x = v.getWidth() / 2f, y = dy > 0 ? 50 : v.getHeight() - 50;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 10 ms apart, each adding a tenth of dy. The finger lifts at 110 ms at the full
		// distance.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	static Intent next(FragmentActivity a) {
		// Robolectric removes the intent it returns, so each call gives the next activity started
		// after the previous call.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void recordsShowEachPurchaseInItsStateAndOpenItsNumbersAndItsProduct() throws Exception {
		MyRecordActivity a = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
		ListView all = page(a, R.id.viewpager_record, 0);
		// The first tab (choose=3) is expected to show this first page of 10. waitRows(all, 10)
		// assumes the stub holds at least ten purchases.
		JSONArray rows = rows("/m/userBuyAjaxPage.action?userId=1&choose=3&pageNo=0&pageSize=10");
		waitRows(all, 10);
		for (int i = 0; i < rows.size(); i++) {
			JSONObject r = rows.getJSONObject(i);
			List<String> t = TestSupport.texts(row(all, i));
			int price = r.getIntValue("productPrice"), sold = r.getIntValue("spellbuyCount");
			int state = r.getIntValue("buyStatus");
			// An in-progress row shows the price as the total and price minus sold as the
			// remainder, with the bar at sold. For price 100 and sold 37 that is "剩余:63" and
			// progress 37.
			if (state == 0) {
				assertTrue(t.toString(), t.containsAll(Arrays.asList("进行中...", r.getString("productName"), "总需:" + price,
						"剩余:" + (price - sold))));
				assertEquals(sold, ((ProgressBar) row(all, i).findViewById(R.id.quanbu_jindutiao)).getProgress());
			} else {
				// A state of 1 reads as announced, and any other non-zero state as waiting. Only
				// announced rows name the winner, the lucky number and the winner's IP and place.
				assertTrue(t.toString(), t.containsAll(Arrays.asList(state == 1 ? "已揭晓..." : "待揭晓...", r.getString("productName"),
						"商品期数：第" + r.getString("productPeriod") + "期", "本期参与人次：" + sold)));
				assertTrue(t.toString(), state == 1 ? t.containsAll(Arrays.asList("获得者：" + r.getString("winUser"),
						"幸运号码：" + r.getString("winId"), "位置： " + r.getString("winUserIp") + "(" + r.getString("winUserAddress") + ")"))
						: t.contains("获得者：等待揭晓"));
			}
		}

		// "查看号码" opens the purchase's numbers, four to a line
		JSONObject first = rows.getJSONObject(0);
		// The button id depends on the row's layout, which differs between in-progress rows and
		// the others.
		row(all, 0).findViewById(first.getIntValue("buyStatus") == 0 ? R.id.item_record_tv_look : R.id.have_item_record_tv_look)
				.performClick();
		Intent numbers = next(a);
		assertEquals(IndianaDetailsActivity.class.getName(), numbers.getComponent().getClassName());
		assertEquals(first.getString("out_trade_no"), numbers.getStringExtra("out_trade_no"));
		assertEquals(first.getString("spellbuyProductId"), numbers.getStringExtra("spellbuyProductId"));
		IndianaDetailsActivity d = Robolectric.buildActivity(IndianaDetailsActivity.class, numbers).setup().get();
		final TextView nums = (TextView) d.findViewById(R.id.item_texv);
		TestSupport.waitUntil("the numbers", () -> nums.getText().length() > 0);
		JSONObject buy = JSON.parseObject(TestSupport.server("/m/getBuyProductDetails.action?choose="
				+ first.getString("spellbuyProductId") + "&out_trade_no=" + first.getString("out_trade_no"))).getJSONObject("object");
		// The stub gives the numbers comma-separated, and the screen prints them four to a line.
		List<String> expected = Arrays.asList(buy.getString("num").split(","));
		String[] lines = nums.getText().toString().split("\n");
		// The line count is the number count divided by four, rounded up. For 9 numbers that is (9
		// + 3) / 4 = 3 lines, the last holding one number.
		assertEquals((expected.size() + 3) / 4, lines.length);
		for (int i = 0; i < lines.length; i++) {
			// Line i must hold numbers 4i to 4i+3, or fewer on the last line. Spaces between and
			// around them are ignored.
			assertEquals(expected.subList(i * 4, Math.min(expected.size(), i * 4 + 4)), Arrays.asList(lines[i].trim().split("\\s+")));
		}
		assertEquals(buy.getString("time"), ((TextView) d.findViewById(R.id.indianadetail_shijian)).getText().toString());
		assertEquals(buy.getString("count"), ((TextView) d.findViewById(R.id.indianadetail_textView)).getText().toString());
		assertEquals("期数：" + first.getString("productPeriod"), ((TextView) d.findViewById(R.id.indianadetail_qishu)).getText().toString());

		// a row opens its product's period
		all.performItemClick(row(all, 1), all.getHeaderViewsCount() + 1, 1);
		// The click above passes the position with the header offset, which is how ListView counts
		// positions, and opens row 1's product.
		Intent product = next(a);
		assertEquals(GoodsInfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(rows.getJSONObject(1).getString("spellbuyProductId"), product.getStringExtra("id"));

		// the third tab lists the announced purchases with their winners
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2).performClick();
		// The third page's fragment may not exist just after the tab click, so the test waits for
		// its tag before page() looks it up.
		TestSupport.waitUntil("the announced tab", () -> a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager_record + ":2") != null);
		ListView done = page(a, R.id.viewpager_record, 2);
		JSONArray announced = rows("/m/userBuyAjaxPage.action?userId=1&choose=1&pageNo=0&pageSize=10");
		// Only the announced purchases (choose=1) belong on this tab, and each row must name its
		// winner and lucky number.
		waitRows(done, announced.size());
		for (int i = 0; i < announced.size(); i++) {
			JSONObject r = announced.getJSONObject(i);
			assertTrue(TestSupport.texts(row(done, i)).containsAll(Arrays.asList(r.getString("productName"),
					"获得者：" + r.getString("winUser"), "幸运号码：" + r.getString("winId"))));
		}
	}

	/**
	 * The tab strip's first child holds one view per tab, and clicking view i selects page i.
	 */
	static void tab(FragmentActivity a, int i) {
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(i).performClick();
	}

	@Test
	public void pullUpLoadsTheNextPageAndPullDownReloadsTheFirst() throws Exception {
		MyRecordActivity a = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
		ListView all = page(a, R.id.viewpager_record, 0);
		// A page size of 100 fetches every purchase in one call. Requiring more than 10 makes sure
		// a second page exists.
		int total = rows("/m/userBuyAjaxPage.action?userId=1&choose=3&pageNo=0&pageSize=100").size();
		assertTrue(total > 10);
		waitRows(all, 10);
		// Pulling up appends the next page, which gives 20 rows, or fewer if the total is smaller.
		// Pulling down then drops back to the first 10.
		drag(all, -800);
		waitRows(all, Math.min(total, 20));
		drag(all, 800);
		waitRows(all, 10);
		// paged again, then back from another tab: the first page again
		drag(all, -800);
		waitRows(all, Math.min(total, 20));
		// Leaving the tab and coming back must also reset a paged list to its first page.
		tab(a, 1);
		tab(a, 0);
		waitRows(all, 10);
	}

	@Test
	public void aRowOpensItsProductWithItsOwnWinnersPlace() throws Exception {
		MyRecordActivity a = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
		ListView all = page(a, R.id.viewpager_record, 0);
		JSONArray rows = rows("/m/userBuyAjaxPage.action?userId=1&choose=3&pageNo=0&pageSize=10");
		waitRows(all, 10);
		tab(a, 2);
		TestSupport.waitUntil("the announced tab", () -> a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager_record + ":2") != null);
		ListView done = page(a, R.id.viewpager_record, 2);
		JSONArray announced = rows("/m/userBuyAjaxPage.action?userId=1&choose=1&pageNo=0&pageSize=10");
		waitRows(done, announced.size());
		// Both the all-purchases list and the announced list pass on each row's winner place.
		for (ListView l : Arrays.asList(all, done)) {
			JSONArray r = l == all ? rows : announced;
			for (int i = 0; i < r.size(); i++) {
				l.performItemClick(row(l, i), l.getHeaderViewsCount() + i, i);
				Intent product = next(a);
				String ip = r.getJSONObject(i).getString("winUserIp");
				// A row with an empty winUserIp starts the product without the IP and userPosition
				// extras, so both read as null. Otherwise it passes the row's own IP and address.
				assertEquals(ip.isEmpty() ? null : ip, product.getStringExtra("IP"));
				assertEquals(ip.isEmpty() ? null : r.getJSONObject(i).getString("winUserAddress"), product.getStringExtra("userPosition"));
			}
		}
	}

	@Test
	public void aRecordPageCanBeBuiltAgain() throws Exception {
		MyRecordActivity a = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
		waitRows(page(a, R.id.viewpager_record, 0), 10);
		// The first page's tag, used to see whether setFragments puts a new fragment in place of
		// the old one.
		String tag = "android:switcher:" + R.id.viewpager_record + ":0";
		Fragment old = a.getSupportFragmentManager().findFragmentByTag(tag);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager_record);
		((RecordAdapter) pager.getAdapter()).setFragments(a.getSupportFragmentManager(), (RecordFragment) old, 0);
		// The wait compares instances, so it ends only when the tag leads to a different fragment,
		// which must then load its own 10 rows.
		TestSupport.waitUntil("a new first page", () -> a.getSupportFragmentManager().findFragmentByTag(tag) != old);
		waitRows(page(a, R.id.viewpager_record, 0), 10);
		// the announced tab's factory builds the announced tab's fragment
		assertEquals(HaveFragment.class, HaveFragment.newInstance(a, 2).getClass());
	}

	@Test
	public void winningsListTheWonPeriodsAndOpenTheirProduct() throws Exception {
		WinningRecordActivity a = Robolectric.buildActivity(WinningRecordActivity.class).setup().get();
		// The winnings screen has one pull-to-refresh list of its own and no pager.
		ListView list = ((MRefreshListView) a.findViewById(R.id.com_listview_flash)).getRefreshableView();
		JSONArray rows = rows("/m/userRaffleAjaxPage.action?id=1&pageNo=0&pageSize=10");
		assertTrue(rows.size() > 0);
		waitRows(list, rows.size());
		// Each row must show exactly these three texts, in this order.
		for (int i = 0; i < rows.size(); i++) {
			JSONObject r = rows.getJSONObject(i);
			assertEquals(Arrays.asList(r.getString("productName"), "揭晓时间:" + r.getString("winDate"), "幸运号码:" + r.getString("winId")),
					TestSupport.texts(row(list, i)));
		}
		// The position equals the header count, which is the first data row.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Intent product = next(a);
		assertEquals(GoodsInfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(rows.getJSONObject(0).getString("spellbuyProductId"), product.getStringExtra("id"));
	}

	@Test
	public void accountDetailsShowTheBalanceTheSpendingAndTheTopUps() throws Exception {
		// user 3 tops up 20 through the stub's WeChat order, paid
		String order = JSON.parseObject(TestSupport.server("/m/wxPay.action?userId=3&money=20")).getString("orderid");
		// Passes back the order id from wxPay so the stub records the top-up of 20 as paid for
		// user 3.
		TestSupport.server("/m/addCard.action?userId=3&moeny=20&id=" + order);
		// Logs in as user 3 after the top-up, so the screen loads that user's sums and lists.
		UserInfoSPF.saveuserinfo(RuntimeEnvironment.getApplication(), "李同学", "123456", "", "20.00", "3", "13800000003", "", "");
		My_MingXi a = Robolectric.buildActivity(My_MingXi.class).setup().get();
		JSONObject sums = JSON.parseObject(TestSupport.server("/m/getDetauls.action?id=3")).getJSONObject("object");
		final TextView balance = (TextView) a.findViewById(R.id.mingxi_yue);
		TestSupport.waitUntil("the balance", () -> balance.getText().length() > 0);
		// The balance is shown with two decimals and the unit, so a balance of "20" reads
		// "20.00乐购币".
		assertEquals(String.format("%.2f乐购币", Float.valueOf(sums.getString("balance"))), balance.getText().toString());
		assertEquals("(￥" + sums.getString("xf") + "元)", ((TextView) a.findViewById(R.id.mymx_textView3)).getText().toString());
		assertEquals("(￥" + sums.getString("cz") + "元)", ((TextView) a.findViewById(R.id.mymx_textView6)).getText().toString());

		ListView spent = page(a, R.id.mingxi_ViewPager1, 0);
		JSONArray rows = rows("/m/selectXF.action?id=3&pageNo=0&pageSize=10");
		// The first page lists spending: each row shows the product name and the amount with "元".
		waitRows(spent, rows.size());
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(Arrays.asList(rows.getJSONObject(i).getString("productName"), rows.getJSONObject(i).getString("money") + "元"),
					TestSupport.texts(row(spent, i)));
		}

		a.findViewById(R.id.layout_2).performClick();
		// ViewPager1 is a static field of My_MingXi. Tapping layout_2 moves it to page 1, the
		// top-ups.
		TestSupport.waitUntil("the top-up page", () -> My_MingXi.ViewPager1.getCurrentItem() == 1);
		// The selected top-up tab's label turns red.
		assertEquals(a.getResources().getColor(R.color.red), ((TextView) a.findViewById(R.id.mymx_textView5)).getCurrentTextColor());
		ListView topUps = page(a, R.id.mingxi_ViewPager1, 1);
		JSONArray charged = rows("/m/selectCZ.action?id=3&pageNo=0&pageSize=10");
		assertTrue(charged.size() > 0);
		waitRows(topUps, charged.size());
		for (int i = 0; i < charged.size(); i++) {
			// Each top-up row shows the date, the word "充值" and the amount from the "moeny" field
			// with "元".
			assertEquals(Arrays.asList(charged.getJSONObject(i).getString("date"), "充值", charged.getJSONObject(i).getString("moeny") + "元"),
					TestSupport.texts(row(topUps, i)));
		}

		// The top-up button leads to the TopUp screen.
		a.findViewById(R.id.mingxi_chongzhi).performClick();
		assertEquals(TopUp.class.getName(), next(a).getComponent().getClassName());
	}
}
