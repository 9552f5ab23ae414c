/*
 * Classifies each connectivity broadcast from the Wi-Fi and mobile states. When only mobile is
 * connected, or Wi-Fi is connected, and that network's preference flag is set, a new thread reads
 * the saved DNS pair, applies it through DnsManager and then refreshes the home screen; without
 * the flag it only refreshes. onReceive stores the context in a field first because the helpers
 * and the thread read it from there.
 */
package com.velbelio.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.velbelio.utils.ActivityUtil;
import com.velbelio.view.Activity_Home;

import java.io.IOException;

public class NetworkChangeReceiver extends BroadcastReceiver
{
	String[] dns;
	int NONE = 0;// 无网络
	int WIFI = 1;// WiFi网络
	int GPRS = 2;// 运营商网络
	int CONNECT = NONE;
	boolean isWifi = false;
	boolean is3G = false;
	boolean isWifiReset = false;
	boolean isGprsReset = false;
	Context context;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 设备可能没有某种网络（如无移动网络的平板）
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;

		// 0,none,1,wifi,2,mobile
		if (wifi != null && mobile != null && NetworkInfo.State.CONNECTED != wifi
				&& NetworkInfo.State.CONNECTED == mobile)
		{
			// Mobile-only case: both infos exist, Wi-Fi is down and mobile is connected, as when
			// leaving Wi-Fi range while cellular data is on.
			CONNECT = GPRS;
			isGprsReset = PreferenceManager.getDefaultSharedPreferences(
					context).getBoolean("reload_gprs", false);
			if (isGprsReset)
			{
				resetDnsThread();
				return;
			} else
			{
				updateActivity();
				return;
			}
		} else if (wifi != null && mobile != null
				&& NetworkInfo.State.CONNECTED != wifi
				&& NetworkInfo.State.CONNECTED != mobile)
		{
			CONNECT = NONE;
			return;
		} else if (wifi != null && NetworkInfo.State.CONNECTED == wifi)
		{
			// Also reached when the mobile info is missing, so a device with no mobile network
			// still gets here when Wi-Fi is up.
			CONNECT = WIFI;
			isWifiReset = PreferenceManager.getDefaultSharedPreferences(
					context).getBoolean("reload_wifi", false);
			if (isWifiReset)
			{
				resetDnsThread();
				return;
			} else
			{
				updateActivity();
				return;
			}
		} else
		{
			return;
		}

	}

	void resetDnsThread()
	{
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				getDns();
				setDns(context);
			}
		};
		new Thread(runnable).start();
	}

	void getDns()
	{
		dns = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("DNS", "8.8.8.8-8.8.4.4").split("-");
	}

	void setDns(Context context)
	{
		try
		{
			// Failures are printed and swallowed, so updateActivity still runs afterwards.
			DnsManager.setDNS(dns[0], 1);
			DnsManager.setDNS(dns[1], 2);
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		updateActivity();
	}

	// 更新显示界面
	void updateActivity()
	{
		// Refreshes only when Activity_Home is in front; single-top lets that existing instance
		// receive the refresh extra instead of stacking a new one.
		boolean isHome = ActivityUtil.isTopActivity(context, "com.velbelio.view.Activity_Home");
		if (isHome)
		{
			Intent intent = new Intent();
			intent.setClass(context, Activity_Home.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle b = new Bundle();
			b.putBoolean("refresh", true);
			intent.putExtras(b);
			context.startActivity(intent);
		}
	}
}
