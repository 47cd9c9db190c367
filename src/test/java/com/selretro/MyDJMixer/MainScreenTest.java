/*
 * Robolectric tests of SMMActivity, each starting from a fresh main screen whose MusicService is
 * bound through Phone.main. pick and press are static so the browser and playlist tests reuse
 * them: each clicks the latest dialog and then runs the main looper, so whatever the click posts
 * has happened before the next assert. sp is the default preferences file, from which the
 * settings, play count and current source are read back.
 */
package com.selretro.MyDJMixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** Jobs 4, 6, 7, 8, 16, 17 and 18: the main screen's own rows, dialogs and menus. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    SMMActivity main;
    SharedPreferences sp;

    @Before
    public void start() {
        main = Phone.main();
        sp = PreferenceManager.getDefaultSharedPreferences(main);
    }

    static void pick(int item) {
        // Position and id are both passed as item, so a listener that reads either gets the same
        // choice.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        Phone.idle(0);
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Phone.idle(0);
    }

    @Test
    public void theSourceRowSwitchesBetweenTheFolderAndAPlaylist() {
        // A playlist named mix becomes item 1 of the source dialog; item 0 is the folder.
        PlaylistListSQLTable lists = new PlaylistListSQLTable(main);
        lists.addData(lists.getWritableDatabase(), 0, "mix");
        main.linearLayoutButton.performClick();
        pick(1);
        assertFalse(sp.getBoolean("ifFolder", true));
        assertEquals("mix", sp.getString("currentPlaylistName", null));
        assertEquals("mix", main.currentTextView.getText().toString());
        main.linearLayoutButton.performClick();
        pick(0);
        assertTrue(MusicService.ifFolder && sp.getBoolean("ifFolder", false));
        assertEquals("Select Music From Folder Menu.", main.currentTextView.getText().toString());
    }

    @Test
    public void settingsAreSavedAndComeBackAtTheServicesNextStart() {
        // Item 1 of this menu opens the Option screen.
        main.findViewById(R.id.listbutton).performClick();
        pick(1);
        Option option = Phone.next(main, Option.class);
        SeekBar length = option.findViewById(R.id.seekbarMusicLength);
        SeekBar fade = option.findViewById(R.id.seekbarFadeLength);
        length.setProgress(50);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called by hand
        // to save each value.
        shadowOf(length).getOnSeekBarChangeListener().onStopTrackingTouch(length);
        fade.setProgress(10);
        shadowOf(fade).getOnSeekBarChangeListener().onStopTrackingTouch(fade);
        ((CheckBox) option.findViewById(R.id.checkBox1)).performClick();
        ((CheckBox) option.findViewById(R.id.checkBox2)).performClick();
        option.findViewById(R.id.ok_button).performClick();
        assertTrue(option.isFinishing());
        // Progress 50 on the length bar is saved as 700, and progress 10 on the fade bar as 100.
        assertEquals(700, sp.getInt("SaveMusicLength", 0));
        assertEquals(100, sp.getInt("SaveMusicFade", 0));

        // a new process: the statics start over, and the service reads what was saved
        play.music_length = 400;
        // Putting other values into the statics first proves the new service loads the saved ones
        // rather than keeping the old.
        play.music_fade = 200;
        MusicService.checkBoxDoWhenFinish = MusicService.randomMode = false;
        Phone.service();
        assertEquals(700, play.music_length);
        assertEquals(100, play.music_fade);
        assertTrue(MusicService.checkBoxDoWhenFinish && MusicService.randomMode);
    }

    @Test
    public void theRatingPromptComesOnTheSeventhPlay() {
        // The first-start dialog is still the latest after six plays, so no rating prompt came;
        // the seventh play brings it.
        AlertDialog firstStart = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 6; i++) main.playbutton.performClick();
        assertEquals(firstStart, ShadowAlertDialog.getLatestAlertDialog());
        main.playbutton.performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // Declining stores -5 as the play count.
        assertEquals(-5, sp.getInt("PlayCount", 0));

        // With the count at 6 the next play prompts again; accepting opens the market page, and a
        // later play shows no new dialog.
        sp.edit().putInt("PlayCount", 6).commit();
        main.playbutton.performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.selretro.MyDJMixer", market.getDataString());
        AlertDialog rated = ShadowAlertDialog.getLatestAlertDialog();
        main.playbutton.performClick();
        assertEquals(rated, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theNotificationNamesTheSongUntilQuit() {
        // With one scanned song, a play names it in the single notification by its file name.
        Phone.scanned("/music/only.mp3");
        main.playbutton.performClick();
        NotificationManager nm = main.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).size());
        assertEquals("only.mp3", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());

        // Back is sent as a down and an up event; instead of finishing, the screen asks before
        // quitting.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Phone.idle(0);
        assertFalse(main.isFinishing());
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to quit?", shadowOf(quit).getTitle());
        // Confirming clears the notification, finishes the screen and kills the process.
        press(quit, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, shadowOf(nm).size());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void buttonsPressedWhileTheServiceIsDisconnectedAreIgnored() {
        // After the disconnect callback, the play, replay and stop clicks must not reach the
        // service.
        main.sampleServiceConn.onServiceDisconnected(null);
        main.playbutton.performClick();
        main.findViewById(R.id.replaybutton).performClick();
        main.stopbutton.performClick();
        assertFalse(Phone.service.playing);
    }

    @Test
    public void aWidgetUpdateStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        // An update broadcast for widget id 1 is enough for the receiver to start MusicService.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, Widget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
        Phone.idle(0);
        assertEquals(MusicService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theFreeFlavorShowsABannerAndAnInterstitialAtMostEverySixPlays() {
        // The first play leaves interstitialCount at 0, five more raise it to 5, and the seventh
        // play brings it back to 0.
        LinearLayout ads = main.findViewById(R.id.AdsLayout);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        main.playbutton.performClick();
        assertEquals(0, main.interstitialCount);
        for (int i = 0; i < 5; i++) main.playbutton.performClick();
        assertEquals(5, main.interstitialCount);
        main.playbutton.performClick();
        assertEquals(0, main.interstitialCount);
    }

    @Test
    public void returnTimePadsTheSecondsOnly() {
        // 65 s is 1 minute and 5 s: seconds are padded to two digits and minutes are not, as 10:00
        // and 0:59 also show.
        assertEquals("1:05", main.returnTime(65));
        assertEquals("10:00", main.returnTime(600));
        assertEquals("0:59", main.returnTime(59));
    }
}
