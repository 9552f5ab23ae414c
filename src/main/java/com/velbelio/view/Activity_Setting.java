/*
 * Shows the settings screen built from the setting preference XML, with the action bar's up button
 * turned on, and asks the changelog helper to show its dialog from assets once created. Messages
 * posted to its handler are passed on to mmHandler.
 */
package com.velbelio.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.actionbarsherlock.view.Menu;
import com.velbelio.common.CommonPreferenceActivity;
import com.velbelio.host.R;
import com.velbelio.updater.ChangelogHelper;

public class Activity_Setting extends CommonPreferenceActivity {
	
	SharedPreferences sp;
	String listTempValue = "0";
	private static final String TAG = "RemindActivity";
	
	// Handler
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With no cases, the switch sends every message, whatever its what value, to the
			// default branch, so mmHandler sees it before the base Handler does.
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
		addPreferencesFromResource(R.xml.setting);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		ChangelogHelper.showChangeLogDialogFromAssets(this);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
}
