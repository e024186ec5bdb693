/*
 * Drives GoodsInfoActivity, the screen for one product period, and the screens it opens under
 * Robolectric, and compares them with what the same server returns for the same request. detail
 * fetches a period's reply directly, and start and open bring an activity up, waiting for the
 * asynchronous replies before any view is read. pullUp and pullDown send made-up touch streams to
 * the pull-to-refresh views to load the next page or reload, while clickAndGetStarted and row read
 * back the started intent or an adapter row. Some tests change shared state: the server's stock,
 * the local cart table, saved user info and the static MSysApplication.isGoToShoppingCar flag.
 */
package com.ixdelia.alex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yiyuandalegou.R;
import com.example.yiyuandalegou.wxapi.MSysApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelia.TestSupport;
import com.ixdelia.activity.MainActivity;
import com.ixdelia.activity.Old_Timey;
import com.ixdelia.activity.Wangye;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.activity.my.dbutils.Product;
import com.ixdelia.common.UserInfoSPF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Product detail, its rule page and its past periods, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsInfoTest {

	/** Periods as the seed makes them: product 1's first (open), product 5's first (drawn), product 9's first (6 of 10 left). */
	static final String OPEN = "101", DRAWN = "105", FEW_LEFT = "109";

	/**
	 * Returns the whole reply, not just its "object". The countdown test reads the top-level
	 * "stats" and "cont" keys.
	 */
	static JSONObject detail(String id) throws Exception {
		return JSON.parseObject(TestSupport.server("/m/getProducts.action?id=" + id));
	}

	/**
	 * Sets the component on the intent the caller passed and runs create, start and resume through
	 * setup. Server replies arrive afterwards, so callers wait with TestSupport.waitUntil before
	 * reading views.
	 */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	/** The detail screen of a period once its detail and first record page have arrived. */
	static GoodsInfoActivity open(String id) throws Exception {
		final GoodsInfoActivity a = start(GoodsInfoActivity.class, new Intent().putExtra("id", id));
		final ListView records = (ListView) a.findViewById(R.id.listview);
		// The record list is filled by a later reply than the activity's start, so a non-empty
		// list means both the detail and the first record page have been handled.
		TestSupport.waitUntil("detail " + id, () -> records.getAdapter().getCount() > 0);
		return a;
	}

	static String text(Activity a, int id) {
		// The cast requires the id to be a TextView or a subclass such as a Button (btn_status is
		// read this way); any other view type throws ClassCastException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent clickAndGetStarted(Activity a, int id) {
		// The click's work may be posted to the main looper, so the looper is idled before the
		// started intent is read.
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		// getNextStartedActivity removes the intent it returns, so each call sees the next started
		// activity, or null when none was started.
		return shadowOf(a).getNextStartedActivity();
	}

	/** A user's pull-up: scrolled to the end, then dragged upwards past the footer and let go. */
	static void pullUp(PullToRefreshBase<?> v) {
		View inner = v.getRefreshableView();
		// Only a ScrollView is moved to its end; for a list, the pull relies on the list's own
		// position.
		if (inner instanceof ScrollView) {
			// 1 << 20 is 1,048,576 px, past any content height, and the scroll is clamped to the
			// bottom.
			inner.scrollTo(0, 1 << 20);
		}
		// Starting at 90% of the height leaves room to drag upwards inside the view.
		float x = v.getWidth() / 2f, y = v.getHeight() * 0.9f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 50 px each, 10 ms apart, carry the finger 500 px up, far enough to pass
			// the footer's refresh threshold.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 50 * i, 0));
		}
		// The release comes 120 ms after the down and 500 px above it, matching the last move so
		// no extra distance is added.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 500, 0));
	}

	/** A user's pull-down: at the top, dragged downwards past the header and let go. */
	static void pullDown(PullToRefreshBase<?> v) {
		// The header pull is only taken when the inner view is at its top.
		v.getRefreshableView().scrollTo(0, 0);
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 80 px from mid-height give an 800 px downward drag before the release.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + 80 * i, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 800, 0));
	}

	/** Row position of the app's own adapter under a list's header rows, as the list would draw it. */
	static View row(ListView list, int position) {
		// The cast requires the list to carry header or footer views so its adapter is wrapped.
		// The unwrapped adapter counts from the app's first row, so position 0 is that row and not
		// a header.
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// A null convertView makes the adapter build a fresh row, so the result reflects the
		// adapter's data even when the row is not on screen.
		return a.getView(position, null, list);
	}

	@Test
	public void ongoingPeriodShowsNameTotalRemainingAndPagesItsRecords() throws Exception {
		JSONObject o = detail(OPEN).getJSONObject("object");
		// Page 0 with size 100 fetches every record of the period at once, giving the expected
		// total and order for the paged screen.
		JSONArray all = JSON.parseObject(TestSupport.server("/m/Test1.action?productId=" + OPEN + "&pageNo=0&pageSize=100"))
				.getJSONArray("object");
		// The screen shows 10 records per page, so more than 10 guarantees that the pull-up test
		// has a second page to load.
		assertTrue("the seed gives this period more than one record page", all.size() > 10);
		final GoodsInfoActivity a = open(OPEN);

		assertEquals(o.getString("productName"), text(a, R.id.tv_name));
		assertEquals("总需" + o.getIntValue("productPrice"), text(a, R.id.zongxu));
		// Remaining shares are price minus the shares bought: a price of 60 with 15 bought shows
		// 45.
		assertEquals(String.valueOf(o.getIntValue("productPrice") - o.getIntValue("spellbuyCount")), text(a, R.id.shengyu));
		assertEquals("进行中", text(a, R.id.btn_status));
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_bootom1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rela_huojiang).getVisibility());

		// first page: the 10 newest; the header names the oldest one shown
		final ListView records = (ListView) a.findViewById(R.id.listview);
		// 10 is the first page's size.
		assertEquals(10, records.getAdapter().getCount());
		// Records come newest first, so index 9, the tenth record, is the oldest on the first
		// page.
		assertEquals("所有参与记录（自" + all.getJSONObject(9).getString("buydate") + "开始）", text(a, R.id.tv_canyujilu));
		JSONObject first = all.getJSONObject(0);
		// A row's texts in order are the buyer's name, the location with its IP, and the count
		// with the purchase time.
		List<String> row = TestSupport.texts(records.getAdapter().getView(0, null, records));
		assertEquals(first.getString("name"), row.get(0));
		assertEquals(first.getString("ip_location") + "IP:" + first.getString("ip"), row.get(1));
		assertEquals("参与了" + first.getIntValue("count") + "人次" + first.getString("buydate"), row.get(2));

		// pulling up appends the next page; past the end nothing is added twice
		pullUp(a.sv);
		// After the second page, the count equals the full record list, so the pages neither skip
		// nor repeat records.
		TestSupport.waitUntil("the second record page", () -> records.getAdapter().getCount() == all.size());
		pullUp(a.sv);
		// The next page is empty, so there is no count to wait on. The end of the refresh is the
		// signal that the reply was handled.
		TestSupport.waitUntil("the empty page", () -> !a.sv.isRefreshing());
		assertEquals(all.size(), records.getAdapter().getCount());
	}

	/** The bar names the product's open period (o is the shown period's detail), and 立即前往 opens it. */
	static void goesToTheNextPeriod(Activity a, JSONObject o) throws Exception {
		// linear_bootom2 is the bar used for periods that are no longer open. Its text comes from
		// the shown period's nextPeriod.
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_bootom2).getVisibility());
		assertEquals("（第" + o.getString("nextPeriod") + "期）正在进行中...", text(a, R.id.tv_jinxingzhong));
		Intent next = clickAndGetStarted(a, R.id.btn_go);
		// btn_go starts the same activity with the period id from the shown period's "nextOne".
		assertEquals(o.getString("nextOne"), next.getStringExtra("id"));
		final GoodsInfoActivity b = start(GoodsInfoActivity.class, next);
		// The new screen reaching the open status text shows that "nextOne" points to an open
		// period of the same product, confirmed by the name check below.
		TestSupport.waitUntil("the open period", () -> "进行中".equals(text(b, R.id.btn_status)));
		assertEquals(o.getString("productName"), text(b, R.id.tv_name));
	}

	@Test
	public void announcedPeriodShowsWinnerLuckyNumberAndGoesToTheNextPeriod() throws Exception {
		JSONObject o = detail(DRAWN).getJSONObject("object");
		// latestlottery holds the draw result. Each line below adds a fixed prefix to one of its
		// fields.
		JSONObject w = o.getJSONObject("latestlottery");
		GoodsInfoActivity a = open(DRAWN);

		assertEquals("已揭晓", text(a, R.id.btn_status));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rela_huojiang).getVisibility());
		assertEquals("获奖者:" + w.getString("userName"), text(a, R.id.tv_huojiangzhe));
		assertEquals("幸运号码:" + w.getString("randomNumber"), text(a, R.id.tv_xingyun));
		assertEquals("本期参与:" + w.getIntValue("buyNumberCount") + "次", text(a, R.id.tv_join_count));
		assertEquals("揭晓时间：" + w.getString("announcedTime"), text(a, R.id.tv_time));
		// tv_phone shows sscNumber followed by location in parentheses.
		assertEquals("地址:" + w.getString("sscNumber") + "(" + w.getString("location") + ")", text(a, R.id.tv_phone));

		// the product's open period
		goesToTheNextPeriod(a, o);
	}

	@Test
	public void soldOutPeriodCountsDownToItsDrawAndGoesToTheNextPeriod() throws Exception {
		// Which period is in its countdown depends on how long the server has run, so the test
		// searches for one instead of using a constant.
		String id = null;
		long cont = 0;
		// Walks period ids upward from 101 until one has a positive cont. The loop ends either
		// when it finds one or at the first reply whose stats is non-zero.
		for (int i = 101; id == null; i++) {
			JSONObject d = detail(String.valueOf(i));
			if (d.getIntValue("stats") != 0) {
				break;
			}
			if (d.getLongValue("cont") > 0) {
				id = String.valueOf(i);
				cont = d.getLongValue("cont");
			}
		}
		// id is still null when the walk hit a non-zero stats before any positive cont.
		assertNotNull("no seeded period is still counting down (start the stub server afresh)", id);
		GoodsInfoActivity a = open(id);

		assertEquals("倒计时", text(a, R.id.btn_status));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rela_daijiexiao).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rela_huojiang).getVisibility());
		long left = a.countdown.getRemainTime();
		// Time has passed since cont was read, so the screen's remaining time must be positive and
		// at most cont.
		assertTrue(left > 0 && left <= cont);

		// the product's next period opened at the sell-out
		JSONObject o = detail(id).getJSONObject("object");
		goesToTheNextPeriod(a, o);
	}

	@Test
	public void aPullAfterTheLastSharesAreSoldShowsTheCountdownAlone() throws Exception {
		// product 5's open period; another user buys what is left while the screen shows it
		String id = detail(DRAWN).getJSONObject("object").getString("nextOne");
		final GoodsInfoActivity a = start(GoodsInfoActivity.class, new Intent().putExtra("id", id));
		// The status is awaited instead of calling open, which would wait on the record list, and
		// this period may have no records.
		TestSupport.waitUntil("the open period", () -> "进行中".equals(text(a, R.id.btn_status)));
		// Puts user 2's cart at this period with a count equal to the shares the screen says are
		// left. bean is read after the status wait, so it holds the detail just shown.
		TestSupport.server("/m/changeMyCart.action?myCartString=2:" + id + "," + (a.bean.getProductPrice() - a.bean.getSpellbuyCount()));
		// Paying for user 2's order sells the last shares on the server while the screen still
		// shows the period as open.
		TestSupport.server("/m/Testpay.action?userId=2&out_trade_no=D" + id);

		pullDown(a.sv);
		// Only the reload from the pull-down can show the sell-out, because nothing else refetches
		// the detail.
		TestSupport.waitUntil("the countdown", () -> "倒计时".equals(text(a, R.id.btn_status)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rela_daijiexiao).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rela_weicanyu).getVisibility());
		// The participation view and the buy bar are hidden once the period is counting down.
		assertEquals(View.GONE, a.findViewById(R.id.linear_bootom1).getVisibility());
	}

	@Test
	public void leavingTheDetailStopsItsPicturesTurning() throws Exception {
		// The controller is kept, rather than only the activity, so the activity can be closed
		// later.
		ActivityController<GoodsInfoActivity> c = Robolectric.buildActivity(GoodsInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class).putExtra("id", OPEN)).setup();
		final ViewGroup dots = (ViewGroup) c.get().findViewById(R.id.dotlay);
		// More than one dot means more than one picture, so the pager has somewhere to turn to.
		TestSupport.waitUntil("the pictures", () -> dots.getChildCount() > 1);
		TestSupport.assertStopsTurningWhenClosed(c, (ViewPager) c.get().findViewById(R.id.viewpager));
	}

	@Test
	public void tappingThePictureShowsItFullScreen() throws Exception {
		JSONArray images = detail(OPEN).getJSONObject("object").getJSONArray("images");
		GoodsInfoActivity a = open(OPEN);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		// One dot is drawn per image in the detail's images array.
		assertEquals(images.size(), ((ViewGroup) a.findViewById(R.id.dotlay)).getChildCount());

		// The tap goes to the pager's first page view, the picture shown at index 0.
		pager.getChildAt(0).performClick();
		Intent zoom = shadowOf(a).getNextStartedActivity();
		assertEquals(ZoomInActivity.class.getName(), zoom.getComponent().getClassName());
		// The intent carries every image path in the server's order, plus the index of the tapped
		// one.
		assertEquals(images.toJavaList(String.class), zoom.getStringArrayListExtra("list"));
		assertEquals(0, zoom.getIntExtra("index", -1));

		ZoomInActivity z = start(ZoomInActivity.class, zoom);
		ViewPager big = (ViewPager) z.findViewById(R.id.viewpager);
		assertEquals(images.size(), big.getAdapter().getCount());
		// The full-screen pager builds a PhotoView for each page, which handles zoom gestures.
		assertTrue(big.getChildAt(0) instanceof uk.co.senab.photoview.PhotoView);
	}

	@Test
	public void addToCartStoresThePeriodLocallyFliesThePictureAndCountsTheBadge() throws Exception {
		// Saves a user whose fifth value is "1". That value is read back below as the cart row's
		// user id.
		UserInfoSPF.saveuserinfo(RuntimeEnvironment.getApplication(), "测试用户", "123456", "", "100.00", "1", "13800000001", "", "");
		GoodsInfoActivity a = open(OPEN);
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		// The decor's child count is taken before the click so the flying picture can be detected
		// as one extra child.
		int children = decor.getChildCount();

		a.findViewById(R.id.btn_add).performClick();
		Product p = PrductDbUtlis.getProduct(Integer.parseInt(OPEN));
		assertNotNull(p);
		assertEquals(a.bean.getProductName(), p.getProductName());
		// A new cart row gets at most 10 shares and never more than are left: 45 left stores 10,
		// and 4 left stores 4.
		assertEquals(Math.min(10, a.bean.getProductPrice() - a.bean.getSpellbuyCount()), p.getCount());
		assertEquals("1", p.getUserid());
		// The flying picture is a view added directly to the window's decor, one more child than
		// before.
		assertEquals(children + 1, decor.getChildCount());
		assertEquals(Integer.valueOf(1), a.bv.getBadgeCount());
	}

	@Test
	public void buyNowAddsToTheCartAndOpensTheCartTab() throws Exception {
		// The flag is static. Starting it at false means the assertion below proves the click set
		// it.
		MSysApplication.isGoToShoppingCar = false;
		GoodsInfoActivity a = open(OPEN);
		// btn_buy stores the period in the cart and then starts MainActivity.
		Intent main = clickAndGetStarted(a, R.id.btn_buy);

		// The stored row shows that buy-now goes through the same cart insert as btn_add.
		assertNotNull(PrductDbUtlis.getProduct(Integer.parseInt(OPEN)));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// CLEAR_TOP brings back the existing MainActivity instead of stacking a new one on top of
		// the detail screen.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// MainActivity.onResume shows its cart page (3) when it finds the flag
		assertTrue(MSysApplication.isGoToShoppingCar);
	}

	@Test
	public void detailOpensRulePictureTextPastPeriodsAndShareOrdersOfItsProduct() throws Exception {
		GoodsInfoActivity a = open(DRAWN);
		// The rule and picture-text screens get the period id, while the past-periods and
		// share-order screens get the product id.
		String productId = String.valueOf(a.bean.getProductId());

		Intent rule = clickAndGetStarted(a, R.id.btn_see_guize);
		assertEquals(RuleInfoActivity.class.getName(), rule.getComponent().getClassName());
		assertEquals(DRAWN, rule.getStringExtra("id"));
		// "all" is sent as a long. The rule page uses it as the total in its lucky-number formula.
		assertEquals(a.bean.getProductPrice(), rule.getLongExtra("all", 0));
		Intent web = clickAndGetStarted(a, R.id.rela_tuwen);
		assertEquals(Wangye.class.getName(), web.getComponent().getClassName());
		// The picture-text page is a web page whose address is built from Constants.BASE_URL and
		// the period id.
		assertEquals(com.ixdelia.Constants.BASE_URL + "/showDetail.action?spellbuyProductId=" + DRAWN,
				web.getStringExtra("productDetail"));
		Intent past = clickAndGetStarted(a, R.id.rela_wangqi);
		assertEquals(Old_Timey.class.getName(), past.getComponent().getClassName());
		assertEquals(productId, past.getStringExtra("id"));
		Intent share = clickAndGetStarted(a, R.id.rela_share);
		assertEquals(ShareOrderActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(productId, share.getStringExtra("id"));
	}

	@Test
	public void rulePageListsTheDrawsFiftyRecordsAndComesToTheLuckyNumber() throws Exception {
		JSONObject o = detail(DRAWN).getJSONObject("object");
		JSONObject w = o.getJSONObject("latestlottery");
		RuleInfoActivity r = start(RuleInfoActivity.class,
				new Intent().putExtra("id", DRAWN).putExtra("all", o.getLongValue("productPrice")));
		final ListView list = ((PullToRefreshListView) r.findViewById(R.id.listview)).getRefreshableView();
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The rule records come from a reply, so the test waits for the first rows.
		TestSupport.waitUntil("the rule records", () -> rows.getCount() > 0);
		// Five leading rows, the fifty records, and one closing row give 56 rows.
		assertEquals(5 + 50 + 1, rows.getCount());

		// the 50 rows' digits add up to the sum shown, and sum % total + 10000001 is the period's lucky number
		long sum = 0;
		// Rows 5 to 54 are the fifty records, and tv3 on each holds the digits that are summed.
		for (int i = 5; i < 55; i++) {
			sum += Long.parseLong(((TextView) row(list, i).findViewById(R.id.tv3)).getText().toString());
		}
		// The formula block is drawn on row 5, the first of the fifty records, and hidden on row 4
		// just before it.
		View formula = row(list, 5);
		assertEquals(View.VISIBLE, formula.findViewById(R.id.linear_guize).getVisibility());
		assertEquals("1、求和：" + sum, ((TextView) formula.findViewById(R.id.tv_qiuhe)).getText().toString());
		// Only the end of the result text is checked: it must finish with the draw's lucky number.
		assertTrue(((TextView) formula.findViewById(R.id.tv_jieguo)).getText().toString().endsWith("=" + w.getString("randomNumber")));
		assertEquals(View.GONE, row(list, 4).findViewById(R.id.linear_guize).getVisibility());
		// Row 55, the last row, states the announce time that the fifty records stop at.
		assertEquals("截至揭晓时间：" + w.getString("announcedTime"),
				((TextView) row(list, 55).findViewById(R.id.tv_jiexiao_time)).getText().toString());

		// linear_gongshi opens a dialog explaining the formula, and its confirm button closes it.
		r.findViewById(R.id.linear_gongshi).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.confirm).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void pastPeriodsListTheDrawnPeriodsAndSayWhenThereAreNoMore() throws Exception {
		JSONObject o = detail(DRAWN).getJSONObject("object");
		JSONObject w = o.getJSONObject("latestlottery");
		// Past periods are listed per product, so the screen gets the product id, not a period id.
		Old_Timey t = start(Old_Timey.class, new Intent().putExtra("id", o.getString("productId")));
		final PullToRefreshListView list = (PullToRefreshListView) t.findViewById(R.id.wangqi_list);
		final ListAdapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		TestSupport.waitUntil("past periods", () -> rows.getCount() > 0);
		// The seed has one drawn period for this product, so there is a single row.
		assertEquals(1, rows.getCount());

		List<String> texts = TestSupport.texts(row(list.getRefreshableView(), 0));
		assertEquals("第1期揭晓时间:" + w.getString("announcedTime"), texts.get(0));
		assertEquals("获奖用户：" + w.getString("userName"), texts.get(1));
		// The row shows location, then sscNumber after " IP:".
		assertEquals(w.getString("location") + " IP:" + w.getString("sscNumber"), texts.get(2));
		assertEquals("幸运号码：" + w.getString("randomNumber"), texts.get(3));
		assertEquals("本期参与：" + w.getIntValue("buyNumberCount") + "次", texts.get(4));

		pullUp(list);
		// An empty next page produces only a toast, so the toast text is the signal that the reply
		// was handled.
		TestSupport.waitUntil("the empty page", () -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
		// An empty page leaves the row count unchanged.
		assertEquals(1, rows.getCount());
	}

	@Test
	public void unknownPeriodSaysNoDataAndItsButtonsRefuse() throws Exception {
		// 999999 is a period id the server has no detail for.
		final GoodsInfoActivity a = start(GoodsInfoActivity.class, new Intent().putExtra("id", "999999"));
		// An unknown period fills no view, so the first toast is the only sign that the reply was
		// handled.
		TestSupport.waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("数据为空", ShadowToast.getTextOfLatestToast());
		// bean stays null when the detail is empty, and the buttons check it before acting.
		assertNull(a.bean);
		a.findViewById(R.id.btn_add).performClick();
		assertEquals("获取详情数据失败，不能操作", ShadowToast.getTextOfLatestToast());
		// The refused add leaves no cart row under that id.
		assertNull(PrductDbUtlis.getProduct(999999));
	}

	@Test
	public void addingAPeriodAgainPastWhatIsLeftSaysTheCartIsFull() throws Exception {
		GoodsInfoActivity a = open(FEW_LEFT);
		// Shares left are price minus bought. The seed leaves between 1 and 9.
		long left = a.bean.getProductPrice() - a.bean.getSpellbuyCount();
		assertTrue(left > 0 && left < 10);
		a.findViewById(R.id.btn_add).performClick();
		// The first add stores the smaller of 10 and the shares left, which here is the shares
		// left.
		assertEquals(left, PrductDbUtlis.getProduct(Integer.parseInt(FEW_LEFT)).getCount());
		a.findViewById(R.id.btn_add).performClick();
		assertEquals("购物车已满", ShadowToast.getTextOfLatestToast());
		// The refused second add leaves the stored count at the shares left.
		assertEquals(left, PrductDbUtlis.getProduct(Integer.parseInt(FEW_LEFT)).getCount());
	}
}
