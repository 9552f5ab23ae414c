/*
 * On any broadcast it receives, whatever the action, starts HostService through an explicit intent
 * built from the receiving context.
 */
package com.velbelio.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intents = new Intent(context, HostService.class);
		intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(intents);
	}

}
