package com.velbelio.gateway;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class GateWayClient {
	static final String URL_HOST_UPDATE_TIPS = "http://api.example/hosttool/gethosttips.php";

	/** The body of a GET of url; "" when the request fails. */
	public String executeHttpGet(String url) {
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 3000);
			HttpConnectionParams.setSoTimeout(params, 5000);
			HttpResponse response = new DefaultHttpClient(params).execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200)
				return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The server's note about the latest hosts update. */
	public String getServerHostUpdateTips() {
		return executeHttpGet(URL_HOST_UPDATE_TIPS);
	}
}
