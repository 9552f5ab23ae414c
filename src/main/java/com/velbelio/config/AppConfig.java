/*
 * Holds app-wide constants read as static finals: the theme style, remote endpoints for host data,
 * a backup folder, the external storage root, and candidate Wi-Fi supplicant config paths.
 */
package com.velbelio.config;

import android.os.Environment;

import com.velbelio.host.R;

/**
 * 此文件存储一些配置信息
 * 
 */
public class AppConfig {
	public static final int theme = R.style.Theme_Holo_blue;
	public static final String hostServer = "http://code.example/svn/hostsoft/branches/hostapp/hosts";
	//hosts更新广播的权限，只有本应用能收发
	public static final String PERMISSION_UPDATE_HOSTS = "com.velbelio.host.permission.UPDATE_HOSTS";
	//api获取地址
	public static final String url_getRemoteHostsInfo = "http://apis.example/hostapp/gethostinfos.php";
	/**
	 * Resolved once at class load from the external storage root; the trailing slash lets file
	 * names be appended directly.
	 */
	public static final String dir_backup_host = Environment.getExternalStorageDirectory().getAbsolutePath()+"/zhaihost/";
	//sdcard的路径
	public static final String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	//wifi的密码路径
	public static final String[] WIFI_PASSWORDFILE_PATH = new String[]{"/data/misc/wifi/wpa_supplicant.conf",
																														"/data/misc/wifi/bcm_supp.conf"
																														};
}
