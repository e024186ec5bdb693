/*
 * Process-wide singleton that tracks activities in two lists: the general list and the talk list.
 * exit and exittalk finish every unfinished activity in their own list. exitOther does the same
 * for the general list but spares the first activity whose simple class name is HomeActivity.
 * Entries stay in a list until removeActivity removes them, because finishing does not remove
 * them.
 */
package com.ixdelia;

import android.app.Activity;

import com.example.yiyuandalegou.wxapi.MSysApplication;

import java.util.LinkedList;
import java.util.List;

public class ActivityManagers extends MSysApplication {

	// 单例实例
	private static ActivityManagers instance;
	private List<Activity> activityList = new LinkedList<Activity>();
	private List<Activity> activityList_talk = new LinkedList<Activity>();
	String LOGTAG = "ActivityManagers";

	private ActivityManagers() {
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static ActivityManagers getInstance() {
		if (null == instance) {
			instance = new ActivityManagers();
		}
		return instance;

	}
	public void addActivitytalk(Activity activity) {
		activityList_talk.add(activity);
	}

	public void exittalk() {
		for (Activity activity : activityList_talk) {
			if (null != activity && !activity.isFinishing()) {
				activity.finish();
			}
		}

	}
	
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * A destroyed activity leaves both lists.
	 */
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
		activityList_talk.remove(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			if (null != activity && !activity.isFinishing()) {
				activity.finish();
			}
		}

	}

	private int num = 0;

	public void exitOther() {
		// Reset on each call, so only the first HomeActivity in list order survives. For example,
		// with [HomeActivity, A, HomeActivity], A and the second HomeActivity are finished.
		num = 0;
		for (Activity activity : activityList) {
			System.out.println(activity.getClass().getSimpleName());
			if (activity.getClass().getSimpleName().equals("HomeActivity")
					&& num == 0) {
				num++;
				continue;
			}
			if (null != activity && !activity.isFinishing()) {
				activity.finish();
			}
		}

	}

}
