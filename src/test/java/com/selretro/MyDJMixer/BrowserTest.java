/*
 * Robolectric tests that drive DirectoryActivity, the folder browser reached from the main
 * screen's folder button. Before each test the SD card gets a small tree, the main screen starts
 * with its service bound, and the browser is built from the intent the button fired. After each
 * test the tree is deleted, so every test starts from the same files. The helpers read row labels,
 * click rows by label, type a path into the search field and press back. scanned waits for a
 * scan's worker thread, then passes the browser's result to the main screen by hand.
 */
package com.selretro.MyDJMixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 9 to 12 and 15: the folder browser, its scans, its music file options and its menu. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    SMMActivity main;
    DirectoryActivity browser;

    @Before
    public void open() throws Exception {
        // notes.txt is not a music file, so the root shows only c.wav and rock/, and b.ogg sits
        // two levels down so that a scan of rock must walk into subfolders.
        Phone.files("rock/a.mp3", "rock/deep/b.ogg", "notes.txt", "c.wav");
        main = Phone.main();
        main.findViewById(R.id.folderbutton).performClick();
        // Phone.next fails the test if the button started any other activity.
        browser = Phone.next(main, DirectoryActivity.class);
    }

    @After
    public void removeSd() {
        Phone.clearSd();
    }

    List<String> rows() {
        ListView list = browser.findViewById(R.id.select_file);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each adapter item is a DirectoryListViewItem, and its text is the label the asserts
            // compare.
            rows.add(((DirectoryListViewItem) list.getItemAtPosition(i)).getText());
        }
        return rows;
    }

    void tap(String row) {
        ListView list = browser.findViewById(R.id.select_file);
        // Clicking by label keeps the tests free of row positions; idling then runs what the click
        // posted, such as its options dialog.
        list.performItemClick(null, rows().indexOf(row), 0);
        Phone.idle(0);
    }

    void search(String path) {
        ((EditText) browser.findViewById(R.id.current_dir)).setText(path);
        browser.findViewById(R.id.searchButton).performClick();
    }

    boolean back() {
        return browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Waits for the scan's own thread to finish the browser, then hands its result back. */
    void scanned(Activity scanner) throws InterruptedException {
        // The scan finishes the browser from its own thread, so the main looper is polled every 10
        // ms for up to 10 seconds before the result is delivered as the platform would.
        Phone.until(10, scanner::isFinishing);
        shadowOf(main).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        Phone.idle(0);
    }

    @Test
    public void browsingShowsFoldersAndMusicFilesAndWalksBack() {
        assertEquals(Arrays.asList("c.wav", "rock/"), rows());
        Phone.idle(0);
        ListView list = browser.findViewById(R.id.select_file);
        assertTrue(list.getHeight() > 0);
        assertEquals(2, list.getChildCount());
        tap("rock/");
        // Below the root an up entry comes first, ahead of the folder's own file and subfolder.
        assertEquals(Arrays.asList(".. (Folder Up) ", "a.mp3", "deep/"), rows());
        // a row that showed the up entry, used again for a folder, shows the folder's arrow
        View upRow = list.getAdapter().getView(0, null, list);
        // Row 0's view is passed back as the recycled view for row 2, deep/, which must show the
        // folder arrow whatever row 0 set.
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, upRow, list).findViewById(R.id.LeftImage).getVisibility());
        // At a subfolder, back steps up one level instead of leaving the browser.
        back();
        assertEquals(Arrays.asList("c.wav", "rock/"), rows());
        search("/storage/sdcard1/rock/deep");
        assertEquals(Arrays.asList(".. (Folder Up) ", "b.ogg"), rows());
        // A path naming a file rather than a folder brings an alert.
        search("/storage/sdcard1/notes.txt");
        assertEquals("This is not valid directory",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void scanningAFolderReadsItsSubfoldersAndTheMainScreenPlaysThem() throws Exception {
        tap("rock/");
        // Scanning rock finds a.mp3 and deep/b.ogg, hence two songs; a history entry under rock
        // shows the main screen then started one of them, and its source row names the folder.
        browser.findViewById(R.id.scanDirectory).performClick();
        scanned(browser);
        assertEquals("Loaded 2 songs.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, MusicService.musicListSize);
        assertTrue(backlist.backlistList[0].startsWith("/storage/sdcard1/rock/"));
        assertEquals("/storage/sdcard1/rock", main.currentTextView.getText().toString());
    }

    @Test
    public void aScanOfTheStorageRootOrOfAMissingFolderIsRefused() {
        // At the root the scan is refused with one alert, and a field naming a file gives a
        // different one; neither closes the browser.
        browser.findViewById(R.id.scanDirectory).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("You cannot select parent directory."));

        ((EditText) browser.findViewById(R.id.current_dir)).setText("/storage/sdcard1/notes.txt");
        browser.findViewById(R.id.scanDirectory).performClick();
        assertEquals("Not valid music directory",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(browser.isFinishing());
    }

    @Test
    public void withoutTheSdCardTheBrowserOpensThePhonesStorage() throws Exception {
        // With the card cleared, the browser falls back to the external storage folder, set here
        // to a temp folder holding d.mp3.
        Phone.clearSd();
        File storage = RuntimeEnvironment.getTempDirectory().create("storage").toFile();
        new File(storage, "d.mp3").createNewFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        main.findViewById(R.id.folderbutton).performClick();
        browser = Phone.next(main, DirectoryActivity.class);
        assertEquals(Arrays.asList("d.mp3"), rows());
    }

    @Test
    public void theFirstStartScanReadsTheWholeMediaLibrary() throws Exception {
        MatrixCursor library = new MatrixCursor(new String[] {MediaStore.Audio.Media.DATA, "title", "_id"});
        library.addRow(new Object[] {"/music/1.mp3", "one", 1});
        // A row with no file path is skipped, so four rows load three songs.
        library.addRow(new Object[] {null, "none", 2});
        library.addRow(new Object[] {"/music/2.mp3", "two", 3});
        library.addRow(new Object[] {"/music/3.mp3", "three", 4});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return library; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        // The positive button of the first-start dialog opens a browser that scans the media
        // library through the registered provider, which returns this cursor for every query.
        MainScreenTest.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        scanned(Phone.next(main, DirectoryActivity.class));
        assertEquals("Loaded 3 songs.", ShadowToast.getTextOfLatestToast());
        // Songs keep the cursor's order, with the null row left out.
        assertEquals(Arrays.asList("/music/1.mp3", "/music/2.mp3", "/music/3.mp3"),
                Arrays.asList(play.findSongFromList(0, main), play.findSongFromList(1, main),
                        play.findSongFromList(2, main)));
    }

    @Test
    public void aMusicFilePlaysStopsAndIsAddedToAPlaylistOnce() {
        PlaylistListSQLTable lists = new PlaylistListSQLTable(main);
        lists.addData(lists.getWritableDatabase(), 0, "mix");
        tap("c.wav");
        // In a music file's dialog, option 0 plays it through the browser's own player, option 1
        // stops it, and option 2 then 0 adds it to mix, the only playlist.
        MainScreenTest.pick(0);
        assertTrue(browser.mp.isPlaying());
        tap("c.wav");
        MainScreenTest.pick(1);
        assertFalse(browser.mp.isPlaying());
        for (int i = 0; i < 2; i++) {
            tap("c.wav");
            MainScreenTest.pick(2);
            MainScreenTest.pick(0);
        }
        PlaylistSQLTable mix = new PlaylistSQLTable(main, "mix");
        // searchData gives the index of the first match, so 0 means the file sits in mix at the
        // first row; the toast shows the second add was turned down.
        assertEquals(0, mix.searchData(mix.getReadableDatabase(), "/storage/sdcard1/c.wav"));
        assertEquals("Selected music file is already in the playlist.  ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAtTheRootWarnsWhileAScanHasSongsAndQuitLoadingKeepsThem() {
        // Fakes a scan in progress with one song collected and loadingNumber 1, so back at the
        // root warns rather than closing.
        browser.songs.add("/storage/sdcard1/c.wav");
        browser.loadingNumber = 1;
        back();
        assertFalse(browser.isFinishing());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not Succussfully loaded", shadowOf(warning).getTitle());
        MainScreenTest.press(warning, AlertDialog.BUTTON_POSITIVE);
        // Accepting the warning saves the collected count as the music list size and then closes
        // the browser.
        assertEquals(1, MusicService.sp.getInt("SaveMusicListSize", 0));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void theNotificationScreenLinksToTheStoreAndCloses() {
        // Menu item 2 opens the help screen; its first button starts a view intent for the store
        // page and its second closes it.
        shadowOf(browser).clickMenuItem(2);
        helpActivity help = Phone.next(browser, helpActivity.class);
        assertTrue(Phone.text(help, R.id.textView1).contains("Pro is On Store!"));
        help.findViewById(R.id.button1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.medleypro",
                shadowOf(help).getNextStartedActivity().getDataString());
        help.findViewById(R.id.button2).performClick();
        assertTrue(help.isFinishing());
    }
}
