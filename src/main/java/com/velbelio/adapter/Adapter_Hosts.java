package com.velbelio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelio.common.CommonFragment;
import com.velbelio.fragment.Fragment_HOST_OLD;
import com.velbelio.host.R;
import com.velbelio.model.VOHosts;
import com.velbelio.utils.TimeUtil;

import java.math.BigDecimal;
import java.util.List;

public class Adapter_Hosts extends ArrayAdapter<VOHosts> {
	private static final String TAG = "Adapter_Hosts";
	CommonFragment mFragment;
	Context mContext;
	LayoutInflater inflater;
	private View view = null;

	public Adapter_Hosts(CommonFragment _mFragment, List<VOHosts> _list) {
		super(_mFragment.getSherlockActivity(), 0, _list);
		this.mContext = _mFragment.getSherlockActivity();
		this.mFragment = _mFragment;
		this.inflater = LayoutInflater.from(mContext);
		System.gc();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final VOHosts model = getItem(position);

		// Reuse needs the same item object in the tag; otherwise the row is inflated and every
		// field is bound below.
		if ((convertView != null && convertView.getTag() == model)) {
			view = convertView;
		}
		else {
			view = inflater.inflate(R.layout.list_item_host, null);

            ImageView icon = (ImageView) view.findViewById(R.id.icon);
			icon.setImageResource(model.iconRes);

			TextView textview_host_name = (TextView) view.findViewById(R.id.textview_host_name);
			textview_host_name.setText(model.name);

            TextView textview_host_size = (TextView) view.findViewById(R.id.textview_host_size);
			String size = bytes2kb(Long.valueOf(model.size));
			textview_host_size.setText(size);

            TextView textview_host_time = (TextView) view.findViewById(R.id.textview_host_time);
			String time = TimeUtil.getShortTime(Long.valueOf(model.time));
			textview_host_time.setText(time);

            ImageView button_hosts_update = (ImageView) view.findViewById(R.id.ic_menu_hosts_update);
            // A row is reused only for the same item, so the listener looks up that item's current
            // position.
            button_hosts_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(TAG, "点击了事件");
					((Fragment_HOST_OLD) mFragment).updateHost(getPosition(model));
				}
			});
		}

		// The tag drives the reuse check at the top on the next call.
		view.setTag(model);
		return view;
	}

	/**
	 * Same conversion as in the other adapter: two decimals rounded away from zero, MB only above
	 * 1 MB. 2048 bytes gives "2.0KB ", 3145728 gives "3.0MB ".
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
