/*
 * Shows an about screen from the setting_about preference XML and puts the app's version name in
 * the summary of the key_version entry. It also has preference listeners that show a toast only
 * for phone_EditTextPreference, and a helper that sets mMessage and sends LOADING_START from a
 * background thread. Every message posted to its handler is passed on to mmHandler.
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
import com.velbelio.utils.VersionUtil;

public class Activity_Settings_About extends CommonPreferenceActivity implements Preference.OnPreferenceClickListener,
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
		addPreferencesFromResource(R.xml.setting_about);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// setting_about must hold a key_version entry that is a PreferenceScreen, because the cast
		// here and the setSummary call below both depend on it.
		mPreferenceScreen_version = (PreferenceScreen) findPreference("key_version");
		mPreferenceScreen_version.setSummary(VersionUtil.getAppVersionName(getApplicationContext()));
		
	}
	
	/**
	 * mMessage is set and LOADING_START is sent on a new thread, so the caller returns immediately.
	 */
	private void asyncLoad() {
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
		// The match is by reference, so only that exact preference object shows newValue as a
		// toast.
		if (preference == phone_EditTextPreference) {
			
			showToast(newValue.toString());
		}
		// Returning true accepts every change, so the new value is kept whichever preference
		// fired.
		return true;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == phone_EditTextPreference) {
			
			showToast(preference.getKey());
		}
		// Returning false reports the click as not handled, so the preference's own click
		// behaviour still runs.
		return false;
	}
}
