/*
 * Exercises the hosts features. These are the local card that shows the size and time of the
 * system hosts file, the list built from files in SERVED, the per-row update that runs WorkService
 * to download a file and write it over the system hosts file, and the hosts editor. files() resets
 * HOSTS to LOCAL and empties SERVED before each test, so the list rows are exactly the files that
 * test writes. Results arrive asynchronously and are polled with waitFor, and update() is the
 * shared path through the update button.
 */
package com.velbelio;

import static android.os.Looper.getMainLooper;
import static com.velbelio.TestSupport.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privovia.hostseditor.list.ListHostsActivity;
import com.velbelio.config.AppConfig;
import com.velbelio.host.R;
import com.velbelio.host.service.WorkService;
import com.velbelio.view.Activity_Home;

import it.gmariotti.cardslib.demo.stock.StockListLayoutHost;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Hosts card, server list, update and editor, against the device and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HostsTest {
	static final File HOSTS = new File("/system/etc/hosts"), SERVED = new File("/srv/www/hostapp/hosts");
	/**
	 * Baseline content; tests in which nothing may be written compare HOSTS against it afterwards.
	 */
	static final String LOCAL = "# local\n127.0.0.1 localhost\n10.0.0.2 b.example\n";

	@Before
	public void files() throws Exception {
		write(HOSTS, LOCAL);
		for (File f : SERVED.listFiles())
			f.delete();
	}

	/**
	 * UTF-8 on both write and read keeps string comparisons exact.
	 */
	static void write(File f, String s) throws Exception {
		Files.write(f.toPath(), s.getBytes(UTF_8));
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), UTF_8);
	}

	/**
	 * Parses at minute precision in the default time zone, the same form the cards display, so a
	 * stamped file shows exactly this text.
	 */
	static long time(String s) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s).getTime();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static StockListLayoutHost serverList(Activity home) {
		return (StockListLayoutHost) home.findViewById(R.id.hostcard_inner_list);
	}

	/**
	 * Idling after the click runs work that the button handler posted.
	 */
	static void clickInDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void localCardShowsSizeAndTimeOfHostsFile() throws Exception {
		// 2047 '#' plus a newline is 2048 bytes, which the card shows as "2.0  KB " with two inner
		// spaces and one trailing space.
		write(HOSTS, "#".repeat(2047) + "\n");
		HOSTS.setLastModified(time("2021-03-04 05:06"));
		View card = Robolectric.buildActivity(Activity_Home.class).setup().get().findViewById(R.id.card_localhost);
		assertTrue(waitFor(() -> text(card, R.id.textView3).equals("2.0  KB "), 10000));
		assertEquals("本机Hosts", text(card, R.id.textView2));
		assertEquals("2021-03-04 05:06", text(card, R.id.textView4));
	}

	@Test
	public void serverListShowsServedFiles() throws Exception {
		// 1536 bytes is shown as "1.5KB ", a different format from the local card's.
		write(new File(SERVED, "a_hosts"), "#".repeat(1536));
		new File(SERVED, "a_hosts").setLastModified(time("2021-03-04 05:06"));
		write(new File(SERVED, "zhai_hosts"), "1.2.3.4 x.example\n");
		ListView list = serverList(Robolectric.buildActivity(Activity_Home.class).setup().get()).getListView();
		// One row per served file.
		assertTrue(waitFor(() -> list.getChildCount() == 2, 10000));
		View row = list.getChildAt(0);
		assertEquals("a_hosts", text(row, R.id.textView2));
		assertEquals("1.5KB ", text(row, R.id.textView3));
		assertEquals("2021-03-04 05:06", text(row, R.id.textView4));
		// The served file zhai_hosts is listed under a title other than its file name, after
		// a_hosts.
		assertEquals("官方_hosts", text(list.getChildAt(1), R.id.textView2));
	}

	@Test
	public void emptyServerListLoadsWithoutCrash() {
		StockListLayoutHost layout = serverList(Robolectric.buildActivity(Activity_Home.class).setup().get());
		// An empty SERVED folder still hides the loading panel and leaves zero rows.
		assertTrue(waitFor(() -> layout.getLoadingPanel().getVisibility() == View.GONE, 10000));
		assertEquals(0, layout.getListView().getCount());
	}

	/**
	 * Clicks the first row's update button, runs the started WorkService, returns the row's final status.
	 * Ion's response cache outlives a test, so each test downloads a file of its own name.
	 */
	static String update(Activity_Home home) {
		// update() needs exactly one served file so that row 0 is the one updated.
		ListView list = serverList(home).getListView();
		assertTrue(waitFor(() -> list.getChildCount() == 1, 10000));
		View row = list.getChildAt(0);
		((TextView) row.findViewById(R.id.update_text)).setText("");
		row.findViewById(R.id.ic_menu_hosts_update).performClick();
		// Robolectric only records started services, so the test pops the intent and runs the
		// service itself with flags 0 and startId 1.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(WorkService.class, service).create().startCommand(0, 1);
		// Waits for a status matching either the writing prefix or the download-error prefix; the
		// wait's result is ignored, and whatever text stands after 20 s is returned.
		waitFor(() -> text(row, R.id.update_text).matches("写入.*|下载HOST出错.*"), 20000);
		return text(row, R.id.update_text);
	}

	@Test
	public void updateButtonWritesServedFileOverSystemHosts() throws Exception {
		// 3000 + 1 + 20 = 3021 bytes; the card expects "2.96  KB ", which matches 3021/1024 =
		// 2.9502 rounded up to two decimals.
		String served = "#".repeat(3000) + "\n1.2.3.4 new.example\n";
		write(new File(SERVED, "a_hosts"), served);
		Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
		assertEquals("写入完成！", update(home));
		assertEquals(served, read(HOSTS));
		// No hosts file is left under AppConfig.sdcardPath after the update.
		assertFalse(new File(AppConfig.sdcardPath, "hosts").exists());
		// idleFor moves the paused looper's clock one second ahead, so tasks posted with a delay
		// up to then run.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		View card = home.findViewById(R.id.card_localhost);
		assertTrue(waitFor(() -> text(card, R.id.textView3).equals("2.96  KB "), 10000));
	}

	@Test
	public void failedDownloadCanBeRetried() throws Exception {
		write(new File(SERVED, "c_hosts"), "1.2.3.4 new.example\n");
		Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
		File download = new File(home.getFilesDir(), "hosts");
		// A folder standing where the download file goes makes the download fail; deleting the
		// empty folder later lets the retry succeed.
		download.mkdirs();
		assertEquals("下载HOST出错,请重试", update(home));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		View row = serverList(home).getListView().getChildAt(0);
		// After a failure the progress frame is hidden and the button is enabled again, so the
		// user can retry.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.update_framelayout).getVisibility());
		assertTrue(row.findViewById(R.id.ic_menu_hosts_update).isEnabled());
		download.delete();
		assertEquals("写入完成！", update(home));
		assertEquals("1.2.3.4 new.example\n", read(HOSTS));
	}

	@Test
	public void broadcastNotFromTheAppStartsNoUpdate() throws Exception {
		write(new File(SERVED, "a_hosts"), "1.2.3.4 new.example\n");
		Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
		ListView list = serverList(home).getListView();
		assertTrue(waitFor(() -> list.getChildCount() == 1, 10000));
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		// Registering the package is what lets createPackageContext succeed for it.
		shadowOf(home.getPackageManager()).installPackage(other);
		// Same action, category and extras as an update request, but sent from another package.
		home.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("android.intent.action.MAIN")
				.addCategory(Intent.CATEGORY_DEFAULT).putExtra("action", 1).putExtra("position", 0));
		// The progress frame must not appear within 2000 ms, and HOSTS stays as LOCAL.
		assertFalse(waitFor(() -> list.getChildAt(0).findViewById(R.id.update_framelayout).getVisibility() == View.VISIBLE, 2000));
		assertEquals(LOCAL, read(HOSTS));
	}

	@Test
	public void updateWithoutRootReportsFailure() throws Exception {
		write(new File(SERVED, "b_hosts"), "1.2.3.4 new.example\n");
		File deny = new File("/data/local/tmp/su.deny");
		// While this file exists, the update is expected to report the write-failure text and
		// leave HOSTS unchanged; finally removes it either way.
		deny.createNewFile();
		try {
			assertEquals("写入失败，可能权限不够！", update(Robolectric.buildActivity(Activity_Home.class).setup().get()));
		} finally {
			deny.delete();
		}
		assertEquals(LOCAL, read(HOSTS));
	}

	@Test
	public void editorDeletesAndAddsEntryAndSavesHostsFile() throws Exception {
		// 8 + 10 + 1990 + 1 + 19 = 2028 bytes; 2028/1024 = 1.9805, rounded up to "1.99".
		write(HOSTS, "# local\n127.0.0.1 " + "a".repeat(1990) + "\n10.0.0.2 b.example\n");
		Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
		View card = home.findViewById(R.id.card_localhost);
		assertTrue(waitFor(() -> text(card, R.id.textView3).equals("1.99  KB "), 10000));
		card.findViewById(R.id.button_edit).performClick();
		assertTrue(waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null, 5000));
		// The editor is started for a result; its intent is popped so the same intent can build
		// the editor and later carry the result back.
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		ListHostsActivity editor = Robolectric.buildActivity(ListHostsActivity.class, intent).setup().get();
		ListView list = (ListView) editor.findViewById(R.id.list_hosts);
		// Three lines give two entries, since the comment line is not listed.
		assertEquals(2, list.getCount());
		list.performItemClick(null, 0, 0);
		clickInDialog(AlertDialog.BUTTON_NEUTRAL);
		editor.findViewById(R.id.button_add).performClick();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) add.findViewById(R.id.edit_ip)).setText("1.2.3.4");
		((EditText) add.findViewById(R.id.edit_host)).setText("new.example");
		clickInDialog(AlertDialog.BUTTON_POSITIVE);
		editor.findViewById(R.id.button_save).performClick();
		// The saved file keeps the comment line and the remaining entry, and appends the new entry
		// at the end.
		assertEquals("# local\n10.0.0.2 b.example\n1.2.3.4 new.example\n", read(HOSTS));
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// receiveResult delivers onActivityResult to Home, which reloads the card: the new file's
		// 47 bytes, 47/1024 = 0.0459, are shown as "0.05  KB ".
		shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> text(card, R.id.textView3).equals("0.05  KB "), 10000));
	}
}
