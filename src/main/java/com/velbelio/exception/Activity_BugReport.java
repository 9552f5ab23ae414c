/*
 * Shows a crash report and lets the user email it or quit. onCreate reads the stack trace from the
 * launching intent's extra and looks up the version name. It fills the text view with a header,
 * device details and the trace. The menu then either builds a mail intent from the same fields or
 * kills the process.
 */
package com.velbelio.exception;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.velbelio.common.CommonActivity;
import com.velbelio.host.R;

public class Activity_BugReport extends CommonActivity {
	/**
	 * Extra key that onCreate reads the stack trace from, so whatever launches this screen must
	 * use it.
	 */
	static final String STACKTRACE = "BugReportActivity";
	TextView reportTextView;
	String stackTrace;
	String versionName;

	private String getVersionName() {
		// Stays an empty string if the package lookup throws, so the report shows a blank version
		// instead of failing.
		String versionName = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			// do nothing
		}
		return versionName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_bugreport);

		getSupportActionBar().setDisplayUseLogoEnabled(false); // 显示图标而非logo
		Intent intent = getIntent();
		stackTrace = intent.getStringExtra(Activity_BugReport.STACKTRACE);

		reportTextView = (TextView) findViewById(R.id.report_text);
		versionName = getVersionName();
		// Skipped when the layout has no report_text view; clicks and long clicks are turned off
		// while the movement method keeps the text scrollable.
		if (reportTextView != null) {
			reportTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
			reportTextView.setClickable(false);
			reportTextView.setLongClickable(false);
			StringBuffer buf = new StringBuffer();
			buf.append("程序异常终止，请联系开发者" + "\n");
			buf.append("版本号： " + versionName + " " + "\n");
			buf.append("手机： " + Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + "\n");

			buf.append("详细日志：  " + "\n");
			buf.append("-----------------------------------------------------------------------------  " + "\n");

			// A missing extra leaves stackTrace null, which StringBuffer appends as the text
			// "null".
			buf.append(stackTrace);
			reportTextView.setText(buf.toString());
		}
	}

	protected static final int MENU_SEND = 5012;
	protected static final int MENU_CANCEL = 5013;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// group id, item id, order, title
		menu.add(Menu.NONE, MENU_SEND, Menu.NONE, "发送错误报告").setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, MENU_CANCEL, Menu.NONE, "取消").setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SEND:
			goToFeedbackActivity();
			break;
		case MENU_CANCEL:
			// Cancel kills this app's process immediately instead of just finishing the activity.
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		default:
			return false;
		}

		return true;
	}

	private void goToFeedbackActivity() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		String[] tos = { "developer@mail.example" };
		sendIntent.putExtra(Intent.EXTRA_EMAIL, tos);

		StringBuffer sb = new StringBuffer();

		// The numbered blank lines leave room for the user to describe the bug above the version,
		// device and trace block.
		sb.append("以下是我发现的程序Bug：" + "--------\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("①." + "\n");
		sb.append("②." + "\n");
		sb.append("③." + "\n");
		sb.append("④." + "\n");
		sb.append("⑤." + "\n");
		sb.append("\n");
		sb.append("\n");

		sb.append("版本号： " + versionName + " " + "\n");
		sb.append("手机： " + Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + "\n");

		sb.append("详细日志：  " + "\n");
		sb.append("---------------------------------------" + "\n");
		sb.append("开发人员调试信息：" + "请不要修改" + "\n");
		sb.append("-------------------------------------" + "\n");
		sb.append(stackTrace + "\n");

		sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
		// The subject calls getVersionName again instead of reusing the field, combining the app
		// name, the bracketed version and a fixed report label.
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "[" + getVersionName() + "]" + "【错误报告】");
		// 邮件消息类型
		sendIntent.setType("message/rfc822");

		try {
			startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			// 没有邮件客户端
			showToast("当前没有安装邮件客户端，请安装邮件客户端给作者发送反馈邮件");
		}
	}
}
