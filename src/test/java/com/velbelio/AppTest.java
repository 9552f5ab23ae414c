/*
 * Drives the home activity, its settings pages, the exit dialog, the analytics logging and the
 * boot receiver under Robolectric. Each test builds fresh activities, acts on them through clicks,
 * menu items or key events, and then reads back what they started from the shadow of the activity
 * or application. Idling the main looper after an action lets posted work run before the
 * assertions. The analytics test polls with TestSupport.waitFor instead, because its log lines are
 * not guaranteed to exist when pause returns.
 */
package com.velbelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.umeng.analytics.MobclickAgent;
import com.velbelio.dns.HostService;
import com.velbelio.exception.Activity_BugReport;
import com.velbelio.fragment.Fragment_Host_New;
import com.velbelio.fragment.WebViewFragment;
import com.velbelio.host.R;
import com.velbelio.view.Activity_Home;
import com.velbelio.view.Activity_Setting;
import com.velbelio.view.Activity_Settings_About;
import com.velbelio.view.Activity_Settings_Share;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * setup() takes the activity through create, start, resume and visible, so views and fragments
	 * exist when a test reads them.
	 */
	private Activity_Home home() {
		return Robolectric.buildActivity(Activity_Home.class).setup().get();
	}

	@Test
	public void startShowsDrawerAndHostScreen() {
		Activity_Home home = home();
		ListView drawer = (ListView) home.findViewById(R.id.drawer);
		// The drawer offers four entries, and the one at index 1 is the DNS screen.
		assertEquals(4, drawer.getAdapter().getCount());
		assertEquals("DNS", drawer.getAdapter().getItem(1));
		// With no drawer choice made, the hosts fragment is the visible one and the action bar
		// shows its title.
		assertTrue(home.getSupportFragmentManager().findFragmentByTag(Fragment_Host_New.TAG).isVisible());
		assertEquals(home.getString(R.string.fragment_host), home.getSupportActionBar().getTitle());
	}

	@Test
	public void fourthDrawerEntryLoadsTheWebPage() {
		Activity_Home home = home();
		// Index 3 is the fourth drawer entry; idling lets the fragment transaction commit,
		// otherwise the lookup by tag below would find nothing.
		shadowOf((ListView) home.findViewById(R.id.drawer)).performItemClick(3);
		shadowOf(home.getMainLooper()).idle();
		WebViewFragment web = (WebViewFragment) home.getSupportFragmentManager().findFragmentByTag(WebViewFragment.TAG);
		WebView view = (WebView) web.getView().findViewById(R.id.webview);
		// getLastLoadedUrl reports the last URL handed to loadUrl on this WebView.
		assertEquals("http://app.example", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void settingsMenuOpensSettingsWithAboutAndShare() {
		Activity_Home home = home();
		// clickMenuItem passes a menu item with this id to the activity, just as a real tap on the
		// menu would.
		shadowOf(home).clickMenuItem(R.id.menu_setting);
		// getNextStartedActivity pops the intent, so a second call returns the next one started,
		// or null.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Activity_Setting.class.getName(), next.getComponent().getClassName());
		// Building with the captured intent starts the settings screen exactly as the home screen
		// asked for it.
		Activity_Setting setting = Robolectric.buildActivity(Activity_Setting.class, next).setup().get();
		assertNotNull(setting.findPreference("reload_wifi"));
		assertNotNull(setting.findPreference("reload_gprs"));
		// Rows 2 and 3 of the settings list are expected to open About and Share.
		assertEquals(Activity_Settings_About.class.getName(), clickRow(setting, 2).getComponent().getClassName());
		assertEquals(Activity_Settings_Share.class.getName(), clickRow(setting, 3).getComponent().getClassName());
	}

	@Test
	public void aboutShowsVersionAndShareSharesTheApp() {
		Activity_Settings_About about = Robolectric.buildActivity(Activity_Settings_About.class).setup().get();
		// The About page shows the installed version name as the summary of key_version.
		assertEquals("1.0", about.findPreference("key_version").getSummary());
		Activity_Settings_Share share = Robolectric.buildActivity(Activity_Settings_Share.class).setup().get();
		assertEquals(Intent.ACTION_SEND, clickRow(share, 0).getAction());
	}

	/**
	 * Calls the list's item-click listener directly with a null view and id 0, the same dispatch a
	 * tap would trigger, then pops whatever activity that started (null if none). The activity
	 * must already be set up so that the listener exists.
	 */
	private Intent clickRow(PreferenceActivity activity, int row) {
		ListView list = activity.getListView();
		list.getOnItemClickListener().onItemClick(list, null, row, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void backAsksBeforeExitAndOffersRating() {
		Activity_Home home = home();
		// Back does not finish at once; it shows a confirmation dialog, which is read back right
		// after.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button opens the store page for this package and leaves the activity
		// running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(home.getMainLooper()).idle();
		assertEquals("market://details?id=com.velbelio.host", shadowOf(home).getNextStartedActivity().getDataString());
		assertTrue(!home.isFinishing());
		// The positive button on the same dialog is what finishes the activity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(home.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void screensReportToAnalytics() {
		// Debug mode makes the analytics agent write the log lines that logged() searches for.
		MobclickAgent.setDebugMode(true);
		for (Class<? extends Activity> screen : Arrays.asList(Activity_Home.class, Activity_Settings_About.class, Activity_BugReport.class)) {
			// Clearing per screen stops a line logged by the previous screen from satisfying this
			// one.
			ShadowLog.clear();
			Robolectric.buildActivity(screen).setup().pause();
			// The screen's class name is the failure message, so a failing run names which of the
			// three screens did not log both lines within 3000 ms.
			assertTrue(screen.getName(), TestSupport.waitFor(() -> logged("UMENG_APPKEY") && logged("onPause called"), 3000));
		}
		MobclickAgent.setDebugMode(false);
	}

	/**
	 * Substring match against every captured log message, whatever its tag or level.
	 */
	private static boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
	}

	@Test
	public void bootStartsHostService() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// setPackage limits delivery to this app's own receivers.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		shadowOf(app.getMainLooper()).idle();
		// The boot receiver is expected to start HostService.
		assertEquals(HostService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
