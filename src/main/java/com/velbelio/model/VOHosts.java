package com.velbelio.model;

import java.io.Serializable;

/** A hosts file: name, download url, size in bytes, update time in seconds, time shown, icon. */
public class VOHosts implements Serializable {
	public String name;
	public String url;
	public String size;
	public String updatetime;
	public String time;
	public int iconRes;
}
