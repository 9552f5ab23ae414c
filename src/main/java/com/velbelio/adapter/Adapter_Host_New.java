package com.velbelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelio.common.CommonFragment;
import com.velbelio.fragment.Fragment_Host_New;
import com.velbelio.host.R;
import com.velbelio.model.VOHosts;
import com.velbelio.utils.TimeUtil;

import java.math.BigDecimal;
import java.util.List;

public class Adapter_Host_New extends ArrayAdapter<VOHosts> {
	CommonFragment mFragment;
	Context mContext;
	LayoutInflater inflater;
	private View view = null;

	public Adapter_Host_New(CommonFragment _mFragment, List<VOHosts> _list) {
		super(_mFragment.getSherlockActivity(), 0, _list);
		this.mContext = _mFragment.getSherlockActivity();
		this.mFragment = _mFragment;
		this.inflater = LayoutInflater.from(mContext);
		System.gc();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView icon = null;
		TextView textview_host_name = null;
		TextView textview_host_size = null;
		TextView textview_host_time = null;
		Button ic_menu_hosts_update = null;

		VOHosts model = getItem(position);

		// A recycled row is reused only when its tag is this very item object (identity, not
		// equals); any other row is replaced by a fresh inflation.
		if ((convertView != null && convertView.getTag() == model)) {
			view = convertView;
		}
		else {
			view = inflater.inflate(R.layout.hostcard_hostlist_item, parent, false);
			icon = (ImageView)view.findViewById(R.id.icon);
			textview_host_name = (TextView)view.findViewById(R.id.textView2);
			textview_host_size = (TextView)view.findViewById(R.id.textView3);
			textview_host_time = (TextView)view.findViewById(R.id.textView4);
			ic_menu_hosts_update = (Button)view.findViewById(R.id.ic_menu_hosts_update);
		}

		// Tagging the row with its item is what lets the next call for the same item skip
		// inflation.
		view.setTag(model);

		// A reused view for the same item is already bound
		if (icon == null)

			return view;

		// Only the first three positions get a fixed icon; later rows keep the image from the
		// layout.
		switch (position) {
			case 0:
				icon.setImageResource(R.drawable.ic_launcher);
				break;
			case 1:
				icon.setImageResource(R.drawable.ic_smarthost);
				break;
			case 2:
				icon.setImageResource(R.drawable.ic_huhamhire_hosts);
				break;
			default:
				break;
		}
		textview_host_name.setText(model.name.replace("zhai", "官方"));
		// Any exception while formatting size or time is swallowed, leaving those labels as
		// inflated.
		try
		{
			textview_host_size.setText(bytes2kb(Long.valueOf(model.size)));
			textview_host_time.setText(TimeUtil.getShortTime(Long.valueOf(model.updatetime)));
		}
		catch (Exception e)
		{

		}
		ic_menu_hosts_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Fragment_Host_New)mFragment).updateHost(position);
			}
		});

		return view;
	}

	@Override
	public int getViewTypeCount() {
		return Math.max(1, this.getCount());
	}

	/**
	 * Two decimals, rounded up (away from zero). 1572864 bytes gives "1.5MB ", 1500
	 * gives "1.47KB ". Exactly 1048576 is not above 1 MB, so it prints "1024.0KB ". The result
	 * always ends with a space.
	 */
	public static String bytes2kb(long bytes) {
		BigDecimal filesize = new BigDecimal(bytes);
		BigDecimal megabyte = new BigDecimal(1024*1024);
		float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
		if(returnValue > 1)
			return (returnValue+"MB ");
		BigDecimal kilobyte = new BigDecimal(1024);
		returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
		return (returnValue+"KB ");
	}

}
