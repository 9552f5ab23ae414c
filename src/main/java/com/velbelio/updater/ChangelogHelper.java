package com.velbelio.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import com.velbelio.utils.VersionUtil;

public class ChangelogHelper {
	static final String CHANGELOG_FILE = "changelog.html";
	private static final String KEY_SHOWN_VERSION = "changelog_shown_version";

	public static void showChangeLogFromAssets(Activity activity) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		String version = String.valueOf(VersionUtil.getAppVersionName(activity));
		if (!version.equals(sp.getString(KEY_SHOWN_VERSION, null))) {
			sp.edit().putString(KEY_SHOWN_VERSION, version).commit();
			showChangeLogDialogFromAssets(activity);
		}
	}

	public static void showChangeLogDialogFromAssets(Activity activity) {
		View view = activity.getLayoutInflater().inflate(R.layout.about, null);
		((WebView) view.findViewById(R.id.webView1)).loadUrl("file:///android_asset/" + CHANGELOG_FILE);
		new AlertDialog.Builder(activity).setTitle(R.string.app_changelog).setView(view)
				.setPositiveButton(R.string.ok, null).show();
	}
}
