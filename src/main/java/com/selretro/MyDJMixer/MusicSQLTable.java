/*
 * Keeps one SQLite table, music_table in musicList.db, holding name and number pairs. The helper
 * creates the table on first open, addData inserts a row and deleteData empties the table, each
 * working on a database handle that the caller opens and closes.
 */
package com.selretro.MyDJMixer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicSQLTable extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;

    public MusicSQLTable(Context context) {
        super(context, "musicList.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "create table music_table( " +
                "  name text not null, " +
                "  number text" + ");";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public void addData(SQLiteDatabase db, int number, String name){
        long id;
        if(name!=null){
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("number", number);
            // insert returns the new rowid, or -1 if the row could not be written; here it is only
            // printed.
            id = db.insert("music_table", null, values);
            System.out.println(id);
        }
    }

    public void deleteData(SQLiteDatabase db) {
        String query="delete from music_table where rowid>-1;";
        db.execSQL(query);
    }

}
