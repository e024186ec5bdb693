/*
 * Drives the app's account screens under Robolectric against the server reached through
 * TestSupport.server. It covers registration, login with a cart merge, third-party login, password
 * reset, daily sign-in, phone binding, the my-account tab with logout, account-centre edits and
 * the about-us pages. Every AsyncTask is parked on a paused executor installed before each test,
 * so nothing reaches the server until replies() runs it, either directly or through click() and
 * next(). Helpers make a fresh user with a unique phone and write the logged-in user into shared
 * preferences, so later screens open already logged in.
 */
package com.ixdelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yiyuandalegou.R;
import com.ixdelia.Constants;
import com.ixdelia.TestSupport;
import com.ixdelia.activity.my.BaskActivity;
import com.ixdelia.activity.my.MyRecordActivity;
import com.ixdelia.activity.my.My_MingXi;
import com.ixdelia.activity.my.WinningRecordActivity;
import com.ixdelia.activity.my.aboutus.AboutUs;
import com.ixdelia.activity.my.aboutus.CommodityActivity;
import com.ixdelia.activity.my.aboutus.CommonActivity;
import com.ixdelia.activity.my.aboutus.RelationActivity;
import com.ixdelia.activity.my.aboutus.ShoppingActivity;
import com.ixdelia.activity.my.aboutus.UnderstandActivity;
import com.ixdelia.activity.my.aboutus.WaiterActivity;
import com.ixdelia.activity.my.account.MyUser;
import com.ixdelia.activity.my.account.UptateAddressActivity;
import com.ixdelia.activity.my.account.UptateNameActivity;
import com.ixdelia.activity.my.account.UptatePwdActivity;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.UserInfoSPF;
import com.ixdelia.zhidingyi.cn.MyTextAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The account jobs against the stub server: register, login, password, sign-in, phone, my tab, account centre, about us. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Shared by every test; queued tasks sit here until runAll. It is static so the static helpers
	 * can reach it.
	 */
	static final PausedExecutorService net = new PausedExecutorService();
	/**
	 * Mixed into phone() so that two numbers made in the same millisecond still differ.
	 */
	static int seq;

	@Before
	public void holdRequests() {
		// Installed before each test so that no request runs on its own and replies cannot race
		// the assertions.
		ShadowPausedAsyncTask.overrideExecutor(net);
	}

	@After
	public void noThirdPartyAccount() {
		// Clears the Wechat account that the third-party login test sets, so a later test does not
		// log in through it.
		ShareSDK.setAccount(Wechat.NAME, null, null, null);
	}

	/** Sends the requests made so far (and those their replies make) and delivers the replies. */
	static void replies() {
		// Loops because a reply handler can start new requests. It stops only when the main looper
		// has been drained and the executor queue is empty.
		do {
			net.runAll();
			ShadowLooper.idleMainLooper();
		} while (net.hasQueuedTasks());
	}

	static String phone() {
		// Builds 139 plus eight zero-padded digits from (time*10+seq) mod 10^8. For example, time
		// 1700000000123 and seq 4 give 17000000001234, which keeps 1234 and yields "13900001234".
		return "139" + String.format("%08d", (System.currentTimeMillis() * 10 + seq++) % 100000000);
	}

	/** A new user on the stub, password abc123; returns the phone. */
	static String newUser() throws Exception {
		String phone = phone();
		// Registers straight with the server using the code that sendSMS reports, bypassing the
		// Register screen.
		TestSupport.server("/m/reg.action?phone=" + phone + "&pwd=abc123&stats=yes&code=" + sms(phone, ""));
		return phone;
	}

	/** Logs the app in as the stub's user (as LogiAcitvity stores it); returns the user. */
	static JSONObject logIn(String login) throws Exception {
		// Takes the reply's "object" member; a reply without it ends in a NullPointerException on
		// the next line and fails the test.
		JSONObject u = JSON.parseObject(TestSupport.server(login)).getJSONObject("object");
		// Passes the fields in the order saveuserinfo takes them; the balance comes from the
		// upper-case BALANCE key.
		UserInfoSPF.saveuserinfo(RuntimeEnvironment.getApplication(), u.getString("userName"), u.getString("userPwd"),
				u.getString("faceImg"), u.getString("BALANCE"), u.getString("userId"), u.getString("phone"),
				u.getString("location"), u.getString("realName"));
		return u;
	}

	/**
	 * The phone doubles as the user name for password login.
	 */
	static JSONObject logIn(String phone, String pwd) throws Exception {
		return logIn("/m/login.action?userName=" + phone + "&pwd=" + pwd);
	}

	/** The code the stub sends by SMS (it sends the same code again). */
	static String sms(String phone, String choose) throws Exception {
		// The code is the reply's "mark" field. choose is appended as is, so callers pass either
		// "" or a leading "&choose=1".
		return JSON.parseObject(TestSupport.server("/m/sendSMS.action?phone=" + phone + choose)).getString("mark");
	}

	/**
	 * The cast to TextView also covers EditText fields.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Runs replies after the click so that requests the click started are answered before the
	 * caller asserts.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		replies();
	}

	/**
	 * Only the latest toast is visible, so an earlier toast in the same test goes unchecked.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static <T extends Activity> T open(Class<T> c) {
		// setup() takes the activity to resumed, but requests made on creation stay queued until
		// replies() runs.
		return Robolectric.buildActivity(c).setup().get();
	}

	/** The activity a started last, created from its intent. */
	static <T extends Activity> T next(Activity a, Class<T> c) {
		// getNextStartedActivity consumes the intent, so each launch can be taken once. The class
		// check fails fast if a different screen was started.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		T t = Robolectric.buildActivity(c, i).setup().get();
		replies();
		return t;
	}

	static boolean loginDone(Activity a) {
		// A successful login both finishes the screen and sets RESULT_OK; both must hold.
		return a.isFinishing() && shadowOf(a).getResultCode() == Activity.RESULT_OK;
	}

	@Test
	public void registerWithSmsCodeThenLogIn() throws Exception {
		Register a = open(Register.class);
		String phone = phone();
		type(a, R.id.zhuce_number_phone, phone);
		// Requesting a code turns the button into a countdown ending in the seconds character and
		// disables it.
		click(a, R.id.zhuce_code_number);
		assertTrue(text(a, R.id.zhuce_code_number).endsWith("秒"));
		assertFalse(a.findViewById(R.id.zhuce_code_number).isEnabled());
		// the SMS arrives in the phone's SMS store, and the observer fills the code in
		RoboCursor inbox = new RoboCursor();
		inbox.setColumnNames(Arrays.asList("body"));
		inbox.setResults(new Object[][] { { "您的验证码是" + sms(phone, "") + "，5分钟内有效" } });
		// Registers the one-row cursor for the inbox URI. notifyChange then fires the screen's
		// observer, and idling the looper delivers that callback.
		shadowOf(a.getContentResolver()).setCursor(Constants.getSmsInbox(), inbox);
		a.getContentResolver().notifyChange(Constants.getSmsInbox(), null);
		ShadowLooper.idleMainLooper();
		assertEquals(sms(phone, ""), text(a, R.id.zhuce_code));
		type(a, R.id.zhuce_pass_word, "abc123");
		click(a, R.id.zhuce_choose);
		click(a, R.id.xiayibu);
		assertEquals("注册成功", toast());
		assertTrue(a.isFinishing());
		// Logging in with the new password proves the account exists on the server.
		assertEquals(phone, logIn(phone, "abc123").getString("phone"));
	}

	@Test
	public void logInMergesTheServerCart() throws Exception {
		String phone = newUser();
		String id = JSON.parseObject(TestSupport.server("/m/login.action?userName=" + phone + "&pwd=abc123"))
				.getJSONObject("object").getString("userId");
		// Takes the first hot product. The cart string format is userId:spellbuyProductId,count,
		// so two shares go into this user's server cart.
		int spid = JSON.parseObject(TestSupport.server("/m/gethotList.action?pageNo=1&pageSize=1")).getJSONArray("object")
				.getJSONObject(0).getIntValue("spellbuyProductId");
		TestSupport.server("/m/changeMyCart.action?myCartString=" + id + ":" + spid + ",2");
		LogiAcitvity a = open(LogiAcitvity.class);
		type(a, R.id.denglu_yonghumin, phone);
		type(a, R.id.denglu_mima, "abc123");
		click(a, R.id.login_butt);
		assertTrue(loginDone(a));
		assertTrue(UserUtils.isLogin(a));
		assertEquals(id, UserUtils.getUserId(a));
		// A new user's stored balance is "0.00".
		assertEquals("0.00", UserUtils.getPrice(a));
		// After login the local cart database holds the two shares from the server cart, which
		// shows the merge.
		assertEquals(2, PrductDbUtlis.getProduct(spid).getCount());
		// The stored user info must not contain the text "password".
		assertFalse(UserUtils.getUserInfo(a).contains("password"));
	}

	@Test
	public void thirdPartyLogInWithTheStandInsAccount() {
		String name = "微信用户" + phone();
		// Sets the account ShareSDK returns for Wechat. The name is unique per run, so the login
		// creates or finds a distinct user.
		ShareSDK.setAccount(Wechat.NAME, "wx" + name, name, "http://img.example/wx.png");
		LogiAcitvity a = open(LogiAcitvity.class);
		click(a, R.id.login_weixin);
		assertTrue(loginDone(a));
		assertEquals(name, UserUtils.getUserName(a));
	}

	@Test
	public void forgotPasswordSetsANewOne() throws Exception {
		String phone = newUser();
		ForgetPassword a = open(ForgetPassword.class);
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_pwd, "new456");
		type(a, R.id.r_phone_mima1, "new456");
		click(a, R.id.r_phone_number1);
		// Password reset requests its code with choose=1.
		type(a, R.id.r_phone_number0, sms(phone, "&choose=1"));
		click(a, R.id.submit);
		assertEquals("密码修改成功", toast());
		assertTrue(a.isFinishing());
		assertEquals(phone, logIn(phone, "new456").getString("phone"));
	}

	@Test
	public void signInAddsTodaysReward() throws Exception {
		logIn(newUser(), "abc123");
		SignIn a = open(SignIn.class);
		// open() does not drain requests, so the screen's initial loads are answered here.
		replies();
		assertEquals("余额：0.00", text(a, R.id.qiandao_yue));
		// Before signing in, the button shows the qiandao drawable.
		assertEquals(R.drawable.qiandao, shadowOf(a.findViewById(R.id.qiandao_dainjiqiandaoss).getBackground()).getCreatedFromResId());
		click(a, R.id.qiandao_dainjiqiandaoss);
		// Drops the three-character prefix of the reward text and parses the rest. The value must
		// lie between 0.10 and 3.00 inclusive.
		BigDecimal today = new BigDecimal(text(a, R.id.qiandao_jinri).substring(3));
		assertTrue(today.compareTo(new BigDecimal("0.10")) >= 0 && today.compareTo(new BigDecimal("3.00")) <= 0);
		// The balance started at zero, so after signing in it equals the reward.
		assertEquals("余额：" + today, text(a, R.id.qiandao_yue));
		assertEquals(today.toString(), UserUtils.getPrice(a));
		// After signing in, the button switches to the weiqiandao drawable.
		assertEquals(R.drawable.weiqiandao, shadowOf(a.findViewById(R.id.qiandao_dainjiqiandaoss).getBackground()).getCreatedFromResId());
		click(a, R.id.qiandao_guizhe);
		AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rules instanceof MyTextAlertDialog && rules.isShowing());
		assertEquals("每天签到赠送0.1到3元钱", shadowOf(rules).getMessage().toString());
	}

	@Test
	public void bindPhone() throws Exception {
		String card = "qq" + phone();
		// A third-party login with an empty phone. The same query reused later reads back what the
		// server stored.
		String login = "/m/loginThird.action?cardName=qqcard&cardValue=" + card + "&userName=" + card + "&faceImg=x&phone=";
		logIn(login);
		GetPhone a = open(GetPhone.class);
		String phone = phone();
		type(a, R.id.phone, phone);
		click(a, R.id.setcode);
		// After sending, the button shows digits followed by the retry text and is disabled until
		// the countdown ends.
		assertTrue(text(a, R.id.setcode).matches("\\d+重新获取"));
		assertFalse(a.findViewById(R.id.setcode).isEnabled());
		type(a, R.id.getcode, sms(phone, "&choose=1"));
		click(a, R.id.titleBt_right);
		assertEquals("手机号码绑定成功", toast());
		assertEquals(phone, UserUtils.getUserPhone(a));
		// Logging in again through the same third-party query returns the bound phone, so the
		// server kept it.
		assertEquals(phone, JSON.parseObject(TestSupport.server(login)).getJSONObject("object").getString("phone"));
	}

	@Test
	public void myAccountTabThenLogOut() throws Exception {
		String phone = newUser();
		String id = logIn(phone, "abc123").getString("userId");
		TestSupport.server("/m/rand.action?id=" + id);
		// The balance is read after the rand call, so the tab is compared with the server's
		// current value.
		String balance = JSON.parseObject(TestSupport.server("/m/getUserBalance.action?userId=" + id)).getString("mark");
		// The controller is kept so the main screen can be paused and restarted around the account
		// centre.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity m = main.get();
		click(m, R.id.main_fl5);
		// The root view holds the whole tab, so TestSupport.texts sees every label on it.
		View tab = m.findViewById(R.id.wode_name).getRootView();
		assertTrue(TestSupport.texts(tab).containsAll(Arrays.asList(phone, "余额:" + balance + "乐购币")));
		// entries and screens pair by index. Each click is checked by consuming the intent it
		// started.
		int[] entries = { R.id.radio_01, R.id.radio_02, R.id.radio_03, R.id.radio_04, R.id.radio_06, R.id.wode_chongzhi };
		Class<?>[] screens = { MyRecordActivity.class, WinningRecordActivity.class, BaskActivity.class, My_MingXi.class,
				AboutUs.class, TopUp.class };
		for (int i = 0; i < entries.length; i++) {
			m.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		}
		click(m, R.id.radio_05);
		// peek leaves the for-result intent in place and keeps its request so the result can be
		// fed back later.
		Intent centre = shadowOf(m).peekNextStartedActivityForResult().intent;
		main.pause().stop();
		MyUser u = next(m, MyUser.class);
		click(u, R.id.layout_exit);
		// Confirms logout through the dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		replies();
		assertFalse(UserUtils.isLogin(u));
		// Delivers MyUser's result code to the main screen. Restarting and resuming then makes the
		// tab reload and show the logged-out label.
		shadowOf(m).receiveResult(centre, shadowOf(u).getResultCode(), null);
		main.restart().resume();
		replies();
		assertEquals("未登录", ((TextView) m.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void accountCentreChangesNameAddressAndPassword() throws Exception {
		String phone = newUser();
		logIn(phone, "abc123");
		MyUser u = open(MyUser.class);
		String name = "新昵称" + phone;
		click(u, R.id.layout_name);
		UptateNameActivity n = next(u, UptateNameActivity.class);
		type(n, R.id.et_newName, name);
		click(n, R.id.bt_save);
		assertEquals("昵称修改成功", toast());
		// Feeding the name screen's result back makes MyUser show the new nickname.
		shadowOf(u).receiveResult(new Intent(u, UptateNameActivity.class), shadowOf(n).getResultCode(), null);
		assertEquals(name, text(u, R.id.tv_name));

		click(u, R.id.layout_loction);
		UptateAddressActivity ad = next(u, UptateAddressActivity.class);
		// fields and ids pair by index.
		String[] fields = { "广东省广州市", "天河路1号", "王五", "13900000000" };
		int[] ids = { R.id.et_address, R.id.et_detailed_address, R.id.et_reaName, R.id.et_phone };
		for (int i = 0; i < ids.length; i++) {
			type(ad, ids[i], fields[i]);
		}
		click(ad, R.id.bt_save);
		assertEquals("地址保存成功", toast());
		shadowOf(u).receiveResult(new Intent(u, UptateAddressActivity.class), shadowOf(ad).getResultCode(), null);
		// The centre shows the region and the detailed address joined with no separator.
		assertEquals("广东省广州市天河路1号", text(u, R.id.tv_address));
		// Reopening the address screen shows each saved field again.
		click(u, R.id.layout_loction);
		ad = next(u, UptateAddressActivity.class);
		for (int i = 0; i < ids.length; i++) {
			assertEquals(fields[i], text(ad, ids[i]));
		}

		click(u, R.id.layout_pwd);
		UptatePwdActivity p = next(u, UptatePwdActivity.class);
		type(p, R.id.et_oldpwd, "abc123");
		type(p, R.id.et_newPwd, "pwd789");
		type(p, R.id.et_pwdagain, "pwd789");
		click(p, R.id.bt_save);
		assertTrue(p.isFinishing());
		assertFalse(UserUtils.getUserInfo(p).contains("password"));
		// Logging in with the new password returns the changed name, so both edits reached the
		// server.
		assertEquals(name, logIn(phone, "pwd789").getString("userName"));

		click(u, R.id.layout_update);
		// The update check reports that this is the latest version.
		assertEquals("已是最新版本", toast());
	}

	@Test
	public void aboutUsPagesOpenAndGoBack() {
		AboutUs a = open(AboutUs.class);
		// rows, pages and titles pair by index. Each page must show its title and finish when its
		// left title button is pressed.
		int[] rows = { R.id.guanyu_laiojie, R.id.guanyu_changjian, R.id.guanyu_fuwu, R.id.guanyu_gouwu,
				R.id.guanyu_shangpin, R.id.guanyu_lianxi };
		Class<?>[] pages = { UnderstandActivity.class, CommonActivity.class, WaiterActivity.class, ShoppingActivity.class,
				CommodityActivity.class, RelationActivity.class };
		String[] titles = { "了解我们", "常见问题", "服务协议", "购物保障", "商品配送", "联系我们" };
		assertEquals("关于我们", text(a, R.id.titleTv));
		for (int i = 0; i < rows.length; i++) {
			click(a, rows[i]);
			// asSubclass is needed because the array holds Class<?>.
			Activity page = next(a, pages[i].asSubclass(Activity.class));
			assertEquals(titles[i], text(page, R.id.titleTv));
			click(page, R.id.titleBt_left);
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void verificationOpensWhenStarted() {
		Activity a = open(Verification.class);
		// The waiting text is the only text in the whole window.
		assertEquals(Arrays.asList("正在验证，请稍候…"), TestSupport.texts(a.getWindow().getDecorView()));
	}
}
