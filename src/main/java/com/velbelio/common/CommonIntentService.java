/*
 * Installs the process-wide crash handler in onCreate before the service starts; onHandleIntent
 * does nothing, and the name passed to super for the worker thread is empty.
 */
package com.velbelio.common;

import android.app.IntentService;
import android.content.Intent;

import com.velbelio.exception.UncaughtExceptionHandler;

public class CommonIntentService extends IntentService {
	public CommonIntentService() {
	      super("");
	   }

	   @Override
	   public void onCreate() {
	      Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
	      super.onCreate();
	   }

	   @Override
	   protected void onHandleIntent(Intent intent) {}

}
