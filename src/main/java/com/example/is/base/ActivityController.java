/*
 * Keeps a static list of live activities so any code can finish all of them, all but one class, or
 * a single one. The base activities add themselves in onCreate and call finishSingleActivity in
 * onDestroy, which keeps the list in step with their lifecycle.
 */
package com.example.is.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : activity manager
 */
public class ActivityController {
	
	/**
	 * Store all activity
	 */
	public static List<Activity> isActivityList = new ArrayList<Activity>();

	/**
	 * add activity
	 */
	public static void addActivity(Activity activity) {
		// Duplicates are skipped, so an activity appears at most once.
		if (!isActivityList.contains(activity)) {
			isActivityList.add(activity);
		}
	}


	/**
	 * finish all activities
	 */
	public static void finishAll() {

		// The loop runs over a copy because finishSingleActivity may remove entries from the
		// shared list. Nothing is removed here; entries leave when each activity is destroyed.
		List<Activity> allActivityList = new ArrayList<Activity>();
		allActivityList.addAll(isActivityList);
		for (Activity activity : allActivityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * finish all activities except those of the given class
	 */
	public static void finishAllWithoutClass(Class<?> cls) {
		List<Activity> allActivityList = new ArrayList<Activity>();
		allActivityList.addAll(isActivityList);
		for (Activity activity : allActivityList) {
			// Exact class match, so subclasses of cls are finished too.
			if (!activity.getClass().equals(cls)) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	/**
	 * finish single activity
	 */
	public static void finishSingleActivity(Activity activity) {
		if (activity != null) {
			if (isActivityList.contains(activity)) {
				isActivityList.remove(activity);
			}
			activity.finish();
		}

	}

	/**
	 * finish single activity by class
	 */
	public static void finishSingleActivityByClass(Class<?> cls) {

		Activity tempActivity = null;
		// If several activities match, the last one wins. If none match, null is passed and
		// finishSingleActivity does nothing.
		for (Activity activity : isActivityList) {
			if (activity.getClass().equals(cls)) {
				tempActivity = activity;
			}

		}
		finishSingleActivity(tempActivity);
	}

}
