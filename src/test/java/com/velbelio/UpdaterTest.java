/*
 * Covers the update check, the changelog dialog and crash reporting on the home activity.
 * startHome writes update.json into WWW with the version a test wants served and clears
 * UpdateConfig.version_name before starting Home. The update tests then watch the latest
 * AlertDialog and the activities Home starts. removeUpdate deletes the JSON and APK after each
 * test, so the other tests find no served update files.
 */
package com.velbelio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.velbelio.exception.Activity_BugReport;
import com.velbelio.host.R;
import com.velbelio.updater.UpdateConfig;
import com.velbelio.view.Activity_Home;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
	private static final File WWW = new File("/srv/www/hostapp");
	private static final File JSON = new File(WWW, "update.json"), APK = new File(WWW, "test.apk");

	@After
	public void removeUpdate() {
		JSON.delete();
		APK.delete();
	}

	/**
	 * The version is spliced into the JSON text unescaped; force_update is always false here.
	 */
	private Activity_Home startHome(String version) throws Exception {
		WWW.mkdirs();
		Files.writeString(JSON.toPath(), "{\"version_name\":\"" + version
				+ "\",\"info\":\"修复问题\",\"apk\":\"http://apis.example/hostapp/test.apk\",\"force_update\":false}");
		// Cleared so that a value left by an earlier start cannot satisfy the version wait in
		// sameVersionShowsNothing.
		UpdateConfig.version_name = "";
		return Robolectric.buildActivity(Activity_Home.class).setup().get();
	}

	private static boolean updateShown(String version) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null-safe: false until a dialog exists, is showing, and has a title containing the text.
		return d != null && d.isShowing() && String.valueOf(shadowOf(d).getTitle()).contains(version);
	}

	@Test
	public void newerVersionDownloadsApkAndOpensInstaller() throws Exception {
		byte[] apk = "test-apk-bytes".getBytes();
		WWW.mkdirs();
		// The APK must exist before Home starts, because the positive button downloads it.
		Files.write(APK.toPath(), apk);
		Activity_Home home = startHome("9.9.9");
		assertTrue(TestSupport.waitFor(() -> updateShown("9.9.9"), 5000));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复问题", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A one-element array lets the lambda keep the VIEW intent; each poll pops and skips any
		// other started activity.
		Intent[] viewed = new Intent[1];
		assertTrue(TestSupport.waitFor(() -> {
			Intent i = shadowOf(home).getNextStartedActivity();
			if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) viewed[0] = i;
			return viewed[0] != null;
		}, 5000));
		assertEquals("application/vnd.android.package-archive", viewed[0].getType());
		// The installer is opened on a local file whose bytes equal the served APK.
		assertArrayEquals(apk, Files.readAllBytes(new File(viewed[0].getData().getPath()).toPath()));
		// The progress value ends at 100 once the download is done.
		assertEquals(100, UpdateConfig.loading_process);
	}

	@Test
	public void sameVersionShowsNothing() throws Exception {
		String installed = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
		startHome(installed);
		// The stored version changing to the served one shows the check has finished, so the
		// absence check below is not racing it.
		assertTrue(TestSupport.waitFor(() -> installed.equals(UpdateConfig.version_name), 5000));
		assertFalse(TestSupport.waitFor(() -> updateShown("新版本"), 500));
	}

	/**
	 * Counts every shown dialog that holds webView1 loaded from the changelog asset and is titled
	 * with R.string.app_changelog.
	 */
	private static int changelogDialogs() {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			WebView web = d.findViewById(R.id.webView1);
			if (web != null && "file:///android_asset/changelog.html".equals(shadowOf(web).getLastLoadedUrl())
					&& shadowOf((AlertDialog) d).getTitle().toString().equals(d.getContext().getString(R.string.app_changelog))) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void changelogShownOncePerVersion() throws Exception {
		Robolectric.buildActivity(Activity_Home.class).setup();
		assertEquals(1, changelogDialogs());
		// read() returns -1 for an empty asset, so this requires the changelog file to have
		// content.
		assertTrue(RuntimeEnvironment.getApplication().getAssets().open("changelog.html").read() > 0);
		// A second launch of the same version must not show the changelog again.
		Robolectric.buildActivity(Activity_Home.class).setup();
		assertEquals(1, changelogDialogs());
	}

	@Test
	public void crashOpensBugReportThatMailsIt() {
		Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
		// Calls the installed default handler directly; it is expected to kill the process, which
		// ShadowProcess records, and to start the bug report screen.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash-14"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		Intent report = shadowOf(home).getNextStartedActivity();
		// Other activities may have been started first, so intents are popped until the bug report
		// appears.
		while (!report.getComponent().getClassName().equals(Activity_BugReport.class.getName())) {
			report = shadowOf(home).getNextStartedActivity();
		}
		Activity_BugReport bug = Robolectric.buildActivity(Activity_BugReport.class, report).setup().get();
		assertTrue(((TextView) bug.findViewById(R.id.report_text)).getText().toString().contains("crash-14"));
		// Menu item 5012 is expected to start a mail intent whose text carries the crash message.
		shadowOf(bug).clickMenuItem(5012);
		Intent mail = shadowOf(bug).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("crash-14"));
		// checkActivities(true) makes starting an unresolvable intent throw, so the same click now
		// falls back to the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no mail app installed
		shadowOf(bug).clickMenuItem(5012);
		assertEquals("当前没有安装邮件客户端，请安装邮件客户端给作者发送反馈邮件", ShadowToast.getTextOfLatestToast());
	}
}
