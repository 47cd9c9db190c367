package com.selretro.MyDJMixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 2 and 3: the medley that MusicService plays behind the main screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class MedleyTest {
    static final List<String> SONGS = Arrays.asList("/music/a.mp3", "/music/b.mp3", "/music/c.mp3");
    SMMActivity main;
    MusicService service;

    @Before
    public void scannedFolder() {
        main = Phone.main();
        service = Phone.service;
        // A scanned folder of three songs is the source for every test here.
        Phone.scanned(SONGS.toArray(new String[0]));
    }

    boolean plays(int timercal) {
        return service.timercal[timercal].play_song.mp.isPlaying();
    }

    @Test
    public void playStartsTheMedleyAndTheNextSongWhileTheLastFadesOut() throws Exception {
        main.playbutton.performClick();
        Phone.idle(1000);
        String first = backlist.backlistList[0];
        assertTrue(SONGS.contains(first));
        // substring(7) drops "/music/", which is 7 characters.
        Phone.until(5, () -> Phone.text(main, R.id.MusicName).equals(first.substring(7)));
        assertEquals("no artist - no album", Phone.text(main, R.id.AlbumName));
        assertEquals("0:01", Phone.text(main, R.id.timerText));
        // With the default 400 and 200, the next song starts at 20 s: 1 s gone, 19 left.
        assertEquals("-0:19", Phone.text(main, R.id.timerTextOpposite));
        assertEquals(View.GONE, main.playbutton.getVisibility());
        assertEquals(View.VISIBLE, main.forwardbutton.getVisibility());

        // 1 s plus 19 s reaches the 20 s point. The next song starts while the first still fades,
        // so both Timercals play.
        Phone.idle(19000);
        assertNotEquals(first, backlist.backlistList[0]);
        assertEquals(first, backlist.backlistList[1]);
        assertTrue(plays(0) && plays(1));
        Phone.until(5, () -> Phone.text(main, R.id.MusicName).equals(backlist.backlistList[0].substring(7)));
    }

    @Test
    public void forwardSkipsStopStopsAndReplayPlaysTheSongWhole() {
        main.playbutton.performClick();
        String first = backlist.backlistList[0];
        main.forwardbutton.performClick();
        assertNotEquals(first, backlist.backlistList[0]);
        // Forward stops the song that was playing at once instead of fading it.
        assertFalse(plays(0));
        assertTrue(plays(1));
        MediaPlayer second = service.timercal[1].play_song.mp;

        main.stopbutton.performClick();
        assertFalse(plays(0) || plays(1));
        assertEquals(View.VISIBLE, main.playbutton.getVisibility());
        assertEquals(View.GONE, main.forwardbutton.getVisibility());

        main.findViewById(R.id.replaybutton).performClick();
        Phone.idle(2000);
        // After one forward, current is 1, so the replay runs on timercal 1.
        assertTrue(service.timercal[1].replay_song.mp.isPlaying());
        assertEquals("0:02", Phone.text(main, R.id.timerText));
        // Replay counts the whole song, 60 s here: 2 s gone, 58 left.
        assertEquals("-0:58", Phone.text(main, R.id.timerTextOpposite));

        // the next song on the same Timercal releases the player of the last one
        main.playbutton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void eachClipEndsItsTimer() throws Exception {
        play.music_length = 4;
        // The clip is 4 ticks with a fade of 2. The clip's own timer is expected to stop at 5
        // ticks, and the sleep checks that it doesn't tick on.
        play.music_fade = 2;
        main.playbutton.performClick();
        Timercal clip = service.timercal[0];
        Phone.until(5, () -> clip.tickcount > 4);
        Thread.sleep(300);
        assertEquals(5, clip.tickcount);
        assertFalse(plays(0));
    }

    @Test
    public void aSongTableThatChangesWhilePlayingGivesANewOrder() {
        // the phone's decoder takes no null path, as android.net.Uri.parse refuses it
        ShadowMediaPlayer.addException(DataSource.toDataSource((String) null), new NullPointerException("uriString"));
        main.playbutton.performClick();
        // The table grows to four songs while the medley plays.
        Phone.scanned("/music/a.mp3", "/music/b.mp3", "/music/c.mp3", "/music/d.mp3");
        main.forwardbutton.performClick();
        assertEquals(4, MusicService.shuffle.length);
        main.forwardbutton.performClick();
        assertTrue(plays(0));
        assertTrue(backlist.backlistList[0].startsWith("/music/"));
    }

    @Test
    public void aSongThatCantBeReadAsksForARestartWithoutCrashing() throws Exception {
        Phone.scanned("/music/bad.mp3");
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/music/bad.mp3"),
                new IllegalArgumentException());
        main.playbutton.performClick();
        // The message is joined with no spaces and must match exactly.
        Phone.until(5, () -> "Could not read/music/bad.mp3file".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Cant read bad.mp3", Phone.text(main, R.id.MusicName));
        assertEquals("Please Restart", Phone.text(main, R.id.AlbumName));
        // the callback's thread has ended: no Looper loops but the main one
        assertEquals(Arrays.asList(Looper.getMainLooper()), new ArrayList<>(ShadowLooper.getAllLoopers()));
    }

    @Test
    public void makeshuffleCountsThePlaylistWhenTheSourceIsAPlaylist() {
        PlaylistSQLTable table = new PlaylistSQLTable(service, "two");
        table.addData(table.getWritableDatabase(), 0, "/music/a.mp3");
        table.addData(table.getWritableDatabase(), 0, "/music/b.mp3");
        MusicService.ifFolder = false;
        MusicService.currentPlaylistName = "two";
        MusicService.makeshuffle();
        assertEquals(2, MusicService.musicListSize);
        // Sorted, the shuffle must be exactly 0..n-1, each index once.
        int[] order = MusicService.shuffle.clone();
        Arrays.sort(order);
        assertTrue(Arrays.equals(new int[] {0, 1}, order));
    }

    @Test
    public void aSongShorterThanTheClipEndsAndTheNextOneStarts() {
        // Every song lasts 30 s. The 500 and 100 clip would only move on at 40 s, so the song ends
        // first and checkBoxDoWhenFinish starts the next one.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        MusicService.checkBoxDoWhenFinish = true;
        play.music_length = 500;
        play.music_fade = 100;
        main.playbutton.performClick();
        String first = backlist.backlistList[0];
        Phone.idle(30500);
        assertEquals(first, backlist.backlistList[1]);
        assertNotEquals(first, backlist.backlistList[0]);
    }

    @Test
    public void historyListsTheSongsPlayedNewestFirst() {
        main.playbutton.performClick();
        main.forwardbutton.performClick();
        main.findViewById(R.id.listbutton).performClick();
        // Item 0 of the list menu opens the history.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ListView history = Phone.next(main, backlist.class).findViewById(R.id.backlistView);
        assertEquals(backlist.backlistList[0], history.getItemAtPosition(0));
        assertEquals(backlist.backlistList[1], history.getItemAtPosition(1));
        assertTrue(SONGS.contains(history.getItemAtPosition(1)));
    }

    @Test
    public void theAlbumPictureIsTheFoldersPictureElseTheDefault() throws Exception {
        Phone.files("album/song.mp3", "plain/song.mp3");
        // The bytes are PNG under a .jpg name. getAlbumArt goes by the name only.
        try (FileOutputStream out = new FileOutputStream(new File(Phone.SD, "album/cover.jpg"))) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Phone.scanned(Phone.SD + "/album/song.mp3", Phone.SD + "/plain/song.mp3");
        try {
            ImageView jacket = main.findViewById(R.id.AlbumJacket);
            main.playbutton.performClick();
            for (int i = 0; i < 2; i++) {
                // the folder's 3 px picture, else the 128 px default picture
                int width = backlist.backlistList[0].contains("album") ? 3 : 128;
                Phone.until(5, () -> Phone.text(main, R.id.MusicName).equals("song.mp3")
                        && ((BitmapDrawable) jacket.getDrawable()).getBitmap().getWidth() == width);
                // The play order is random, so each pass checks whichever of the two songs is
                // playing.
                main.forwardbutton.performClick();
            }
        } finally {
            Phone.clearSd();
        }
    }
}
