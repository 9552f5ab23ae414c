package com.velbelio.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.velbelio.exception.UncaughtExceptionHandler;
import com.velbelio.host.R;
import com.velbelio.utils.VersionUtil;

/**
 * Base fragment: subclasses supply the title resource. It provides progress and alert dialogs,
 * custom toasts and a message handler shared by all subclasses.
 */
public abstract class CommonFragment extends SherlockFragment
{

    /** OPTION MENU CONSTANTS **/
    protected static final int MENU_REFRESH    = 5005;
    protected static final int MENU_ADD        = 5006;
    protected static final int MENU_EDIT       = 5007;
    protected static final int MENU_DELETE     = 5008;
    protected static final int MENU_DELETEALL  = 5009;
    protected static final int MENU_SAVE       = 5100;

    /** OPTION MENU FOR FRAGMENTS */
    protected static final int MENU_AGREE = 5010;
    protected static final int MENU_DISAGREE = 5011;
    protected static final int MENU_NEXTSTEP = 5012;
    protected static final int MENU_FINISH = 5013;


    /** Dialog CONSTANTS **/
    protected static final int DIALOG_LOADING = 2001;

    /** Dialog' title */
    protected String mTitle = "提示";

    protected String mDialogOK = "确定";
    protected String mDialogCancel = "取消";

    /**
     * Static, so a title set by one fragment applies to dialogs in every fragment.
     */
    protected static String      mDialogTitle    = "提示";

    /** constants for message  **/

    protected static final int LOADING_START       = 1001;
    protected static final int LOADING_END         = 1002;
    protected static final int INIT_COMPONENT      = 4001;

    protected static final int MESSAGE_NOTIFYDATASETCHANGED      = 4002;

    /**
     * Static and shared across all fragments; dialogs and toasts read it when they are shown.
     */
    protected static       String        mMessage           = "Loading...";

