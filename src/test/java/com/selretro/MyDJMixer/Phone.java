package com.selretro.MyDJMixer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays the phone's part for the tests, as shared/JOBS.md says: the service, the SD card, time. */
class Phone {
    /**
     * Fixed SD card root: files() creates under it and clearSd() removes it along with everything
     * below it.
     */
    static final File SD = new File("/storage/sdcard1");

    /** Builds MusicService and hands its binder to bindService, as Android does. */
    static MusicService service;

    static MusicService service() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call builds a fresh service and replaces the static field, so tests see only the
        // latest one.
        service = Robolectric.buildService(MusicService.class).create().get();
        // Registers this instance's binder, so a later bindService connects to it; main() relies
        // on this running before the activity is built.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(null));
        // The phone's decoder: every file it is asked for lasts one minute.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return service;
    }

    /** The main screen as SMMActivity starts, with its service bound. */
    static SMMActivity main() {
        service();
        SMMActivity main = Robolectric.buildActivity(SMMActivity.class).setup().get();
        // Runs whatever start-up posted to the main looper before the test looks at the screen.
        idle(0);
        return main;
    }

    /** Runs the activity that `from` asked for, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If nothing was started, intent is null and this throws NullPointerException rather than
        // the AssertionError.
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** musicList.db holding these songs, as a scan leaves it. */
    static void scanned(String... paths) {
        MusicSQLTable table = new MusicSQLTable(MusicService.MusicServiceContext);
        SQLiteDatabase db = table.getWritableDatabase();
        // Emptied first, so the table holds exactly these paths with ids 0 to n-1 in argument
        // order.
        table.deleteData(db);
        for (int i = 0; i < paths.length; i++) table.addData(db, i, paths[i]);
        db.close();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until `done` holds, as another thread reports back, for some seconds at most. */
    static void until(int seconds, BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps 10 ms, so seconds * 100 passes give about that many seconds, e.g. 3 s
        // allows 300 tries; the sleep lets the other thread progress and idle(0) runs what it
        // posted.
        for (int i = 0; i < seconds * 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        // Checked once more so a condition met on the last pass still counts.
        if (!done.getAsBoolean()) throw new AssertionError("not reached in " + seconds + " s");
    }

    /** Makes files (and their folders) on the SD card. */
    static void files(String... paths) throws IOException {
        for (String path : paths) {
            File file = new File(SD, path);
            // The mkdirs result is ignored because it is false for folders that already exist;
            // createNewFile leaves an existing file as it is.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
    }

    static void clearSd() {
        delete(SD);
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path; children go first because
        // File.delete fails on a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
