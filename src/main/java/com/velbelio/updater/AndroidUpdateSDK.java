package com.velbelio.updater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelio.utils.VersionUtil;

public class AndroidUpdateSDK {
	static final String UPDATE_URL = "http://apis.example/hostapp/update.json";
	private static AndroidUpdateSDK instance;

	public static AndroidUpdateSDK getInstance() {
		if (instance == null) {
			instance = new AndroidUpdateSDK();
		}
		return instance;
	}

	public void init(final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(UPDATE_URL).openStream()) {
					JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					UpdateConfig.version_name = json.getString("version_name");
					UpdateConfig.info = json.optString("info");
					UpdateConfig.apk = json.optString("apk");
					UpdateConfig.force_update = json.optBoolean("force_update");
				} catch (Exception e) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!UpdateConfig.version_name.equals(VersionUtil.getAppVersionName(activity))) {
							showUpdateDialog(activity);
						}
					}
				});
			}
		}).start();
	}

	private void showUpdateDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("发现新版本 " + UpdateConfig.version_name)
				.setMessage(UpdateConfig.info)
				.setPositiveButton(R.string.down_from_website, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int w) {
						download(activity);
					}
				})
				.setNeutralButton(R.string.down_from_market, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int w) {
						activity.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setNegativeButton(UpdateConfig.force_update ? R.string.exit : R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int w) {
						d.dismiss();
						if (UpdateConfig.force_update) {
							activity.finish();
						}
					}
				}).show();
	}

	private void download(final Activity activity) {
		View view = activity.getLayoutInflater().inflate(R.layout.update_loading, null);
		final ProgressBar pb = (ProgressBar) view.findViewById(R.id.down_pb);
		final TextView kb = (TextView) view.findViewById(R.id.downloading_kb);
		final TextView percent = (TextView) view.findViewById(R.id.downloading_percent);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).show();
		final File file = new File(Environment.getExternalStorageDirectory(), UpdateConfig.apkName);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(UpdateConfig.apk).openConnection();
					UpdateConfig.MB = conn.getContentLength();
					UpdateConfig.KB = 0;
					UpdateConfig.total = size(UpdateConfig.MB);
					try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
							UpdateConfig.KB += n;
							UpdateConfig.now = size(UpdateConfig.KB);
							UpdateConfig.loading_process = UpdateConfig.MB > 0 ? (int) (UpdateConfig.KB * 100 / UpdateConfig.MB) : 0;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pb.setProgress(UpdateConfig.loading_process);
									kb.setText(UpdateConfig.now + "/" + UpdateConfig.total);
									percent.setText(UpdateConfig.loading_process + "%");
								}
							});
						}
					}
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean done = ok;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						if (done) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							activity.startActivity(intent);
						} else {
							Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}

	private static String size(float bytes) {
		if (bytes < 1024) {
			return String.format("%.2f", bytes) + "B";
		}
		return bytes < 1024 * 1024 ? String.format("%.2f", bytes / 1024) + "K" : String.format("%.2f", bytes / 1024 / 1024) + "M";
	}
}
