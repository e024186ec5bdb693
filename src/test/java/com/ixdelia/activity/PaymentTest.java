/*
 * Drives checkout and payment against the server through TestSupport: cart to payment screen,
 * balance payment to a results screen with lucky numbers, results for a user with no phone, a
 * return to results after a partly failed order, a balance that is too small, and WeChat payment
 * and top-up. UnpaidWXAPI's paid flag decides WeChat's answer, and it is reset after each test.
 * Screens load on their own, so tests poll with TestSupport.waitUntil until the expected state
 * shows. logIn stores an existing server user with the server's balance, addShares puts a period
 * in the local cart, and checkedOut copies that cart to the server before opening the payment
 * screen.
 */
package com.ixdelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yiyuandalegou.R;
import com.ixdelia.TestSupport;
import com.ixdelia.activity.my.MyRecordActivity;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.UserInfoSPF;
import com.tencent.mm.sdk.openapi.UnpaidWXAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/**
	 * The period addShares chose. It persists within a test, and a later call replaces it only
	 * with one that has more shares left.
	 */
	private JSONObject period;

	@After
	public void unpaid() {
		// Resets the flag so the next test starts with unpaid answers.
		UnpaidWXAPI.setPaid(false);
	}

	private static BigDecimal balance(String userId) throws Exception {
		// Parses the "mark" field as BigDecimal. Balances compared with equals are parsed the same
		// way, so their scales match.
		return new BigDecimal(JSON.parseObject(TestSupport.server("/m/getUserBalance.action?userId=" + userId)).getString("mark"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void logIn(String userId) throws Exception {
		// The name is "u"+id and the phone "1380000000"+id. For id "1" that gives "13800000001",
		// which the first test expects on the results screen.
		UserInfoSPF.saveuserinfo(RuntimeEnvironment.getApplication(), "u" + userId, "123456", "", balance(userId).toPlainString(),
				userId, "1380000000" + userId, "", "");
	}

	/** Puts count shares of the stub's open period (not of the 10-yuan zone) with the most left in the local cart. */
	private void addShares(int count) throws Exception {
		for (Object o : JSON.parseObject(TestSupport.server("/m/gethotList.action?pageNo=1&pageSize=100")).getJSONArray("object")) {
			JSONObject p = (JSONObject) o;
			// left = allNeed - currentBuyCount. Only a strictly larger left replaces the choice,
			// so on a tie the earlier row stays.
			int left = p.getIntValue("allNeed") - p.getIntValue("currentBuyCount");
			if (p.getIntValue("productType") != 1007 && (period == null
					|| left > period.getIntValue("allNeed") - period.getIntValue("currentBuyCount"))) {
				period = p;
			}
		}
		PrductDbUtlis.save(count, period.getIntValue("allNeed"), "", null, period.getString("headImage"),
				period.getIntValue("currentBuyCount"), period.getIntValue("spellbuyProductId"), period.getString("productName"),
				period.getIntValue("productType"), period.getIntValue("productId"));
	}

	/** The payment screen after a checkout the stub has accepted. */
	private PaymentActivity checkedOut(String userId) throws Exception {
		// Mirrors the local cart into the server cart, then waits until the payment screen has
		// loaded the balance.
		TestSupport.server("/m/changeMyCart.action?myCartString=" + userId + ":" + PrductDbUtlis.getMyCartString());
		final PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		TestSupport.waitUntil("the balance", () -> text(pay, R.id.puzhifu_yue).length() > 0);
		return pay;
	}

	@Test
	public void aNewUserChecksOutPaysWithTheBalanceAndSeesLuckyNumbersAndTheLowerBalance() throws Exception {
		logIn("1");
		addShares(2);
		BigDecimal before = balance("1");
		// The sold count is recorded before buying because the lucky numbers follow it.
		int sold = period.getIntValue("currentBuyCount");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_fl4).performClick();
		main.findViewById(R.id.gouwuche_qujiesuan).performClick();
		TestSupport.waitUntil("the payment screen", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent toPay = shadowOf(main).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), toPay.getComponent().getClassName());

		final PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, toPay).setup().get();
		TestSupport.waitUntil("the balance", () -> text(pay, R.id.puzhifu_yue).length() > 0);
		// Two shares are priced 2.00.
		assertEquals("2.00乐购币", text(pay, R.id.tv_price));
		assertEquals(before.toPlainString() + "乐购币", text(pay, R.id.puzhifu_yue));
		pay.findViewById(R.id.quzhifu_tijiao).performClick();
		TestSupport.waitUntil("the results screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent toResults = shadowOf(pay).getNextStartedActivity();
		assertEquals(PaymentByResultsActivity.class.getName(), toResults.getComponent().getClassName());
		// stats 0 is what the payment screen passes after this balance payment.
		assertEquals(0, toResults.getIntExtra("stats", -1));
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

		final PaymentByResultsActivity results = Robolectric.buildActivity(PaymentByResultsActivity.class, toResults).setup().get();
		final ListView list = (ListView) results.findViewById(R.id.payment_listview);
		TestSupport.waitUntil("the lucky numbers", () -> list.getAdapter().getCount() == 1);
		TextView numbers = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.payment_item_xinyunhao);
		// The numbers are 10000001+sold and 10000002+sold, each followed by a space and tab. For
		// example, sold 5 gives 10000006 and 10000007.
		assertEquals(" \t" + (10000001 + sold) + " \t" + (10000002 + sold) + " \t", numbers.getText().toString());
		assertEquals("恭喜您，参与成功！", text(results, R.id.payment_textView4));
		assertEquals("1件", text(results, R.id.payment_textView));
		assertEquals("13800000001", text(results, R.id.payment_textView3));
		// Paying empties the local cart.
		assertEquals(0, PrductDbUtlis.getCount(null));
		assertEquals(before.floatValue() - 2, Float.parseFloat(UserUtils.getPrice(results)), 0.001);
		results.findViewById(R.id.payment_button1).performClick();
		assertEquals(MyRecordActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
		results.findViewById(R.id.payment_button).performClick();
		Intent home = shadowOf(results).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Going home must carry FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// The server balance must drop by exactly 2, and the account tab must show the same
		// figure.
		final String after = before.subtract(new BigDecimal(2)).toPlainString();
		assertEquals(after, balance("1").toPlainString());
		final MainActivity account = Robolectric.buildActivity(MainActivity.class).setup().get();
		account.findViewById(R.id.main_fl5).performClick();
		TestSupport.waitUntil("my account's balance", () -> text(account, R.id.textView1).equals("余额:" + after + "乐购币"));
	}

	@Test
	public void withoutABoundPhoneTheResultsAskToBindOne() throws Exception {
		// a third-party user has no phone; they top up and pay through the stub
		String id = JSON.parseObject(TestSupport.server("/m/loginThird.action?cardName=qqcard&cardValue=h6&userName=q&faceImg="))
				.getJSONObject("object").getString("userId");
		// The orderid from wxPay is passed to addCard to credit one unit before paying.
		String wx = JSON.parseObject(TestSupport.server("/m/wxPay.action?userId=" + id + "&money=1")).getString("orderid");
		TestSupport.server("/m/addCard.action?userId=" + id + "&moeny=1&id=" + wx);
		logIn(id);
		addShares(1);
		TestSupport.server("/m/changeMyCart.action?myCartString=" + id + ":" + PrductDbUtlis.getMyCartString());
		// Pays under order number "T"+id; the results screen is then opened with that same
		// OrderNumber.
		TestSupport.server("/m/Testpay.action?userId=" + id + "&out_trade_no=T" + id);

		final PaymentByResultsActivity results = Robolectric.buildActivity(PaymentByResultsActivity.class,
				new Intent().putExtra("OrderNumber", "T" + id)).setup().get();
		TestSupport.waitUntil("the results", () -> text(results, R.id.payment_textView3).length() > 0);
		// With no bound phone, the phone label holds the bind prompt, and tapping the row opens
		// GetPhone.
		assertEquals("绑定手机号码，", text(results, R.id.payment_textView3));
		results.findViewById(R.id.payment_linearlayout).performClick();
		assertEquals(GetPhone.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReturnToTheResultsShowsThePaymentAsItWasHandledOnce() throws Exception {
		logIn("1");
		addShares(1);
		JSONObject b = null;
		for (Object o : JSON.parseObject(TestSupport.server("/m/gethotList.action?pageNo=1&pageSize=100")).getJSONArray("object")) {
			// Keeps the last listed row whose productId is 7.
			b = ((JSONObject) o).getIntValue("productId") == 7 ? (JSONObject) o : b;
		}
		PrductDbUtlis.save(1, b.getIntValue("allNeed"), "", null, b.getString("headImage"), b.getIntValue("currentBuyCount"),
				b.getIntValue("spellbuyProductId"), b.getString("productName"), b.getIntValue("productType"), b.getIntValue("productId"));
		// User 1's server cart now holds both local rows.
		TestSupport.server("/m/changeMyCart.action?myCartString=1:" + PrductDbUtlis.getMyCartString());
		// another user buys what is left of the second row's period before this order is paid
		TestSupport.server("/m/changeMyCart.action?myCartString=2:" + b.getIntValue("spellbuyProductId") + ","
				+ (b.getIntValue("allNeed") - b.getIntValue("currentBuyCount")));
		// User 2 pays for the rest of b's period first, so user 1's payment returns stats 2.
		TestSupport.server("/m/Testpay.action?userId=2&out_trade_no=S" + System.nanoTime());
		String order = "R" + System.nanoTime();
		assertEquals(2, JSON.parseObject(TestSupport.server("/m/Testpay.action?userId=1&out_trade_no=" + order)).getIntValue("stats"));

		ActivityController<PaymentByResultsActivity> c = Robolectric.buildActivity(PaymentByResultsActivity.class,
				new Intent().putExtra("OrderNumber", order).putExtra("stats", 2)).setup();
		final PaymentByResultsActivity results = c.get();
		TestSupport.waitUntil("the results", () -> text(results, R.id.payment_textView).length() > 0);
		// Only b's share fails, so the screen reports one failed item.
		assertEquals("1件商品购买失败", text(results, R.id.payment_textView));
		// back from my records: the screen asks again
		results.findViewById(R.id.payment_button1).performClick();
		// Pausing and resuming makes the screen query again; the wait ends when its dialog closes.
		c.pause().resume();
		TestSupport.waitUntil("the answer again", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1件商品购买失败", text(results, R.id.payment_textView));
		// The local cart is empty even though one item failed.
		assertEquals(0, PrductDbUtlis.getCount(null));
	}

	@Test
	public void aBalanceTooSmallSaysSoAndPaysNothing() throws Exception {
		logIn("4");
		// Buys one share more than the whole-number balance. For example, a balance of 3.50 gives
		// 4 shares costing 4.00, which exceeds it.
		addShares(balance("4").intValue() + 1);
		PaymentActivity pay = checkedOut("4");
		pay.findViewById(R.id.quzhifu_tijiao).performClick();
		TestSupport.waitUntil("the answer", () -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing is launched, the screen stays open, and the cart row remains.
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(pay.isFinishing());
		assertEquals(1, PrductDbUtlis.getCount(null));
	}

	@Test
	public void anUnpaidWeChatAnswerChangesNothingAndAPaidOneBuysTheCart() throws Exception {
		logIn("1");
		addShares(1);
		BigDecimal before = balance("1");
		final PaymentActivity pay = checkedOut("1");
		pay.findViewById(R.id.quzhifu_weixinzhifu).performClick();
		// Choosing WeChat selects its marker and deselects the balance marker.
		assertTrue(pay.findViewById(R.id.quzhifu_weixinzhifu1).isSelected());
		assertFalse(pay.findViewById(R.id.quzhifu_yuezhifu1).isSelected());
		pay.findViewById(R.id.quzhifu_tijiao).performClick();
		TestSupport.waitUntil("WeChat's answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(pay.isFinishing());
		// An unpaid answer leaves both the server balance and the local cart as they were.
		assertEquals(before, balance("1"));
		assertEquals(1, PrductDbUtlis.getCount(null));

		UnpaidWXAPI.setPaid(true);
		pay.findViewById(R.id.quzhifu_tijiao).performClick();
		TestSupport.waitUntil("the results screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals(PaymentByResultsActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		// the paid amount was credited, then the order paid from it
		assertEquals(before, balance("1"));
	}

	@Test
	public void aTopUpIsCreditedOnlyWhenWeChatAnswersPaid() throws Exception {
		logIn("1");
		BigDecimal before = balance("1");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_fl5).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.wode_chongzhi).performClick();
		assertEquals(TopUp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		final TopUp top = Robolectric.buildActivity(TopUp.class).setup().get();
		TestSupport.waitUntil("the balance", () -> text(top, R.id.chongzh1_yue).equals(before.toPlainString() + "乐购币"));
		top.findViewById(R.id.chongzh1_querenzhifu).performClick();
		// Confirming with no amount is refused with a toast.
		assertEquals("请选择或输入充值金额", ShadowToast.getTextOfLatestToast());
		top.findViewById(R.id.chongzh1_yibaiyuan).performClick();
		// The preset amount button fills the amount field with 100.
		assertEquals("100", ((EditText) top.findViewById(R.id.chongzh1_shurujine)).getText().toString());
		top.findViewById(R.id.chongzh1_querenzhifu).performClick();
		TestSupport.waitUntil("WeChat's answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, balance("1"));

		UnpaidWXAPI.setPaid(true);
		((EditText) top.findViewById(R.id.chongzh1_shurujine)).setText("15");
		top.findViewById(R.id.chongzh1_querenzhifu).performClick();
		// after = before + 15. The label, the stored price and the server balance must all match
		// it.
		final String after = before.add(new BigDecimal(15)).toPlainString();
		TestSupport.waitUntil("the new balance", () -> text(top, R.id.chongzh1_yue).equals(after + "乐购币"));
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertEquals(after, UserUtils.getPrice(top));
		assertEquals(after, balance("1").toPlainString());
	}
}
