package com.velbelio.gateway;

import com.velbelio.config.AppConfig;
import com.velbelio.model.VOHosts;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GateWay {
	private static final GateWay instance = new GateWay();

	public static GateWay getInstance() {
		return instance;
	}

	/** The server's hosts files (name, url, size, updatetime); empty on any failure. */
	public List<VOHosts> getRemoteHostsSizes() {
		List<VOHosts> list = new ArrayList<VOHosts>();
		try {
			JSONArray array = new JSONArray(new GateWayClient().executeHttpGet(AppConfig.url_getRemoteHostsInfo));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				VOHosts hosts = new VOHosts();
				hosts.name = o.getString("name");
				hosts.url = o.getString("url");
				hosts.size = o.getString("size");
				hosts.updatetime = o.getString("updatetime");
				list.add(hosts);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list.clear();
		}
		return list;
	}
}
