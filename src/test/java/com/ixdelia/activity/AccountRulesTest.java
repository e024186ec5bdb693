/*
 * Checks the refusals behind the account screens: empty fields, mismatched passwords, wrong or
 * reused SMS codes, once-a-day sign-in and the login gate on account entries. Each test opens a
 * screen, types into its fields, clicks and reads the toast through the helpers imported from
 * AccountTest. Where a refusal might hide a change made on the stub server, the test asks the
 * server directly afterwards. For example, it logs in with the old password, or checks that a
 * login for a fresh phone answers stats 1, not a user.
 */
package com.ixdelia.activity;

import static com.ixdelia.activity.AccountTest.click;
import static com.ixdelia.activity.AccountTest.logIn;
import static com.ixdelia.activity.AccountTest.newUser;
import static com.ixdelia.activity.AccountTest.open;
import static com.ixdelia.activity.AccountTest.phone;
import static com.ixdelia.activity.AccountTest.sms;
import static com.ixdelia.activity.AccountTest.text;
import static com.ixdelia.activity.AccountTest.toast;
import static com.ixdelia.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.example.yiyuandalegou.R;
import com.ixdelia.TestSupport;
import com.ixdelia.activity.my.aboutus.AboutUs;
import com.ixdelia.activity.my.account.UptateAddressActivity;
import com.ixdelia.activity.my.account.UptateNameActivity;
import com.ixdelia.activity.my.account.UptatePwdActivity;
import com.ixdelia.alex.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The rules the account jobs rest on: required fields, matching passwords, the SMS code, once a day, login gates. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	@Before
	public void holdRequests() {
		// Runs before each test, so every AsyncTask the screens start goes through
		// AccountTest.net.
		ShadowPausedAsyncTask.overrideExecutor(AccountTest.net);
	}

	@Test
	public void loginNeedsBothFieldsAndTheRightPassword() {
		LogiAcitvity a = open(LogiAcitvity.class);
		// Each empty field has its own refusal, checked in order: user name first, then password.
		click(a, R.id.login_butt);
		assertEquals("用户名不能为空", toast());
		type(a, R.id.denglu_yonghumin, "13800000001");
		click(a, R.id.login_butt);
		assertEquals("密码不能为空", toast());
		type(a, R.id.denglu_mima, "wrong");
		click(a, R.id.login_butt);
		assertEquals("用户名或密码错误", toast());
		// A wrong password keeps the screen open and stores no login.
		assertFalse(a.isFinishing() || UserUtils.isLogin(a));
		// no third-party account on the device
		click(a, R.id.login_QQ);
		// With no QQ account on the device, the QQ button reports a failure and stays on the
		// screen.
		assertTrue(toast().startsWith("qqcard登录失败"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void registerNeedsAFreePhoneTheAgreementAndTheSmsCode() throws Exception {
		Register a = open(Register.class);
		type(a, R.id.zhuce_number_phone, "13800000001");
		click(a, R.id.zhuce_code_number);
		// An already registered phone is refused, and the button keeps its get-code label, so no
		// countdown started.
		assertEquals("该手机号已注册", toast());
		assertEquals("获取验证码", text(a, R.id.zhuce_code_number));
		String phone = phone();
		type(a, R.id.zhuce_number_phone, phone);
		click(a, R.id.zhuce_code_number);
		type(a, R.id.zhuce_pass_word, "abc123");
		type(a, R.id.zhuce_code, sms(phone, ""));
		click(a, R.id.xiayibu);
		// Until the agreement box is checked, the next button has no listener, so the click does
		// nothing.
		assertFalse(a.findViewById(R.id.xiayibu).hasOnClickListeners());
		assertFalse(a.isFinishing());
		click(a, R.id.zhuce_choose);
		type(a, R.id.zhuce_code, "000000");
		click(a, R.id.xiayibu);
		assertEquals("验证码不正确", toast());
		// The wrong code created no account: logging in with the new phone still answers stats 1.
		assertTrue(TestSupport.server("/m/login.action?userName=" + phone + "&pwd=abc123").contains("\"stats\":1"));
	}

	@Test
	public void registerOnlyThePhoneTheCodeWentTo() throws Exception {
		Register a = open(Register.class);
		String phone = phone(), other = phone();
		type(a, R.id.zhuce_number_phone, phone);
		click(a, R.id.zhuce_code_number);
		type(a, R.id.zhuce_code, sms(phone, ""));
		// The code was sent to the first phone, but the form now names another one; registration
		// must refuse it.
		type(a, R.id.zhuce_number_phone, other);
		type(a, R.id.zhuce_pass_word, "abc123");
		click(a, R.id.zhuce_choose);
		click(a, R.id.xiayibu);
		assertEquals("验证码不正确", toast());
		assertFalse(a.isFinishing());
		// The other phone still has no account, so its login answers stats 1.
		assertTrue(TestSupport.server("/m/login.action?userName=" + other + "&pwd=abc123").contains("\"stats\":1"));
	}

	@Test
	public void forgotPasswordResetsOnlyThePhoneTheCodeWentTo() throws Exception {
		String mine = newUser(), other = newUser();
		ForgetPassword a = open(ForgetPassword.class);
		type(a, R.id.et_phone, mine);
		type(a, R.id.et_pwd, "new456");
		type(a, R.id.r_phone_mima1, "new456");
		click(a, R.id.r_phone_number1);
		type(a, R.id.r_phone_number0, sms(mine, "&choose=1"));
		// The code went to mine, but the reset is asked for other.
		type(a, R.id.et_phone, other);
		click(a, R.id.submit);
		assertEquals("验证码不正确", toast());
		assertFalse(a.isFinishing());
		// Other still logs in with its old password, so nothing was reset.
		assertEquals(other, logIn(other, "abc123").getString("phone"));
	}

	@Test
	public void forgotPasswordTakesNoCodeBeforeOneIsSent() throws Exception {
		ForgetPassword a = open(ForgetPassword.class);
		type(a, R.id.et_phone, newUser());
		type(a, R.id.et_pwd, "new456");
		type(a, R.id.r_phone_mima1, "new456");
		type(a, R.id.r_phone_number0, "0");
		// refused at once, before any reply
		a.findViewById(R.id.submit).performClick();
		assertEquals("验证码不正确", toast());
	}

	@Test
	public void forgotPasswordNeedsMatchingPasswordsAndTheSmsCode() throws Exception {
		String phone = newUser();
		ForgetPassword a = open(ForgetPassword.class);
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_pwd, "new456");
		click(a, R.id.r_phone_number1);
		type(a, R.id.r_phone_mima1, "new457");
		type(a, R.id.r_phone_number0, sms(phone, "&choose=1"));
		click(a, R.id.submit);
		// The password check comes before the code check: mismatched passwords are refused even
		// with a valid code.
		assertEquals("两次密码不一致", toast());
		type(a, R.id.r_phone_mima1, "new456");
		type(a, R.id.r_phone_number0, "000000");
		click(a, R.id.submit);
		assertEquals("验证码不正确", toast());
		assertFalse(a.isFinishing());
		// Neither refusal changed the password, so the old one still logs in.
		assertEquals(phone, logIn(phone, "abc123").getString("phone"));
	}

	@Test
	public void bindPhoneNeedsTheSmsCode() throws Exception {
		logIn(newUser(), "abc123");
		GetPhone a = open(GetPhone.class);
		String phone = phone();
		type(a, R.id.phone, phone);
		click(a, R.id.setcode);
		type(a, R.id.getcode, "000000");
		click(a, R.id.titleBt_right);
		// A wrong code leaves the screen open and the stored phone unchanged.
		assertFalse(a.isFinishing());
		assertFalse(phone.equals(UserUtils.getUserPhone(a)));
	}

	@Test
	public void bindPhoneOnlyThePhoneTheCodeWentTo() throws Exception {
		logIn(newUser(), "abc123");
		GetPhone a = open(GetPhone.class);
		String phone = phone(), other = phone();
		type(a, R.id.phone, phone);
		click(a, R.id.setcode);
		type(a, R.id.getcode, sms(phone, "&choose=1"));
		type(a, R.id.phone, other);
		click(a, R.id.titleBt_right);
		// The code belongs to the first phone, so binding the other is refused, and the other
		// still has no account on the server.
		assertEquals("验证码不正确", toast());
		assertFalse(other.equals(UserUtils.getUserPhone(a)));
		assertTrue(TestSupport.server("/m/login.action?userName=" + other + "&pwd=abc123").contains("\"stats\":1"));
	}

	@Test
	public void signInOnceADay() throws Exception {
		logIn(newUser(), "abc123");
		SignIn a = open(SignIn.class);
		click(a, R.id.qiandao_dainjiqiandaoss);
		String balance = text(a, R.id.qiandao_yue);
		click(a, R.id.qiandao_dainjiqiandaoss);
		// A second click the same day leaves the shown balance unchanged.
		assertEquals(balance, text(a, R.id.qiandao_yue));
		// After the sign-in, the server's rand.action answer for this user carries stats 1.
		assertEquals(1, JSON.parseObject(TestSupport.server("/m/rand.action?id=" + UserUtils.getUserId(a))).getIntValue("stats"));
	}

	@Test
	public void accountCentreFieldsAreRequired() throws Exception {
		logIn(newUser(), "abc123");
		UptateNameActivity n = open(UptateNameActivity.class);
		click(n, R.id.bt_save);
		assertEquals("新昵称不能为空", toast());
		UptateAddressActivity ad = open(UptateAddressActivity.class);
		int[] ids = { R.id.et_address, R.id.et_detailed_address, R.id.et_reaName, R.id.et_phone };
		String[] refusals = { "收获地址不能为空", "详细地址不能为空", "收货人不能为空", "联系电话不能为空" };
		// Each save refuses on the first empty field and then fills it, so the refusals follow the
		// field order; with all four empty, the first click names the address.
		for (int i = 0; i < ids.length; i++) {
			click(ad, R.id.bt_save);
			assertEquals(refusals[i], toast());
			type(ad, ids[i], "x");
		}
		UptatePwdActivity p = open(UptatePwdActivity.class);
		type(p, R.id.et_oldpwd, "abc123");
		type(p, R.id.et_newPwd, "pwd789");
		// The new password and its repeat differ in the last character, which must be refused as a
		// mismatch.
		type(p, R.id.et_pwdagain, "pwd788");
		click(p, R.id.bt_save);
		assertEquals("两次输入的密码不一致", toast());
		assertFalse(n.isFinishing() || ad.isFinishing() || p.isFinishing());
	}

	@Test
	public void passwordChangeNeedsTheOldPassword() throws Exception {
		String phone = newUser();
		logIn(phone, "abc123");
		UptatePwdActivity p = open(UptatePwdActivity.class);
		type(p, R.id.et_oldpwd, "abc124");
		type(p, R.id.et_newPwd, "pwd789");
		type(p, R.id.et_pwdagain, "pwd789");
		click(p, R.id.bt_save);
		assertEquals("原密码不正确", toast());
		assertFalse(p.isFinishing());
		// The refused change leaves the old password working.
		assertEquals(phone, logIn(phone, "abc123").getString("phone"));
	}

	@Test
	public void myAccountEntriesNeedLoginExceptAboutUs() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(m, R.id.main_fl5);
		// Opening the account tab while logged out shows the logged-out label and starts the login
		// screen.
		assertEquals("未登录", text(m, R.id.textView1));
		assertEquals(LogiAcitvity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		int[] entries = { R.id.radio_01, R.id.radio_02, R.id.radio_03, R.id.radio_04, R.id.radio_05, R.id.wode_chongzhi };
		for (int id : entries) {
			m.findViewById(id).performClick();
			// getNextStartedActivity consumes the start queue, so each assert sees only the start
			// from the latest click.
			assertEquals(LogiAcitvity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		}
		m.findViewById(R.id.radio_06).performClick();
		// About Us is the only entry that opens without a login.
		assertEquals(AboutUs.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}
}
