package com.velbelio.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbelio.adapter.Adapter_WIFI;
import com.velbelio.common.CommonFragment;
import com.velbelio.config.AppConfig;
import com.velbelio.host.R;
import com.velbelio.utils.SystemUtil;

import it.gmariotti.cardslib.demo.cards.WIFICard;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;
import java.util.List;

/** Saved WIFI networks and passwords, read from the supplicant file through the root shell. */
public class Fragment_WIFI extends CommonFragment
{
    public static final String TAG = Fragment_WIFI.class.getSimpleName();
    private static final String AUTHORITY = Fragment_WIFI.class.getSimpleName();
    private static final String SCHEME = "settings";
    public static final Uri URI = new Uri.Builder().scheme(SCHEME).authority(AUTHORITY).build();
    private final int MESSAGE_NOWIFIFILE = 60001;
    Adapter_WIFI mAdapter;
    final List<String[]> wifis = new ArrayList<String[]>();

    @Override
    public int getTitleResourceId(){return R.string.fragment_wifi;}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_wifi, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new Adapter_WIFI(getSherlockActivity(), new ArrayList<String[]>());
        ((CardView) getView().findViewById(R.id.card_wifi)).setCard(new WIFICard(getSherlockActivity(), mAdapter));
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String path : AppConfig.WIFI_PASSWORDFILE_PATH) {
                    if (SystemUtil.runRootCmd("ls " + path)) {
                        StringBuffer sb = Fragment_Host_New.runRootCmd("cat " + path);
                        parse(sb == null ? "" : sb.toString());
                        sendMessage(mHandler, MESSAGE_NOTIFYDATASETCHANGED);
                        return;
                    }
                }
                sendMessage(mHandler, MESSAGE_NOWIFIFILE);
            }
        }).start();
    }

    /** Collects ssid and psk of each network={...} block. */
    void parse(String conf)
    {
        String ssid = null, psk = "";
        for (String line : conf.split("\n")) {
            line = line.trim();
            if (line.startsWith("network={")) {
                ssid = "";
                psk = "";
            } else if (line.startsWith("ssid=")) {
                ssid = unquote(line.substring(5));
            } else if (line.startsWith("psk=")) {
                psk = unquote(line.substring(4));
            } else if (line.equals("}") && ssid != null) {
                wifis.add(new String[]{ssid, psk});
                ssid = null;
            }
        }
    }

    static String unquote(String s)
    {
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_NOTIFYDATASETCHANGED:
                    mAdapter.addAll(wifis);
                    break;
                case MESSAGE_NOWIFIFILE:
                    showToast("没有找到WIIF密码文件");
                    break;
            }
        }
    };
}
