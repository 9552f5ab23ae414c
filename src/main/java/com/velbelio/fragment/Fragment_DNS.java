package com.velbelio.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velbelio.common.CommonFragment;
import com.velbelio.dns.DnsManager;
import com.velbelio.host.R;

/** Shows the current DNS servers and applies a chosen "primary-secondary" pair. */
public class Fragment_DNS extends CommonFragment
{
    public static final String TAG = Fragment_DNS.class.getSimpleName();
    private static final String AUTHORITY = Fragment_DNS.class.getSimpleName();
    private static final String SCHEME = "settings";
    public static final Uri URI = new Uri.Builder().scheme(SCHEME).authority(AUTHORITY).build();
    TextView dns1, dns2;

    @Override
    public int getTitleResourceId(){return R.string.fragment_dns;}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_dns, container, false);
        dns1 = (TextView) v.findViewById(R.id.text_dns1);
        dns2 = (TextView) v.findViewById(R.id.text_dns2);
        final String[] pairs = getResources().getStringArray(R.array.dnsArray);
        ListView list = (ListView) v.findViewById(R.id.list_dns);
        list.setAdapter(new ArrayAdapter<String>(getSherlockActivity(), android.R.layout.simple_list_item_1, pairs));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setDns(getSherlockActivity().getApplicationContext(), pairs[position]);
            }
        });
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                showDns();
            }
        }).start();
    }

    void setDns(final Context context, final String pair)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] dns = pair.split("-");
                try {
                    DnsManager.setDNS(dns[0], 1);
                    DnsManager.setDNS(dns[1], 2);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("DNS", pair).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showDns();
            }
        }).start();
    }

    /** Reads net.dns1/net.dns2 (call off the main thread) and shows them. */
    void showDns()
    {
        String d1 = "", d2 = "";
        try {
            d1 = DnsManager.getDNS(1);
            d2 = DnsManager.getDNS(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String t1 = "首选DNS：" + d1, t2 = "备用DNS：" + d2;
        mmHandler.post(new Runnable() {
            @Override
            public void run() {
                dns1.setText(t1);
                dns2.setText(t2);
            }
        });
    }
}
