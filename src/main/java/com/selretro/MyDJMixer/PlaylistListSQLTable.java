/*
 * Helper for PlaylistList.db, whose playlist_table holds one row per playlist name plus a number
 * column. Callers pass in a database they opened and close it themselves.
 */
package com.selretro.MyDJMixer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlaylistListSQLTable extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;

    public PlaylistListSQLTable(Context context) {
        super(context, "PlaylistList.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "create table playlist_table( " +
                "  name text not null, " +
                "  number text" + ");";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addData(SQLiteDatabase db, int number, String name){
        ContentValues values = new ContentValues();
        values.put("name", name);
        // number is an int but the column is declared text, so SQLite stores it as text.
        values.put("number", number);
        long id=db.insert("playlist_table", null, values);
        System.out.println(id+name);
    }

    /**
     * Returns the 0-based position, in cursor order, of the first row whose name equals name, or
     * -1 if there is none. A null name throws NullPointerException once the table has a row.
     */
    public int searchData(SQLiteDatabase db, String name){
        Cursor c = db.query("playlist_table",new String[] { "name", "number" },null,
                null, null, null, null);
        System.out.println("c.getcount="+c.getCount());
        int position=-1;
        for(int i=0;i<c.getCount();i++){
            c.moveToPosition(i);
            if(name.equals(c.getString(0))){
                System.out.println(i);
                position=i;
                break;
            }

        }
        c.close();
        return position;
    }

    public void deleteData(SQLiteDatabase db,String deleteName){
        String whereClause = "name=?";
        // Removes every row with that name, so duplicates are deleted together.
        db.delete("playlist_table", whereClause, new String[] { String.valueOf(deleteName) });
    }

    public void deleteAllData(SQLiteDatabase db) {
        // The condition rowid>-1 matches all rows created by insert, since those rowids start at
        // 1.
        String query="delete from playlist_table where rowid>-1;";
        db.execSQL(query);
    }
}
