package com.velbelio.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

import android.content.Context;
import android.content.Intent;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;

	public UncaughtExceptionHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Intent intent = new Intent(context, Activity_BugReport.class);
		intent.putExtra(Activity_BugReport.STACKTRACE, trace.toString());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
