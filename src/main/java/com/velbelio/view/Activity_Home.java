package com.velbelio.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sherlock.navigationdrawer.compat.SherlockActionBarDrawerToggle;
import com.velbelio.common.CommonFragment;
import com.velbelio.common.CommonFragmentActivity;
import com.velbelio.fragment.Fragment_DNS;
import com.velbelio.fragment.Fragment_HOST_OLD;
import com.velbelio.fragment.Fragment_Host_New;
import com.velbelio.fragment.Fragment_WIFI;
import com.velbelio.fragment.WebViewFragment;
import com.velbelio.host.R;
import com.velbelio.updater.AndroidUpdateSDK;
import com.velbelio.updater.ChangelogHelper;

/**
 * Main screen. It shows one content fragment at a time in R.id.content_frame, chosen from the
 * navigation drawer. The visible fragment is tracked by currentUri and currentContentFragmentTag.
 */
public class Activity_Home extends CommonFragmentActivity {
	
	private static final String STATE_URI = "state:uri";
	private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
	private static final int DIALOG_EXIT = 0;
	private static final int DIALOG_NOT_ROOT = 1;
	private ListView mDrawerList;
	private DrawerLayout mDrawer;
	private CustomActionBarDrawerToggle mDrawerToggle;
	private CommonFragment mCommonFragment;
	
	private static String TAG = Activity_Home.class.getName();
	/**
	 * This is the screen shown on first launch. showFragment returns before assigning when given
	 * null, so this field stays non-null and onSaveInstanceState can call toString on it without a
	 * check.
	 */
	private Uri currentUri = Fragment_Host_New.URI; // current fragment
	/**
	 * This is null until the first fragment is shown, so the first showFragment call has nothing
	 * to hide.
	 */
	private String currentContentFragmentTag = null; // tag of current fragment
	private int mCurrentTitle = R.string.app_name;
	
	String[] leftMenuArray;
	
