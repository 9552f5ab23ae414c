package com.velbelio.host.service;

import android.content.Intent;
import android.os.Bundle;

import com.velbelio.adapter.Adapter_Hosts;
import com.velbelio.common.CommonIntentService;
import com.velbelio.config.AppConfig;
import com.velbelio.model.VOHosts;
import com.velbelio.utils.TimeUtil;

import java.io.File;

/** action 0: broadcasts the local hosts file's VOHosts; action 1: broadcasts the position to update. */
public class WorkService extends CommonIntentService {
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle b = intent.getExtras();
		Intent broadcast = new Intent("android.intent.action.MAIN");
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		broadcast.putExtras(b);
		if (b.getInt("action") == 0) {
			File file = new File("/system/etc/hosts");
			VOHosts local = new VOHosts();
			local.name = file.getName();
			local.size = Adapter_Hosts.bytes2kb(file.length());
			local.time = TimeUtil.convertMill2DateString(file.lastModified());
			broadcast.putExtra(VOHosts.class.getSimpleName(), local);
		}
		sendBroadcast(broadcast, AppConfig.PERMISSION_UPDATE_HOSTS);
	}
}
