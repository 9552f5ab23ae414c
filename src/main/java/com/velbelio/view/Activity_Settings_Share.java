/*
 * Shows a sharing settings screen from the setting_share XML. During onCreate it calls asyncLoad,
 * which sets mMessage and sends LOADING_START on a background thread while onCreate returns at
 * once. Its preference listeners and handler work like the about screen's.
 */
package com.velbelio.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.velbelio.common.CommonPreferenceActivity;
import com.velbelio.host.R;

public class Activity_Settings_Share extends CommonPreferenceActivity implements Preference.OnPreferenceClickListener,
		Preference.OnPreferenceChangeListener {
	
	SharedPreferences sp;
	private EditTextPreference phone_EditTextPreference;
	private EditTextPreference password_EditTextPreference;
	private PreferenceScreen mPreferenceScreen_version;
	private static final String TAG = "Activity_Settings_About";
	
	// Handler
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
				default:
					mmHandler.handleMessage(msg);
					super.handleMessage(msg);
					break;
			}
		}
	};
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_share);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// It runs after addPreferencesFromResource, so the screen is already built when the load
		// message is sent.
		asyncLoad();
		
	}
	
	private void asyncLoad() {
		// mMessage is written on the new thread just before sendMessage, not on the main thread.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				mMessage = "正在获取服务器设置...";
				sendMessage(LOADING_START);
			}
		};
		new Thread(runnable).start();
		
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == phone_EditTextPreference) {
			
			showToast(newValue.toString());
		}
		return true;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == phone_EditTextPreference) {
			
			showToast(preference.getKey());
		}
		// Returning false leaves the click unhandled, so the preference's own click behaviour
		// still runs.
		return false;
	}
}
