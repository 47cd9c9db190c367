package com.selretro.MyDJMixer;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays the song on screen, backlist.backlistList[0], whole from its start at full volume.
 */
public class replay {
	public MediaPlayer mp=new MediaPlayer();

	public void playit(){
		// Each replay releases the old player and starts on a new MediaPlayer, never reusing a
		// released one.
		mp.release();
		mp=new MediaPlayer();
		try {
			mp.setDataSource(backlist.backlistList[0]);
			mp.prepare();
			mp.setVolume(1,1);
			mp.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
