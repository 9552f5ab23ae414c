/*
 * Manages the device hosts file: it lists two download sources with their remote time and size,
 * shows details of the local /system/etc/hosts, and replaces that file either from a source or
 * from a file the user picks. onActivityCreated builds the source list, registers MessageReceiver
 * and calls asyncLoad, which starts WorkService with action 0 and fetches each source's time and
 * size over HTTP. MessageReceiver acts on broadcasts whose "action" extra selects showing local
 * file info (0), an Ion download copied into place with root shell commands (1), or a direct HTTP
 * fetch written straight to the file (3). Background threads and UpdateHostTask report through
 * mHandler and sendMessage, after first setting the shared mMessage and mDialogTitle fields the
 * handlers read. Restoring runs from onClick through the file chooser and onActivityResult into
 * restoreHost.
 */
package com.velbelio.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaulpro.afilechooser.FileChooserActivity;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.velbelio.adapter.Adapter_Hosts;
import com.velbelio.common.CommonFragment;
import com.velbelio.config.AppConfig;
import com.velbelio.gateway.GateWayClient;
import com.velbelio.host.R;
import com.velbelio.host.service.WorkService;
import com.velbelio.model.VOHosts;
import com.velbelio.utils.SystemUtil;
import com.velbelio.utils.TimeUtil;
import com.velbelio.updater.UpdateConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Hosts management screen; it is its own click listener for the edit and restore buttons wired up
 * in onActivityCreated.
 */
public class Fragment_HOST_OLD extends CommonFragment implements View.OnClickListener {
    private static final String AUTHORITY = "Fragment_HOST";
    private static final String SCHEME = "settings";
    public static final Uri URI = new Uri.Builder().scheme(SCHEME).authority(AUTHORITY).build();
    public static final String TAG = Fragment_HOST_OLD.class.getSimpleName();


    /**
     * These ids share one space of values across mHandler's switch, the ids passed to sendMessage
     * and MyDialogFragment's switch, so a new id must not reuse a value such as 1 or 2 that is
     * already taken.
     */
    protected static final int DIALOG_REBOOT = 0;
    protected static final int DIALOG_ALERT = 2;
    protected static final int MESSAGE_START = 1;
    protected static final int UPDATE_LOCALHOST = 100;
    protected static final int UPDATE_SERVERHOST = 101;
    protected static final int DIALOG_NEED_UPDATE_HOST = 2002;
    protected static final int MESSAGE_UPDATE_HOSTS_SIZE = 2003;

    /**
     * Compared in onActivityResult to recognise the result coming back from FileChooserActivity.
     */
    private static final int REQUEST_CODE = 6384;    // 只是一个任意数字

    View view;
    /**
     * Formats the server time in asyncLoad2 and the backup file names in updateHost_old;
     * asyncLoad2 compares its output with the local time as plain strings, which orders them by
     * time only if both use this same fixed-width pattern.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    ListView listview;
    final String FragmentTitle = "HOST管理";

    /**
     * updateHost_old empties this buffer before appending the downloaded body, so the starting
     * text never reaches a file.
     */
    StringBuffer onlineHost = new StringBuffer("hello");
    /**
     * Index i here is also row i of listview, the "position" sent by updateHost, and the i-th
     * record of the server info response parsed in asyncLoad.
     */
    List<VOHosts> list;
    Adapter_Hosts mAdapter_Hosts;
    Button button_host_edit, button_host_restore;
    TextView textview_host_name, // 文件名
            textview_host_time,  // 文件更新时间
            textview_host_size;  // 文件大小
    ProgressBar progressbar_server;
    /**
     * localHostTime and serverHostTime are written by the asyncLoad2 worker thread and compared
     * there.
     */
    long localHostSize;
    String localHostTime, serverHostTime = "";
    GateWayClient mGateWayClient = new GateWayClient();
    /**
     * Content length of the official source from asyncLoad2; URLConnection reports -1 when the
     * server gives no length.
     */
    int hostSize;
    /**
     * Assigned by asyncLoad2 and updateHost_old; UpdateHostTask streams its download into whatever
     * File this holds when it runs.
     */
    File hosts;
    /**
     * Filled from a case 0 broadcast in MessageReceiver.
     */
    VOHosts localHostFile;
    int DIALOG_NOT_ROOT = 4000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because onActivityCreated looks up all child views
        // from it.
        view = inflater.inflate(R.layout.fragment_host, container, false);
        getSherlockActivity().getSupportActionBar().setTitle(FragmentTitle);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
        listview = (ListView) view.findViewById(R.id.list);
        textview_host_name = (TextView) view.findViewById(R.id.textview_host_name);
        textview_host_time = (TextView) view.findViewById(R.id.textview_host_time);
        textview_host_size = (TextView) view.findViewById(R.id.textview_host_size);
        // The list is built fresh on each call with two entries, so positions 0 and 1 are the only
        // valid positions for the receiver and updateHost.
        list = new ArrayList<VOHosts>();
        VOHosts mVOHosts = new VOHosts();
        mVOHosts.iconRes = R.drawable.ic_launcher;
        mVOHosts.name = "官方Host";
        mVOHosts.url = "http://repo.example/svn/branches/hosts";
        list.add(mVOHosts);

