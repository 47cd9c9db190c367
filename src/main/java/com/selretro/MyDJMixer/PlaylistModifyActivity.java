/*
 * Lists the songs of one playlist and lets the user delete them. playlistShow reads every row of
 * playlist_table from the database file named after the static playlistName. It builds one
 * DirectoryListViewItem per row, with the artist and title read from the file's tags, and binds
 * the items to the list view. list keeps the same items in the same order, so a tapped position
 * maps back to its row's path. Tapping a row opens listDialog, whose Delete choice calls
 * deleteSong, which removes the rows and calls playlistShow again to rebuild the list.
 */
package com.selretro.MyDJMixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PlaylistModifyActivity extends Activity {
	private ListView listView;
	public ListAdapter adapter;
	public ArrayList list=new ArrayList() ; 
	/**
	 * Static, so it must be set before this activity starts; playlistShow and deleteSong open
	 * the database file named after it.
	 */
	public static String playlistName;

	 
	  /**
	   * The three setup calls must run after setContentView, since each looks up views in that
	   * layout; listViewSetting must come before playlistShow, which sets the adapter on listView.
	   */
	  public void onCreate(Bundle savedInstanceState){
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.playlistmodify_layout);
		    this.setTitle("Playlist Modify");
		    bottombarSetting();
			listViewSetting();
			playlistShow();
	  }
	  
	  public void bottombarSetting(){

	  		// Each bar button leaves this screen with finish(); the player button only finishes,
	  		// so the activity beneath it in the back stack shows again.
	  		Button directorybar=(Button)this.findViewById(R.id.folderbutton);
	  		directorybar.setOnClickListener(new View.OnClickListener() {
	  			public void onClick(View v) {
	  				Intent intent = new Intent(PlaylistModifyActivity.this, DirectoryActivity.class);
	  				startActivityForResult(intent,SMMActivity.SHOW_DIRECTORY);	
	  				finish();
	  			}
	  		});
	  		
	  		Button playerbar=(Button)this.findViewById(R.id.playerbutton);
	  		playerbar.setOnClickListener(new View.OnClickListener() {
	  			public void onClick(View v) {
	  				finish();				
	  			}
	  		});
	  		
	  		Button playlistbar=(Button)this.findViewById(R.id.playlistbutton);
	  		playlistbar.setOnClickListener(new View.OnClickListener() {
	  			public void onClick(View v) {
	  				
	  				Intent intent = new Intent(PlaylistModifyActivity.this, PlaylistActivity.class);
	  		  		startActivityForResult(intent,SMMActivity.SHOW_Playlist);
	  		  		finish();
	  			}
	  		});

	  }
	  public void listViewSetting(){
			listView=(ListView)this.findViewById(R.id.playlistview);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes list directly, which works because playlistShow builds the
					// adapter from this same list in the same order.
					DirectoryListViewItem item =(DirectoryListViewItem )list.get(position);
					final String path=item.getPath();
					listDialog(path);
										}
		  });
  }
  
  public void playlistShow(){
	  PlaylistSQLTable playlist=new PlaylistSQLTable(MusicService.MusicServiceContext,playlistName); 
	  SQLiteDatabase db=playlist.getReadableDatabase();
	  // Rows come in whatever order the query returns, as no ordering is given; column 0 holds the
	  // stored file path.
	  Cursor c=db.query("playlist_table", new String[]{"name","number"}, null, null, null, null,null);
	  int number=c.getCount();
	  System.out.println("number="+number); 
      // A new list replaces the old one on each call, so a rebuild after a deletion starts empty
      // rather than appending.
      list=new ArrayList();
      if(number!=0){
    	  for(int i=0;i<number;i++){
        		c.moveToPosition(i);
        		DirectoryListViewItem item=new DirectoryListViewItem();
        		item.setImageId(R.drawable.music);
        		item.setListItemFormat("music");
        		item.setPath(c.getString(0)); 
        		// On SDK 7 and 8 no tags are read; the row shows only the name of the file's
        		// parent folder, e.g. "Music" for /sdcard/Music/a.mp3.
        		if(Build.VERSION.SDK_INT!=7&&Build.VERSION.SDK_INT!=8){
        			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        			try {
    				mmr.setDataSource(c.getString(0));
    				// The artist and the title are the two text lines; a file without those tags
    				// gives null text.
    				item.setText(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
    				item.setText2(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));	
        			} catch (RuntimeException e) {
        				// A file deleted or moved since it was added keeps its row, without text,
        				// so that it can still be deleted.
        				e.printStackTrace();
        			}
        			try {
        				mmr.release();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        		else{
        			File dir=new File(c.getString(0));
        			item.setText(dir.getParentFile().getName());
        		}
        		list.add(item);
        	} 
          	
    }
    
      // A new adapter is built on each call and set on listView, so the view shows the rows just
      // read.
      adapter = new DirectoryListViewAdapter(this,R.layout.directory_liststyle,list);
      listView.setAdapter(adapter);
      db.close();
      c.close();
      playlist.close();
      
  }
  
  public void deleteSong(String path){
	  PlaylistSQLTable playlist=new PlaylistSQLTable(MusicService.MusicServiceContext,playlistName); 
	  SQLiteDatabase db=playlist.getReadableDatabase();
	  
	  // Removes every row whose name equals path, so duplicate entries of the same file all go;
	  // playlistShow then reopens the database to redraw the list.
	  playlist.deleteData(db, path);
	  playlistShow();
	 
	  db.close();
  }
  
/**
 * Takes the file path of the tapped row, which deleteSong matches against the name column.
 */
public void listDialog(final String path){	  
	  // The dialog has one option, at index 0, so the switch handles only case 0.
	  final CharSequence[] items = {"Delete"};
	  new AlertDialog.Builder(this)
		.setTitle("Select Options")
		.setItems(items,new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int item) {
        switch(item){	
        case 0: deleteSong(path);break;
}}
}).show();}	

	@Override
	public void onConfigurationChanged(Configuration newconfig){
	 
	super.onConfigurationChanged(newconfig);
	}
	private AdView adView;
	//setting menu
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret = super.onCreateOptionsMenu(menu);
		
		// Item ids 1 and 2 are the values onOptionsItemSelected tests to choose the settings or
		// help screen.
		MenuItem item1 = menu.add(0,1,0,"Option");
		MenuItem item2 = menu.add(0,2,0,"Notification");

		item1.setIcon(R.drawable.gear);
		item2.setIcon(R.drawable.help); 
		return ret;}
	
	public boolean onOptionsItemSelected(MenuItem item) { 
		System.out.println(item.getGroupId());  
		System.out.println(item.getItemId()); 
	if(item.getItemId()==1){
		Intent intent = new Intent(this, Option.class);
		startActivityForResult(intent,SMMActivity.SHOW_OPTION);
	}
	else if(item.getItemId()==2){
		Intent intent = new Intent(this, helpActivity.class);
  		startActivityForResult(intent,SMMActivity.SHOW_HELP);
	}
	return super.onOptionsItemSelected(item);
}

}
