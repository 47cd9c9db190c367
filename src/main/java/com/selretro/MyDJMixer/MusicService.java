package com.selretro.MyDJMixer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Random;

/**
 * Plays the shuffled medley behind the main screen. Two Timercals take turns, so the next song
 * starts while the last one fades out; the count ticks every 100 ms on the main thread.
 */
public class MusicService extends Service {
	public static SharedPreferences sp;
	public static Context MusicServiceContext;
	public static boolean ifFolder=true;
	public static boolean checkBoxDoWhenFinish;
	public static boolean randomMode;
	public static boolean stopTheMedley;
	public static String MEDIA_PATH;
	public static String currentPlaylistName;
	public static int musicListSize;
	public static int shufflePosition;
	public static int initcount;
	public static int currentLoadingIndex;
	public static int[] shuffle=new int[0];

	static final int NOTIFICATION_ID=1;
	public Timercal[] timercal=new Timercal[2];
	public int current;
	public boolean playing;
	public int replaycount;
	public CallBack callback;
	public Handler handler=new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		MusicServiceContext=this;
		sp=PreferenceManager.getDefaultSharedPreferences(this);
		MEDIA_PATH=sp.getString("FolderDirectory", null);
		ifFolder=sp.getBoolean("ifFolder", true);
		currentPlaylistName=sp.getString("currentPlaylistName", null);
		musicListSize=sp.getInt("SaveMusicListSize", 0);
		play.music_length=sp.getInt("SaveMusicLength", 400);
		play.music_fade=sp.getInt("SaveMusicFade", 200);
		checkBoxDoWhenFinish=sp.getBoolean("DoWhenShortSong", false);
		randomMode=sp.getBoolean("RandomMode", false);
		timercal[0]=new Timercal(this);
		timercal[1]=new Timercal(this);
	}

	/**
	 * Counts the rows of the current source, the scanned folder list or the current playlist,
	 * and puts 0..n-1 into shuffle in a random order.
	 */
	public static void makeshuffle(){
		SQLiteOpenHelper table;
		String tableName;
		if(ifFolder){
			table=new MusicSQLTable(MusicServiceContext);
			tableName="music_table";
		}else{
			table=new PlaylistSQLTable(MusicServiceContext,currentPlaylistName);
			tableName="playlist_table";
		}
		SQLiteDatabase db=table.getReadableDatabase();
		// musicListSize is recounted on every shuffle, so a table that changed since the last one
		// gives a new length; an empty table gives an empty shuffle.
		musicListSize=(int)DatabaseUtils.queryNumEntries(db, tableName);
		db.close();
		table.close();
		int[] order=new int[musicListSize];
		Random rnd=new Random();
		for(int i=0;i<order.length;i++){
			// Each i goes to a random slot j in 0..i and the value there moves to i, so every
			// order is equally likely. Example: i=0 gives [0]; i=1, j=0 gives [1,0].
			int j=rnd.nextInt(i+1);
			order[i]=order[j];
			order[j]=i;
		}
		shuffle=order;
	}

	/**
	 * While the medley plays: counts up and starts the next song, which posts the count again,
	 * when the last one begins to fade out.
	 */
	private final Runnable count=new Runnable() {
		public void run() {
			// play.onCompletion sets -1 when a song shorter than the clip has ended.
			if(initcount<0||++initcount>=play.music_length-play.music_fade){
				nextSong(false);
				return;
			}
			try {
				// callback stays null until registering is called, so ticks before that reach no
				// one.
				if(callback!=null) callback.TimerCallBack(initcount, timercal[current].play_song.seek);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			handler.postDelayed(this, 100);
		}
	};

	private final Runnable replayCount=new Runnable() {
		public void run() {
			replaycount++;
			android.media.MediaPlayer mp=timercal[current].replay_song.mp;
			try {
				if(callback!=null) callback.ReplayTimerCallBack(replaycount, mp.getCurrentPosition(), mp.getDuration());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// The chain ends once the player stops, so a finished replay posts nothing more.
			if(mp.isPlaying()) handler.postDelayed(this, 100);
		}
	};

	/**
	 * Starts the next song of the medley on the other Timercal; with forward the song that plays
	 * is stopped at once, otherwise it fades out on its own timer.
	 */
	public void nextSong(boolean forward){
		if(forward) timercal[current].stop_music();
		// current flips between 0 and 1, so the song that was playing keeps fading on the other
		// Timercal.
		current=1-current;
		Timercal next=timercal[current];
		// The Timercal about to be used may still hold the song before last.
		next.stop_music();
		// In random mode the Timercal picks its own song. Otherwise the shuffle is walked and
		// remade once it runs out.
		if(randomMode){
			next.nextSong();
		}else{
			shufflePosition++;
			if(shufflePosition>=musicListSize){
				makeshuffle();
				shufflePosition=0;
			}
			next.play_song.playingSongNumber=shuffle[shufflePosition];
		}
		playSong(next);
	}

	private void playSong(Timercal t){
		// An empty source stops the medley instead of playing.
		if(musicListSize==0){
			stopMedley();
			return;
		}
		t.playmusic();
		t.startTimer();
		initcount=0;
		playing=true;
		// Only one count chain may run, or ticks would come twice as fast.
		handler.removeCallbacks(count);
		handler.postDelayed(count, 100);
		sendText();
		try {
			if(callback!=null) callback.PlayCallBack();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Read after playmusic, so the notification names the song just started.
		showNotification(backlist.backlistList[0]);
	}

	public void stopMedley(){
		handler.removeCallbacks(count);
		handler.removeCallbacks(replayCount);
		timercal[0].stop_music();
		timercal[1].stop_music();
		playing=false;
		try {
			if(callback!=null) callback.StopCallBack();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the song's path to TextCallBack on a thread of its own, as a binder thread would:
	 * for a song it can't read, the callback prepares a Looper on that thread and loops.
	 */
	private void sendText(){
		// Copied first, so a later change of callback or of the history can't change what this
		// thread sends.
		final CallBack cb=callback;
		final String song=backlist.backlistList[0];
		if(cb==null||song==null) return;
		new Thread(new Runnable() {
			public void run() {
				try {
					cb.TextCallBack(song);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void showNotification(String song){
		NotificationManager nm=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Creating a channel that already exists with the same values does nothing, so this can
		// run for every song.
		nm.createNotificationChannel(new NotificationChannel("medley", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		// Newer Android refuses a PendingIntent without a mutability flag.
		PendingIntent pi=PendingIntent.getActivity(this, 0, new Intent(this, SMMActivity.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification=new Notification.Builder(this, "medley")
				.setSmallIcon(R.drawable.notification_icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(song==null ? null : new File(song).getName())
				.setContentIntent(pi)
				.setOngoing(true)
				.build();
		// The same id each time, so every song replaces the one notification; clearNotification
		// cancels it.
		nm.notify(NOTIFICATION_ID, notification);
	}

	private final ButtonIntent.Stub binder=new ButtonIntent.Stub() {
		public void start() {
			// When stopped or asked to stop, this starts over with a fresh shuffle. While playing
			// it acts as forward.
			if(!playing||stopTheMedley){
				stopMedley();
				makeshuffle();
				shufflePosition=0;
				stopTheMedley=false;
				// With no songs, shuffle is empty; playSong then stops instead.
				if(musicListSize>0) timercal[current].play_song.playingSongNumber=shuffle[0];
				playSong(timercal[current]);
			}else{
				nextSong(true);
			}
		}
		public void stop() {
			stopMedley();
		}
		public void replay() {
			stopMedley();
			// Before any song has played there is nothing to replay.
			if(backlist.backlistList[0]==null) return;
			timercal[current].replay();
			replaycount=0;
			handler.postDelayed(replayCount, 100);
		}
		public void clearNotification() {
			((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		}
		public void registering(CallBack callBack) {
			callback=callBack;
		}
		public void calltext() {
			sendText();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
