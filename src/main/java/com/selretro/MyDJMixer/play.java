/*
 * Plays one song at a time for the mixer. findSongFromList turns a song number into a file path
 * from the music table or the current playlist's table. playsong releases the old MediaPlayer,
 * loads that path, records it in backlist's history, mutes it and starts it at an offset chosen by
 * rndseek, leaving the volume ramp to Timercal. music_length and music_fade are static, counted in
 * 100 ms ticks and shared with Timercal.
 */
package com.selretro.MyDJMixer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.widget.Toast;

import java.io.IOException;
import java.util.Random;

public class play implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{

	public int playingSongNumber;
	public MediaPlayer mp=new MediaPlayer();
	public String playingSong;
	/**
	 * 400 ticks of 100 ms make a 40 second clip; 200 ticks make a 20 second fade.
	 */
	public static int music_length=400;
	public static int music_fade=200;
	public Random rnd=new Random();
	public boolean canPlay=true;
	public int seek;
	
	public play(Context context){
	}

    public void onCompletion(MediaPlayer arg0) {
    	
    	// Durations are in ms, so ticks are scaled by 100: with the defaults the threshold is
    	// 40,000 - 20,000 = 20,000 ms, and a 15,000 ms song ends before its clip would.
    	if(MusicService.checkBoxDoWhenFinish==true&&(mp.getDuration()-(music_length*100-music_fade*100))<0){

    		if(mp.getDuration()-music_fade*100<0){
    			// Takes the next shuffle entry while one remains; otherwise builds a new shuffle
    			// and starts it at position 0.
    			if(MusicService.shufflePosition+1<MusicService.musicListSize){
    			playingSongNumber=MusicService.shuffle[MusicService.shufflePosition];
    			MusicService.shufflePosition++;	
    			}
    			else{
    				MusicService.makeshuffle();
    				MusicService.shufflePosition=0;
    				playingSongNumber=MusicService.shuffle[MusicService.shufflePosition];
    			}
    		// The number played is the entry at shufflePosition as it stands after the step above.
    		playingSongNumber=MusicService.shuffle[MusicService.shufflePosition];
    		playsong();}
    		else{
    				MusicService.initcount=-1;
    		}
    	}
    }
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// canPlay stays false, so later playsong calls set a source but skip prepare and start;
		// returning true marks the error as handled, so onCompletion is not called for it.
		canPlay=false;
		Toast.makeText(MusicService.MusicServiceContext, "Error during playing "+findSongFromList(playingSongNumber,MusicService.MusicServiceContext),1000).show();
		return true;
	}	
	
	/**
	 * Creates a new player each time and releases the earlier one. A song table that changed
	 * under the shuffle order gives no path: then a new order is made and nothing plays this turn.
	 */
	public void playsong(){
		mp.release();
		mp=new MediaPlayer();
		try {
			String song=findSongFromList(playingSongNumber,MusicService.MusicServiceContext);
			if(song==null){
				MusicService.makeshuffle();
				return;
			}
			mp.setDataSource(song);
			// shift the history of played songs down by one slot
			for(int i=1;i<20;i++){
			int k=20-i;
			// Copies run from slot 19 down to slot 1, so each entry moves before its slot is
			// overwritten; whatever sat in slot 19 is lost.
			if(backlist.backlistList[k-1]!=null){backlist.backlistList[k]=backlist.backlistList[k-1];}
			}
		    backlist.backlistList[0]=song;
			mp.setVolume(0, 0);
			mp.setOnCompletionListener(this);
			mp.setOnErrorListener(this);
			if(canPlay==true){
			mp.prepare();
			rndseek();
			mp.start();}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String findSongFromList(int listNumber,Context context){
		String songName;
		 if (MusicService.ifFolder){MusicSQLTable musicTable=new MusicSQLTable(context);
		  SQLiteDatabase musicdb=musicTable.getReadableDatabase();
		  Cursor musicCursor=musicdb.query("music_table", new String[]{"name","number"}, null, null, null, null,null);
		  songName=null;
			System.out.println("songname="+songName);
			// A path comes back only when row listNumber exists and the row count equals
			// MusicService.shuffle.length: with 10 rows and a 10-entry shuffle, number 3 gives row
			// 4's path, while an 11th row added gives null.
			if(musicCursor.getCount()>listNumber){
				
			  musicCursor.moveToPosition(listNumber); 
			   System.out.println("nofolder listbunmer="+listNumber+",,musicCursor="+musicCursor.getCount());
			  
			  if(musicCursor.getCount()!=MusicService.shuffle.length){
				  songName=null;
				  musicTable.close(); musicdb.close(); musicCursor.close();
				}else{
					musicCursor.moveToPosition(listNumber); 
					songName=musicCursor.getString(0);
					musicTable.close();
					musicdb.close();
					musicCursor.close();}
				  
			  }
			else{
				 songName=null;
				 musicTable.close(); musicdb.close(); musicCursor.close();
			}
		 }else{   PlaylistSQLTable musicTable=new PlaylistSQLTable(context,MusicService.currentPlaylistName);
		 	SQLiteDatabase db=musicTable.getReadableDatabase();
		 	Cursor musicCursor=db.query("playlist_table", new String[]{"name","number"}, null, null, null, null,null);
			songName=null;
			System.out.println("nofolder songname="+songName);
			if(musicCursor.getCount()>listNumber){
				
			 musicCursor.moveToPosition(listNumber); 
			   System.out.println("nofolder listbunmer="+listNumber+",,musicCursor="+musicCursor.getCount());
			  songName=musicCursor.getString(0);
			   if(musicCursor.getCount()!=MusicService.shuffle.length){
				   songName=null;
				   musicTable.close(); db.close(); musicCursor.close();
					}else{
				musicTable.close();
				System.out.println("nofolder songname3="+songName);
				db.close();
				musicCursor.close();
				System.out.println("nofolder songname4="+songName);}
			  }
			else{ songName=null; musicTable.close(); db.close(); musicCursor.close();}	 
		 }
		return songName;
	}
	
	public int checkMusicLength(String songPath){
		try {
			// setDataSource needs a player in its idle state; a failure is only printed, and
			// getDuration is still read.
			mp.setDataSource(songPath);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mp.getDuration();	
		}
	public void nextSongChange(){
		// Picks a random index from 0 to musicListSize - 1, independent of the shuffle order;
		// musicListSize must be positive, or nextInt throws.
		playingSongNumber=rnd.nextInt(MusicService.musicListSize);
	}
	
	public void rndseek(){
		if(mp.getDuration()>music_length*100){
		// The start offset leaves room for the whole clip: a 180,000 ms song with music_length 400
		// starts anywhere in its first 140,000 ms, while shorter songs start at 0.
		seek=rnd.nextInt(mp.getDuration()-music_length*100);
		System.out.println("startsfrom="+seek+",musiclength="+mp.getDuration());
		mp.seekTo(seek);}
		else{ System.out.println("tooshort");
		seek=0;
			mp.seekTo(seek);
		}
	}
}
