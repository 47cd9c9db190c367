/*
 * Screen that lists saved playlists and shows a banner ad unless the build flavor is pro. The
 * names come from playlist_table in PlaylistList.db, while each playlist's songs live in a
 * separate database file named after it. Adding or deleting a playlist changes both the row and
 * that file, then rebuilds the list. Tapping a row offers delete, manage or medley, and choosing a
 * playlist stores it as current in MusicService and its preferences, then returns RESULT_OK.
 * Buttons and menu items open the directory, option and help screens.
 */
package com.selretro.MyDJMixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlaylistActivity extends Activity{
    private AdView adView;
    public LinearLayout linearLayoutButton;
    private ListView listView;
    /**
     * Holds DirectoryListViewItem objects in the same order as the playlist_table cursor, so a
     * tapped position maps straight to its row.
     */
    public ArrayList list = new ArrayList();
    public ListAdapter adapter;
    /**
     * Filled only by addPlaylist, keyed by playlist name.
     */
    public Map<String,PlaylistSQLTable> playListMap = new HashMap<String,PlaylistSQLTable>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.playlist_layout);

        bottombarSetting();
        listViewSetting();
        playlistShow();
        linearLayoutSetting();

        LinearLayout adlayout = (LinearLayout)findViewById(R.id.AdsLayout);
        // The pro flavor hides the ad area and never creates adView, so adView stays null and
        // onDestroy skips destroying it.
        if(BuildConfig.FLAVOR.equals("pro")){
            adlayout.setVisibility(View.GONE);
        }
        else{
            // banner広告初期化
            adView = new AdView(this);
            adView.setAdUnitId("YOUR_AD_UNIT_ID");
            adView.setAdSize(AdSize.BANNER);
            adlayout.addView(adView);
            // 広告読み込み
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public void linearLayoutSetting(){
        linearLayoutButton = (LinearLayout)findViewById(R.id.LinearLayoutButton);
        linearLayoutButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                editTextDialog();
            }
        });
    }

    public void listViewSetting(){
        listView = (ListView)this.findViewById(R.id.playlistview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped position in list, and that item's text is the playlist name.
                DirectoryListViewItem listitem = (DirectoryListViewItem)list.get(arg2);
                String playListName=listitem.getText();
                listDialog(playListName);
            }
        });
    }

    public void playlistShow(){
    	// Every call reads the whole table again and replaces both list and the adapter, so
    	// callers use it to refresh after any change.
    	PlaylistListSQLTable playlistList = new PlaylistListSQLTable(MusicService.MusicServiceContext);

        SQLiteDatabase listdb = playlistList.getReadableDatabase();
        Cursor c = listdb.query("playlist_table",new String[] { "name", "number" },null,
                null, null, null, null);
        // getCount gives the number of playlists; rows are read by position from 0 to number-1.
        int number=c.getCount();
        System.out.println("number="+number);
        list = new ArrayList();
        // An empty table still gets an adapter, which gives an empty list view.
        if(number!=0){
            // 文字列とIDをセットで追加
            for (int i = 0; i < number; i++) {
                c.moveToPosition(i);
                DirectoryListViewItem listItem = new DirectoryListViewItem();
                listItem.setImageId(R.drawable.listicon);
                listItem.setListItemFormat("playlist");
                listItem.setText(c.getString(0));
                list.add(listItem);
            }
        }
        adapter=new DirectoryListViewAdapter(this, R.layout.directory_liststyle, list);
        listView.setAdapter(adapter);
        
        // The cursor is closed before its database and helper because it reads through them.
        c.close();
        listdb.close();
        playlistList.close();
    }

    public void addPlaylist(String PlaylistName){
    	// Whether the name exists is judged only by a file in the app's databases directory, not
    	// by the playlist_table rows.
    	File file = getDatabasePath(PlaylistName+".db");
    	// When the file is missing, the name is recorded in playlist_table with number 0. Opening
    	// the new PlaylistSQLTable then creates its database file, so later existence checks find
    	// it.
    	if(!file.exists()){
	    	PlaylistListSQLTable playlistList = new PlaylistListSQLTable(MusicService.MusicServiceContext);
	        SQLiteDatabase listdb = playlistList.getReadableDatabase();
	        playlistList.addData(listdb, 0, PlaylistName);
	        playListMap.put(PlaylistName, new PlaylistSQLTable(MusicService.MusicServiceContext,PlaylistName));
	        SQLiteDatabase db = playListMap.get(PlaylistName).getReadableDatabase();
            // Inserting a row named test and deleting it again leaves the new playlist table
            // empty.
            playListMap.get(PlaylistName).addData(db, 0, "test");
	        playListMap.get(PlaylistName).deleteData(db);
	        playlistShow();
	        playlistList.close();
	        listdb.close();
            db.close();
    	}
    	else{
    		alertDialog("Error", "Please enter other name.\nThis name already exist");
    	}
        
    }

    public void deletePlaylist(String SQLname){
    	File file = getDatabasePath(SQLname+".db");
    	// The row is removed before the file check, so a name whose file is already gone still
    	// disappears from the list, and an error is shown.
    	PlaylistListSQLTable playlistList = new PlaylistListSQLTable(MusicService.MusicServiceContext);
    	SQLiteDatabase listdb = playlistList.getReadableDatabase();
    	playlistList.deleteData(listdb, SQLname);
    	if(file.exists()){
    		file.delete();
    		// SQLite's rollback journal sits beside the database as name.db-journal and is removed
    		// with it when present.
    		File journalfile = getDatabasePath(SQLname+".db-journal");
    		if(journalfile.exists()){
    			journalfile.delete();
    		}
    	}
    	else{
    		// Shown after the row is already deleted, so the refresh below still drops the name.
    		alertDialog("Error", "Could Not Find Database.");
    	}
        playlistShow();
        playlistList.close();
        listdb.close();
    }



    public void selectPlaylist(String PlaylistName){
        // Each value goes both to MusicService.sp and to the matching static field, so the saved
        // value and the value the running code reads stay the same.
        MusicService.sp.edit().putBoolean("ifFolder", false).commit();
        MusicService.ifFolder=false;
        MusicService.sp.edit().putString("currentPlaylistName", PlaylistName).commit();
        MusicService.currentPlaylistName=PlaylistName;
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    public void listDialog(String PlaylistName){
        final String name=PlaylistName;
        // The index passed to onClick follows this array: 0 deletes, 1 manages and 2 creates a
        // medley.
        final CharSequence[] items = {"Delete","Manage Playlist","Create Medley"};
        new AlertDialog.Builder(this)
            .setTitle("Select Options")
            .setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if(item==0){
                        deletePlaylist(name);
                    }
                    else if(item==1){
                        // The name is passed through a static field rather than the intent, so it
                        // must be set before the activity starts.
                        PlaylistModifyActivity.playlistName=name;
                        Intent intent = new Intent(PlaylistActivity.this, PlaylistModifyActivity.class);
                        startActivityForResult(intent, 0);
                        finish();
                    }
                    else if(item==2){
                        // The finish() call inside selectPlaylist does not stop this method, so
                        // makeshuffle still runs after the playlist is made current.
                        selectPlaylist(name);
                        MusicService.makeshuffle();
                    }
                }
            })
            .show();
    }

    public void editTextDialog(){
        final EditText editText = new EditText(PlaylistActivity.this);
        AlertDialog dialog = new AlertDialog.Builder(PlaylistActivity.this)
            .setTitle("New Playlist Name")
            .setMessage("Use Alphabets only.\nDo not use '/' word")
            .setView(editText)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Only a slash is rejected, since the name becomes a database file name. Any
                    // other text, including an empty one, goes to addPlaylist.
                    if(editText.getText().toString().indexOf("/") != -1){
                        alertDialog("Error", "Do not use '/' word");
                    }
                    else{
                        addPlaylist(editText.getText().toString());
                    }
                }
            })
            .create();
        dialog.show();
    }

    public void alertDialog(String title , String text){
        AlertDialog dialog = new AlertDialog.Builder(PlaylistActivity.this)
        .setTitle(title)
        .setMessage(text)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {}
        })
        .create();
        dialog.show();
    }

    public void bottombarSetting(){

        Button directorybar = (Button)findViewById(R.id.folderbutton);
        directorybar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                Intent intent = new Intent(PlaylistActivity.this, DirectoryActivity.class);
                // Calling finish() right after starting DirectoryActivity replaces this screen
                // with it.
                startActivityForResult(intent, SMMActivity.SHOW_DIRECTORY);
                finish();
            }
        });

        Button playerbar = (Button)findViewById(R.id.playerbutton);
        playerbar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                finish();
            }
        });
    }
 // 画面の向きが変わった時
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 「MENU」が押された時
    public boolean onCreateOptionsMenu(Menu menu){
        boolean ret = super.onCreateOptionsMenu(menu);
        // Item ids 1 and 2 set here are the ones onOptionsItemSelected matches.
        MenuItem item1 = menu.add(0,1,0,"Option");
        MenuItem item2 = menu.add(0,2,0,"Upgrade");
        item1.setIcon(R.drawable.gear);
        item2.setIcon(R.drawable.upgrade);
        return ret;
    }

    public boolean onOptionsItemSelected(MenuItem item){
    	System.out.println(item.getGroupId());	//0
    	System.out.println(item.getItemId());	//各自がID
    	if(item.getItemId()==1){
        	Intent intent = new Intent(this, Option.class);
            startActivityForResult(intent, SMMActivity.SHOW_OPTION);
        }
    	if(item.getItemId()==2){
    		Intent intent = new Intent(this, helpActivity.class);
            startActivityForResult(intent, SMMActivity.SHOW_HELP);
    	}
    	return super.onOptionsItemSelected(item);
    }

    protected void onDestroy() {
        super.onDestroy();
        // 広告を削除
        if (adView != null) adView.destroy();
        System.out.println("destroy");
    }
}
