/*
 * Shows two cards, one with details of the local /system/etc/hosts file and one listing remote
 * hosts files, and replaces the local file with a downloaded one. onActivityCreated builds both
 * cards, registers a broadcast receiver, then loads the data on a worker thread. Worker threads
 * never touch views; they post message codes to mHandler, which updates the cards. A broadcast
 * with action 1 and a list position leads mHandler to start an Ion download of that entry's URL
 * into app storage. Root shell commands then copy the download over the system hosts file. The
 * receiver, handler and worker threads share position, the captured row views, dl, list and
 * localHost.
 */
package com.velbelio.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.widget.ShareActionProvider;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.privovia.hostseditor.list.ListHostsActivity;
import com.velbelio.adapter.Adapter_Host_New;
import com.velbelio.common.CommonFragment;
import com.velbelio.config.AppConfig;
import com.velbelio.gateway.GateWay;
import com.velbelio.host.R;
import com.velbelio.host.service.WorkService;
import com.velbelio.model.VOHosts;
import com.velbelio.utils.SystemUtil;
import com.velbelio.utils.TimeUtil;

import it.gmariotti.cardslib.demo.cards.HostsCard;
import it.gmariotti.cardslib.demo.cards.LocalHostExpandCard;
import it.gmariotti.cardslib.demo.cards.LocalHostsCard;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.utils.BitmapUtils;
import it.gmariotti.cardslib.library.view.CardListView;
import it.gmariotti.cardslib.library.view.CardView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Fragment holding the local-hosts card and the remote-hosts card, plus the download-and-install
 * flow run through mHandler and MessageReceiver.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Fragment_Host_New extends CommonFragment 
{
    public static final String TAG=Fragment_Host_New.class.getSimpleName();
    private static final String AUTHORITY = Fragment_Host_New.class.getSimpleName();
    private static final String SCHEME = "settings";
    public static final Uri URI = new Uri.Builder().scheme(SCHEME).authority(AUTHORITY).build();
    protected ScrollView mScrollView;
    private ShareActionProvider mShareActionProvider;
    private File photofile;

    @Override
    public int getTitleResourceId(){return R.string.fragment_host;}
    private CardView cardView;
    
    private HostsCard serverhostcard;
    Adapter_Host_New mAdapter_Host_New; 
    CardListView listView;
    LocalHostsCard localhostscard;
    /**
     * Message codes switched on in mHandler; each value is distinct so the switch can tell them
     * apart.
     */
    private final int MESSAGE_NOWIFIFILE=60001;
    private final int MESSAGE_FILENOTFOUNDEXCEPTION=60002;
    private final int MESSAGE_IOEXCEPTION=60003;
    private final int MESSAGE_CHMOD_FAILED=60004;
    private final int MESSAGE_INIT_DOWNLOADBAR=60005;
    private final int MESSAGE_WRITE_OK=60006;
    private final int MESSAGE_WRITE_FAILURE=60007;
    private final int MESSAGE_WRITE_END=60008;
    private final int MESSAGE_START=60009;
    private final int MESSAGE_END=60010;
    private final int MESSAGE_UPDATE_LOCALHOSTINFO=60011;
    /**
     * Request code passed to startActivityForResult in goActivity_EditHost and matched again in
     * onActivityResult.
     */
    private final int REQUEST_EDITHOST=60012;
    StringBuffer resultBF;
     /**
      * List index of the entry being downloaded. MessageReceiver's thread writes it, and
      * MESSAGE_INIT_DOWNLOADBAR reads it to pick the URL.
      */
     int position;
     LinearLayout loadingPanel ;
     TextView localhost_name,localhost_size,localhost_time;
     ImageView localhost_icon;
     TextView update_text;
     FrameLayout update_framelayout;
     Button updateButton;
     ProgressBar progressBar;
     /**
      * Pending Ion download; a second action-1 broadcast cancels it while it is neither done nor
      * cancelled.
      */
     Future<File> dl;
     /**
      * Created lazily by initLocalHostsInfo; read by the MESSAGE_UPDATE_LOCALHOSTINFO case to fill
      * the local card.
      */
     VOHosts localHost;
     VOHosts localHostFile;
    /**
     * The same instance is handed to Adapter_Host_New, so initServerHostsList refills it in place
     * rather than replacing it.
     */
    List<VOHosts> list=new ArrayList<VOHosts>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {  
       // attachToRoot is false because the fragment framework adds the returned view to the
       // container itself.
       return inflater.inflate(R.layout.fragment_host_new, container, false);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
    

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, which works because onActivityCreated runs
        // after onCreateView has returned the layout.
        mScrollView = (ScrollView)getSherlockActivity().findViewById(R.id.card_scrollview);
        if (photofile==null && mShareActionProvider != null){
            getSherlockActivity().invalidateOptionsMenu();
            }
   
        // Both cards must exist before asyncLoad and the receiver run, because their messages and
        // callbacks dereference localhostscard and serverhostcard.
        init_cards_localhost();
        init_cards_serverhost();
        filter = new IntentFilter(ACTION_UPDATE_LOCALHOST);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new MessageReceiver();
        // Only senders holding AppConfig.PERMISSION_UPDATE_HOSTS can reach the receiver; the
        // filter matches ACTION_UPDATE_LOCALHOST with the default category.
        getSherlockActivity().registerReceiver(receiver, filter, AppConfig.PERMISSION_UPDATE_HOSTS, null);  
        asyncLoad();
    }
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated; without it the activity would keep a
		// receiver pointing at a destroyed fragment.
		getSherlockActivity().unregisterReceiver(receiver);// 解除注册广播接收器
	}
    private void init_cards_serverhost(){
        // The adapter wraps the shared list, which is still empty here; mHandler attaches it once
        // initServerHostsList has filled it.
        mAdapter_Host_New=new Adapter_Host_New(this, list);
        serverhostcard = new HostsCard(this.getSherlockActivity(),mAdapter_Host_New);
        cardView = (CardView) getSherlockActivity().findViewById(R.id.card_hostcard);
        cardView.setCard(serverhostcard);
    }
    private void init_cards_localhost(){
    	 localhostscard = new LocalHostsCard(this.getSherlockActivity());
        CardHeader header = new CardHeader(getActivity());
        header.setTitle("本机HOST信息");
        header.setButtonExpandVisible(true);    // set visible the expand/collapse button
        localhostscard.addCardHeader(header);
     // Set expand area
        LocalHostExpandCard expand = new LocalHostExpandCard(this.getSherlockActivity());
        
        localhostscard.addCardExpand(expand);
        
      CardView cardView = (CardView) getActivity().findViewById(R.id.card_localhost);
        localhostscard.setOnExpandAnimatorEndListener(new Card.OnExpandAnimatorEndListener(){

			@Override
			public void onExpandEnd(Card card) {
			}
        });
        cardView.setCard(localhostscard);
        // The card's edit button opens the hosts editor; its result arrives in onActivityResult
        // under REQUEST_EDITHOST.
        localhostscard.getButton_Edit().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				goActivity_EditHost();
			}
        	
        });
    }
    
    /**
     * Starts ListHostsActivity for a result from a worker thread, with LOADING_START and
     * LOADING_END messages sent around the call.
     */
    public void goActivity_EditHost()
    {
    	new Thread(new Runnable(){

			@Override
			public void run() {
	sendMessage(LOADING_START);
            Intent editHostIntent = new Intent();
    		editHostIntent.setClass(getSherlockActivity(), ListHostsActivity.class);
    		startActivityForResult(editHostIntent, REQUEST_EDITHOST);
    		sendMessage(LOADING_END);
				
			}
    		
    		
    	}).start();
    	
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	// Only the editor's return is handled: the local file may have changed, so its size and
    	// time are re-read off the UI thread.
    	switch(requestCode)
    	{
    	case REQUEST_EDITHOST:
    		new Thread(new Runnable(){

				@Override
				public void run() {
					initLocalHostsInfo();
					
				}
        	}
        	).start();
    		break;
    	}
    	
    	super.onActivityResult(requestCode, resultCode, data);
    	
    }
   
    
    /**
     * Runs on one worker thread in a fixed order: start message, local file info, server list,
     * then MESSAGE_NOTIFYDATASETCHANGED so the adapter is attached only after the list is filled.
     */
    private void asyncLoad(){
        new Thread(new Runnable(){

			@Override
			public void run() {
			sendMessage(MESSAGE_START);
                initLocalHostsInfo();
                initServerHostsList();
                sendMessage(mHandler,MESSAGE_NOTIFYDATASETCHANGED);
                sendMessage(MESSAGE_END);
			}
        	
        }).start();
        
    }
   
    /**
     * Does nothing until localhostscard exists. Inner views are looked up again on every call.
     * Size and time change only when the file is readable; otherwise earlier values stay, which
     * are null on the first run.
     */
    protected void initLocalHostsInfo()
    {
    	 if(this.localhostscard!=null)
    		 {
    //初始化本地Host文件信息
    View localHostInnerView=this.localhostscard.getLocalHostcardInnerView();
    this.localhost_icon=(ImageView) localHostInnerView.findViewById(R.id.icon);
    this.localhost_name=(TextView) localHostInnerView.findViewById(R.id.textView2);
    this.localhost_size=(TextView) localHostInnerView.findViewById(R.id.textView3);
    this.localhost_time=(TextView) localHostInnerView.findViewById(R.id.textView4);
    
                if(localHost==null)
                {
                    localHost=new VOHosts();
                }
                
                localHost.name="本机Hosts";
    
              File localHostsFile=new File("/system/etc/hosts");

                if (localHostsFile.canRead()) {
                localHost.size=bytes2kb(localHostsFile.length());
               Log.e("zhai", "time= "+localHostsFile.lastModified());
                // lastModified is in milliseconds, so dividing by 1000 passes seconds to
                // TimeUtil.getShortTime.
                localHost.updatetime=TimeUtil.getShortTime(localHostsFile.lastModified()/1000);

                }
                
                // The views are filled by mHandler, not here, because this method runs on worker
                // threads.
                sendMessage(mHandler,MESSAGE_UPDATE_LOCALHOSTINFO); 
    		 }
}
    /**
     * Divides by 1 MiB, rounding up to two decimals, and returns MB only when the result exceeds
     * 1. For example, 1048577 bytes gives "1.01  MB ". 1048576 gives exactly 1.00, which is not
     * above 1, so it falls through to "1024.0  KB ". Zero bytes gives "0.0  KB ".
     */
    public static  String bytes2kb(long bytes) {  
    	   BigDecimal filesize = new BigDecimal(bytes);  
    	   BigDecimal megabyte = new BigDecimal(1024 * 1024);  
    	   float returnValueFloat = (filesize.divide(megabyte, 2, BigDecimal.ROUND_UP))  
    	     .floatValue();  
    	   if (returnValueFloat > 1) {  
    	    return (returnValueFloat + "  MB ");  
    	   }  
    	   BigDecimal kilobyte = new BigDecimal(1024);  
    	   returnValueFloat = (filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP))  
    	     .floatValue();  
    	   return (returnValueFloat + "  KB ");  
    	  }  
    protected void initServerHostsList()
    {
        // Clearing in place keeps the adapter's reference valid; a null gateway result leaves the
        // list empty.
        list.clear();
        List<VOHosts> _list=GateWay.getInstance().getRemoteHostsSizes();
        if(_list!=null)
              list.addAll(GateWay.getInstance().getRemoteHostsSizes());
    }
  
  
    //----------------------分享用的Menu----------------------
    private Intent getShareIntent(){
        Intent intent;
        if (cardView != null){
            photofile = BitmapUtils.createFileFromBitmap(cardView.createBitmap());
            if (photofile != null){
                intent = BitmapUtils.createIntentFromImage(photofile);
            }
            else{
                intent = getDefaultIntent();
            }
        } 
        else{
            intent = getDefaultIntent();
        }
        return intent;
    }
    private Intent getDefaultIntent(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        return intent;
    }
    //----------------------分享用的Menu----------------------
    public int getResourceByReflect(String imageName){
        // Reads the static int field of R.drawable with the given name. Any failure, such as an
        // unknown name, returns R.drawable.ic_launcher instead.
        Class drawable = R.drawable.class;
        Field field = null;
        int r_id;
        try {
            field = drawable.getField( imageName);
            r_id = field.getInt(field.getName());
        } catch (Exception e) {
         r_id = R.drawable.ic_launcher;
         Log.e("ERROR", "PICTURE NOT　FOUND！");
        }
        return r_id;
    }  
    
	/**
	 * Feeds cmd and then exit to a su process's stdin, waits for it to end, and returns its stdout
	 * with a newline after each line. Any exception makes it return null. If exec itself fails,
	 * process stays null and the resulting exception in finally is swallowed.
	 */
	public static  StringBuffer runRootCmd(String cmd) {
		StringBuffer sb = new StringBuffer();
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd + "\n");
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String s = "";
			while ((s = in.readLine()) != null) {
				sb.append(s);
				sb.append("\n");
			}
		} catch (Exception e) {
			sb = null;
			e.printStackTrace();

		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}

		}

		return sb;
	}

    /**
     * Asks WorkService to act on one list entry, passing action 1 and the row position as extras.
     */
    public void updateHost(int position) {
        Log.e(TAG, "updatehost" + position);
        Intent updatehostIntent = new Intent(getActivity(), WorkService.class);
        Bundle b = new Bundle();
        b.putInt("action", 1);
        b.putInt("position", position);
        updatehostIntent.putExtras(b);
        getActivity().startService(updatehostIntent);
    }
	
    ///////////////////异步信号相关////////////////////////
    public class MessageReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	Bundle b = intent.getExtras();// 获得Intent所携带的数据
        	int action = b.getInt("action");

        	switch (action) {
        	case 1://下载
            new Thread(new Runnable(){

				@Override
				public void run() {
					// ListView children cover only the visible rows, so the position is offset by
					// the first visible one. For example, position 5 with first visible 3 gives
					// child 2.
					position= b.getInt("position");
	            	ListView hostListView=serverhostcard.getListLayout().getListView();
	            	View view=hostListView.getChildAt(position-hostListView.getFirstVisiblePosition());
	            	update_framelayout=(FrameLayout) view.findViewById(R.id.update_framelayout);
	            	progressBar=(ProgressBar) view.findViewById(R.id.progressbar);
	            	updateButton=(Button) view.findViewById(R.id.ic_menu_hosts_update);
	            	update_text=(TextView) view.findViewById(R.id.update_text);
	            	//已有未完成的下载任务时取消它，否则开始下载
	            	if(dl!=null&&!dl.isCancelled()&&!dl.isDone())
	            	{
	            		if(dl!=null)//如果已经开始下载
	            		{
	       				dl.cancel(true);
	       				dl=null;
	            		}
	            	}					else{
        	     sendMessage(mHandler,MESSAGE_INIT_DOWNLOADBAR);
	            	}
				}
        	
        	}).start();
        	break;
        }
        }
    }	
    	
	/**
	 * A no-argument Handler runs on the looper of the thread that creates the fragment. Views are
	 * only touched here, never on the worker threads.
	 */
	Handler mHandler = new Handler() {

        @Override  
        public void handleMessage(android.os.Message msg) {
           if(Thread.currentThread().isInterrupted())
           {
               return;
           }
            switch (msg.what) {
            // Hides the loading panel and attaches the adapter once the server list has been
            // loaded.
            case MESSAGE_NOTIFYDATASETCHANGED:
            	serverhostcard.getListLayout().getLoadingPanel().setVisibility(View.GONE);
            	serverhostcard.getListLayout().setAdapter(mAdapter_Host_New);
            	break;
            case MESSAGE_NOWIFIFILE:
                 Fragment_Host_New.this.showToast("没有找到WIIF密码文件");
                 break;
            case MESSAGE_FILENOTFOUNDEXCEPTION:
                 Fragment_Host_New.this.showToast("文件不存在");
                 break;
               case MESSAGE_IOEXCEPTION:
                   showToast("IO错误");
                   break;
               case MESSAGE_CHMOD_FAILED:
            	   showToast(resultBF.toString());
                   break;
               // Relies on position and the row views set just before by MessageReceiver. The
               // download goes to files/hosts; a worker thread then copies it with root, and
               // WRITE_OK is reported only when cp, chown and chmod all succeed.
               case MESSAGE_INIT_DOWNLOADBAR:
            	   update_text.setText("正在准备环境，请稍候...");
 	               showDownloadBar(true);
               	dl = Ion.with(getSherlockActivity(),list.get(position).url)
               		.progressBar(progressBar)
               	.progressHandler(new ProgressCallback() {
               	@Override
						public void onProgress(final int downloaded, final int total) {
							  Log.e(TAG, downloaded + " / " + total);
							    // percent(512, 2048) gives 25.00%, formatted for the default
							    // locale.
							    update_text.setText("正在下载： "+percent(downloaded,total));
                               if(downloaded==total){
                            	   update_text.setText("正在写入文件,请稍候...");
                            	   }
						}
					})
            	.write(new File(getSherlockActivity().getFilesDir(),"hosts")).setCallback(new FutureCallback<File>() {
                               @Override
                               public void onCompleted(Exception e, File file) {
                                   if(e!=null)
                                   {
                                	   update_text.setText("下载HOST出错,请重试");
                                   e.printStackTrace();
                                   // Delayed by one second so the status text is readable before
                                   // MESSAGE_WRITE_END hides the bar.
                                   Fragment_Host_New.this.sendMessageDelayed(mHandler,MESSAGE_WRITE_END,1000);
                                   }
                                   else{
                                	   update_text.setText("正在写入系统文件,请稍候...");
                                	   new Thread(new Runnable(){
                                		   @Override
               							public void run() {
                                	   // Piping yes answers any confirmation prompt from cp.
                                	   String command="yes|cp "+file.getAbsolutePath()+"  /system/etc/hosts";
                                	   if(SystemUtil.runRootCmd(command))
                                	   {
                                       String chownCommand="chown root.root /system/etc/hosts";
                                       String chmodCommand="chmod 644 /system/etc/hosts";
                                	    if(SystemUtil.runRootCmd(chownCommand)&&SystemUtil.runRootCmd(chmodCommand))
                                	    {
                                	    	Fragment_Host_New.this.sendMessage(mHandler,MESSAGE_WRITE_OK);
                                	    }
                                	    else
                                	    {
                                	    	Fragment_Host_New.this.sendMessage(mHandler,MESSAGE_WRITE_FAILURE);
                                	    }
                                	   }
                                	    else
                                	    {
                                	    	Fragment_Host_New.this.sendMessage(mHandler,MESSAGE_WRITE_FAILURE);
                                	    }
                                	    Fragment_Host_New.this.sendMessageDelayed(mHandler,MESSAGE_WRITE_END,1000);
               							}
                                	   }).start();
                                   }
                               }
                           });

               	break;
               	
               case MESSAGE_WRITE_OK:
                       update_text.setText("写入完成！");
                       break;    
               case MESSAGE_WRITE_FAILURE:
                       update_text.setText("写入失败，可能权限不够！");
                       break;
               // Hides the bar, re-enables the row buttons, and re-reads the local file so the
               // card shows the new size and time.
               case MESSAGE_WRITE_END:
            	   showDownloadBar(false);
            	   new Thread(new Runnable(){

						@Override
						public void run() {
							 initLocalHostsInfo();//更新Hosts Card
							
						}
                   	
                   }).start();
                   break;
               case MESSAGE_UPDATE_LOCALHOSTINFO:
                       localhost_icon.setImageResource(R.drawable.ic_menu_localhost);
                       localhost_name.setText(localHost.name);
                       localhost_size.setText(localHost.size);
                       localhost_time.setText(localHost.updatetime);
                       break;    
              }
            // Every message goes on to mmHandler after this switch, whether or not a case above
            // matched it.
            mmHandler.handleMessage(msg);
            super.handleMessage(msg);
        }  
    };
   /**
    * The action the receiver's filter matches.
    */
   String ACTION_UPDATE_LOCALHOST="android.intent.action.MAIN";
   MessageReceiver receiver;
    IntentFilter filter;
    /**
     * Showing the bar resets progress and disables every visible row's update button, so another
     * download cannot start. Hiding it re-enables them. Rows off screen are not touched.
     */
    void showDownloadBar(boolean bShow)
    {
		 if(bShow)
		 {
      	   	update_framelayout.setVisibility(View.VISIBLE);
      	   progressBar.setProgress(0);
      	   
      	   ListView listview=this.serverhostcard.getListLayout().getListView();
      	  for(int i=0;i<listview.getChildCount();i++)
    	    {
    	        View _view=listview.getChildAt(i);
    	            Button updateButton= (Button) _view.findViewById(R.id.ic_menu_hosts_update);
    	            updateButton.setEnabled(false);
    	    }
		 }else
		 {
			 update_framelayout.setVisibility(View.INVISIBLE);
			 ListView listview=this.serverhostcard.getListLayout().getListView();
    	   	  for(int i=0;i<listview.getChildCount();i++)
    	   	    {
    	   	        View _view=listview.getChildAt(i);
    	   	            Button updateButton= (Button) _view.findViewById(R.id.ic_menu_hosts_update);
    	   	            updateButton.setEnabled(true);
    	   	    }
      	   
		 }
    }
    /**
     * Cancels any pending download, then hides and zeroes the given progress bar and disables the
     * given button.
     */
    void resetDownload2(ProgressBar _progressbar,Button _updateButton) {
 		if (dl != null) {
				dl.cancel(true);
				dl = null;
			}
       	   
            _progressbar.setVisibility(View.INVISIBLE);
            _updateButton.setEnabled(false);
            _progressbar.setProgress(0);
    }
	/**
	 * Divides p1 by p2 and formats the ratio as a percentage with at least two fraction digits,
	 * for example 1 of 3 gives 33.33%.
	 */
	public static String percent(double p1, double p2) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(2);
        return nf.format(p1 / p2);
}
    
    /**
     * Same view reset as resetDownload2 but for an ImageView button, and it leaves dl untouched.
     */
    void resetDownload3(ProgressBar _progressbar,ImageView _updateButton) {
        _progressbar.setVisibility(View.INVISIBLE);
        _updateButton.setEnabled(false);
        _progressbar.setProgress(0);
}


}
