package com.velbelio.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityUtil {
	/** Whether the top activity of the running task is the class named className. */
	public static boolean isTopActivity(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& className.equals(tasks.get(0).topActivity.getClassName());
	}
}
