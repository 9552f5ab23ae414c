package com.velbelio.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.analytics.MobclickAgent;
import com.velbelio.exception.UncaughtExceptionHandler;
import com.velbelio.host.R;

/**
 * Base activity: installs the crash handler, reports resume and pause to analytics, and offers a
 * loading dialog, a spinning refresh view and a message handler.
 */
public class CommonActivity extends SherlockActivity {
    /** OPTION MENU CONSTANTS **/
    protected static final int MENU_REFRESH      = 5005;
    protected static final int MENU_ADD          = 5006;
    protected static final int MENU_EDIT         = 5007;
    protected static final int MENU_DELETE       = 5008;
    protected static final int MENU_DELETEALL    = 5009;
    protected static final int MENU_SAVE         = 5100;

    /** OPTION MENU FOR FRAGMENTS */
    protected static final int MENU_AGREE        = 5010;
    protected static final int MENU_DISAGREE     = 5011;
    protected static final int MENU_NEXTSTEP     = 5012;
    protected static final int MENU_FINISH       = 5013;

    /** Dialog CONSTANTS **/
    protected static final int DIALOG_LOADING    = 2001;
    protected static final int DIALOG_REBOOT     = 150;
    protected static final int DIALOG_NOROOT     = 151;
    protected static final int DIALOG_NOEMAILAPP = 152;
    protected static final int DIALOG_ALERT      = 153;

    /** Dialog' title */
    protected String           mDialogTitle;

    /** constants for message  **/

    protected static final int LOADING_START     = 1001;
    protected static final int LOADING_END       = 1002;
    protected static final int INIT_COMPONENT    = 4001;

    protected static final int REFRESH_START     = 154;
    protected static final int REFRESH_END       = 155;

    protected static final int MESSAGE_NOTIFYDATASETCHANGED      = 3003;

    /**
     * Shared by the loading dialog and SHOW_TOAST; set it before sending either message.
     */
    protected String           mMessage          ="Loading...";

    protected static final int SESSION_ERROR = 3002;
    protected static final int SHOW_TOAST = 3001;

    View customNav;
    TextView title;
    ImageButton button_back;
    Button      button_right;


    // Animation for refresh
    Animation refreshAnimation;
    ImageView          iv;
    ActionBar.LayoutParams params;
    MenuItem opItem;
    LayoutAnimationController alphaController;
    boolean mShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 设置未捕获异常处理
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));

        // 500 ms fade-in. With a delay of 1.0 each child starts one full duration after the
        // previous one, so the third child starts at 1000 ms.
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(alphaAnimation);
        alphaController = new LayoutAnimationController(set, 1.0f);

        super.onCreate(savedInstanceState);
        // Inflated once here; every startRefresh reuses this same view.
        iv = (ImageView) LayoutInflater.from(this).inflate(R.layout.refresh_action_view, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics sessions need this call paired with the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_LOADING:
                ProgressDialog   loadingDlg = new ProgressDialog(this);
                dialog = loadingDlg;
                loadingDlg.setCanceledOnTouchOutside(false);
                // The message is read only when the dialog is created. showDialog keeps that
                // instance until removeDialog, so LOADING_END removes it and the next
                // LOADING_START picks up the current mMessage.
                loadingDlg.setMessage(mMessage);
                loadingDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Thread.interrupted();
                    }
                });
                break;
            default:
                // Ids not handled here go to the superclass.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's home button acts like the back key.
                backToPreviousActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 手机上的键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backToPreviousActivity();
                break;
            default:
                break;
        }
        // The key event still reaches the superclass after finish.
        return super.onKeyDown(keyCode, event);
    }

    // 后退
    private void backToPreviousActivity() {
        finish();
        // The transition must follow finish immediately to take effect on this exit.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    private void startRefresh(final MenuItem item)
    {

        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh);
        // Spins until stopRefresh clears the animation.
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        iv.startAnimation(refreshAnimation);

        item.setActionView(iv);
    }

    /**
     * invalidateOptionsMenu needs API 11, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    protected void stopRefresh()
    {
        iv.clearAnimation();
        mShow = !mShow;
        invalidateOptionsMenu();
    }

    protected void sendMessage(int what){
        // Takes a pooled message with no payload.
        Message msg = mmHandler.obtainMessage(what,null);
        mmHandler.sendMessage(msg);
    }

    protected void sendMessage(Handler handler,int what){
        Message msg = handler.obtainMessage(what,null);
        handler.sendMessage(msg);
    }

    void sendMessage(Handler handler,int what,Object obj){
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }
    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the activity.
     */
    protected Handler mmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Messages are dropped while the current thread's interrupt flag is set.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            switch (msg.what) {
                case LOADING_START:
                    showDialog(DIALOG_LOADING);
                    if(opItem != null)
                        startRefresh(opItem);
                    break;
                case REFRESH_START:
                    if(opItem != null)
                        startRefresh(opItem);
                    break;
                case LOADING_END:
                    removeDialog(DIALOG_LOADING);
                    // An exception from stopRefresh is only logged; the dialog has already been
                    // removed.
                    try{
                        stopRefresh();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_END:
                    if(opItem != null)
                        stopRefresh();
                    break;
                case SHOW_TOAST:
                    showToast(mMessage);
                    break;
                case SESSION_ERROR:
                    removeDialog(SESSION_ERROR);
                    showDialog(SESSION_ERROR);
                    break;
                default:
                    break;
            }
        };
    };

    public void showToast(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    private void showToastLong(String message){
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
