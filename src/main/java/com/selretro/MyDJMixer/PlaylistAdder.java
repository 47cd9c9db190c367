/*
 * Lets the user add one music resource to a chosen playlist. musicDialog lists the names in
 * playlist_table. When one is picked, it queries the table again, takes the row at the picked
 * index and opens that playlist's own database. It then inserts the resource unless searchData
 * finds it already there, in which case it shows a toast.
 */
package com.selretro.MyDJMixer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

public class PlaylistAdder {
    public void musicDialog(final Context context,final String MusicResource){
        PlaylistListSQLTable playlistList = new PlaylistListSQLTable(MusicService.MusicServiceContext);
        SQLiteDatabase listdb = playlistList.getReadableDatabase();
        Cursor c = listdb.query("playlist_table",new String[] { "name", "number" },null,
                null, null, null, null);
        // With no playlists the array is empty, so the dialog offers no choices.
        CharSequence[] items = new CharSequence[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            items[i]=c.getString(0);
        }
        new AlertDialog.Builder(context)
            .setTitle("Select Options")
            .setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    PlaylistListSQLTable playlistList = new PlaylistListSQLTable(MusicService.MusicServiceContext);
                    SQLiteDatabase listdb = playlistList.getReadableDatabase();
                    Cursor c = listdb.query("playlist_table",new String[] { "name", "number" },null,
                            null, null, null, null);
                    // No ordering is requested, so this depends on the second query returning rows
                    // in the same order as the one that built the items.
                    c.moveToPosition(item);
                    PlaylistSQLTable playlistSQL = new PlaylistSQLTable(MusicService.MusicServiceContext,c.getString(0));
                    SQLiteDatabase db = playlistSQL.getReadableDatabase();
                    if(playlistSQL.searchData(db, MusicResource)==-1){
                        playlistSQL.addData(db, 0, MusicResource);
                    }else{
                        Toast.makeText(context, "Selected music file is already in the playlist.  " , Toast.LENGTH_SHORT).show();
                    }

                    listdb.close();
                    c.close();
                    playlistList.close();
                    db.close();
                }
            })
            .show();
        // The items array already holds the names, so the first cursor and database can be closed
        // while the dialog stays open.
        listdb.close();
        c.close();
        playlistList.close();
    }
}