    protected static final int SESSION_ERROR       = 3003;
    protected static final int SHOW_TOAST          = 3001;
    protected static final int SHOW_TOAST_LONG     = 3002;
    ProgressDialog loadingDlg;
    boolean mShow = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // 设置未捕获异常处理
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(getSherlockActivity()));

        super.onCreate(savedInstanceState);

        // The activity is attached by onCreate, so the platform's localized OK and Cancel texts
        // replace the defaults.
        mDialogOK = getSherlockActivity().getResources().getString(android.R.string.ok);
        mDialogCancel = getSherlockActivity().getResources().getString(android.R.string.cancel);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set once the activity exists and again on every resume, so returning to
        // this fragment restores its title.
        setTitle();
    }


    @Override
    public void onResume() {
        super.onResume();
        setTitle();
    }

    /**
     * 设置title
     */
    protected void setTitle(){
        // Skipped while the fragment is detached.
        if(getSherlockActivity() != null){
            getSherlockActivity().setTitle(getTitleResourceId());
            // The window title and the action bar title are set separately.
            getSherlockActivity().getSupportActionBar().setTitle(getTitleResourceId());
        }

    }
    public abstract int getTitleResourceId();

    protected  void showProgressDialog(View.OnClickListener okListener){
        // Each call builds a new dialog and overwrites loadingDlg, so only the latest one can be
        // dismissed below.
        loadingDlg = new ProgressDialog(getSherlockActivity());
        loadingDlg.setCanceledOnTouchOutside(false);
        loadingDlg.setMessage(mMessage);
        loadingDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Thread.interrupted();
            }
        });
        loadingDlg.show();
    }

    protected  void dismissProgressDialog(){
        // Does nothing if no dialog was made or it is no longer showing.
        if(null != loadingDlg && loadingDlg.isShowing())
                loadingDlg.dismiss();
    }
    /**
     * show a Dialog that just has only ok button
     * @param oklistener
     */
    protected void showAlertDialogOK(DialogInterface.OnClickListener oklistener){
        AlertDialog.Builder alert = new AlertDialog.Builder(
                getSherlockActivity());
        // Message and title are read from the static fields at call time; set them first.
        alert.setMessage(mMessage);
        alert.setTitle(mDialogTitle);
        alert.setPositiveButton(mDialogOK, oklistener);
        // A null listener still lets the button close the dialog.
        alert.create().show();
    }
    /**
     * show a Dialog that has an ok and a cancel button
     * @param oklistener
     * @param cancelListener
     */
    protected void showAlertDialog(DialogInterface.OnClickListener oklistener, DialogInterface.OnClickListener cancelListener){
        AlertDialog.Builder alert = new AlertDialog.Builder(
                getSherlockActivity());
        alert.setMessage(mMessage);
        alert.setTitle(mDialogTitle);
        alert.setPositiveButton(mDialogOK, oklistener);
        alert.setNegativeButton(mDialogCancel, cancelListener);
        alert.create().show();
    }


    public void sendMessage(int what){
        Message msg = mmHandler.obtainMessage(what,null);
        mmHandler.sendMessage(msg);
    }

    public void sendMessage(Handler handler,int what){
        Message msg = handler.obtainMessage(what,null);
        handler.sendMessage(msg);
    }

    /**
     * The delay is in milliseconds.
     */
    public void sendMessageDelayed(Handler handler,int what,int time){
        Message msg = handler.obtainMessage(what,null);
        handler.sendMessageDelayed(msg,time);
    }

    void sendMessage(Handler handler,int what,Object obj){
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    
    protected Handler mmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped while the current thread's interrupt flag is set.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            switch (msg.what) {
                case LOADING_START:
                    showProgressDialog(null);
                    break;
                case LOADING_END:
                    dismissProgressDialog();
                    break;
                case SHOW_TOAST:
                    showToast(mMessage);
                    break;
                case SHOW_TOAST_LONG:
                    showToastLong(mMessage);
                    break;
                default:
                    break;
            }
        };
    };

    public void showToast(String message){
        // The custom layout must contain a TextViewInfo text view.
        View toastRoot = getSherlockActivity().getLayoutInflater().inflate(R.layout.toast_z, null);
        Toast toast = new Toast(getSherlockActivity());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.TextViewInfo);
        tv.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    private void showToastLong(String message){
        View toastRoot = getSherlockActivity().getLayoutInflater().inflate(R.layout.toast_z, null);
        Toast toast = new Toast(getSherlockActivity());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.TextViewInfo);
        tv.setText(message);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Positions 0 to 2 choose the subject tag; any other position sends with no subject. The body
     * is a template with five numbered blanks.
     */
    private void feedback(int position){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        StringBuffer sb = new StringBuffer();
        switch(position) {
            case 0:
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "[" + VersionUtil.getAppVersionName(getSherlockActivity()) + "]【错误提交】");
                break;
            case 1:
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "[" + VersionUtil.getAppVersionName(getSherlockActivity()) + "]【Host提交】");
                break;
            case 2:
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "[" + VersionUtil.getAppVersionName(getSherlockActivity()) + "]【功能界面建议】");
                break;
        }

        sb.append("温馨提示：如果有截图，作者可以更好的发现和更改程序");
        sb.append("\n");
        sb.append("\n");
        sb.append("①.");
        sb.append("\n");
        sb.append("\n");
        sb.append("②.");
        sb.append("\n");
        sb.append("\n");
        sb.append("③.");
        sb.append("\n");
        sb.append("\n");
        sb.append("④.");
        sb.append("\n");
        sb.append("\n");
        sb.append("⑤.");
        sb.append("\n");
        sb.append("\n");
        sb.append("\n");
        sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        // This MIME type limits the choice to mail apps.
        sendIntent.setType("message/rfc822");
        try {
            // Throws when no app handles the intent; the catch shows an alert instead.
            startActivity(sendIntent);
        } catch (Exception e) {
            // These writes change the shared static title and message, which later dialogs in all
            // fragments will use.
            mDialogTitle = "提示";
            mMessage = "当前没有安装邮件客户端，请安装邮件客户端给作者发送反馈邮件";
            showAlertDialogOK(null);
            e.printStackTrace();
        }
    }

}
