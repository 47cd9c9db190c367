/*
 * Lists the song paths held in the shared backlistList array: onCreate copies them in array order
 * into an adapter with one line per row for the history view.
 */
package com.selretro.MyDJMixer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * History screen: the last 20 songs played, newest first. play.playsong keeps backlistList.
 */
public class backlist extends Activity {
	public static String[] backlistList=new String[20];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backlist);
		ArrayList<String> songs=new ArrayList<String>();
		// Unfilled slots are null and are skipped, so a fresh array shows an empty list.
		for(String song : backlistList){
			if(song!=null){
				songs.add(song);
			}
		}
		ListView listView=(ListView)findViewById(R.id.backlistView);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, songs));
	}
}
