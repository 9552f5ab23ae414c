/*
 * Broadcast receiver whose onReceive does nothing, so any intent delivered to it is accepted and
 * ignored.
 */
package com.velbelio.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UsbConnectReceiver extends BroadcastReceiver
{
	private static final String TAG = UsbConnectReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent)
	{

	}
}
