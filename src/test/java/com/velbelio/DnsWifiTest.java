package com.velbelio;

import static com.velbelio.TestSupport.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelio.host.R;
import com.velbelio.view.Activity_Home;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** DNS screen, DNS re-applied on network change, saved WIFI list. */
@RunWith(RobolectricTestRunner.class)
public class DnsWifiTest {
	/**
	 * The Wi-Fi screen reads this file; tests write it or rename it away to cover the missing-file
	 * case.
	 */
	static final File WPA = new File("/data/misc/wifi/wpa_supplicant.conf");
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads stdout to end of stream before waiting, so a full pipe cannot stall the child.
	 * Trimming drops getprop's trailing newline so the output compares equal to the value. The
	 * exit code and stderr are ignored.
	 */
	static String run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).start();
		String out = new String(p.getInputStream().readAllBytes(), UTF_8).trim();
		p.waitFor();
		return out;
	}

	@Before
	public void props() throws Exception {
		// Known starting values let a test tell whether the app wrote new ones.
		run("setprop", "net.dns1", "10.0.0.1");
		run("setprop", "net.dns2", "10.0.0.2");
	}

	/**
	 * Throws if the id is missing or is not a TextView.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * The position indexes the drawer: 1 opens DNS and 2 opens Wi-Fi.
	 */
	static Activity_Home openDrawerItem(int position) {
		Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
		((ListView) home.findViewById(R.id.drawer)).performItemClick(null, position, position);
		// The condition never holds, so this just runs the main looper for about 300 ms while the
		// fragment switch settles.
		waitFor(() -> false, 300);
		return home;
	}

	@Test
	public void dnsScreenAppliesChosenPair() throws Exception {
		Activity_Home home = openDrawerItem(1);
		// The root view is used so that labels outside the list can be found too.
		View screen = home.findViewById(R.id.list_dns).getRootView();
		// Before any choice, the screen shows the values set by props().
		assertTrue(waitFor(() -> text(screen, R.id.text_dns1).endsWith("10.0.0.1"), 5000));
		assertTrue(text(screen, R.id.text_dns2).endsWith("10.0.0.2"));
		ListView list = (ListView) home.findViewById(R.id.list_dns);
		assertEquals("8.8.8.8-8.8.4.4", list.getAdapter().getItem(0));
		list.performItemClick(null, 1, 1);
		String pair = (String) list.getAdapter().getItem(1);
		String[] dns = pair.split("-");
		assertTrue(waitFor(() -> text(screen, R.id.text_dns1).endsWith(dns[0]), 5000));
		assertTrue(text(screen, R.id.text_dns2).endsWith(dns[1]));
		// Picking row 1 must set both system properties and store the whole pair under the key
		// "DNS".
		assertEquals(dns[0], run("getprop", "net.dns1"));
		assertEquals(dns[1], run("getprop", "net.dns2"));
		assertEquals(pair, PreferenceManager.getDefaultSharedPreferences(app).getString("DNS", null));
	}

	/** Wifi connects with reload_wifi set as given while Home is on top; returns whether Home was relaunched. */
	boolean wifiConnects(boolean reload) {
		// commit() writes synchronously, so the receiver sees both values; the stored pair is what
		// a reload is expected to apply.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("reload_wifi", reload)
				.putString("DNS", "1.1.1.1-1.0.0.1").commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Registers a connected Wi-Fi network for ConnectivityManager to report.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, Activity_Home.class);
		// Makes Home the top task, the case in which the receiver relaunches it.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// peek leaves the intent queued so the caller can still pop and inspect it; true means
		// some activity start was requested within 5000 ms.
		return waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
	}

	@Test
	public void networkChangeReappliesStoredDns() throws Exception {
		// With reload_wifi on, Home is relaunched with refresh=true and the stored pair becomes
		// the system DNS.
		assertTrue(wifiConnects(true));
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(Activity_Home.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("refresh", false));
		assertEquals("1.1.1.1", run("getprop", "net.dns1"));
		assertEquals("1.0.0.1", run("getprop", "net.dns2"));
	}

	@Test
	public void networkChangeWithReloadOffAppliesNothing() throws Exception {
		// The result is ignored; the extra second of looper time gives any late work a chance to
		// run before checking that the props() values remain.
		wifiConnects(false);
		waitFor(() -> false, 1000);
		assertEquals("10.0.0.1", run("getprop", "net.dns1"));
		assertEquals("10.0.0.2", run("getprop", "net.dns2"));
	}

	@Test
	public void wifiScreenListsSavedNetworks() throws Exception {
		// Two network blocks: the first psk contains a space and must be read whole, and the
		// second has an extra key_mgmt line that does not show in the rows.
		Files.write(WPA.toPath(), ("ctrl_interface=wifi\nnetwork={\n\tssid=\"home\"\n\tpsk=\"secret 1\"\n}\n"
				+ "network={\n\tssid=\"office\"\n\tpsk=\"pass2\"\n\tkey_mgmt=WPA-PSK\n}\n").getBytes(UTF_8));
		Activity_Home home = openDrawerItem(2);
		ViewGroup rows = home.findViewById(R.id.card_wifi).findViewById(R.id.carddemo_googlenow_main_inner_list);
		// One row per network block, in file order.
		assertTrue(waitFor(() -> rows.getChildCount() == 2, 5000));
		assertEquals("home", text(rows.getChildAt(0), R.id.wifi_ssid));
		assertEquals("secret 1", text(rows.getChildAt(0), R.id.wifi_psk));
		assertEquals("office", text(rows.getChildAt(1), R.id.wifi_ssid));
		assertEquals("pass2", text(rows.getChildAt(1), R.id.wifi_psk));
	}

	@Test
	public void wifiScreenWithoutFileShowsToast() throws Exception {
		File away = new File(WPA.getPath() + ".away");
		// The finally block renames the file back even when the assertion fails, so later tests
		// still find it.
		assertTrue(WPA.renameTo(away));
		try {
			openDrawerItem(2);
			assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null, 5000));
		} finally {
			away.renameTo(WPA);
		}
		Toast toast = ShadowToast.getLatestToast();
		// The toast uses a custom view, so its text is read from TextViewInfo rather than from the
		// toast message.
		assertEquals("没有找到WIIF密码文件", text(toast.getView(), R.id.TextViewInfo));
	}
}
