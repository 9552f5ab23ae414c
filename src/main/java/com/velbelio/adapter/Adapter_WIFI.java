package com.velbelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelio.host.R;

import java.util.List;

/** Rows of saved WIFI networks: each item is {ssid, password}. */
public class Adapter_WIFI extends ArrayAdapter<String[]>
{
	public Adapter_WIFI(Context context, List<String[]> list)
	{
		super(context, R.layout.wifi_list_item, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.wifi_list_item, parent, false);
		((TextView) v.findViewById(R.id.wifi_ssid)).setText(getItem(position)[0]);
		((TextView) v.findViewById(R.id.wifi_psk)).setText(getItem(position)[1]);
		return v;
	}
}
