/*
 * Exercises helpers, dialogs and small screens directly under Robolectric, each test checking one
 * of them against what a caller would see. The covered pieces are a SQLite address table,
 * preference stores, storage folder setup, countdown text views, full-width to half-width text
 * conversion, dialogs and their click listeners, the loading dialog, a title button, the activity
 * stack, the JSON success check and a raw string request. The dialog tests share the clicked list
 * through says(), and showAndClick() reads a dialog's words before clicking. Network tests read
 * the stub server through TestSupport.server and wait for background replies with
 * TestSupport.waitUntil.
 */
package com.ixdelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yiyuandalegou.R;
import com.ixdelia.activity.SignIn;
import com.ixdelia.activity.my.aboutus.AboutUs;
import com.ixdelia.alex.utils.AlexJsonUtils;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.HttpStringAsyncTask;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.UserInfoSPF;
import com.ixdelia.util.DialogUtils;
import com.ixdelia.util.SharedPreferencesUtils;
import com.ixdelia.util.Stringconversion;
import com.ixdelia.zhidingyi.cn.FilePathUtil;
import com.ixdelia.zhidingyi.cn.MyCount;
import com.ixdelia.zhidingyi.cn.MySharedPreferences;
import com.ixdelia.zhidingyi.cn.MyTextView;
import com.ixdelia.zhidingyi.cn.PictureDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helpers and dialogs that no screen calls yet, each doing its job for a caller. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Collects the word of each listener in click order; JUnit builds a new instance per test, so
	 * the order check in the dialog test sees only that test's clicks.
	 */
	private final List<String> clicked = new ArrayList<String>();

	/************************** local stores **************************/

	@Test
	public void addressTableKeepsQueriesAndDeletesAddresses() {
		// Two rows are inserted, so query() must count 2.
		ADHelper db = new ADHelper(app);
		for (String a : new String[] { "北京市海淀区1号", "上海市浦东新区2号" }) {
			ContentValues v = new ContentValues();
			v.put("address", a);
			db.insert(v);
		}
		Cursor c = db.query();
		assertEquals(2, c.getCount());
		c.close();
		// get() reads by position starting at 1, not by the deleted text: after deleting the first
		// address, get(1) returns what get(2) returned before.
		assertEquals("北京市海淀区1号", db.get(1));
		assertEquals("上海市浦东新区2号", db.get(2));
		db.del("北京市海淀区1号");
		assertEquals(1, db.getAddressList().size());
		assertEquals("上海市浦东新区2号", db.get(1));
		db.close();
	}

	@Test
	public void preferencesGiveBackWhatWasSaved() {
		// Robolectric gives each test fresh preferences, so nothing is stored under history yet.
		assertNull(MySharedPreferences.getObject(app, "history"));
		MySharedPreferences.saveObject("手机", app, "history");
		// A second save appends instead of replacing, so the list holds both values in save order.
		MySharedPreferences.saveObject("电脑", app, "history");
		assertEquals(Arrays.asList("手机", "电脑"), MySharedPreferences.getObject(app, "history"));

		SharedPreferencesUtils.saveString(app, "name", "测试用户");
		SharedPreferencesUtils.saveInt(app, "count", 3);
		SharedPreferencesUtils.saveBoolean(app, "bl", true);
		assertEquals("测试用户", SharedPreferencesUtils.getString(app, "name"));
		assertEquals(3, SharedPreferencesUtils.getInt(app, "count"));
		assertTrue(SharedPreferencesUtils.getBoolean(app, "bl"));
		// A key never saved reads back as null, not as an empty string.
		assertNull(SharedPreferencesUtils.getString(app, "none"));
	}

	@Test
	public void cacheAndPictureFoldersAreMadeOnStorage() {
		// Storage is marked mounted before the three init calls, which create the folders checked
		// below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		com.ixdelia.util.FileUtils.initFileUtils();
		com.ixdelia.activity.my.utils.FileUtils.initFileUtils();
		FilePathUtil.initStorage(app);
		String base = Environment.getExternalStorageDirectory() + "/Android/data/" + app.getPackageName();
		for (String d : new String[] { base + "/cache/medical_mp3", base + "/cache/medical", base + "/cache/header_image",
				base + "/dat/dat", com.ixdelia.util.FileUtils.getImageCachePath(),
				com.ixdelia.activity.my.utils.FileUtils.getImageHeaderPath(), FilePathUtil.SHARE_PICUTRES,
				FilePathUtil.UPLOD_PICUTRES, FilePathUtil.PICDATA_DIRECTORY, FilePathUtil.weixiaowang }) {
			// The path is the assert message, so a failure names the folder that is missing.
			assertTrue(d, new File(d).isDirectory());
		}
	}

	/************************** countdowns **************************/

	@Test
	public void countdownsWriteTheTimeLeftThenZeros() {
		TextView one = new TextView(app), m = new TextView(app), s = new TextView(app), f = new TextView(app);
		// Both count down from 12340 ms in 1000 ms steps; one writes a single view, the other
		// splits the same time over three views.
		MyCount single = new MyCount(12340, 1000, one), three = new MyCount(12340, 1000, m, s, f);
		single.start();
		three.start();
		MyTextView own = new MyTextView(app, null);
		own.setshijian(12340);
		// Running the main looper once delivers the first tick to both MyCounts and to MyTextView.
		ShadowLooper.idleMainLooper();
		// the first tick shows what is left then, a few milliseconds under 12340 if the clock moved
		assertTrue(single.getNowTime() > 12100 && own.getNowTime() > 12100 && own.getNowTime() <= 12340);
		// The last part is the remaining milliseconds divided by ten: 12340 gives 340 / 10 = 34,
		// so the text reads 00:12:34.
		assertEquals("00:12:" + single.getNowTime() % 1000 / 10, one.getText().toString());
		assertEquals("00 12 " + three.getNowTime() % 1000 / 10, m.getText() + " " + s.getText() + " " + f.getText());
		assertEquals("00:12:" + own.getNowTime() % 1000 / 10, own.getText().toString());

		// Advancing 13 s passes the 12.34 s total, so every countdown writes its finished text;
		// the single-view form 0:0:0 differs from the three-view form 00 00 00.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
		assertEquals("0:0:0", one.getText().toString());
		assertEquals("00 00 00", m.getText() + " " + s.getText() + " " + f.getText());
		assertEquals("0:0:0", own.getText().toString());
	}

	/************************** text **************************/

	@Test
	public void fullWidthPunctuationTurnsHalfWidth() {
		// Each full-width mark (brackets, colon, currency sign, comma, parentheses, exclamation,
		// curly quotes, question mark) maps to its ASCII form, while the Chinese characters pass
		// through unchanged.
		assertEquals("[公告]价格:$1,(限量)!\"好\"?", Stringconversion.toHalfAngleString("【公告】价格：￥1，（限量）！“好”？"));
		assertNull(Stringconversion.toHalfAngleString(null));
	}

	/************************** dialogs **************************/

	private View.OnClickListener says(final String word) {
		// Each listener records only its word, so the final list proves which listener each view
		// carried and the order of the clicks.
		return new View.OnClickListener() {
			public void onClick(View v) {
				clicked.add(word);
			}
		};
	}

	/** Shows the dialog, clicks the given views and returns the words it showed. */
	private List<String> showAndClick(Dialog d, int... ids) {
		d.show();
		// Idling lets the shown dialog lay out its views before the texts are read.
		ShadowLooper.idleMainLooper();
		assertTrue(d.isShowing());
		// Texts are read before any click, because a click may close the dialog and hide its
		// views.
		List<String> words = TestSupport.texts(d.getWindow().getDecorView());
		for (int id : ids) {
			d.findViewById(id).performClick();
		}
		return words;
	}

	@Test
	public void dialogsShowTheirWordsAndCallTheirListeners() {
		// A started activity hosts the dialogs' windows.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		com.cyrevo.widget.ExitDialog exit = new com.cyrevo.widget.ExitDialog(a, R.style.customDialog, "确定要退出吗？", "取消",
				"退出", says("取消"), says("退出"));
		assertEquals(Arrays.asList("确定要退出吗？", "取消", "退出"),
				showAndClick(exit, R.id.exit_dialog1, R.id.exit_dialog2));
		// Back closes the exit dialog after its two buttons were clicked.
		exit.onBackPressed();
		assertFalse(exit.isShowing());

		com.cyrevo.widget.BaseDialog one = new com.cyrevo.widget.BaseDialog(a, R.style.customDialog, "晒单成功", "确定",
				says("确定"));
		assertEquals(Arrays.asList("晒单成功", "确定"), showAndClick(one, R.id.dialog_post));
		// CloseDialog is the public way this dialog hides itself.
		one.CloseDialog();
		assertFalse(one.isShowing());

		com.ixdelia.zhidingyi.cn.BaseDialog two = new com.ixdelia.zhidingyi.cn.BaseDialog(a, R.style.customDialog,
				"充值成功", "知道了", says("知道了"));
		assertEquals(Arrays.asList("充值成功", "知道了"), showAndClick(two, R.id.dialog_post));

		PictureDialog pic = new PictureDialog(a, R.style.customDialog, "拍照", "从相册选择", "取消", says("拍照"),
				says("相册"), says("不选"));
		assertEquals(Arrays.asList("拍照", "从相册选择", "取消"),
				showAndClick(pic, R.id.dialog_1, R.id.dialog_2, R.id.dialog_cancal));
		// Seven clicks in the order the ids were passed; each dialog's words came back in layout
		// order.
		assertEquals(Arrays.asList("取消", "退出", "确定", "知道了", "拍照", "相册", "不选"), clicked);
	}

	@Test
	public void loadingDialogShowsItsMessageUntilDismissed() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		DialogUtils.getIntence().DialogShow(a, "数据正在加载中，请稍候...");
		// DialogShow shows its dialog internally, so the test reaches it as the latest dialog
		// Robolectric saw.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(TestSupport.texts(d.getWindow().getDecorView()).contains("数据正在加载中，请稍候..."));
		// Dismissing through the same singleton must hide the dialog that DialogShow opened.
		DialogUtils.getIntence().DialogDismiss();
		assertFalse(d.isShowing());
	}

	@Test
	public void signInOpenedTwiceLeavesNoLoadingDialog() throws Exception {
		// Logs in on the stub server and stores the real user fields, so SignIn opens as a
		// logged-in user.
		JSONObject u = JSON.parseObject(TestSupport.server("/m/login.action?userName=13800000001&pwd=123456"))
				.getJSONObject("object");
		UserInfoSPF.saveuserinfo(app, u.getString("userName"), u.getString("userPwd"), u.getString("faceImg"),
				u.getString("BALANCE"), u.getString("userId"), u.getString("phone"), u.getString("location"),
				u.getString("realName"));
		PausedExecutorService net = new PausedExecutorService();
		// The paused executor holds every AsyncTask, so both screens are open with their dialogs
		// before any request runs.
		ShadowPausedAsyncTask.overrideExecutor(net);
		Robolectric.buildActivity(SignIn.class).setup();
		Dialog first = ShadowDialog.getLatestDialog();
		Robolectric.buildActivity(SignIn.class).setup();
		Dialog second = ShadowDialog.getLatestDialog();
		// Runs the held requests, then idles so their results reach the main thread; neither
		// dialog may remain showing.
		net.runAll();
		ShadowLooper.idleMainLooper();
		assertFalse(second.isShowing());
		assertFalse(first.isShowing());
	}

	/************************** title bar and screen list **************************/

	@Test
	public void secondTitleButtonShowsItsText() {
		// AboutUs serves as a screen that carries the shared title bar with the second right
		// button.
		AboutUs a = Robolectric.buildActivity(AboutUs.class).setup().get();
		a.setHeaderRightIsBtnText2("编辑");
		assertTrue(TestSupport.texts(a.findViewById(R.id.titleBt_right2)).contains("编辑"));
	}

	/** The home screen exitOther keeps, by its name. */
	public static class HomeActivity extends Activity {
	}

	@Test
	public void exitOtherKeepsTheHomeScreenEachTime() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ActivityManagers.getInstance().addActivity(home);
		// The first exitOther runs with only the home screen on the stack; the second runs after
		// another screen was added, and it must close that screen while keeping home.
		ActivityManagers.getInstance().exitOther();
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManagers.getInstance().addActivity(other);
		ActivityManagers.getInstance().exitOther();
		assertTrue(other.isFinishing());
		assertFalse(home.isFinishing());
	}

	/************************** JSON check **************************/

	@Test
	public void truncatedBodyIsNoSuccess() {
		// A complete body with stats 0 counts as success.
		assertTrue(AlexJsonUtils.CommonParse("{\"stats\":0,\"object\":[]}"));
		// The same start, cut off mid-object, must not count as success.
		assertFalse(AlexJsonUtils.CommonParse("{\"stats\":0,\"object\":[{\"title_id\":"));
	}

	/************************** a request without a screen **************************/

	@Test
	public void stringTaskAnswersWithTheBody() throws Exception {
		final List<RequestResopnse<String>> got = new ArrayList<RequestResopnse<String>>();
		// 7 is the request code, which must come back through getWhat() on the answer.
		new HttpStringAsyncTask(7, HttpRequestParamHelper.banner(), new RequestCallBack<String>() {
			public void onError(RequestResopnse<String> r) {
				got.add(r);
			}

			public void onScuess(RequestResopnse<String> r) {
				got.add(r);
			}

			public void onComplete(RequestResopnse<String> r) {
			}
		}).execute();
		// The reply arrives from a background thread, so the main looper is run until a callback
		// has recorded it.
		TestSupport.waitUntil("the banner list", () -> !got.isEmpty());
		assertFalse(got.get(0).isError());
		assertEquals(7, got.get(0).getWhat());
		// The task hands over the body unparsed, identical to a direct GET of the same path.
		assertEquals(TestSupport.server("/m/imageList.action"), got.get(0).getResults());
	}
}