        VOHosts mVOHosts2 = new VOHosts();
        mVOHosts2.iconRes = R.drawable.ic_smarthost;
        mVOHosts2.name = "SmartHost";
        mVOHosts2.url = "http://api.example/hosttool/getsmarthosts.php";

        list.add(mVOHosts2);
        mAdapter_Hosts = new Adapter_Hosts(Fragment_HOST_OLD.this, list);
        listview.setAdapter(mAdapter_Hosts);
        // Has to run after setAdapter, since setHeight measures the adapter's rows to size the
        // ListView.
        setHeight(listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });

        progressbar_server = (ProgressBar) view.findViewById(R.id.progressbar_server);
        button_host_edit = (Button) view.findViewById(R.id.button_host_edit);
        button_host_edit.setOnClickListener(this);
        button_host_restore = (Button) view.findViewById(R.id.button_host_restore);
        button_host_restore.setOnClickListener(this);
        // Registering with AppConfig.PERMISSION_UPDATE_HOSTS means only senders holding that
        // permission reach MessageReceiver; the null handler makes onReceive run on the main
        // thread, where it can touch views.
        filter = new IntentFilter(ACTION_UPDATE_LOCALHOST);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new MessageReceiver();
        getActivity().registerReceiver(receiver, filter, AppConfig.PERMISSION_UPDATE_HOSTS, null);
        // Starts the first load of local and server info; it is called again after every finished
        // update or restore so the shown data stays current.
        asyncLoad();
        Ion.getDefault(getActivity()).configure();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onActivityCreated; the receiver must not outlive
        // the fragment because it reads fragment views.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();

    }

    // 重置镜像下载
    void resetDownload(ProgressBar _progressbar, ImageView _updateButton) {
        // Cancelling the Ion future and clearing the field lets receiver case 1 start a new
        // download on the next request, then the row's bar is hidden and its update button enabled
        // again.
        if (downloading != null) {
            downloading.cancel(true);
            downloading = null;
        }
        _progressbar.setVisibility(View.INVISIBLE);
        _updateButton.setEnabled(true);
        _progressbar.setProgress(0);
    }

    // 重置镜像下载
    void resetDownload2(ProgressBar _progressbar, ImageView _updateButton) {
        // Only resets the row widgets; the AsyncHttpClient path in case 3 keeps no future to
        // cancel.
        _progressbar.setVisibility(View.INVISIBLE);
        _updateButton.setEnabled(true);
        _progressbar.setProgress(0);
    }


    @Override
    public int getTitleResourceId() {
        return R.string.fragment_host;
    }

    /**
     * Sizes the ListView to the total height of all its rows plus dividers so every row is laid
     * out without scrolling. Each row is measured with unspecified size, e.g. two rows of 60 px
     * with a 2 px divider give 60 + 60 + 2 * (2 - 1) = 122. MessageReceiver relies on every row
     * being laid out when it looks rows up with getChildAt.
     */
    private void setHeight(ListView lsv) {
        ListAdapter adapter = lsv.getAdapter();
        int h = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View v = adapter.getView(i, null, lsv);
            v.measure(0, 0);
            // 累加高度
            h += v.getMeasuredHeight();
        }
        // 加入分割线高度

        h += (lsv.getDividerHeight() * (count - 1));// 如果ListView有header，footer也要加进去
        // listview 参数
        ViewGroup.LayoutParams lp = lsv.getLayoutParams();
        lp.height = h;
        lsv.setLayoutParams(lp);
    }

    /**
     * The handler is bound to the looper of the thread that creates the fragment; worker threads
     * post to it so activity and dialog calls run on that thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Interrupted threads skip all handling, including the forwarding to mmHandler below.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    // MESSAGE_START turns the activity's spinner and top progress bar on;
                    // UPDATE_SERVERHOST turns them off once asyncLoad2 has its server answer.
                    case MESSAGE_START:
                        getActivity().setProgressBarIndeterminateVisibility(true);  // 风火轮
                        getActivity().setProgressBarVisibility(true);               // 顶部下载条
                        break;
                    case UPDATE_SERVERHOST:
                        getActivity().setProgressBarIndeterminateVisibility(false);
                        getActivity().setProgressBarVisibility(false);
                        break;
                    case MESSAGE_UPDATE_HOSTS_SIZE:
                        DecimalFormat format = new DecimalFormat("#.00");
                        break;
                    case DIALOG_NEED_UPDATE_HOST:
                        // showDialog only sets mTitle and mMessage for this id.
                        showDialog(DIALOG_NEED_UPDATE_HOST);
                        break;
                }
                // Every message is forwarded here whatever its case, so ids with no case above,
                // such as UPDATE_LOCALHOST and DIALOG_ALERT, are acted on only by mmHandler.
                mmHandler.handleMessage(msg);
                super.handleMessage(msg);
            }
        }
    };


    private void getLocalHostInfo() {
        // A worker thread sends MESSAGE_START followed by UPDATE_LOCALHOST, so the two messages
        // reach mHandler in that order.
        new Thread(new Runnable() {
            public void run() {
                sendMessage(mHandler, MESSAGE_START);
                sendMessage(mHandler, UPDATE_LOCALHOST);
            }
        }).start();
    }

    /**
     * Does two independent things: starts WorkService with "action" 0 (the same key
     * MessageReceiver switches on) and requests per-source time and size from the server.
     */
    private void asyncLoad() {
        Intent msgIntent = new Intent(getActivity(), WorkService.class);
        Bundle b = new Bundle();
        b.putInt("action", 0);
        msgIntent.putExtras(b);
        getActivity().startService(msgIntent);
        // server信息
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://api.example/hosttool/gethostinfos.php", new AsyncHttpResponseHandler() {
            // 请求开始
            @Override
            public void onStart() {
                Log.e(TAG, "onstart");
                super.onStart();
            }

            // 请求进度
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                Log.e(TAG, "bytesWritten= " + bytesWritten);
                Log.e(TAG, "totalSize= " + totalSize);
                super.onProgress(bytesWritten, totalSize);
            }

            // 请求结束
            @Override
            public void onFinish() {
                Log.e(TAG, "onFinish");
                // Hides the server spinner whether the request succeeded or failed.
                progressbar_server.setVisibility(View.INVISIBLE); //设置进度的圆圈消失
                super.onFinish();
            }

            // 请求成功
            @Override
            public void onSuccess(String response) {
                System.out.println(response);
                // Spaces and newlines are removed, records are split on ";" and fields on ",",
                // time first and size second; e.g. "a,10;b,20" gives list(0) time "a" size "10"
                // and list(1) time "b" size "20". The response must have no more records than list
                // has entries and each record must contain a comma, or the loop throws.
                String[] hostsArray = response.replace(" ", "").replace("\n", "").split(";");
                for (int i = 0; i < hostsArray.length; i++) {
                    String[] hosts = hostsArray[i].split(",");
                    String time = hosts[0];
                    String size = hosts[1];
                    list.get(i).size = size;
                    list.get(i).time = time;
                }
                if (list != null && mAdapter_Hosts != null && list.size() > 0) {
                    try {
                        // A new adapter is built so the rows redraw with the size and time just
                        // stored in list.
                        mAdapter_Hosts = new Adapter_Hosts(Fragment_HOST_OLD.this, list);
                        listview.setAdapter(mAdapter_Hosts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            // 请求失败
            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                error.printStackTrace();
                super.onFailure(error);
            }

        });
    }

    /**
     * A worker thread reads the local file's last-modified time, asks the server for its time,
     * raises the update dialog when the server copy is newer, then fetches the official source's
     * content length.
     */
    public void asyncLoad2() {
        final Runnable runnable = new Runnable() {
            public void run() {
                try {
                    // File construction only stores the path; when the file is absent,
                    // lastModified returns 0, which becomes the local time string.
                    hosts = new File("/system/etc/hosts");
                } catch (Exception e) {
                    mMessage = "文件不存在";
                    sendMessage(SHOW_TOAST);
                    e.printStackTrace();
                    return;
                }
                sendMessage(mHandler, MESSAGE_START);
                localHostTime = TimeUtil.convertMill2DateString(hosts.lastModified());
                sendMessage(mHandler, UPDATE_LOCALHOST);
                GateWayClient mGateWayClient = new GateWayClient();
                serverHostTime = mGateWayClient.executeHttpGet("http://api.example/hosttool/getfilesize.php");
                try {
                    serverHostTime = serverHostTime.replace(" ", "");
                    // The server value is seconds since the epoch; 1000L makes the multiply long,
                    // because e.g. 1700000000 * 1000 overflows int, while 1700000000 * 1000L gives
                    // the right millisecond count.
                    serverHostTime = format.format(new Date(Integer.valueOf(serverHostTime) * 1000L));
                } catch (RuntimeException e) { // 请求失败，或返回空的、非数字的内容
                    serverHostTime = null;
                }
                mGateWayClient.getServerHostUpdateTips();
                sendMessage(mHandler, UPDATE_SERVERHOST);
                // An empty or failed answer stops here with a toast, before any comparison or size
                // request.
                if (serverHostTime == null || (serverHostTime.equals(""))) {
                    mMessage = "网络不可用";
                    sendMessage(SHOW_TOAST);
                    return;
                }
                // Both values are date strings compared character by character, so a later time
                // sorts higher only when both strings have the same layout.
                if (serverHostTime.compareTo(localHostTime) > 0) {
                    mDialogTitle = "有新的Host发布";
                    sendMessage(mHandler, DIALOG_NEED_UPDATE_HOST);
                }
                try {
                    URL url = new URL("http://repo.example/svn/branches/hosts");
                    URLConnection conn = url.openConnection();
                    // The finally block sends MESSAGE_UPDATE_HOSTS_SIZE even when connecting
                    // fails, in which case hostSize keeps its previous value.
                    conn.connect();
                    hostSize = conn.getContentLength();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    sendMessage(mHandler, MESSAGE_UPDATE_HOSTS_SIZE);
                }
            }
        };
        new Thread(runnable).start();
    }

    IntentFilter filter;
    MessageReceiver receiver;
    /**
     * This action string is what the receiver filter matches; senders of the update broadcasts
     * must use the same action and hold the registration permission.
     */
    String ACTION_UPDATE_LOCALHOST = "android.intent.action.MAIN";
    /**
     * Holds the running Ion download from receiver case 1; resetDownload clears it, both on
     * completion and when a second request cancels it.
     */
    Future<File> downloading;

    /**
     * Dispatches on the broadcast's "action" extra. The "position" extra indexes both list and
     * listview.getChildAt, which line up only because setHeight lays out every row.
     */
    public class MessageReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            int action = b.getInt("action");
            switch (action) {
                case 0:
                    // The VOHosts is stored under its simple class name as the key, so sender and
                    // reader must agree on that key.
                    localHostFile = (VOHosts) b.getSerializable(VOHosts.class.getSimpleName());
                    textview_host_size.setText(localHostFile.size);
                    textview_host_time.setText(localHostFile.time);
                    break;
                case 1:
                    final int position = b.getInt("position");
                    final View view = listview.getChildAt(position);
                    final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                    progressBar.setVisibility(View.VISIBLE);
                    final ImageView updateButton = (ImageView) view.findViewById(R.id.ic_menu_hosts_update);
                    updateButton.setEnabled(false);
                    // A request arriving while a download is still held cancels it and resets the
                    // row instead of starting another, so a second press acts as a stop.
                    if (downloading != null && !downloading.isCancelled()) {
                        resetDownload(progressBar, updateButton);
                        return;
                    }
                    // Ion saves the source into the app's private files directory as "hosts" and
                    // drives the row's progress bar itself.
                    downloading = Ion.with(getActivity(), list.get(position).url)
                            .progressBar(progressBar)
                            .progressHandler(new ProgressCallback() {
                                @Override
                                public void onProgress(int downloaded, int total) {
                                    Log.e(TAG, downloaded + " / " + total);
                                }
                            })
                            .write(new File(getActivity().getFilesDir(), "hosts"))
                            .setCallback(new FutureCallback<File>() {
                                @Override
                                public void onCompleted(Exception e, File result) {

                                    // The row is reset first so the button is enabled again
                                    // whatever the outcome.
                                    resetDownload(progressBar, updateButton);
                                    if (e != null) {
                                        Toast.makeText(getActivity(), "下载HOST出错", Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    } else {
                                        // "yes|" answers any overwrite prompt from cp; after the
                                        // copy, chown and chmod 644 set owner root and read-write
                                        // for owner, read-only for others. The success toast needs
                                        // both later commands to succeed; a failed copy shows its
                                        // own toast and reloads.
                                        String copyfile = "yes|cp " + result.getAbsolutePath() + "   /system/etc/hosts";
                                        if (SystemUtil.runRootCmd(copyfile)) {
                                            final String command3 = "chown root.root /system/etc/hosts";
                                            final String command4 = "chmod 644 /system/etc/hosts";
                                            if (SystemUtil.runRootCmd(command3) && SystemUtil.runRootCmd(command4)) {
                                                Toast.makeText(getActivity(), "更新完成", Toast.LENGTH_LONG).show();
                                                asyncLoad();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "更新失败，复制文件失败", Toast.LENGTH_LONG).show();
                                            asyncLoad();
                                        }
                                    }
                                }
                            });
                    break;
                case 3:
                    // Fetches the whole source as a String and writes it to /system/etc/hosts with
                    // plain file I/O rather than root commands, so it succeeds only if this
                    // process can already write that file.
                    int clickPosition = b.getInt("position");
                    final View clickView = listview.getChildAt(clickPosition);
                    final ProgressBar clickProgressBar = (ProgressBar) clickView.findViewById(R.id.progressbar);
                    clickProgressBar.setVisibility(View.VISIBLE);
                    final ImageView clickUpdateButton = (ImageView) clickView.findViewById(R.id.ic_menu_hosts_update);
                    clickUpdateButton.setEnabled(false);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.get(list.get(clickPosition).url, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            Log.e(TAG, "onstart");
                            super.onStart();
                        }

                        // 请求进度
                        @Override
                        public void onProgress(int bytesWritten, int totalSize) {
                            Log.e(TAG, "bytesWritten= " + bytesWritten);
                            Log.e(TAG, "totalSize= " + totalSize);
                            // The bar's maximum is reset on each callback, so the bar stays
                            // proportional even when the total is learned mid-transfer.
                            clickProgressBar.setMax(totalSize);
                            clickProgressBar.setProgress(bytesWritten);
                            super.onProgress(bytesWritten, totalSize);
                        }

                        // 请求结束
                        @Override
                        public void onFinish() {
                            Log.e(TAG, "onFinish");
                            progressbar_server.setVisibility(View.INVISIBLE); //设置进度的圆圈消失
                            // Runs after success and failure alike, re-enabling the row's button.
                            resetDownload2(clickProgressBar, clickUpdateButton);
                            super.onFinish();
                        }

                        // 请求成功
                        @Override
                        public void onSuccess(String response) {
                            Log.e(TAG, "onSuccess=" + response);
                            File _hosts = new File("/system/etc/hosts");
                            try {
                                // Any failure here is only logged; the write below is tried anyway
                                // and reports its own failure.
                                _hosts.createNewFile();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            try {
                                // false means the file is truncated and replaced; a null response
                                // leaves it empty.
                                FileWriter fw = new FileWriter(_hosts, false);
                                BufferedWriter bw = new BufferedWriter(fw);
                                if (response != null) {
                                    bw.write(response);
                                }
                                bw.flush();
                                bw.close();
                            } catch (FileNotFoundException e1) {
                                e1.printStackTrace();
                                Toast.makeText(getActivity(), "更新失败，写入文件失败", Toast.LENGTH_LONG).show();
                                return;
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                Toast.makeText(getActivity(), "更新失败，写入文件失败", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Toast.makeText(getActivity(), "更新完成", Toast.LENGTH_LONG).show();
                            asyncLoad();

                        }

                        // 请求失败
                        @Deprecated
                        @Override
                        public void onFailure(Throwable error) {
                            Toast.makeText(getActivity(), "无法访问Hosts源", Toast.LENGTH_LONG).show();
                            error.printStackTrace();
                            super.onFailure(error);
                        }

                    });
                    break;
            }
        }
    }


    /**
     * Remounts /system writable through root, opens up the hosts file permissions, then streams
     * the official source into the hosts field's file, publishing (bytes so far, total, percent)
     * for the progress dialog.
     */
    public class UpdateHostTask extends AsyncTask<String, Integer, String> {
        public UpdateHostTask(Context context) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Reads the values published by doInBackground: first value 0 opens the dialog, a
            // first value equal to nFileLength means the download is done and closes it, anything
            // else updates the dialog.
            if (progress[0] == 0) {
                _showDialog();
            } else if (progress[0] == nFileLength) {
                // 下载完成
                _hideDialog();
            } else {
                pb.setProgress(progress[0]); // 设置进度条
                // progress[2] is the percent, progress[1] the total and progress[0] the bytes so
                // far; each is shown in B below 1024, in K below 1024 * 1024 and in M otherwise.
                UpdateConfig.loading_process = progress[2];
                UpdateConfig.MB = progress[1];
                UpdateConfig.KB = progress[0];

                if (UpdateConfig.MB < 1024) {
                    UpdateConfig.total = String
                            .format("%.2f", UpdateConfig.MB) + "B";
                }

                else if (UpdateConfig.MB < 1024 * 1024 && UpdateConfig.MB > 1024) {
                    UpdateConfig.total = String.format("%.2f",
                            UpdateConfig.MB / 1024)
                            + "K";
                }

                else {

                    UpdateConfig.total = String.format("%.2f",
                            UpdateConfig.MB / 1024 / 1024)
                            + "M";
                }

                if (UpdateConfig.KB < 1024) {
                    UpdateConfig.now = String
                            .format("%.2f", UpdateConfig.KB) + "B";
                }

                else if (UpdateConfig.KB < 1024 * 1024 &&
                        UpdateConfig.KB > 1024) {
                    UpdateConfig.now = String
                            .format("%.2f", UpdateConfig.KB / 1024)
                            + "K";
                } else {
                    UpdateConfig.now = String.format("%.2f",
                            UpdateConfig.KB / 1024 / 1024) + "M";
                }
                String text = UpdateConfig.now + "/" + UpdateConfig.total;
                // pb, downloading_kb and downloading_percent are set up by _showDialog, which the
                // first published value 0 triggers before any update reaches this branch.
                downloading_kb.setText(text);
                downloading_percent.setText(UpdateConfig.loading_process + "%");

            }
            super.onProgressUpdate(progress);
        }

        final int NORMAL = 0;
        final int CANCELED = -1;
        int STATUS = NORMAL;
        int nFileLength;

        @Override
        protected String doInBackground(String... params) {
            try {
                String systemFileSystem = SystemUtil.getMountedSystemFS();
                String write_Dir;
                // An empty filesystem name falls back to a plain remount of /system; otherwise the
                // device name is passed with type yaffs2.
                if (systemFileSystem.equals("")) {
                    write_Dir = "mount -o remount ,rw /system";
                } else {
                    write_Dir = "mount -o remount,rw -t yaffs2 " + systemFileSystem + " /system";
                }
                // The chown, touch and chmod steps run only if the remount succeeded; the download
                // below goes ahead either way.
                if (SystemUtil.runRootCmd(write_Dir)) {
                    final String command0 = "chown root.root /system/etc/hosts";
                    SystemUtil.runRootCmd(command0);
                    final String command3 = "touch  /system/etc/hosts";
                    SystemUtil.runRootCmd(command3);
                    if (!hosts.exists()) {
                        final String command1 = "touch  /system/etc/hosts";
                        SystemUtil.runRootCmd(command1);
                    }
                    final String command2 = "chmod 777 /system/etc/hosts";
                    SystemUtil.runRootCmd(command2);
                }
                URL url = new URL("http://repo.example/svn/branches/hosts");
                URLConnection conn = url.openConnection();
                conn.connect();
                // Any non-positive length ends up as 1 after the next two checks: -1 or 0 first
                // becomes -1, then 1.
                nFileLength = conn.getContentLength();
                if (nFileLength <= 0) {
                    nFileLength = -1;
                }
                Log.d(TAG, "File size is " + nFileLength);

                if (nFileLength <= 0) {
                    nFileLength = 1; // 避免被0除
                }
                // The first published value being 0 is the signal onProgressUpdate uses to open
                // the download dialog.
                publishProgress(0, nFileLength, 0);  // 显示进度条
                InputStream is = conn.getInputStream();
                Log.d(TAG, "getInputStream");
                if (is == null) {
                    Log.d(TAG, "can't get file from server");
                    throw new RuntimeException("stream is null");

                }
                int nRead = 0;
                int nTotal = 0;
                // Writes to the File held in the hosts field, so asyncLoad2 or updateHost_old must
                // have assigned it before this task runs.
                FileOutputStream output = new FileOutputStream(hosts);
                byte[] data = new byte[1024];
                while ((nRead = is.read(data)) > 0) {
                    output.write(data, 0, nRead);
                    nTotal += nRead;
                    // The percent is integer math, e.g. 1500 of 3000 bytes gives 1500 * 100 / 3000
                    // = 50.
                    publishProgress(nTotal, nFileLength, nTotal * 100 / nFileLength);
                }
                output.close();
                Log.d(TAG, "completed write");
                try {
                    is.close();
                } catch (Exception e) {
                    Log.d(TAG, "error:" + e.getMessage());
                }
                mDialogTitle = "提示";
                mMessage = "Host更新成功";
                sendMessage(mHandler, DIALOG_ALERT);
                asyncLoad();
                return "执行完毕";
            } catch (IOException e) {
                e.printStackTrace();
                return "执行完毕";
            } finally {
                // LOADING_END is sent after success and after an IOException alike.
                sendMessage(LOADING_END);
            }
        }
    }

    UpdateHostTask mUpdateHostTask;
    AlertDialog downloadingDialog;
    private ProgressBar pb;
    private TextView downloading_kb;
    private TextView downloading_percent;

    private void runUpdateHostTask() {
        // An unfinished earlier task is cancelled before a new one starts, so only the newest task
        // is tracked.
        if (mUpdateHostTask != null && (mUpdateHostTask.getStatus() != AsyncTask.Status.FINISHED)) {
            mUpdateHostTask.cancel(true);
        }
        // The Context argument is not kept by the constructor.
        mUpdateHostTask = new UpdateHostTask(getActivity());
        mUpdateHostTask.execute();
    }

    void _showDialog() {
        // 准备下载，弹出提示框
        if (downloadingDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.update_host_dialog, null);
            pb = (ProgressBar) view.findViewById(R.id.down_pb);
            downloading_kb = (TextView) view.findViewById(R.id.downloading_kb);
            downloading_percent = (TextView) view.findViewById(R.id.downloading_percent);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(view);
            builder.setTitle("第二步： 正在下载Host");
            downloadingDialog = builder.create();
            downloadingDialog.show();
        } else {
            downloadingDialog.show();
        }
    }

    void _hideDialog() {
        if (downloadingDialog != null) {
            // hide, not dismiss, keeps the cached dialog and views for the next download.
            downloadingDialog.hide();
        }
    }

    /**
     * A worker thread remounts /system writable, opens the file permissions, downloads the
     * official source with a 3 s connect and 5 s read timeout, saves it as a timestamped backup
     * and copies that into /system/etc/hosts with root.
     */
    private void updateHost_old() {  // old
        Runnable runnable = new Runnable() {
            public void run() {
                mMessage = "正在请求Root权限";
                sendMessage(LOADING_START);
                onlineHost.delete(0, onlineHost.length());
                String systemFileSystem = SystemUtil.getMountedSystemFS();
                String write_Dir;
                if (systemFileSystem.equals("")) {
                    write_Dir = "mount -o remount ,rw /system";
                } else {
                    write_Dir = "mount -o remount,rw -t yaffs2 " + systemFileSystem + " /system";
                }
                if (SystemUtil.runRootCmd(write_Dir)) {
                    // The root-request loading state ends here and a new one starts below with the
                    // update message.
                    sendMessage(LOADING_END);
                    try {
                        final String command = "chmod 777 /system/etc";
                        final String command2 = "chmod 777 /system/etc/hosts";
                        SystemUtil.runRootCmd(command);
                        SystemUtil.runRootCmd(command2);
                        mMessage = "正在更新HOST";
                        sendMessage(LOADING_START);
                        String httpUrl = "http://repo.example/svn/branches/hosts";
                        HttpGet httpRequest = new HttpGet(httpUrl);
                        HttpParams httpParameters = new BasicHttpParams();
                        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
                        HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                        HttpClient httpClient = new DefaultHttpClient(httpParameters);

                        HttpResponse httpResponse = httpClient.execute(httpRequest);
                        // Only a 200 status writes anything; other statuses end with just the
                        // LOADING_END from finally.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            onlineHost.append(EntityUtils.toString(httpResponse.getEntity()));
                            try {
                                if (!new File(AppConfig.dir_backup_host).isDirectory())
                                    new File(AppConfig.dir_backup_host).mkdir();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                            Calendar calendar = Calendar.getInstance();
                            String datetime = format.format(calendar.getTime());
                            // Backup names are "hosts_back-" followed by the time formatted with
                            // the yyyy-MM-dd HH:mm:ss pattern, so each run gets its own file.
                            hosts = new File(AppConfig.dir_backup_host + "hosts_back-" + datetime);
                            if (!hosts.exists()) {
                                final String newfile = "touch " + AppConfig.dir_backup_host + "hosts_back-" + datetime;
                                SystemUtil.runRootCmd(newfile);
                            }
                            OutputStream os = new FileOutputStream(hosts);
                            os.write(onlineHost.toString().getBytes());
                            os.flush();
                            os.close();
                            sendMessage(LOADING_END);
                            final String newfile = "yes|cp " + AppConfig.dir_backup_host + "hosts_back-" + datetime + "  /system/etc/hosts";
                            SystemUtil.runRootCmd(newfile);
                            mDialogTitle = "提示";
                            mMessage = "Host更新成功";
                            sendMessage(mHandler, DIALOG_ALERT);
                            asyncLoad();
                        }
                    } catch (ClientProtocolException e) {
                        mMessage = e.getMessage();
                        sendMessage(mHandler, DIALOG_ALERT);
                        e.printStackTrace();
                    } catch (ParseException e) {
                        mMessage = e.getMessage();
                        sendMessage(mHandler, DIALOG_ALERT);
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        mMessage = e.getMessage();
                        sendMessage(mHandler, DIALOG_ALERT);
                        e.printStackTrace();
                    } catch (IOException e) {
                        mMessage = e.getMessage();
                        sendMessage(mHandler, DIALOG_ALERT);
                        e.printStackTrace();
                    } finally {
                        sendMessage(LOADING_END);
                    }
                } else {
                    mMessage = "你好，你的手机没有Root权限";
                    sendMessage(SHOW_TOAST);
                    sendMessage(LOADING_END);
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * A worker thread remounts /system writable through root, sets directory 755 and file 644,
     * then copies the chosen file over /system/etc/hosts and reloads the shown info on the UI
     * thread.
     */
    private void restoreHost(final String filepath) {
        Runnable runnable = new Runnable() {
            public void run() {
                mMessage = "正在请求Root权限";
                sendMessage(LOADING_START);
                String systemFileSystem = SystemUtil.getMountedSystemFS();
                String write_Dir;
                if (systemFileSystem.equals("")) {
                    write_Dir = "mount -o remount ,rw /system";
                } else {
                    write_Dir = "mount -o remount,rw -t yaffs2 " + systemFileSystem + " /system";
                }
                if (SystemUtil.runRootCmd(write_Dir)) {
                    sendMessage(LOADING_END);
                    try {
                        final String command = "chmod 755 /system/etc";
                        final String command2 = "chmod 644 /system/etc/hosts";
                        SystemUtil.runRootCmd(command);
                        SystemUtil.runRootCmd(command2);
                        mMessage = "正在更新HOST";
                        sendMessage(LOADING_START);
                        // quote the path so the shell treats it as a single argument
                        final String quotedPath = "'" + filepath.replace("'", "'\\''") + "'";
                        final String newfile = "yes|cp " + quotedPath + "  /system/etc/hosts";
                        Log.e(TAG, "当前复制的文件:" + filepath);
                        // The copy's result is not checked, so the success dialog follows any
                        // completed command.
                        SystemUtil.runRootCmd(newfile);
                        mMessage = "恢复HOST成功";
                        sendMessage(mHandler, DIALOG_ALERT);
                        getActivity().runOnUiThread(new Runnable() { // AsyncHttpClient的回调会操作View
                            public void run() {
                                asyncLoad();
                            }
                        });
                    } catch (ParseException e) {
                        mMessage = e.getMessage();
                        sendMessage(mHandler, DIALOG_ALERT);
                        e.printStackTrace();
                    } finally {
                        sendMessage(LOADING_END);
                    }
                } else {
                    mMessage = "你好，你的手机没有Root权限";
                    sendMessage(SHOW_TOAST);
                    sendMessage(LOADING_END);
                }
            }
        };
        new Thread(runnable).start();
    }


    /**
     * The restore button opens FileChooserActivity for a result; if no such activity exists the
     * exception is swallowed and nothing is shown.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_host_edit:
                gotoActivity_EditHost();
                break;
            case R.id.button_host_restore:
                Intent intent = new Intent();
                intent.setClass(getActivity(), FileChooserActivity.class);
                try {
                    startActivityForResult(intent, REQUEST_CODE); // 获取文件路径
                } catch (ActivityNotFoundException mActivityNotFoundException) {
                }

                break;
        }


    }

    private void gotoActivity_EditHost() {

    }


    /**
     * Static so the framework can recreate it; id, title and message travel in the arguments
     * Bundle, which the framework keeps across recreation.
     */
    public static class MyDialogFragment extends DialogFragment {

        public static MyDialogFragment newInstance(int dialogID, String title, String message) {
            MyDialogFragment frag = new MyDialogFragment();
            Bundle args = new Bundle();
            args.putInt("dialogID", dialogID);
            args.putString("title", title);
            args.putString("message", message);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int dialogID = getArguments().getInt("dialogID");
            String title = getArguments().getString("title");
            String message = getArguments().getString("message");
            AlertDialog alertDialog;
            switch (dialogID) {
                // DIALOG_ALERT is a titled message with one OK button; ids with no case get OK and
                // Cancel.
                case DIALOG_ALERT:
                    alertDialog = new AlertDialog.Builder(getActivity())
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .create();
                    break;
                case DIALOG_NEED_UPDATE_HOST:
                    AlertDialog.Builder alert_update_host = new AlertDialog.Builder(getActivity());
                    alert_update_host.setMessage(mMessage);
                    alert_update_host.setTitle(title);
                    alert_update_host.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    });
                    alert_update_host.setNegativeButton("不更新", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // The dialog is shown here because the android.R.id.message view is only
                    // reachable after show, and its text is then shrunk to 12.
                    alertDialog = alert_update_host.show();
                    TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                    messageText.setTextSize(12f);
                    break;
                default:
                    alertDialog = new AlertDialog.Builder(getActivity())
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).setNegativeButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {

                                        }
                                    })
                            .create();

            }
            return alertDialog;
        }
    }

    /**
     * Only DIALOG_NEED_UPDATE_HOST sets mTitle and mMessage; any other id leaves them as they
     * were.
     */
    void showDialog(int dialogID) {
        switch (dialogID) {
            case DIALOG_NEED_UPDATE_HOST:
                mTitle = "发现新的HOST更新";
                mMessage = "确定更新吗？ ";
                break;
            default:
                break;
        }
    }

    /**
     * A REQUEST_CODE result with RESULT_OK and non-null data is turned into a File and handed to
     * restoreHost; failures converting the URI are logged only, and every request code ends at
     * super.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                // If the file selection was successful
                if (resultCode == getActivity().RESULT_OK) {
                    if (data != null) {
                        // Get the URI of the selected file
                        final Uri uri = data.getData();
                        try {
                            // Create a file instance from the URI
                            final File file = FileUtils.getFile(uri);
                            restoreHost(file.getAbsolutePath());
                        } catch (Exception e) {
                            Log.e("FileSelectorTestActivity", "File select error", e);
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts WorkService with "action" 1 and the list position, the same extras MessageReceiver
     * case 1 reads to find the source URL and the row.
     */
    public void updateHost(final int position) {
        // 开启更新HOST的后台服务
        Log.e(TAG, "updatehost" + position);
        Intent updatehostIntent = new Intent(getActivity(), WorkService.class);
        Bundle b = new Bundle();
        b.putInt("action", 1);
        b.putInt("position", position);
        updatehostIntent.putExtras(b);
        getActivity().startService(updatehostIntent);
    }


    /**
     * Returns true when su exists in /system/bin or /system/xbin, e.g. only /system/xbin/su
     * present gives true; existence is all that is checked, and an exception leaves false.
     */
    public boolean isRoot() {
        boolean bool = false;

        try {
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                bool = false;
            } else { //需要进一步判断su的执行权限
                bool = true;
            }
            Log.d(TAG, "bool = " + bool);
        } catch (Exception e) {

        }
        return bool;
    }

}