	private int mSelectedFragment;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both values are saved so a recreated activity can find the fragment restored by the
		// FragmentManager by its tag and hide it, instead of adding a duplicate.
		outState.putString(STATE_URI, currentUri.toString());
		outState.putString(STATE_FRAGMENT_TAG, currentContentFragmentTag);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_activity_main);
		leftMenuArray = getResources().getStringArray(R.array.menuArray);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		
		// This must run after setContentView and after leftMenuArray is loaded, because the
		// adapter reads that array.
		_initMenu();
		
		// The toggle constructor receives mCurrentTitle as it is now. Later title changes reach
		// the action bar only through onDrawerClosed.
		mDrawerToggle = new CustomActionBarDrawerToggle(this, mDrawer);
		mDrawer.setDrawerListener(mDrawerToggle);
		
		// Restore the fields before showFragment, so it hides the restored fragment and reuses
		// fragments by tag.
		if (savedInstanceState != null) {
			currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
			currentContentFragmentTag = savedInstanceState.getString(STATE_FRAGMENT_TAG);
			
		}
		showFragment(currentUri);
		
		AndroidUpdateSDK.getInstance().init(this);
		
		ChangelogHelper.showChangeLogFromAssets(this);
	}
	
	/**
	 * Called when the fragment is to be shown
	 * 
	 * @param uri Pass in null to leave the current view unchanged
	 */
	public void showFragment(Uri uri) {
		// Each screen is hidden rather than removed and is looked up by its tag, so at most one
		// instance per tag exists and it keeps its state. Any other non-null URI goes to the
		// single shared WebViewFragment.
		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction tr = fm.beginTransaction();
		Fragment fragment = null;
		String tag = null;
		
		// hide currently displayed fragments
		if (currentContentFragmentTag != null) {
			Fragment currentFragment = fm.findFragmentByTag(currentContentFragmentTag);
			if (currentFragment != null) {
				tr.hide(currentFragment);
			}
		}
		if (Fragment_Host_New.URI.equals(uri)) { // show the new fragment
			// show the hosts view
			tag = Fragment_Host_New.TAG; // unique id of the hosts fragment
			fragment = fm.findFragmentByTag(Fragment_Host_New.TAG);
			if (fragment == null) { // new instance only if the current one does
									// not exists
				fragment = new Fragment_Host_New();
			}
			// Only a positive resource id replaces the title; otherwise the previous title is
			// kept. The action bar shows it when the drawer closes.
			if (((CommonFragment) fragment).getTitleResourceId() > 0) {
				mCurrentTitle = ((CommonFragment) fragment).getTitleResourceId();
				Log.e(TAG, "title=" + getResources().getString(mCurrentTitle));
			}
		} else if (Fragment_DNS.URI.equals(uri)) {
			// show the DNS view
			tag = Fragment_DNS.TAG; // unique id of the DNS fragment
			fragment = fm.findFragmentByTag(Fragment_DNS.TAG);
			if (fragment == null) { // new instance only if the current one does
									// not exists
				fragment = new Fragment_DNS();
			}
			if (((CommonFragment) fragment).getTitleResourceId() > 0) {
				mCurrentTitle = ((CommonFragment) fragment).getTitleResourceId();
				Log.e(TAG, "title=" + getResources().getString(mCurrentTitle));
			}
		} else if (Fragment_WIFI.URI.equals(uri)) {
			// show the WIFI view
			tag = Fragment_WIFI.TAG; // unique id of the WIFI fragment
			fragment = fm.findFragmentByTag(Fragment_WIFI.TAG);
			if (fragment == null) { // new instance only if the current one does
									// not exists
				fragment = new Fragment_WIFI();
			}
			if (((CommonFragment) fragment).getTitleResourceId() > 0) {
				mCurrentTitle = ((CommonFragment) fragment).getTitleResourceId();
				Log.e(TAG, "title=" + getResources().getString(mCurrentTitle));
			}
		} else {
			// show any other uri in a web view
			if (uri == null) {
				return;
			}
			
			tag = WebViewFragment.TAG; // unique id of the web view fragment
			fragment = fm.findFragmentByTag(WebViewFragment.TAG);
			// A WebViewFragment that already exists is reused as it is. setUrl runs only when a
			// new instance is created here.
			if (fragment == null) { // new instance only if the current one does
									// not exists
				fragment = new WebViewFragment();
				((WebViewFragment) fragment).setUrl(uri.toString());
				getSupportActionBar().setTitle("正在加载...");
			}
			if (((CommonFragment) fragment).getTitleResourceId() > 0) {
				mCurrentTitle = ((CommonFragment) fragment).getTitleResourceId();
				Log.e(TAG, "title=" + getResources().getString(mCurrentTitle));
			}
			
		}
		
		// If the same screen is requested again, the hide above and this show cancel out within
		// one transaction, so it stays visible.
		if (fragment.isAdded()) {
			// if the fragment is already in container, just show it
			tr.show(fragment);
		} else {
			// otherwise add it to the container with the given id
			tr.add(R.id.content_frame, fragment, tag);
		}
		// Committing after onSaveInstanceState throws IllegalStateException.
		tr.commit(); // display changes on next handler loop
		
		// replace URI and currently displayed fragment
		currentUri = uri;
		currentContentFragmentTag = tag;
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.activity_home, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	/** Create the fragment for the given drawer position. */
	private CommonFragment selectFragment(int position) {
		CommonFragment cf = null;
		switch (position) {
			case 0:
				cf = new Fragment_HOST_OLD();
				break;
			case 1:
				cf = new Fragment_DNS();
				break;
			case 2:
				cf = new Fragment_WIFI();
				break;
		}
		return cf;
	}
	
	/**
	 * Open a dialog fragment.
	 * 
	 * @param dialogStandardFragment the fragment you want to show
	 */
	private void openDialogFragment(DialogFragment dialogStandardFragment) {
		if (dialogStandardFragment != null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			
			// A previous dialog with the same tag is removed in the same transaction, so at most
			// one is shown.
			Fragment prev = fm.findFragmentByTag("carddemo_dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			
			dialogStandardFragment.show(ft, "carddemo_dialog");
		}
	}
	
	/**
	 * Open a fragment if it exists. Otherwise do nothing.
	 * 
	 * @param fragment a fragment to place in the activities frame layout
	 */
	private void openFragment(CommonFragment fragment) {
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// replace removes the fragments in content_frame, so fragments that showFragment kept
			// hidden would no longer be found by tag.
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();
			if (fragment.getTitleResourceId() > 0) {
				mCurrentTitle = fragment.getTitleResourceId();
			}
		}
	}
	
	/**
	 * Initialize the left menu if it is present.
	 */
	
	private void _initMenu() {
		
		mDrawerList = (ListView) findViewById(R.id.drawer);
		
		if (mDrawerList != null) {
			mDrawerList.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, leftMenuArray));
			mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the home button. Every item returns true, so nothing is passed
		// on to super.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
		} else {
			
			switch (item.getItemId()) {
				case R.id.menu_setting:
					startActivity(new Intent(this, Activity_Setting.class));
					
					break;
				
				default:
		
					break;
			}
		}
		return true;
	}
	
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			/* update selected item and title, changed the action bar */
			mDrawerList.setItemChecked(position, true);
			mSelectedFragment = position;
			
			// Positions 0–2 map to the fixed screens. Any later drawer entry opens the fixed web
			// URL in the shared WebViewFragment.
			if (currentUri != null) {
				switch (position) {
					case 0:
						
						showFragment(Fragment_Host_New.URI);
						
						break;
					case 1:
						showFragment(Fragment_DNS.URI);
						
						break;
					case 2:
						showFragment(Fragment_WIFI.URI);
						
						break;
					
					default:
						showFragment(Uri.parse("http://app.example"));
						break;
				}
			}
			mDrawer.closeDrawer(mDrawerList);
			
		}
		
	}
	
	/**
	 * A nice way to communicated the state of the drawer to the action bar
	 * without overloading either component. To this end, this isn't really
	 * specific to the left drawer but to the drawer in general.
	 */
	private class CustomActionBarDrawerToggle extends SherlockActionBarDrawerToggle {
		
		public CustomActionBarDrawerToggle(Activity mActivity, DrawerLayout mDrawerLayout) {
			super(mActivity, mDrawerLayout,
					R.drawable.ic_navigation_drawer, R.string.app_name, mCurrentTitle);
			
		}
		
		/** Called when a drawer has settled in a completely closed state. */
		@Override
		@SuppressLint("NewApi")
		public void onDrawerClosed(View view) {
			// Restore the current screen's title once the drawer is fully closed. While the drawer
			// is open, the app name is shown.
			getSupportActionBar().setTitle(getString(mCurrentTitle));
			// make a call to onPrepareOptionsMenu() to show action items in
			// action bar
			invalidateOptionsMenu();
			
		}
		
		/** Called when a drawer has settled in a completely open state. */
		@Override
		@SuppressLint("NewApi")
		public void onDrawerOpened(View drawerView) {
			getSupportActionBar().setTitle(getString(R.string.app_name));
			// make a call to onPrepareOptionsMenu() to hide action items in
			// abs
			invalidateOptionsMenu();
		}
		
	}
	
	protected ActionMode mActionMode;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back never reaches super here, so it never finishes the activity directly. The
				// activity closes only through the dialog's positive button.
				showDialog(DIALOG_EXIT);
				
				break;
			default:
				res = super.onKeyDown(keyCode, event);
				break;
		}
		return res;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case DIALOG_EXIT:
				AlertDialog.Builder builder_exit = new AlertDialog.Builder(Activity_Home.this);
				builder_exit.setMessage("感谢对本程序的支持,如果程序好用，请给我们好评");
				builder_exit.setTitle("提示");
				builder_exit.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Activity_Home.this.finish();
					}
				});
				builder_exit.setNegativeButton("评价", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("market://details?id=com.velbelio.host");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException mActivityNotFoundException) {
						}
					}
				});
				dialog = builder_exit.create();
				break;
			case DIALOG_NOT_ROOT:
				
				AlertDialog.Builder builder_not_root = new AlertDialog.Builder(Activity_Home.this);
				builder_not_root.setMessage("你的手机暂时可能还没有被Root，后续的所有操作可能无法完成！");
				builder_not_root.setTitle("提示");
				builder_not_root.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog = builder_not_root.create();
				break;
			default:
				// Any other id is left to the base implementation.
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
	
}
