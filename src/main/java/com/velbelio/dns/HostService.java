/*
 * Service built on CommonService that logs its unbind, rebind, start and destroy callbacks under
 * one tag and returns null from onBind, so clients cannot bind to it.
 */
package com.velbelio.dns;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class HostService extends CommonService {
	private static final String TAG = "TestService";
	public static final Intent ACTION_START = null;

	Handler mHandler = new Handler();

	boolean b;
	int time;

	public HostService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 调用unbind解除绑定时调用
	@Override
	public boolean onUnbind(Intent intent) {
		Log.e(TAG, "============> TestService.onUnbind");
		// Returning false tells the system not to call onRebind when clients bind again.
		return false;
	}

	// 重新绑定时调用 与onUnbind 相对
	@Override
	public void onRebind(Intent intent) {
		Log.e(TAG, "============> TestService.onRebind");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		Log.e(TAG, "============> TestService.onStart");
		return;
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "============> TestService.onDestroy");
	}
}
