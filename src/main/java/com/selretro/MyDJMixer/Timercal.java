/*
 * Drives the volume of the player held in play_song with a timer that ticks every 100 ms once
 * Timer_on is set. Over play.music_length ticks it fades in for play.music_fade ticks, holds full
 * volume, and fades out over the last music_fade ticks. It then stops the player and calls
 * nextSong, which cancels the timer and picks a random next song number. playmusic or replay must
 * set Timer_on before any ticks are counted.
 */
package com.selretro.MyDJMixer;

import android.content.Context;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Timercal {
	/**
	 * Counts 100 ms ticks since startTimer; 400 ticks is 40 seconds.
	 */
	public int tickcount=0;
	public Timer timer=null;
	public Random rnd=new Random();
	public boolean Timer_on;
	public replay replay_song=new replay();
	public play play_song;
	public Timercal(Context context){
		play_song=new play(context);
	}
	public void startTimer(){
		tickcount=0;
		if(timer!=null){
		   timer.cancel();
		   timer=null;
		   }
		   // Any earlier timer of this object was cancelled above, so only one ticks; true makes
		   // its thread a daemon.
		   timer=new Timer(true);
		   
		   timer.schedule(new TimerTask(){
			   public void run(){
				   if(Timer_on==true){
				   tickcount++;
				   if(play.music_fade!=0){
				   if(tickcount<play.music_fade){		   
					   // The fade-in volume is tickcount/music_fade: with music_fade 200, tick 50
					   // gives a volume of 0.25.
					   play_song.mp.setVolume((float)tickcount/play.music_fade,(float)tickcount/play.music_fade);}
				  
				   else if(tickcount>=play.music_fade&&tickcount<=(play.music_length-play.music_fade)){
					   play_song.mp.setVolume(1,1);
				   }
				   else if(tickcount>(play.music_length-play.music_fade)&&tickcount<=play.music_length){
					  					   
					   // cal counts ticks into the fade-out: with a length of 400 and a fade of
					   // 200, tick 300 gives cal 100 and a volume of 0.5.
					   float cal=tickcount-play.music_length+play.music_fade;
					   play_song.mp.setVolume(1-cal/play.music_fade,1-cal/play.music_fade);
				   }
				   else if(tickcount>play.music_length){
					   
					   if(play_song.mp.isPlaying()){
					   play_song.mp.stop();
					   System.out.println("\ufffd\u0202\ufffd\ufffdX\ufffdg\ufffdb\ufffdv");
					   }
					   // the clip is over: the next song is chosen and this timer stops
					   nextSong();		   
				   }
				   else{	   
					   nextSong();					   					   
						if(timer!=null){
						   timer.cancel();
						   timer=null;
						   }
					   } 				   
				   }
				   else if(play.music_fade==0){
					   if(tickcount<play.music_length){
						   play_song.mp.setVolume(1,1);
					   }
					   else{
						   play_song.mp.setVolume(0,0);
						   nextSong();
						   if(timer!=null){
							   timer.cancel();
							   timer=null;
							   }
					   }
				   }
			   }}
		   },100,100);
	}
	
	public void playmusic(){

		Timer_on=true;

		play_song.playsong();
	}
	public void stop_music(){

		if(timer!=null){
			   timer.cancel();
			   timer=null;
			   }
		
	   if(play_song.mp.isPlaying()){
	
	   play_song.mp.stop();

	   }
	   if(replay_song.mp.isPlaying()){
	   replay_song.mp.stop();
	   }

	}
	public void replay(){
		Timer_on=true;
		replay_song.playit();

	}
	public void nextSong(){

		if(timer!=null){
		   timer.cancel();
		   timer=null;
		   }
		play_song.nextSongChange();
		
	}
}
