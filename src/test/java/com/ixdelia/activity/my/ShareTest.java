/*
 * Robolectric tests of the share-order screens: the list of wins still to share and shares made,
 * the add screen with photos from the camera and the album, the upload to the stub server, and the
 * add screen's checks. Setup registers Photos under MediaStore's authority, so the album shows ten
 * solid blue JPEGs from the cache directory, and starting the camera gets a file uri back from
 * call(). Bimp.drr (picked paths) and Bimp.bmp are static lists read and changed by the add
 * screen, the album and the picture browser, so setUp clears them before each test. The helpers
 * add, pickFromAlbum and addScreen chain these screens the way a user would, and the list helpers
 * come from MyRecordsTest.
 */
package com.ixdelia.activity.my;

import static com.ixdelia.activity.my.MyRecordsTest.count;
import static com.ixdelia.activity.my.MyRecordsTest.page;
import static com.ixdelia.activity.my.MyRecordsTest.row;
import static com.ixdelia.activity.my.MyRecordsTest.rows;
import static com.ixdelia.activity.my.MyRecordsTest.waitRows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrevo.common.photo.BrowsePicturesActivity;
import com.cyrevo.common.photo.DisplayAlbumActivity;
import com.example.yiyuandalegou.R;
import com.ixdelia.ActivityManagers;
import com.ixdelia.Bimp;
import com.ixdelia.Constants;
import com.ixdelia.FileUploadAsyncTask;
import com.ixdelia.TestSupport;
import com.ixdelia.activity.my.utils.ImageUtil;
import com.ixdelia.activity.my.view.MRefreshListView;
import com.ixdelia.alex.ZoomInActivity;
import com.ixdelia.common.UserInfoSPF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** My share orders and adding one with photos from the camera and the album, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp-xhdpi")
public class ShareTest {

	/** The phone's photos as MediaStore gives them (_ID, DATA, BUCKET_ID, BUCKET_DISPLAY_NAME), one album. */
	public static class Photos extends ContentProvider {
		/**
		 * Filled by setUp. query() reads it on each call, so the album shows whatever the list
		 * holds at that moment.
		 */
		static final List<String> files = new ArrayList<String>();

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// addRow needs exactly as many values as there are columns, so callers must ask for
			// the four columns named above, in that order.
			MatrixCursor c = new MatrixCursor(columns);
			for (int i = 0; i < files.size(); i++) {
				// The _ID is the list index, and every photo lies in bucket "1" named "相机", which
				// makes a single album.
				c.addRow(new Object[] { i, files.get(i), "1", "相机" });
			}
			return c;
		}

