/*
 * Gives preference screens on the Sherlock action bar a process-wide crash handler, Umeng session
 * tracking and one main-thread Handler. Callers post LOADING_*, SHOW_TOAST or SESSION_ERROR codes
 * through sendMessage. The handler shows or removes the loading dialog, spins or stops the refresh
 * icon on opItem, shows mMessage as a toast, or shows a session dialog whose button restarts the
 * app's launch activity. Home and Back finish with a slide transition.
 */
package com.velbelio.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.analytics.MobclickAgent;
import com.velbelio.exception.UncaughtExceptionHandler;
import com.velbelio.host.R;

public class CommonPreferenceActivity extends SherlockPreferenceActivity {
  // 消息类
  protected static final int SHOW_TOAST = 3001;
  protected static final int SESSION_ERROR = 3002;

  protected static final int INIT_COMPONENT = 4001;

  // Loading状态类
  protected static final int LOADING_START = 1001;
  protected static final int LOADING_END = 1002;

  // Dialog ID类
  protected static final int DIALOG_LOADING = 2001;

  // Menu ID类
  protected static final int MENU_SAVE = 5100;
  protected static final int MENU_REFRESH = 5005;
  protected static final int MENU_ADD = 5006;
  protected static final int MENU_EDIT = 5007;
  protected static final int MENU_DELETE = 5008;
  protected static final int MENU_DELETEALL = 5009;

  /**
   * Unlike the constants above, these are instance fields rather than static ones.
   */
  protected final int MENU_AGREE = 5010;
  protected final int MENU_DISAGREE = 5011;
  protected final int MENU_NEXTSTEP = 5012;
  protected final int MENU_FINISH = 5013;

  ImageView iv;
  MenuItem opItem;
  Animation refreshAnimation;
  /**
   * Public and null until assigned; it is read when the loading dialog is built and when
   * SHOW_TOAST is handled.
   */
  public String mMessage;
  /**
   * Flipped by every stopRefresh call.
   */
  boolean mShow = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Installed before super.onCreate so failures during it are caught too; it becomes the default
    // for every thread in the process.
    Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));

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
   * Created while the activity is constructed on the main thread, so it binds to that thread's
   * Looper and its work runs there.
   */
  public Handler mmHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      // Every message is dropped while the main thread's interrupt flag is set; cancelling the
      // loading dialog clears it.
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
          // removeDialog drops the cached dialog, so the next LOADING_START builds a new one with
          // the current mMessage.
          removeDialog(DIALOG_LOADING);
          // An exception from stopRefresh is printed, and the dialog stays removed.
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
          // There is no removeDialog first, so after the first time the cached session dialog is
          // shown again as it was built.
          showDialog(SESSION_ERROR);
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
        pdialog = new ProgressDialog(CommonPreferenceActivity.this);
        dialog = pdialog;
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setMessage(mMessage);
        // The cancel callback runs on the main thread, so this clears that thread's interrupt flag
        // and mmHandler starts handling messages again.
        pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            // 清除当前线程的中断标志
            Thread.interrupted();
          }
        });
        break;
      case SESSION_ERROR:
        AlertDialog.Builder alert = new AlertDialog.Builder(CommonPreferenceActivity.this);

        alert.setMessage("SESSION \ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00b5\ufffd\u00bd");
        alert.setTitle("\ufffd\ufffd\u02be");
        alert.setPositiveButton("\u0237\ufffd\ufffd", new AlertDialog.OnClickListener() {
          public void onClick(DialogInterface dialog, int buttonIndex) {
            dialog.dismiss();
            Context context = getBaseContext();
            PackageManager pm = context.getPackageManager();
            // Asks for the launcher entry activity of this app's own package.
            Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
            // CLEAR_TOP finishes any activities above an existing instance of that activity in the
            // task, so the user returns to the entry screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
          }

        });
        dialog = alert.create();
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
    // Back still reaches the superclass after finish, so its default handling runs as well.
    return super.onKeyDown(keyCode, event);
  }

  private void backToPreviousActivity() {
    finish();
    // Right after finish, so the slide animations replace the default exit transition.
    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
  }

  protected void startRefresh(MenuItem item) {
    refreshAnimation = AnimationUtils.loadAnimation(CommonPreferenceActivity.this, R.anim.refresh);
    // Repeats until stopRefresh calls clearAnimation on iv.
    refreshAnimation.setRepeatCount(Animation.INFINITE);
    iv.startAnimation(refreshAnimation);
    // The spinning iv replaces the item's usual icon as its action view.
    item.setActionView(iv);
  }

  // Stop refresh icon
  protected void stopRefresh() {
    iv.clearAnimation();
    mShow = !mShow;
    // Makes the options menu be prepared again, so menu code sees the toggled mShow.
    invalidateOptionsMenu();
  }

  public void sendMessage(int what) {
    // obtainMessage takes a pooled Message and sendMessage queues it, so any thread may call this
    // and the work runs on the main thread.
    Message msg = mmHandler.obtainMessage(what, null);
    mmHandler.sendMessage(msg);
  }

  void sendMessage(Handler mHandler, int what) {
    Message msg = mHandler.obtainMessage(what, null);
    mHandler.sendMessage(msg);
  }

  void sendMessage(Handler mHandler, int what, Object obj) {
    // obj rides along in msg.obj for the target handler.
    Message msg = mHandler.obtainMessage(what, obj);
    mHandler.sendMessage(msg);
  }

  protected void showToast(String message) {
    // Shown for the short duration; the long variant below uses LENGTH_LONG.
    Toast.makeText(CommonPreferenceActivity.this, message, Toast.LENGTH_SHORT).show();
  }

  private void showToastLong(String message) {
    Toast.makeText(CommonPreferenceActivity.this, message, Toast.LENGTH_LONG).show();
  }
}
