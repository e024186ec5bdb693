/*
 * Drives the cart tab of MainActivity over the local cart table in PrductDbUtlis. The tests seed
 * rows with PrductDbUtlis.save, open the tab through openCart, and read rows, the total, the badge
 * and the stored counts back. Counts must stay between a minimum (1, or 10 for type 1007 rows, or
 * all that is left if less) and the shares left. Checkout sends a logged-out user to login and
 * merges the server's cart afterwards. Checkout applies the server's corrections before it opens
 * payment.
 */
package com.ixdelia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yiyuandalegou.R;
import com.ixdelia.TestSupport;
import com.ixdelia.activity.LogiAcitvity;
import com.ixdelia.activity.MainActivity;
import com.ixdelia.activity.PaymentActivity;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.activity.my.view.MRefreshListView;
import com.ixdelia.common.UserInfoSPF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

	private MainActivity a;

	private void openCart() {
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// main_fl4 is the cart tab's button. The idle lets the tab switch and the list fill before
		// rows are read.
		a.findViewById(R.id.main_fl4).performClick();
		ShadowLooper.idleMainLooper();
	}

	private View row(int position) {
		ListView lv = ((MRefreshListView) a.findViewById(R.id.com_listview_flash)).getRefreshableView();
		// Idling first lets the list lay out its children after any data change.
		ShadowLooper.idleMainLooper();
		// Child index is the cart position plus header rows, minus the first visible position. The
		// result is null if the row is off screen.
		return lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private void click(int position, int id) {
		row(position).findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private int count(int spid) {
		// The row must exist: getProduct returning null throws here.
		return PrductDbUtlis.getProduct(spid).getCount();
	}

	/** The stub's open period (not of the 10-yuan zone) with the most shares left. */
	static JSONObject openPeriod() throws Exception {
		JSONObject best = null;
		for (Object o : JSON.parseObject(TestSupport.server("/m/gethotList.action?pageNo=1&pageSize=100")).getJSONArray("object")) {
			JSONObject p = (JSONObject) o;
			// Stores the shares left under "left" on the item itself so it can be compared and
			// returned to the caller.
			p.put("left", p.getIntValue("allNeed") - p.getIntValue("currentBuyCount"));
			// Type 1007 rows have a minimum of 10, so they are skipped. The strict comparison
			// keeps the first of equal counts, and the result is null if every item is skipped.
			if (p.getIntValue("productType") != 1007 && (best == null || p.getIntValue("left") > best.getIntValue("left"))) {
				best = p;
			}
		}
		return best;
	}

	static void save(int count, JSONObject p, int sold) {
		// Argument order: count, total needed, an empty value, user id "1", image, shares sold,
		// period id, name, type, product id.
		PrductDbUtlis.save(count, p.getIntValue("allNeed"), "", "1", p.getString("headImage"), sold,
				p.getIntValue("spellbuyProductId"), p.getString("productName"), p.getIntValue("productType"), p.getIntValue("productId"));
	}

	static void logIn() {
		// Saves the user whose id "1" matches the user id that save stores and the user the server
		// cart is set for.
		UserInfoSPF.saveuserinfo(RuntimeEnvironment.getApplication(), "测试用户", "123456", "", "100.00", "1", "13800000001", "", "");
	}

	@Test
	public void cartShowsRowsTotalAndBadgeDeleteEmptiesItAndGoShoppingOpensAllProducts() {
		// 60 needed with 15 sold leaves 45. The second row is type 1007, the type with the
		// 10-share minimum.
		PrductDbUtlis.save(2, 60, "", null, "/images/product1.png", 15, 9001, "智能手机 64G", 1001, 1);
		PrductDbUtlis.save(10, 10, "", null, "/images/product5.png", 0, 9002, "移动电源 10000mAh", 1007, 5);
		openCart();
		assertEquals("智能手机 64G", text(row(0), R.id.shoppingCart_item_productName));
		assertEquals("总需：60", text(row(0), R.id.shoppingCart_item_needTotal));
		assertEquals("剩余：45", text(row(0), R.id.shoppingCart_item_surplus));
		assertEquals("2", text(row(0), R.id.et_num));
		assertEquals(View.GONE, row(0).findViewById(R.id.iv_type).getVisibility());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_type).getVisibility());
		// The total is the sum of counts, 2 + 10 = 12, shown with two decimals.
		assertEquals("合计：12.00乐购币", ((TextView) a.findViewById(R.id.gouwuche_heji)).getText().toString());
		// The badge counts rows, not shares.
		assertEquals("2", ((TextView) a.findViewById(R.id.badgeView_cart)).getText().toString());

		click(0, R.id.shoppingCart_item_delete);
		assertEquals("1", ((TextView) a.findViewById(R.id.badgeView_cart)).getText().toString());
		// Deleting the first row leaves only the 10 shares of the other row.
		assertEquals("合计：10.00乐购币", ((TextView) a.findViewById(R.id.gouwuche_heji)).getText().toString());
		click(0, R.id.shoppingCart_item_delete);
		assertEquals("0", ((TextView) a.findViewById(R.id.badgeView_cart)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.layout_bottom).getVisibility());
		assertEquals("快去选购吧", ((TextView) a.findViewById(R.id.text_tv3)).getText().toString());
		a.findViewById(R.id.bt_shop).performClick();
		ShadowLooper.idleMainLooper();
		// The empty cart's shopping button switches the shared pager to page 1.
		assertEquals(1, MainActivity.pager.getCurrentItem());
	}

	@Test
	public void countsStayBetweenTheMinimumAndTheSharesLeft() {
		// 10 needed with 7 sold leaves 3, so this row can rise from 2 to 3 but no further.
		PrductDbUtlis.save(2, 10, "", null, "/images/product9.png", 7, 9001, "坚果礼盒", 1004, 9);
		PrductDbUtlis.save(10, 20, "", null, "/images/product5.png", 0, 9002, "移动电源 10000mAh", 1007, 5);
		openCart();
		click(0, R.id.bt_add);
		assertEquals(3, count(9001));
		click(0, R.id.bt_add);
		assertEquals("不能大于剩余数量", ShadowToast.getTextOfLatestToast());
		assertEquals(3, count(9001));
		// The total is 3 + 10 = 13.
		assertEquals("合计：13.00乐购币", ((TextView) a.findViewById(R.id.gouwuche_heji)).getText().toString());
		click(0, R.id.bt_less);
		click(0, R.id.bt_less);
		assertEquals(1, count(9001));
		click(0, R.id.bt_less);
		assertEquals("商品数量不能不能小于1", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(9001));
		click(1, R.id.bt_less);
		// A type 1007 row can't go below 10, so its count stays at 10.
		assertEquals("十元专区商品数量不能小于10", ShadowToast.getTextOfLatestToast());
		assertEquals(10, count(9002));

		EditText et = (EditText) row(0).findViewById(R.id.et_num);
		et.setText("9");
		// Typed counts are clamped as they are set: 9 exceeds the 3 left, so the field shows 3.
		assertEquals("3", et.getText().toString());
		et.setText("");
		// An empty field falls back to the minimum of 1.
		assertEquals("1", et.getText().toString());
		((EditText) row(1).findViewById(R.id.et_num)).setText("4");
		// 4 is below the 10 minimum of a type 1007 row, so the stored count stays 10.
		assertEquals(10, count(9002));
		((EditText) row(1).findViewById(R.id.et_num)).setText("15");
		// 20 needed with none sold leaves 20, so 15 is kept. The total becomes 1 + 15 = 16.
		assertEquals(15, count(9002));
		assertEquals(1, count(9001));
		assertEquals("合计：16.00乐购币", ((TextView) a.findViewById(R.id.gouwuche_heji)).getText().toString());
	}

	@Test
	public void aTenYuanRowWithFewerThanTenLeftHasWhatIsLeftAsItsMinimum() {
		// 10 needed with 2 sold leaves 8, below the usual 10, so 8 becomes both the minimum and
		// the maximum.
		PrductDbUtlis.save(8, 10, "", null, "/images/product5.png", 2, 9002, "移动电源 10000mAh", 1007, 5);
		openCart();
		EditText et = (EditText) row(0).findViewById(R.id.et_num);
		et.setText("3");
		// 3 is raised to the minimum of 8.
		assertEquals("8", et.getText().toString());
		et.setText("");
		assertEquals("8", et.getText().toString());
		click(0, R.id.bt_less);
		assertEquals(8, count(9002));
		assertEquals("合计：8.00乐购币", ((TextView) a.findViewById(R.id.gouwuche_heji)).getText().toString());
	}

	@Test
	public void aSoldOutRowStaysAtNothingWhateverIsTyped() {
		PrductDbUtlis.save(1, 10, "", null, "/images/product9.png", 10, 9001, "坚果礼盒", 1004, 9);
		PrductDbUtlis.save(10, 10, "", null, "/images/product5.png", 10, 9002, "移动电源 10000mAh", 1007, 5);
		openCart();
		for (int i = 0; i < 2; i++) {
			EditText et = (EditText) row(i).findViewById(R.id.et_num);
			et.setText("5");
			// Nothing is left, so both the minimum and the maximum are 0, and any text becomes 0.
			assertEquals("0", et.getText().toString());
			et.setText("");
			assertEquals("0", et.getText().toString());
		}
		assertEquals(0, count(9001));
		assertEquals(0, count(9002));
	}

	@Test
	public void theCountBeingEditedKeepsTheFocusWhenTheListIsRedrawn() {
		PrductDbUtlis.save(2, 60, "", null, "/images/product1.png", 15, 9001, "智能手机 64G", 1001, 1);
		openCart();
		// Focus is placed on the count field before the add button redraws the list.
		row(0).findViewById(R.id.et_num).requestFocus();
		click(0, R.id.bt_add);
		assertEquals(3, count(9001));
		// The row is fetched again after the redraw, so the check is on the field the list now
		// shows.
		assertTrue(row(0).findViewById(R.id.et_num).hasFocus());
	}

	@Test
	public void checkoutLoggedOutOpensLoginAndThenTakesInTheServersCart() throws Exception {
		JSONObject p = openPeriod();
		int spid = p.getIntValue("spellbuyProductId");
		// Puts 3 shares of the chosen period in user 1's cart on the server, separate from the
		// local row saved next.
		TestSupport.server("/m/changeMyCart.action?myCartString=1:" + spid + ",3");
		PrductDbUtlis.save(1, 60, "", null, "/images/product1.png", 0, 9001, "智能手机 64G", 1001, 1);
		openCart();
		a.findViewById(R.id.gouwuche_qujiesuan).performClick();
		// Checkout without saved user info starts the login screen instead of sending the cart.
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LogiAcitvity.class.getName(), login.getComponent().getClassName());

		logIn();
		// Delivering RESULT_OK for the login intent makes the cart fetch the server's cart now
		// that a user is saved.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		TestSupport.waitUntil("the server's cart", () -> PrductDbUtlis.getProduct(spid) != null);
		assertEquals(3, count(spid));
		// The merged row comes after the local one, at position 1.
		assertEquals(p.getString("productName"), text(row(1), R.id.shoppingCart_item_productName));
		assertEquals("2", ((TextView) a.findViewById(R.id.badgeView_cart)).getText().toString());
	}

	@Test
	public void checkoutSendsTheCartAndTheStubsCorrectionsAreAppliedUntilAllIsOnSale() throws Exception {
		logIn();
		JSONObject p = openPeriod();
		int spid = p.getIntValue("spellbuyProductId");
		int left = p.getIntValue("left");
		// the local copy thinks 2 more are left than the stub has
		save(left + 2, p, p.getIntValue("currentBuyCount") - 2);
		// period 108 (product 8's first) is sold out in the seed
		PrductDbUtlis.save(1, 20, "", null, "/images/product8.png", 0, 108, "落地电风扇", 1003, 8);
		openCart();
		a.findViewById(R.id.gouwuche_qujiesuan).performClick();
		// The sold-out period's row is removed when the corrections are applied, so its absence
		// marks that the reply was handled.
		TestSupport.waitUntil("the corrections", () -> PrductDbUtlis.getProduct(108) == null);
		assertEquals("部分商品已满员或剩余不足，购物车已更新", ShadowToast.getTextOfLatestToast());
		// The count is lowered to what the server says is left, and the surplus text follows.
		assertEquals(left, count(spid));
		assertEquals("剩余：" + left, text(row(0), R.id.shoppingCart_item_surplus));
		assertEquals("1", ((TextView) a.findViewById(R.id.badgeView_cart)).getText().toString());
		// A checkout that needed corrections starts no activity.
		assertNull(shadowOf(a).getNextStartedActivity());

		a.findViewById(R.id.gouwuche_qujiesuan).performClick();
		// With nothing left to correct, the second checkout opens payment after the reply. peek
		// waits without consuming the intent that is read next.
		TestSupport.waitUntil("the payment screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(PaymentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
