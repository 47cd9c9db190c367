/*
 * Checks the launch path from splash screen to main screen to bound service, then prints the main
 * screen's visible text and its first dialog to standard output for reading in the test log.
 */
package com.selretro.MyDJMixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (job 1): the launcher's splash opens the main screen, which reaches MusicService;
 * prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensTheMainScreenWhichReachesTheService() {
        // The service must exist first, so that the main screen's bindService gets its binder.
        Phone.service();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 500 ms of main-looper time lets the splash reach its next step.
        Phone.idle(500);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The main screen is built from the intent the splash started.
        SMMActivity main = Robolectric.buildActivity(SMMActivity.class, next).setup().get();
        Phone.idle(0);
        assertNotNull(main.buttonIntentIF);

        StringBuilder screen = new StringBuilder("\n===== My DJ Mixer: main screen =====\n");
        show(main.getWindow().getDecorView(), screen);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        screen.append("[dialog] ").append(shadowOf(dialog).getTitle()).append(" / ")
                .append(shadowOf(dialog).getMessage()).append(" [")
                .append(dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()).append("] [")
                .append(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText()).append("]\n");
        System.out.println(screen);
        assertEquals("Select Music From Folder Menu.", main.currentTextView.getText().toString());
    }

    /**
     * Walks the view tree: a hidden view is skipped with its children, a button prints in brackets
     * on the current line, a text view with text prints on its own line, and a group prints its
     * children then ends the line if it is still open.
     */
    private static void show(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Button is tested before TextView because a button is also a text view.
        if (view instanceof Button) {
            out.append('[').append(((Button) view).getText()).append("] ");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), out);
            }
            if (out.charAt(out.length() - 1) != '\n') out.append('\n');
        }
    }
}
