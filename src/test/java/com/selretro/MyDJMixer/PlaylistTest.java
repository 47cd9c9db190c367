/*
 * Robolectric tests of PlaylistActivity, opened from the main screen's playlist button, and of the
 * SQL helpers and song lookup the playlists use. create types a name into the new-playlist dialog
 * and accepts it; choose taps a playlist row and picks from its options dialog; lastMessage reads
 * the latest alert. The last two tests call the tables and play.findSongFromList directly, without
 * the screens.
 */
package com.selretro.MyDJMixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Jobs 13 and 14: playlists, and the tables and lookups they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    SMMActivity main;
    PlaylistActivity playlists;

    @Before
    public void open() {
        main = Phone.main();
        main.findViewById(R.id.playlistbutton).performClick();
        playlists = Phone.next(main, PlaylistActivity.class);
    }

    void create(String name) {
        playlists.linearLayoutButton.performClick();
        // The dialog's own view is the EditText that takes the name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        MainScreenTest.press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the playlist's row and picks Delete, Manage Playlist or Create Medley. */
    void choose(int row, int option) {
        ((ListView) playlists.findViewById(R.id.playlistview)).performItemClick(null, row, row);
        MainScreenTest.pick(option);
    }

    @Test
    public void aPlaylistIsCreatedOnceUnderAValidNameAndDeletedWithItsDatabase() {
        // Each created playlist gets its own database file, named after it.
        create("mix");
        assertEquals(1, ((ListView) playlists.findViewById(R.id.playlistview)).getCount());
        assertTrue(playlists.getDatabasePath("mix.db").exists());
        // A repeated name and a name with a slash are each refused with an alert.
        create("mix");
        assertEquals("Please enter other name.\nThis name already exist", lastMessage());
        create("a/b");
        assertEquals("Do not use '/' word", lastMessage());

        // Deleting row 0 removes mix.db as well as the row, and no missing-database alert is
        // raised.
        choose(0, 0);
        assertFalse(playlists.getDatabasePath("mix.db").exists());
        assertNotEquals("Could Not Find Database.", lastMessage());
        assertEquals(0, ((ListView) playlists.findViewById(R.id.playlistview)).getCount());
    }

    @Test
    public void managePlaylistShowsTheSongsTagsAndDeletesATappedOne() {
        create("mix");
        PlaylistSQLTable mix = new PlaylistSQLTable(main, "mix");
        mix.addData(mix.getWritableDatabase(), 0, "/music/a.mp3");
        // a.mp3 gets a title and an artist tag; its row shows the artist as the first line and the
        // title as the second.
        ShadowMediaMetadataRetriever.addMetadata("/music/a.mp3", MediaMetadataRetriever.METADATA_KEY_TITLE, "Song A");
        ShadowMediaMetadataRetriever.addMetadata("/music/a.mp3", MediaMetadataRetriever.METADATA_KEY_ARTIST, "Band");
        // a song whose file has gone since it was added
        mix.addData(mix.getWritableDatabase(), 0, "/music/gone.mp3");
        // Reading the tags of gone.mp3 throws, yet its row is still listed.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/music/gone.mp3"), new IllegalArgumentException());
        choose(0, 1);
        PlaylistModifyActivity manage = Phone.next(playlists, PlaylistModifyActivity.class);
        ListView songs = manage.findViewById(R.id.playlistview);
        DirectoryListViewItem row = (DirectoryListViewItem) songs.getItemAtPosition(0);
        assertEquals("Band", row.getText());
        assertEquals("Song A", row.getText2());
        assertEquals(2, songs.getCount());
        // the gone song's row, drawn in a row that showed "Song A", shows no second line
        View recycled = songs.getAdapter().getView(1, songs.getAdapter().getView(0, null, songs), songs);
        // Row 1 is drawn into the view made for row 0, so a second line left visible from Song A
        // would fail this check.
        assertNotEquals(View.VISIBLE, recycled.findViewById(R.id.row_textview2).getVisibility());

        // Tapping the first song and picking option 0 deletes it, leaving only the gone song.
        songs.performItemClick(null, 0, 0);
        MainScreenTest.pick(0);
        assertEquals(1, songs.getCount());
        assertEquals("/music/gone.mp3", ((DirectoryListViewItem) songs.getItemAtPosition(0)).getPath());
    }

    @Test
    public void createMedleyMakesTheMainScreenPlayThePlaylist() {
        create("mix");
        PlaylistSQLTable mix = new PlaylistSQLTable(main, "mix");
        mix.addData(mix.getWritableDatabase(), 0, "/music/listed.mp3");
        // Create Medley finishes the playlist screen; its result is handed to the main screen by
        // hand, which then names mix and puts its song first in the history.
        choose(0, 2);
        assertTrue(playlists.isFinishing());
        shadowOf(main).receiveResult(playlists.getIntent(), shadowOf(playlists).getResultCode(), null);
        Phone.idle(0);
        assertEquals("mix", main.currentTextView.getText().toString());
        assertEquals("/music/listed.mp3", backlist.backlistList[0]);
    }

    @Test
    public void theTablesFindTheFirstMatchAndDeleteEveryMatch() {
        PlaylistSQLTable songs = new PlaylistSQLTable(main, "rules");
        SQLiteDatabase db = songs.getWritableDatabase();
        // a is added on both sides of b, so b is at index 1.
        for (String name : new String[] {"a", "b", "a"}) songs.addData(db, 0, name);
        assertEquals(1, songs.searchData(db, "b"));
        assertEquals(-1, songs.searchData(db, "z"));
        // deleteData with a name removes both a rows and b moves up to index 0; deleteData without
        // a name empties the table.
        songs.deleteData(db, "a");
        assertEquals(0, songs.searchData(db, "b"));
        assertEquals(-1, songs.searchData(db, "a"));
        songs.deleteData(db);
        assertEquals(-1, songs.searchData(db, "b"));

        PlaylistListSQLTable lists = new PlaylistListSQLTable(main);
        SQLiteDatabase listdb = lists.getWritableDatabase();
        // The playlist-name table follows the same rules, with deleteAllData clearing it.
        for (String name : new String[] {"x", "y", "x"}) lists.addData(listdb, 0, name);
        assertEquals(1, lists.searchData(listdb, "y"));
        lists.deleteData(listdb, "x");
        assertEquals(0, lists.searchData(listdb, "y"));
        assertEquals(-1, lists.searchData(listdb, "x"));
        lists.deleteAllData(listdb);
        assertEquals(-1, lists.searchData(listdb, "y"));
    }

    @Test
    public void findSongFromListGivesNullPastTheEndOrForAStaleShuffle() {
        Phone.scanned("/music/a.mp3", "/music/b.mp3");
        // With two songs scanned, index 1 gives b.
        MusicService.makeshuffle();
        assertEquals("/music/b.mp3", play.findSongFromList(1, main));
        // Index 2 is past the two songs and gives null.
        assertNull(play.findSongFromList(2, main));
        // After a rescan to three songs, the shuffle made for two no longer fits, and even index 0
        // gives null.
        Phone.scanned("/music/a.mp3", "/music/b.mp3", "/music/c.mp3");
        assertNull(play.findSongFromList(0, main));
    }
}