		/** MediaStore.scanFile (arg = a path), which starting the camera runs on its output file: the file's uri back. */
		public Bundle call(String method, String arg, Bundle extras) {
			// Gives back a file uri for the path passed in as arg, under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		UserInfoSPF.saveuserinfo(RuntimeEnvironment.getApplication(), "测试用户", "123456", "", "100.00", "1", "13800000001", "", "");
		// Reports external storage as mounted, for the code that copies photos there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Sends MediaStore queries and calls in this test to Photos.
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		// Clears the static pick lists, so that no test starts with another test's photos.
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Photos.files.clear();
		for (int i = 0; i < 10; i++) {
			// Ten blue 40x30 JPEGs, album0.jpg to album9.jpg, make up the album.
			Photos.files.add(photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + i + ".jpg"), Color.BLUE));
		}
	}

	/**
	 * Writes a solid 40x30 JPEG at quality 90 and returns its path. It creates missing parent
	 * directories, which a camera output path may need.
	 */
	static String photo(File f, int color) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		return f.getPath();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Taps the grid's add cell and one entry of the picture dialog (dialog_1 camera, dialog_2 album). */
	static void add(BaskAddActivity a, int entry) {
		// Runs a second of pending main-thread work so the grid is laid out before it is tapped.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		GridView grid = (GridView) a.findViewById(R.id.noScrollgridview);
		// The add cell follows the picked photos, so its position is Bimp.bmp.size(). With two
		// photos picked it is cell 2.
		grid.performItemClick(null, Bimp.bmp.size(), 0);
		// The latest dialog is the picture-source choice opened by the add cell.
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
	}

	/** Picks the first n photos of the album and taps "完成". */
	static void pickFromAlbum(Intent album, int n) {
		DisplayAlbumActivity d = Robolectric.buildActivity(DisplayAlbumActivity.class, album).setup().get();
		((GridView) d.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// Taps grid positions 0 to n-1. With n = 10 that is all ten photos, of which the screen
		// takes nine.
		for (int i = 0; i < n; i++) {
			((GridView) d.findViewById(R.id.gridview)).performItemClick(null, i, i);
		}
		// "完成" must close the album.
		d.findViewById(R.id.titleBt_right).performClick();
		assertTrue(d.isFinishing());
	}

	/** The add screen as BaskFragment opens it, here for period 101 (product 1's first, still on sale). */
	static ActivityController<BaskAddActivity> addScreen() {
		// The extras BaskFragment passes on. The seed user did not win period 101, which the
		// refusal test relies on.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BaskAddActivity.class).putExtra("shareinfouserId", "1")
				.putExtra("shareinfoshareTitle", "智能电饭煲").putExtra("shareinfosproductId", "4").putExtra("name", "测试用户")
				.putExtra("qishu", "(第1期)智能电饭煲").putExtra("choose", "101");
		return Robolectric.buildActivity(BaskAddActivity.class, i).setup();
	}

	@Test
	public void myShareOrdersListTheWinsToShareAndTheSharesMade() throws Exception {
		BaskActivity a = Robolectric.buildActivity(BaskActivity.class).setup().get();
		ListView toShare = page(a, R.id.my_share_viewpager, 0);
		// choose=2 gives the wins still to share; choose=1 further down gives the shares made.
		JSONArray wins = rows("/m/userPostAjaxPage.action?id=1&choose=2&pageNo=0&pageSize=10");
		waitRows(toShare, wins.size());
		for (int i = 0; i < wins.size(); i++) {
			JSONObject w = wins.getJSONObject(i);
			assertEquals(Arrays.asList(w.getString("userName"), "去晒单", "(第" + w.getString("productPeriod") + "期)" + w.getString("productName")),
					TestSupport.texts(row(toShare, i)));
		}

		((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
		TestSupport.waitUntil("the shared tab", () -> a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.my_share_viewpager + ":1") != null);
		ListView shared = page(a, R.id.my_share_viewpager, 1);
		JSONArray shares = rows("/m/userPostAjaxPage.action?id=1&choose=1&pageNo=0&pageSize=10");
		assertTrue(shares.size() > 0);
		waitRows(shared, shares.size());
		for (int i = 0; i < shares.size(); i++) {
			JSONObject s = shares.getJSONObject(i);
			List<String> shown = new ArrayList<String>(Arrays.asList(s.getString("userName"), s.getString("announcedTime"),
					s.getString("shareTitle"), s.getString("shareContent")));
			// An empty field shows no text, so it is dropped from the expected list. remove drops
			// only the first "" it finds.
			shown.remove("");
			assertEquals(shown, TestSupport.texts(row(shared, i)));
			GridView pictures = (GridView) row(shared, i).findViewById(R.id.share_order_list_item_shanjiao_grid_view);
			// The grid has one picture for each comma-separated entry in shareImages.
			assertEquals(s.getString("shareImages").split(",").length, pictures.getAdapter().getCount());
		}
	}

	@Test
	public void aShareWithTwoPhotosUploadsAndShowsInMySharesTheProductsAndTheSites() throws Exception {
		BaskActivity bask = Robolectric.buildActivity(BaskActivity.class).setup().get();
		ListView toShare = page(bask, R.id.my_share_viewpager, 0);
		JSONArray wins = rows("/m/userPostAjaxPage.action?id=1&choose=2&pageNo=0&pageSize=10");
		// This test uses up the win by sharing it, so a second run against the same stub finds
		// nothing left to share.
		assertTrue("the seed user's win (product 4, period 2) is still to share: restart the stub server", wins.size() > 0);
		JSONObject win = wins.getJSONObject(0);
		waitRows(toShare, wins.size());
		// paged on, then back from the share screen without sharing: the list is told at once that its rows are
		// gone, and shows the first page again
		MyRecordsTest.drag(toShare, -800);
		// The list's grandparent is the pull-to-refresh view. The test waits for its next-page
		// load to finish before tapping a row.
		MRefreshListView pull = (MRefreshListView) toShare.getParent().getParent();
		TestSupport.waitUntil("the next page", () -> !pull.isRefreshing());
		row(toShare, 0).findViewById(R.id.share_order_list_item_qusaidan).performClick();
		// Hands the list an OK result without any share being made.
		shadowOf(bask).receiveResult(next(bask), Activity.RESULT_OK, null);
		// Checked straight after the result: the list's own count must already match its adapter,
		// without waiting for a layout pass.
		assertEquals(toShare.getAdapter().getCount(), toShare.getCount());
		waitRows(toShare, wins.size());

		row(toShare, 0).findViewById(R.id.share_order_list_item_qusaidan).performClick();
		Intent toAdd = next(bask);
		assertEquals(BaskAddActivity.class.getName(), toAdd.getComponent().getClassName());
		// The add screen gets the row's spellbuyProductId as its "choose" extra.
		assertEquals(win.getString("spellbuyProductId"), toAdd.getStringExtra("choose"));

		ActivityController<BaskAddActivity> c = Robolectric.buildActivity(BaskAddActivity.class, toAdd).setup();
		BaskAddActivity a = c.get();
		assertEquals("测试用户", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("(第" + win.getString("productPeriod") + "期)" + win.getString("productName"),
				((TextView) a.findViewById(R.id.tv_title)).getText().toString());

		// one photo from the phone's camera app: it writes the file it was given
		add(a, R.id.dialog_1);
		// The camera is started for a result, with EXTRA_OUTPUT giving the file it must write.
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes a red photo where the camera app would put its picture.
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
		// Stops the add screen while the camera is in front and restarts it after the result, in
		// the order Android uses when another app returns.
		c.pause().stop();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		c.restart().start().resume();
		// one from the album
		add(a, R.id.dialog_2);
		c.pause().stop();
		pickFromAlbum(next(a), 1);
		c.restart().start().resume();
		assertEquals(2, Bimp.bmp.size());
		// Two photos and the add cell.
		assertEquals(3, ((GridView) a.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

		// the JPEG copies the upload sends
		List<byte[]> copies = new ArrayList<byte[]>();
		for (String p : Bimp.drr) {
			// A copy's name is SDPATH, then the picked file's name without its extension, then
			// ".JPEG". So ".../album0.jpg" maps to SDPATH + "album0.JPEG". The copies are read
			// before the upload, because a successful upload empties Bimp.drr.
			copies.add(Files.readAllBytes(new File(ImageUtil.SDPATH + p.substring(p.lastIndexOf('/') + 1, p.lastIndexOf('.')) + ".JPEG").toPath()));
		}
		((EditText) a.findViewById(R.id.add_nameEt)).setText("煮饭很香");
		a.findViewById(R.id.titleBt_right).performClick();
		// Sending finishes the screen only after the upload succeeds.
		TestSupport.waitUntil("the upload", () -> a.isFinishing());
		assertEquals("晒单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Bimp.drr.isEmpty());

		// the stub got the words and both copies as they were; the site's list and the product's show the share
		JSONObject site = rows("/m/getShare.action?pageNo=0&pageSize=10").getJSONObject(0);
		// The share must be the newest both on the site-wide list and on its product's list, so
		// the two first rows are equal.
		JSONObject product = rows("/m/newGetShare.action?productId=" + win.getString("productId") + "&pageNo=0&pageSize=10").getJSONObject(0);
		assertEquals(site, product);
		assertEquals(Arrays.asList("测试用户", win.getString("productName"), "煮饭很香"),
				Arrays.asList(site.getString("userName"), site.getString("shareTitle"), site.getString("shareContent")));
		String[] images = site.getString("shareImages").split(",");
		assertEquals(2, images.length);
		for (int i = 0; i < 2; i++) {
			// Each uploaded picture, fetched back from the stub, must match its local copy byte
			// for byte.
			try (InputStream in = new URL(Constants.BASE_URL + images[i]).openStream()) {
				assertArrayEquals(copies.get(i), in.readAllBytes());
			}
			// 0xFF 0xD8 is the JPEG start-of-image marker, so the copies are real JPEGs.
			assertTrue((copies.get(i)[0] & 0xff) == 0xff && (copies.get(i)[1] & 0xff) == 0xd8);
		}

		// back in my share orders: the win is shared, and the share shows with its two pictures; a tap zooms
		shadowOf(bask).receiveResult(toAdd, Activity.RESULT_OK, null);
		// After the add screen returns OK, the shared win leaves the to-share list, which is one
		// row shorter.
		waitRows(toShare, wins.size() - 1);
		((ViewGroup) ((ViewGroup) bask.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
		TestSupport.waitUntil("the shared tab", () -> bask.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.my_share_viewpager + ":1") != null);
		ListView shared = page(bask, R.id.my_share_viewpager, 1);
		// The list must hold data rows and lay out a child beyond the header.
		TestSupport.waitUntil("the new share", () -> count(shared) > 0 && shared.getChildCount() > 1);
		assertTrue(TestSupport.texts(row(shared, 0)).contains("煮饭很香"));
		GridView pictures = (GridView) row(shared, 0).findViewById(R.id.share_order_list_item_shanjiao_grid_view);
		assertEquals(2, pictures.getAdapter().getCount());
		// Tapping the second picture opens the zoom screen with all of the share's images and
		// index 1.
		pictures.performItemClick(null, 1, 1);
		Intent zoom = next(bask);
		assertEquals(ZoomInActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals(Arrays.asList(images), zoom.getStringArrayListExtra("list"));
		assertEquals(1, zoom.getIntExtra("index", 0));
	}

	@Test
	public void aShareNeedsWordsAndAPhotoAndTakesAtMostNine() throws Exception {
		ActivityController<BaskAddActivity> c = addScreen();
		BaskAddActivity a = c.get();
		a.findViewById(R.id.titleBt_right).performClick();
		// With no words, the screen only toasts "心情不能为空".
		assertEquals("心情不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.add_nameEt)).setText("好");
		a.findViewById(R.id.titleBt_right).performClick();
		// With words but no photo, it toasts "请选择上传照片" and stays open.
		assertEquals("请选择上传照片", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// the album lets 9 of its 10 photos be picked; the grid then has no add cell
		add(a, R.id.dialog_2);
		c.pause().stop();
		// Picking all ten stops at nine with the "最多选择9张图片" toast.
		pickFromAlbum(next(a), 10);
		assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals(9, Bimp.drr.size());
		c.restart().start().resume();
		// Nine photos fill the grid's limit, so there is no add cell.
		assertEquals(9, ((GridView) a.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

		// a photo opens in the browser, where it can be removed
		((GridView) a.findViewById(R.id.noScrollgridview)).performItemClick(null, 2, 2);
		Intent browse = next(a);
		// The browser gets the tapped photo's position as its "ID" extra.
		assertEquals(2, browse.getIntExtra("ID", -1));
		String third = Bimp.drr.get(2);
		BrowsePicturesActivity b = Robolectric.buildActivity(BrowsePicturesActivity.class, browse).setup().get();
		// Deleting in the browser removes that photo's path from the shared Bimp.drr.
		b.findViewById(R.id.photo_bt_del).performClick();
		assertEquals(8, Bimp.drr.size());
		assertFalse(Bimp.drr.contains(third));

		// cancel drops the picked photos and their copies
		assertTrue(new File(ImageUtil.SDPATH).list().length > 0);
		// Cancel finishes the screen, clears both pick lists and deletes the copies.
		a.findViewById(R.id.titleBt_left).performClick();
		assertTrue(a.isFinishing());
		assertTrue(Bimp.drr.isEmpty() && Bimp.bmp.isEmpty());
		assertEquals(0, new File(ImageUtil.SDPATH).list().length);
	}

	@Test
	public void theUploadFactoryGivesATaskForEachUpload() throws Exception {
		BaskAddActivity a = addScreen().get();
		final List<Integer> got = new ArrayList<Integer>();
		// Records each message's what on the main thread, one entry per finished upload.
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				got.add(m.what);
			}
		};
		// The form fields for share period 101, kept in insertion order by the LinkedHashMap.
		LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
		p.put("shareinfo.sproductId", "4");
		p.put("shareinfo.shareTitle", "智能电饭煲");
		p.put("shareinfo.userId", "1");
		p.put("shareinfo.shareContent", "好");
		p.put("choose", "101");
		// Two uploads through the factory with no files. Each waits for its message before the
		// next one starts.
		for (int i = 1; i <= 2; i++) {
			FileUploadAsyncTask.getFileUploadAsyncTask(a, p, null, new LinkedHashMap<String, File>(), h).execute();
			final int n = i;
			TestSupport.waitUntil("upload " + n, () -> got.size() == n);
		}
		// both reached the stub, which refuses a period the user did not win
		assertEquals(Arrays.asList(100, 100), got);
	}

	@Test
	public void aClosedAddScreenLeavesTheActivityList() throws Exception {
		ActivityController<BaskAddActivity> c = addScreen();
		c.pause().stop().destroy();
		// activityList is private, so reflection reads it to check that the destroyed screen has
		// left it.
		Field f = ActivityManagers.class.getDeclaredField("activityList");
		f.setAccessible(true);
		assertFalse(((List<?>) f.get(ActivityManagers.getInstance())).contains(c.get()));
	}

	@Test
	public void theStubRefusesAShareOfAPeriodTheUserDidNotWin() throws Exception {
		ActivityController<BaskAddActivity> c = addScreen();
		BaskAddActivity a = c.get();
		// The site's share count before the attempt, fetched with a page size of 100.
		int before = rows("/m/getShare.action?pageNo=0&pageSize=100").size();
		add(a, R.id.dialog_2);
		c.pause().stop();
		pickFromAlbum(next(a), 1);
		c.restart().start().resume();
		((EditText) a.findViewById(R.id.add_nameEt)).setText("好");
		a.findViewById(R.id.titleBt_right).performClick();
		// The stub refuses the period, and the screen toasts "上传失败" and stays open.
		TestSupport.waitUntil("the refusal", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// The refused share adds nothing to the site's list.
		assertEquals(before, rows("/m/getShare.action?pageNo=0&pageSize=100").size());
	}
}
