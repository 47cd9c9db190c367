/*
 * The activity is the main player screen. It starts the music service and binds to it through the
 * ButtonIntent interface, and routes the play, forward, stop and replay buttons to calls on that
 * binder. Once connected it registers a CallBack stub, and the service reports track names, times
 * and play state back through it. Those reports are passed to Handlers built in the constructor,
 * which update the views. Folder and playlist choices are written to MusicService's static fields
 * and preferences, and results from the directory and playlist screens restart playback. A stored
 * play counter drives a rating prompt, and in non-pro builds a second counter paces interstitial
 * ads.
 */
package com.selretro.MyDJMixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SMMActivity extends Activity{
	/**
	 * Request codes for startActivityForResult; onActivityResult only branches on SHOW_DIRECTORY
	 * and SHOW_Playlist, so results for the other codes are ignored.
	 */
	public static final int SHOW_DIRECTORY = 0;
	public static final int SHOW_OPTION = 1;
	public static final int SHOW_HELP = 2;
	public static final int SHOW_LIST = 3;
	public static final int SHOW_Playlist = 4;
	public static final int SHOW_SMM = 5;
	/**
	 * These Handlers are created in the constructor, and their handleMessage calls findViewById,
	 * so they only work once setContentView has run in onCreate.
	 */
	public Handler timerTextHandler;
	public Handler timerTextOppositeHandler;
	public Handler seekTextHandler;
	public Handler seekMaxTextHandler;
	public SharedPreferences sp;
	public Timer inittimer=null;
	public ButtonIntent buttonIntentIF;
	public Button playbutton;
	public Button stopbutton;
	public Button forwardbutton;
	public ProgressBar timebar;
	public List<String> songs = new ArrayList<String>();
    /**
     * Holds the embedded picture of the last track read in TextCallBack's metadata branch;
     * AlbumJacketHandler uses it ahead of any folder art whenever it is non-null.
     */
    byte[] data;
    public TextView currentTextView;
	public ImageView currentImageView;
	private AdView adView;
	/**
	 * Works with interstitialCount: an ad is shown only once the counter exceeds 5.
	 */
	public final int INTERSTITIALTHRESHOLD=5;
    public boolean started=false;
    ProgressDialog dialog; 
    public LinearLayout linearLayoutButton;
    public ListView listView;
    /**
     * onCreate declares its own local intent with the same name, so this field is not the one used
     * for binding.
     */
    public Intent intent = new Intent(CallBack.class.getName());
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The bind intent names the AIDL interface as its action, and setPackage limits resolution
    	// to this app's package.
    	Intent intent = new Intent(ButtonIntent.class.getName());
    	intent.setPackage("com.selretro.MyDJMixer");
         super.onCreate(savedInstanceState);
         this.requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.smm_layout);
         // The service is started before it is bound, so it keeps running after unbindService in
         // onDestroy; this is what lets playback continue in the background.
         startService(new Intent(this,MusicService.class));  
 		 bindService(intent,sampleServiceConn,Context.BIND_AUTO_CREATE);
         // linearLayoutSetting must run before layoutViewShow, which writes to currentTextView and
         // currentImageView.
         buttonSetting();
         bottombarSetting();
         linearLayoutSetting();
        layoutViewShow();
        sp=PreferenceManager.getDefaultSharedPreferences(this);
        // The key is read exactly as spelled. scanDialog writes it as soon as it builds the
        // dialog, so the prompt appears only on the first launch, even if the user cancels it.
        if(!sp.contains("FristStartup")){
         	scanDialog();
         }
        
        
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.AdsLayout);
        // Pro builds hide the ad area and never create the interstitial; displayInterstitial
        // checks the same flavor, so the null interstitial is never touched there.
        if(BuildConfig.FLAVOR.equals("pro")){
        	adLayout.setVisibility(LinearLayout.GONE);
        }else{
        	this.adView = new AdView(this);
        	adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        	adView.setAdSize(AdSize.BANNER);
        	adLayout.addView(adView);
        	adView.loadAd(new AdRequest.Builder().build());

        	interstitial = new InterstitialAd(this);
        	interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        	interstitial.loadAd(new AdRequest.Builder().build());
        }
        
        
    }
    private InterstitialAd interstitial;

	/**
	 * Starting at 5 means the first press raises the count to 6, which is over the threshold, so
	 * an ad already loaded appears at once. After a showing the count resets to 0, and the next ad
	 * waits for the sixth press (count 6).
	 */
	int interstitialCount=5;
    public void displayInterstitial() {
		// If there is an interstitial, show it
		if(!BuildConfig.FLAVOR.equals("pro")){
			interstitialCount++;
			// If the ad is not loaded yet, the count keeps growing, so the ad appears on the first
			// press after loading finishes.
			if (interstitial.isLoaded() && interstitialCount>INTERSTITIALTHRESHOLD) {
				interstitial.show();
				// A shown interstitial is replaced by a fresh instance and loaded again, ready for
				// the next showing.
				interstitial = new InterstitialAd(SMMActivity.this);
		    	interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		    	interstitial.loadAd(new AdRequest.Builder().build());
		    	interstitialCount=0;
			}
		}
	}
    public void layoutViewShow(){
  		// The header is built from MusicService's static fields. In folder mode with no path yet,
  		// only a hint is shown and the icon is left unchanged.
  		if(MusicService.ifFolder==true){
  			if(MusicService.MEDIA_PATH==null){
  		    	currentTextView.setText("Select Music From Folder Menu.");
  			}else{
  		    	currentTextView.setText(MusicService.MEDIA_PATH);
  		    	currentImageView.setBackgroundResource(R.drawable.folder);
  			}
  		}else{
  			currentTextView.setText(MusicService.currentPlaylistName);
  			currentImageView.setBackgroundResource(R.drawable.listicon);
  		}

  	}
    //<!-- Layout -->//
    public void linearLayoutSetting(){
    	linearLayoutButton=(LinearLayout)findViewById(R.id.linearLayoutButton);
        currentImageView=(ImageView)findViewById(R.id.CurrentImageView);
        currentTextView=(TextView)findViewById(R.id.CurrentTextView);
        
        // Tapping the current-source row opens the folder or playlist chooser.
        linearLayoutButton.setOnClickListener(new View.OnClickListener() {
        	
 			@Override
 			public void onClick(View v) {
 				listDialog(SMMActivity.this);
 			}
 		});     
    }
   
    //<!-- Button -->//
    public void buttonSetting(){
    	// Gives one hundredth of the screen width in pixels, for example 10 on a 1080-pixel
    	// display. It is applied as both width and height to the list and replay buttons only.
    	int width = (get_displaysize_width()/100);
        Button listbutton = (Button)findViewById(R.id.listbutton); 
        listbutton.setWidth(width);
        listbutton.setHeight(width);
        
        listbutton.setOnClickListener(new View.OnClickListener() {
        	
 			@Override
 			public void onClick(View arg0) {
 				menuDialog(SMMActivity.this);
 			}
 		});
        Button replaybutton = (Button)findViewById(R.id.replaybutton); 
        replaybutton.setWidth(width);
        replaybutton.setHeight(width);
        replaybutton.setOnClickListener(new View.OnClickListener() {
     
	 		@Override
	 		public void onClick(View arg0) {
	 			try {
	 				// Replay is ignored while the service is not connected; a failed remote call
	 				// is only logged.
	 				if(buttonIntentIF!=null) buttonIntentIF.replay();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
	 		}
 		});
       
        playbutton=(Button)findViewById(R.id.playbutton);
        stopbutton=(Button)findViewById(R.id.stopbutton);
        forwardbutton=(Button)findViewById(R.id.forwardbutton);

        playbutton.setOnClickListener(new View.OnClickListener() {
        	
 			@Override
 			public void onClick(View arg0) {
 				pressPlay();
 			}

 		});
        // Forward triggers the same pressPlay as the play button. PlayCallBack and StopCallBack
        // swap the two buttons' visibility, so only one of them shows at a time.
        forwardbutton.setOnClickListener(new View.OnClickListener() {
        	
 			@Override
 			public void onClick(View arg0) {
 				pressPlay();
 			}

 		});
        
        stopbutton.setOnClickListener(new View.OnClickListener() {
        	
 			@Override
 			public void onClick(View arg0) {
 				pressStop();
 			}
 		});
    }
    public void pressStop(){
		try {
			if(buttonIntentIF!=null) buttonIntentIF.stop();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }


    
  //show rating dialog
	public void pressPlay(){
		// The first press stores 1. Each later press reads the stored count before raising it, so
		// the rating dialog first appears on the seventh press, when the stored value 6 is over 5.
		sp=PreferenceManager.getDefaultSharedPreferences(this);
		if(sp.contains("PlayCount")){
			int count = sp.getInt("PlayCount", 0);
			if(count > 5 && !sp.contains("ShowedAppRating")){
				// The dialog does not block. The counter update, the ad check and the start call
				// all continue while it is on screen.
				showAppRating();
			}
			count++;
			sp.edit().putInt("PlayCount", count).commit();
		}else{
			sp.edit().putInt("PlayCount", 1).commit();
		}
		// The ad check runs before playback starts, on every press including those from forward
		// and from onActivityResult.
		displayInterstitial();
		System.out.println("playpress");
		try {
			if(buttonIntentIF!=null) buttonIntentIF.start();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
	
	public void showAppRating(){

    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    	sp=PreferenceManager.getDefaultSharedPreferences(this);
		alertDialog.setTitle("Have you enjoyed the medley?");
		alertDialog.setMessage("This application is made free. It would mean a lot to us if you spare a moment to rate us!");
    	// Not cancelable, so the dialog closes only through one of its three buttons.
    	alertDialog.setCancelable(false);
		alertDialog.setPositiveButton("Rate",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("market://details?id="+BuildConfig.APPLICATION_ID);
							Intent i = new Intent(Intent.ACTION_VIEW,uri);
							startActivity(i);
							// The flag that stops further prompts is written only after the store
							// page has been launched.
							sp.edit().putBoolean("ShowedAppRating", true).commit();
					}
				});
		alertDialog.setNeutralButton("Never Show Again",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
	   						
	   						sp.edit().putBoolean("ShowedAppRating", true).commit();
					}
		});
		// Cancel overwrites the count with -5. The count written by the press that opened the
		// dialog is replaced, so the next press reads -5, and the prompt returns on the twelfth
		// press after Cancel, when 6 is read.
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
						
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.out.println("cancel");
						sp.edit().putInt("PlayCount", (-5)).commit();
					}
				}).show();
	}
    //<!-- Bottombar -->//	
    public void bottombarSetting(){
    	Button directorybar = (Button)findViewById(R.id.folderbutton); 
	    directorybar.setOnClickListener(new View.OnClickListener() {
	        
			@Override
			public void onClick(View arg0) {
				// The result comes back to onActivityResult under SHOW_DIRECTORY, which reloads
				// and restarts playback.
				Intent intent = new Intent(SMMActivity.this,DirectoryActivity.class);
				startActivityForResult(intent,SHOW_DIRECTORY);
			}
		});
	    Button playlistbar = (Button)findViewById(R.id.playlistbutton); 
	    playlistbar.setOnClickListener(new View.OnClickListener() {
		        
				@Override
				public void onClick(View arg0) {
						// Returns under SHOW_Playlist; on RESULT_OK the header is refreshed and
						// playback restarted.
						Intent intent = new Intent(SMMActivity.this,PlaylistActivity.class);
						startActivityForResult(intent,SHOW_Playlist);
				}
		});
    }
    public void setMargin(){
    	
    }
    /**
     * Formats seconds as minutes:seconds, padding only the seconds, for example 125 gives "2:05"
     * and 600 gives "10:00".
     */
    public String returnTime(int sec){
	    if(sec % 60 < 10){
	    	return (sec/60)+":0"+(sec%60);
	    }else{
	    	return (sec/60)+":"+(sec%60);
	    }
    }
    //for portrate or landscape
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	System.out.println("requestCode="+requestCode);
    	if(requestCode==SHOW_DIRECTORY){
    		if (resultCode == RESULT_OK) {      
    			// The folder screen is expected to have stored the song count in the service
    			// preferences; without it, only the header refresh below happens.
    			if(MusicService.sp.contains("SaveMusicListSize")){
    				int songsSize = MusicService.sp.getInt("SaveMusicListSize", 0);
					Toast.makeText(this, "Loaded "+songsSize+" songs.", Toast.LENGTH_SHORT).show();
					MusicService.sp.edit().putBoolean("ifFolder", true).commit();
					// Stopping before playing makes the service start over with the newly stored
					// list; pressPlay also counts toward the rating prompt and ads.
					pressStop();
					pressPlay();
    			}
    		} else{
    			System.out.println("no data");
			}
		  	// Runs for every directory result, including a cancelled one.
		  	layoutViewShow();
    	}else if(requestCode==SHOW_Playlist){
    		if (resultCode == RESULT_OK) {   
    			layoutViewShow();
    			pressStop();
    			pressPlay();
    		}
    	}

	}
    @Override             
    public boolean onCreateOptionsMenu( Menu menu ){    
	    boolean ret = super.onCreateOptionsMenu(menu);
		// Item id 1 opens the Option screen through onOptionsItemSelected.
		menu.add(0,1, 0, "Option").setIcon(R.drawable.gear);
		return ret;       
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	System.out.println(item.getGroupId());
    	System.out.println(item.getItemId());
    	if(item.getItemId()==1){
			Intent intent = new Intent(this,Option.class);
			startActivityForResult(intent,SHOW_OPTION);
		}else if(item.getItemId()==2){
			Intent intent = new Intent(this,helpActivity.class);
			startActivityForResult(intent,SHOW_HELP);
		}
	    // The superclass result is returned even when an item was handled above.
	    return super.onOptionsItemSelected(item);
	}
    
  //<!-- Music making song list function group -->/
    public void MakeSongList(){
    	alertprogress();
    	// The count starts at 0 and every file found adds one, so SaveMusicListSize is the number
    	// of songs.
    	int updatenumber=0;
    	updateSongList(updatenumber);
    	
		for(int i=0;i<songs.size();i++){
			MusicService.sp.edit().putString("SaveMusicList"+i, songs.get(i)).commit();
		}
		songs.clear();
		dialog.dismiss();
    }
    /**
     * Counts matching files below MediaPath, starting from the given number, and stores the total
     * as SaveMusicListSize before MakeSongList writes the paths. Suffix matching is
     * case-sensitive, so "a.MP3" is not counted.
     */
    public void updateSongList(int number){
    	File home = new File(MusicService.MEDIA_PATH);
    	 
    	// listFiles returns null when the path is not a readable directory; the count then stays
    	// at its starting value and is still stored.
    	if(home.listFiles() != null){
    		for(File file : home.listFiles()){
    			if (file.getName().endsWith(".mp3") || file.getName().endsWith(".m4a") || 
    					file.getName().endsWith(".aac") || file.getName().endsWith(".3gp") ||
    					file.getName().endsWith(".mid") || file.getName().endsWith(".wav") ||
    					file.getName().endsWith(".ogg")){ 
    				// Add path to array to playlist
    				songs.add(file.getAbsolutePath());
    				number++;
    			}else if(file.isDirectory()){
    				// Seach again
    				 number= intupdateSongList(file.getAbsolutePath(),number);
    				
    			}
    		}
    	}
    	MusicService.sp.edit().putInt("SaveMusicListSize", number).commit();
		System.out.println("SongListNumber="+number);
    	
    }
    
    /**
     * Recursive depth-first scan that returns the running total. For example, a folder holding
     * a.mp3 and a subfolder with b.ogg and c.wav gives 1 at the top, then the call on the
     * subfolder returns 3.
     */
    public int intupdateSongList(String PATH,int number){
    	File home = new File(PATH);
    	File[] files = home.listFiles();
    	// An unreadable or non-directory path adds nothing and returns the count unchanged.
    	if(files == null){
    		return number;
    	}
	   	for(File file : files){
			if (file.getName().endsWith(".mp3") || file.getName().endsWith(".m4a") || 
					file.getName().endsWith(".aac") || file.getName().endsWith(".3gp") ||
					file.getName().endsWith(".mid") || file.getName().endsWith(".wav") ||
					file.getName().endsWith(".ogg")){ 
				// Add path to array to playlist
				songs.add(file.getAbsolutePath());
				number++;
			}else if(file.isDirectory()){
				number = intupdateSongList(file.getAbsolutePath(),number);
			}
	   	}
	   	return number;
    }
    
    //AlertDialog
    public void scanDialog(){	
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("No songs are scanned yet.");
		alertDialog.setMessage("Press Scan to automatically scan songs.");
		// The first-startup flag is stored before the dialog is shown.
		sp.edit().putBoolean("FristStartup", true).commit();
			    	
		alertDialog.setPositiveButton("Scan",
				new DialogInterface.OnClickListener() {
						
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(SMMActivity.this,DirectoryActivity.class);
						// The extra is a marker for DirectoryActivity; its result comes back
						// through the same SHOW_DIRECTORY handling as the folder button.
						intent.putExtra("DirectScan", "DirectScan");
						startActivityForResult(intent,SHOW_DIRECTORY);
					}
				});
		alertDialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
							
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
	}
    public void listDialog(Context context){
    	// Opens the playlist database through MusicService's static context, so the service must
    	// already have set it.
    	PlaylistListSQLTable playlistList = new PlaylistListSQLTable(MusicService.MusicServiceContext);
    	SQLiteDatabase listdb = playlistList.getReadableDatabase();
	    Cursor c = listdb.query("playlist_table",new String[] {"name","number"}, null,null,null,null, null);

	    // One slot more than the playlist count. Index 0 is the folder entry and indices 1 to n
	    // hold playlist names from column 0; for example, two playlists give three entries.
	    final CharSequence[] items = new CharSequence[c.getCount()+1];
	    items[0]="Folder:"+MusicService.MEDIA_PATH;
	    int i=0;
	    // moveToPosition returns false once i reaches the row count, which ends the loop; an empty
	    // table skips it.
	    while((c.getCount()>0)&&c.moveToPosition(i)){
	    	items[i+1]=c.getString(0);
	    	i++;
	    }
	   
	    new AlertDialog.Builder(context)  
        .setTitle("Select Options")   
        .setItems(items, new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick( DialogInterface dialog, int item ) {  
            	// The current track is stopped before switching source; playback does not restart
            	// until play is pressed.
            	pressStop();
            	if(item==0){
            		MusicService.ifFolder=true;
            		MusicService.sp.edit().putBoolean("ifFolder", true).commit();
            	}
            	else{
            		MusicService.ifFolder=false;
            		MusicService.sp.edit().putBoolean("ifFolder", false).commit();
            		// Every entry is a String, so the cast holds; the chosen name is kept both in
            		// the static field and in preferences.
            		MusicService.currentPlaylistName = (String)items[item];
            		MusicService.sp.edit().putString("currentPlaylistName", (String)items[item]).commit();
            	}
              layoutViewShow();
            }  
          }).show(); 
	    // The names were already copied into items, so closing the cursor and database right after
	    // show() does not affect the dialog.
	    listdb.close();
	    c.close();
	    playlistList.close();
    }
    public void menuDialog(Context context){
    	// Index 0 opens the history list and index 1 the Option screen, matching the checks in
    	// onClick.
    	CharSequence[] items = new CharSequence[2];
    	items[0] = "History";
    	items[1] = "Settings";
	   
	    new AlertDialog.Builder(context)  
       .setTitle("Select Options")   
       .setItems(items, new DialogInterface.OnClickListener() {  
           @Override  
           public void onClick( DialogInterface dialog, int item ) {  
           	if(item==0){
	    		Toast.makeText(SMMActivity.this, "Latest Top 20 Song List", Toast.LENGTH_SHORT).show();
	    		Intent intent = new Intent(SMMActivity.this,backlist.class);
				startActivityForResult(intent,SHOW_LIST);
           	}
           	else if(item==1){
				Intent intent = new Intent(SMMActivity.this,Option.class);
				startActivityForResult(intent,SHOW_OPTION);
           	}
           }  
         }).show(); 
   }
    
    //AlertDialog
    public void alertpick(){	
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Are you sure you want to quit?");
		alertDialog.setMessage("Press Home key to play in background");
		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The notification is cleared first. finish only schedules teardown,
							// and killProcess then ends the process at once.
							if(buttonIntentIF!=null) buttonIntentIF.clearNotification();
							finish();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		alertDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
							
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
		});
		alertDialog.create();
		alertDialog.show();
	}
    
