package com.ixdelia;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the tests: waiting for background work, the stub server, and what a screen shows. */
public class TestSupport {

	/** Runs the main looper until the condition holds (network replies arrive from other threads). */
	public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/** Closes the screen, then checks that its pager no longer turns (while shown, it turns every 5 s). */
	public static void assertStopsTurningWhenClosed(ActivityController<?> c, ViewPager pager) throws InterruptedException {
		c.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		int shown = pager.getCurrentItem();
		Thread.sleep(5200);
		ShadowLooper.idleMainLooper();
		assertEquals(shown, pager.getCurrentItem());
	}

	/** Body of a GET to the stub server, e.g. server("/m/login.action?userName=a&pwd=b"). */
	public static String server(String pathAndQuery) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Constants.BASE_URL + pathAndQuery).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The texts of the visible TextViews under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
