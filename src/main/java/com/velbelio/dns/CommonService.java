/*
 * Base service whose startService override installs a process-wide default uncaught-exception
 * handler before delegating to the framework; onBind returns null, so clients cannot bind.
 */
package com.velbelio.dns;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.velbelio.exception.UncaughtExceptionHandler;

public class CommonService extends Service {

	/**
	 * 启动服务前设置未捕获异常的处理器（错误报告）
	 */
	@Override
	public ComponentName startService(Intent service) {
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
		return super.startService(service);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