/**
 * Keeps the ProgressDialog in the dialog field so MakeSongList can dismiss it after the scan.
 */
public void alertprogress(){
    	
		// prepare the progress dialog
    	dialog = new ProgressDialog(this);
		setProgressBarIndeterminateVisibility(true);
    	dialog.setMessage("In Progress");
	    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    dialog.show();


	}
    
    /**
     * Error dialog with no buttons; it is closed by back or by touching outside it.
     */
    public void alertdialog(String text){	
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(text);
		alertDialog.setTitle("Error");
		alertDialog.show();
	}
    
    @Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean result;
        // The back key only opens the quit dialog; the default handling, which would finish the
        // activity, is not passed on.
        if(keyCode==KeyEvent.KEYCODE_BACK){
       	 alertpick();
           if (keyCode == KeyEvent.KEYCODE_HOME) { 
           	finish();
           	result = true;
           }else{
           	result = true;
           }
       }else{
       	// Every key other than back gets the default handling.
       	result = super.onKeyDown(keyCode, event);
       }
		return result;
	}
    /**
     * Pixel width of the default display in its current rotation; buttonSetting sizes buttons from
     * it.
     */
    int get_displaysize_width(){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    	Display disp = wm.getDefaultDisplay();
        int w=disp.getWidth();
     return w;
    }
    int get_displaysize_height(){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    	Display disp = wm.getDefaultDisplay();
        int h=disp.getHeight();
     return h;
    }
    //<!-- Service Part -->//
    public ServiceConnection sampleServiceConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {    

        	// All button actions go through buttonIntentIF, which stays null until this runs and
        	// again after a disconnect; presses are ignored meanwhile.
        	buttonIntentIF=ButtonIntent.Stub.asInterface(service);
        try {

			// The callback is registered before calltext, so anything calltext sends back through
			// the callback already has a receiver.
			buttonIntentIF.registering(callback);
			buttonIntentIF.calltext();
		  	// The header is refreshed because MusicService's static fields may have been filled in
		  	// by the service by now.
		  	layoutViewShow();
	    	}catch (RemoteException e) {
				
			e.printStackTrace();
        }
        }
        // Runs only when the connection is lost, not after unbindService.
        public void onServiceDisconnected(ComponentName name) {
        		buttonIntentIF=null;
        }
    };
   
    
    //<!-- UI Part -->//
    
    public Handler MusicHandler,AlbumHandler,AlbumJacketHandler;
    
	/**
	 * Receives the service's reports; text and times are passed on to the Handlers built in the
	 * constructor.
	 */
	public CallBack callback= new CallBack.Stub() {
		
		@Override
		public void TextCallBack(String TEXT) throws RemoteException {
				ImageView albumJacket=(ImageView)findViewById(R.id.AlbumJacket);
				System.out.println("callback"+TEXT);
				// On these two API levels the album line shows the parent folder's name, so
				// /music/Rock/a.mp3 gives album "Rock" and title "a.mp3".
				if( android.os.Build.VERSION.SDK_INT == 8 || android.os.Build.VERSION.SDK_INT == 7){
					// names come from the file path on these API levels
					File musicfile =new File(TEXT);
				   	// This callback arrives through the binder, so the text is passed to the
				   	// Handlers, which update the views on the thread they were made on, and the
				   	// picture is set on the UI thread.
				   	AlbumHandler.sendMessage(Message.obtain(AlbumHandler, 0, musicfile.getParentFile().getName()));
				   	MusicHandler.sendMessage(Message.obtain(MusicHandler, 0, musicfile.getName()));
				    runOnUiThread(new Runnable() { public void run() {
				    // Folder art, if found, is decoded from its file; otherwise the fallback
				    // picture depends on the build flavor.
				    if(FileAndPath.getAlbumArt(musicfile)!=null){
				    	Bitmap myBitmap = BitmapFactory.decodeFile(FileAndPath.getAlbumArt(musicfile));
				    	albumJacket.setImageBitmap(myBitmap);
				    }else{
				    	Resources res=getResources();
						final Drawable drawable;
						if(BuildConfig.FLAVOR.equals("my_dj_mixer")){
							drawable = res.getDrawable(R.drawable.dj_pic_with_border);
						}else{
							drawable = res.getDrawable(R.drawable.logotext);
						}
						albumJacket.setImageDrawable(drawable);
				    }
				    }});
				}else{
					// Other API levels read tags from the file. If setDataSource throws, both text
					// lines show error text and no metadata is read.
					MediaMetadataRetriever mmr = new MediaMetadataRetriever();
					boolean tryComplete=true;
					try{
						mmr.setDataSource(TEXT);
					}catch(Exception e){
						// The dialog is shown on the UI thread, so this thread ends.
						tryComplete=false;
					 	File musicfile =new File(TEXT);
					 	AlbumHandler.sendMessage(Message.obtain(AlbumHandler, 0, "Please Restart"));
					 	MusicHandler.sendMessage(Message.obtain(MusicHandler, 0, "Cant read "+musicfile.getName()));

						runOnUiThread(new Runnable() { public void run() {
						alertdialog("Could not read"+TEXT+"file");
						}});
					}
				   	if(tryComplete){
						String artist  = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
				   		String album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
				   		// Missing tags are replaced with placeholder text, so the album line is
				   		// always "artist - album".
				   		if (artist == null) {
				  		    artist = "no artist";
				    	}
				    	if (album == null) {
				    	    album = "no album";
				    	}            	
				    	if( android.os.Build.VERSION.SDK_INT != 8){
				    		// data is set before the jacket message is posted, so the handler sees
				    		// this track's picture. When getEmbeddedPicture finds none, data is
				    		// null and the handler falls back to folder art.
				    		data  = mmr.getEmbeddedPicture();
				    	}
				    	File musicfile =new File(TEXT);
				   	    // This path sends the parent directory, not the file, and
				   	    // AlbumJacketHandler looks up folder art from it.
				   	    AlbumJacketHandler.sendMessage(Message.obtain(AlbumJacketHandler, 0, musicfile.getParent()));
				   		AlbumHandler.sendMessage(Message.obtain(AlbumHandler, 0, artist+" - "+album));
				   		MusicHandler.sendMessage(Message.obtain(MusicHandler, 0, musicfile.getName()));
				   	}
				   	try {
				   		// Release runs whether or not setDataSource succeeded.
				   		mmr.release();
				   	} catch (IOException e) {
				   		e.printStackTrace();
				   	}
				}
				
			}

		@Override
		public void TimerCallBack(int seconds, int seek)
				throws RemoteException {
			// The reported value is divided by 10 to get whole seconds, for example 1234 gives 123
			// and "2:03".
			int sec = seconds/10;
			String TEXT = returnTime(sec);
			timerTextHandler.sendMessage(Message.obtain(timerTextHandler, 0, TEXT));
			
			// Remaining time uses the static length minus the fade, both also divided by 10. With
			// length 1800 and fade 50 that is 175 - 123 = 52, shown as "-0:52".
			sec = ((play.music_length-play.music_fade)/10)-sec;
			String TEXT2;
			
			TEXT2="-"+returnTime(sec);
			timerTextOppositeHandler.sendMessage(Message.obtain(timerTextOppositeHandler, 0, TEXT2));
				
		}
		@Override
		public void ReplayTimerCallBack(int seconds, int time, int duration)
				throws RemoteException {
			int sec = seconds/10;
			String TEXT = returnTime(sec);
			timerTextHandler.sendMessage(Message.obtain(timerTextHandler, 0, TEXT));
			// duration is divided by 1000 here, so 200000 gives 200 - 123 = 77, shown as "-1:17".
			sec = duration/1000 - sec;
			String TEXT2;
			
			TEXT2="-"+returnTime(sec);
			timerTextOppositeHandler.sendMessage(Message.obtain(timerTextOppositeHandler, 0, TEXT2));
				
		}
		@Override
		public void StopCallBack() throws RemoteException {
			// On stop, play becomes visible and forward is hidden; the checks skip setting a
			// visibility the button already has.
			if(forwardbutton.getVisibility() != View.GONE)
				forwardbutton.setVisibility(View.GONE);
			if(playbutton.getVisibility() != View.VISIBLE)
				playbutton.setVisibility(View.VISIBLE);
		}
		@Override
		public void PlayCallBack() throws RemoteException {
			// On play, the swap is the reverse: play is hidden and forward is shown.
			if(playbutton.getVisibility() != View.GONE)
				playbutton.setVisibility(View.GONE);
			if(forwardbutton.getVisibility() != View.VISIBLE)
				forwardbutton.setVisibility(View.VISIBLE);
		}
		
	};
    /**
     * The no-argument Handler constructor binds each Handler to the creating thread's looper,
     * which is where the activity is instantiated. Each handler looks up its view again on every
     * message.
     */
    public SMMActivity(){
       // set up a Handler
       timerTextHandler = new Handler() {

    		public void handleMessage(Message msg) {
    			TextView textView = (TextView) findViewById(R.id.timerText);
    	    	textView.setText((String)msg.obj);
    		}
    	};
    	timerTextOppositeHandler = new Handler() {

    		public void handleMessage(Message msg) {
    			TextView textView = (TextView) findViewById(R.id.timerTextOpposite);
    	    	textView.setText((String)msg.obj);
 
        	}
    	};
   	// set up a Handler
    	seekTextHandler = new Handler() {

    		public void handleMessage(Message msg) {
    			TextView seektext =(TextView) findViewById(R.id.seekText);
    	    	seektext.setText((String)msg.obj);
    		}
    	};
   	// set up a Handler
    	seekMaxTextHandler = new Handler() {

    		public void handleMessage(Message msg) {
    			TextView seekmaxtext =(TextView) findViewById(R.id.seekMaxText);
    	    	seekmaxtext.setText((String)msg.obj);
    		}
    	};
    	MusicHandler = new Handler() {

 	    	public void handleMessage(Message msg) {
 	    			TextView textView = (TextView)findViewById(R.id.MusicName);
 	    			
 	    	    	textView.setText((String)msg.obj);
 	    		}
 	    	};
 	    AlbumHandler = new Handler() {

	    	public void handleMessage(Message msg) {
	    			TextView textView = (TextView)findViewById(R.id.AlbumName);
	    			
	    	    	textView.setText((String)msg.obj);
	    		}
	    	};
		AlbumJacketHandler = new Handler() {

		    public void handleMessage(Message msg) {
    			ImageView albumJacket=(ImageView)findViewById(R.id.AlbumJacket);	
    			// An embedded picture from the last metadata read takes priority over folder art.
    			if(data!=null){
	    			System.out.println("album jack");
	    			albumJacket.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
    			}else{
	    	    	System.out.println("album jack"+msg.obj);
	    	    	// msg.obj is the directory path sent by TextCallBack, and folder art is
	    	    	// searched for from it.
	    	    	File music_File=new File((String)msg.obj);
	    	    	if(FileAndPath.getAlbumArt(music_File)!=null){
	    	    		System.out.println("album jack12"+msg.obj);
	    	    		Bitmap myBitmap = BitmapFactory.decodeFile(FileAndPath.getAlbumArt(music_File));
	    	    		albumJacket.setImageBitmap(myBitmap);  
	    	    	}else{
	    	    		System.out.println("album jack23"+msg.obj);
	    	    		Resources res=getResources();
	    	    		final Drawable drawable;
	    	    		// With no art at all, the fallback picture depends on the build flavor, as
	    	    		// in TextCallBack.
	    	    		if(BuildConfig.FLAVOR.equals("my_dj_mixer")){
	    	    			drawable = res.getDrawable(R.drawable.dj_pic_with_border);
	    	    		}else{
	    	    			drawable = res.getDrawable(R.drawable.logotext);
	    	    		}
	    	    		albumJacket.setImageDrawable(drawable);  
	    	    	}
    			}
		    	}
		};

    }
   
   
    @Override
    protected void onDestroy() {
    
    	super.onDestroy();
    	// Unbinding does not run onServiceDisconnected, so buttonIntentIF still holds its
    	// reference for the clearNotification call below.
    	unbindService(sampleServiceConn);
    	try {
			if(buttonIntentIF!=null) buttonIntentIF.clearNotification();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

    	// adView stays null in pro builds, so it is only destroyed where it was created.
    	if (adView != null) {
    	    adView.destroy();
    	}
    	
    	System.out.println("destroy");
    }
    /**
     * The remaining lifecycle methods only call through to the superclass and log.
     */
    protected void onPause() {
        super.onPause();
        System.out.println("pause");
    }
    protected void onRestart(){
        super.onRestart();
        System.out.println("restart");
   }
    protected void onResume() {
        System.out.println("resume");
        super.onResume();
    }
    protected void onStart() {
        super.onStart();
        System.out.println("start");
    }
    protected void onStop() {
        super.onStop();
        System.out.println("stop");
    }
}
