/*
 * Holds update state as static fields shared program-wide: fixed dialog identifiers plus mutable
 * progress and release details that any class can overwrite.
 */
package com.velbelio.updater;

/**
 * Class for updating setup
 */

public class UpdateConfig {
	//kind of Dialog
	public static final int DIALOG_UPDATE=100;
	public static final int DIALOG_LOADING=101;
	public static final int DIALOG_DOWNLOADING=102;
	public static final int DIALOG_RUNNING=103;
	//loading status
	public static int loading_process=0;
	public static float KB=0;
	public static float MB=0;
	/**
	 * Unlike the empty-string fields below, now and total have no initializer, so they read as
	 * null until assigned.
	 */
	public static String now;
	public static String total;
	//mess info
	public static String apk="";
	public static String version_name="";
	public static String info="";
	public static boolean force_update=false;
	/**
	 * This is the only text field that starts non-empty, as a default file name.
	 */
	public static String apkName="ctcare.apk";
}
