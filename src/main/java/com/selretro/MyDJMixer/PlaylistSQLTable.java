/*
 * Wraps one SQLite database file per playlist, named after the playlist plus ".db" (e.g. "party"
 * gives "party.db"). The file holds a single table, playlist_table, with name and number columns;
 * name holds a song's file path.
 */
package com.selretro.MyDJMixer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlaylistSQLTable extends SQLiteOpenHelper {
	private static final int DB_VERSION = 1;
	public PlaylistSQLTable(Context context, String dbName){
		super(context, dbName+".db" , null , DB_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
    	String sql = "create table playlist_table( " +
	
					 "  name text not null, " +
		
					 "  number text" +
					 ");";

				db.execSQL(sql);
	}
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public void addData(SQLiteDatabase db,int number,String name){
		ContentValues values = new ContentValues();
		values.put("name",name);
		values.put("number",number);
		long id =db.insert("playlist_table",null,values);
		System.out.println(id+name);
	}
	
public void deleteData(SQLiteDatabase db,String deleteName){
    	
    	String whereClause = "name=?";
    	db.delete("playlist_table", whereClause, new String[]{deleteName});}
	

/**
 * Scans all rows and returns the zero-based position of the first row whose name equals name, or
 * -1 if none match; name must be non-null when the table has rows.
 */
public int searchData(SQLiteDatabase db,String name){
	int j;
	Cursor c=db.query("playlist_table", new String[]{"name","number"}, null, null, null, null,null);
	System.out.println("c.getcount="+c.getCount());
	for(j=0;j<c.getCount();j++){
		c.moveToPosition(j);
	if(name.equals(c.getString(0))==true){
		System.out.println(j);
		c.close();
		return j;	
	}	 
	}
	c.close();
	return -1;
}

public void deleteData(SQLiteDatabase db){
	// Rowids assigned by insert start at 1, so this condition matches and removes every row.
	String query="delete from playlist_table where rowid>-1;";
	db.execSQL(query);
}
}
