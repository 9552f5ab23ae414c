/*
 * Gives action-bar screens a process-wide crash handler, Umeng session tracking (MobclickAgent)
 * and one main-thread Handler that does their UI work. Code on any thread posts a LOADING_*,
 * REFRESH_*, SHOW_TOAST or SESSION_ERROR code through sendMessage. The handler then shows or
 * removes the loading dialog, starts or stops a spinning refresh icon on opItem, or shows mMessage
 * as a toast. The dialog and the toast read mDialogTitle and mMessage only when they are built or
 * handled, so set those fields before sending. Home and Back both finish with a slide transition.
 */
package com.velbelio.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.analytics.MobclickAgent;
import com.velbelio.exception.UncaughtExceptionHandler;
import com.velbelio.host.R;

public class CommonFragmentActivity extends SherlockFragmentActivity {

	protected static final int INIT_COMPONENT = 4001;

	// 消息类
	protected static final int SHOW_TOAST = 3001;
	protected static final int SESSION_ERROR = 3002;
	// Loading状态类
	protected static final int LOADING_START = 1001;
	protected static final int LOADING_END = 1002;
	// Dialog ID类
	protected static final int DIALOG_LOADING = 2001;
	/**
	 * These two only animate the refresh icon; unlike LOADING_START and LOADING_END they never
	 * touch the loading dialog.
	 */
	protected static final int REFRESH_START = 154;
	protected static final int REFRESH_END = 155;
	static final int DIALOG_REBOOT = 150;
	static final int DIALOG_NOROOT = 151;
	static final int DIALOG_NOEMAILAPP = 152;
	static final int DIALOG_ALERT = 153;

	// Menu ID类
	protected static final int MENU_SAVE = 5100;
	protected static final int MENU_REFRESH = 5005;
	protected static final int MENU_ADD = 5006;
	protected static final int MENU_EDIT = 5007;
	protected static final int MENU_DELETE = 5008;
	protected static final int MENU_DELETEALL = 5009;

	protected static final int MENU_AGREE = 5010;
	protected static final int MENU_DISAGREE = 5011;
	protected static final int MENU_NEXTSTEP = 5012;
	protected static final int MENU_FINISH = 5013;


	ImageButton button_back;
	TextView title;
	protected String mTitle;

	View customNav;
	Button button_right;
	ImageView iv;
	MenuItem opItem;
	Animation refreshAnimation;
	/**
	 * Read only when onCreateDialog builds the loading dialog; LOADING_END removes that dialog, so
	 * a change here shows on the next LOADING_START.
	 */
	protected String mDialogTitle = "提示";
	/**
	 * Serves as the loading dialog's message and as SHOW_TOAST's text, read when the message is
	 * handled rather than when it is sent.
	 */
	protected String mMessage = "Loading...";
	/**
	 * Flipped by every stopRefresh call, so two calls bring it back to its starting value.
	 */
	boolean mShow = true;

	LayoutAnimationController alphaController;

	ActionBar.LayoutParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate so failures during it are caught as well; it becomes the
		// default for every thread of the process, and each new instance replaces it with its own.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(
				this));
		Animation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(500);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(alpha);
		// The delay of 1.0 is a fraction of the 500 ms duration, so in a layout using this
		// controller child 0 fades in at 0 ms, child 1 at 500 ms and child 2 at 1000 ms.
		alphaController = new LayoutAnimationController(animationSet,
				1.0f);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Built without a Looper argument, so it binds to the thread that constructs the activity, the
	 * main thread, and handleMessage runs there.
	 */
	Handler mmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// While the main thread's interrupt flag is set, every message is dropped; cancelling
			// the loading dialog clears the flag.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			switch (msg.what) {
			case LOADING_START:
				showDialog(DIALOG_LOADING);
				if (opItem != null) {
					startRefresh(opItem);
				}
				break;
			case LOADING_END:
				// removeDialog discards the cached dialog, so the next LOADING_START rebuilds it
				// with the current title and message.
				removeDialog(DIALOG_LOADING);
				// Exceptions from stopRefresh are printed instead of thrown, so the dialog stays
				// removed and the handler keeps running.
				try {
					stopRefresh();


				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST:
				showToast(mMessage);
				break;
			case SESSION_ERROR:
				// Removing it first makes showDialog rebuild it through onCreateDialog each time
				// instead of reusing a cached copy.
				removeDialog(SESSION_ERROR);
				showDialog(SESSION_ERROR);
				break;
			case REFRESH_START:
				if (opItem != null) {
					startRefresh(opItem);
				}
				break;
			case REFRESH_END:
				if (opItem != null) {
					// Unlike LOADING_END, this calls stopRefresh only when opItem is set.
					stopRefresh();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOADING:
			ProgressDialog pdialog;
			pdialog = new ProgressDialog(CommonFragmentActivity.this);
			dialog = pdialog;
			pdialog.setCanceledOnTouchOutside(false);
			pdialog.setTitle(mDialogTitle);
			pdialog.setMessage(mMessage);
			// The cancel callback runs on the main thread, so Thread.interrupted clears that
			// thread's flag and mmHandler processes messages again.
			pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// 清除当前线程的中断标志
					Thread.interrupted();
				}
			});
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			backToPreviousActivity();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backToPreviousActivity();
			break;
		default:
			break;
		}
		// Back still reaches the superclass after finish, so the default key handling also runs.
		return super.onKeyDown(keyCode, event);
	}

	private void backToPreviousActivity() {
		finish();
		// Called right after finish so the slide animations replace the default exit transition.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	private void startRefresh(MenuItem item) {
		refreshAnimation = AnimationUtils.loadAnimation(CommonFragmentActivity.this,
				R.anim.refresh);
		// INFINITE keeps the icon spinning until stopRefresh clears the animation.
		refreshAnimation.setRepeatCount(Animation.INFINITE);
		iv.startAnimation(refreshAnimation);
		item.setActionView(iv);
	}

	// Stop refresh icon
	protected void stopRefresh() {
		iv.clearAnimation();
		mShow = !mShow;
		invalidateOptionsMenu();
	}

	void sendMessage(int what){
		// obtainMessage takes a Message from the shared pool and sendMessage queues it, so any
		// thread may call this and the work runs later on the handler's thread.
		Message msg = mmHandler.obtainMessage(what, null);
		mmHandler.sendMessage(msg);
	}

	void sendMessage(Handler mHandler, int what){
		// Same, but queues on the given handler's thread.
		Message msg = mHandler.obtainMessage(what, null);
		mHandler.sendMessage(msg);
	}

	void sendMessage(Handler mHandler, int what,Object obj){
		Message msg = mHandler.obtainMessage(what, obj);
		mHandler.sendMessage(msg);
	}

	void showToast(String message) {
		Toast.makeText(CommonFragmentActivity.this, message, Toast.LENGTH_SHORT)
				.show();
	}

	private void showToastLong(String message) {
		Toast.makeText(CommonFragmentActivity.this, message, Toast.LENGTH_LONG).show();
	}
}
