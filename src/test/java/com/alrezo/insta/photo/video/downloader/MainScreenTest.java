/*
 * Robolectric tests of the main screen, each on a fresh MainActivity that setUp starts after
 * granting storage. The tests click views and judge the result by view state, text colour and the
 * latest toast. The drawer test runs the drawer's slide through settle before each check, so it
 * sees the settled open or closed state. The Paste and Download tests share the EditText kept in a
 * field.
 */
package com.alrezo.insta.photo.video.downloader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alrezo.insta.photo.video.downloader.activities.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.alrezo.insta.photo.video.downloader.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, Paste, and the Download button's own checks. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;
    private EditText editText;

    @Before
    public void setUp() {
        // Granted before startMain, so the activity is created with storage permission already
        // held.
        grantStorage();
        activity = startMain();
        // Looked up once here; the paste and download tests read and set this same field.
        editText = activity.findViewById(R.id.editText);
    }

    @Test
    public void drawerRowsActAsTheBottomBar() {
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        activity.onMenuClick(null);
        // Opening the drawer animates, so isDrawerOpen is checked only after settle has run the
        // slide.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        ListView rows = activity.findViewById(R.id.drawerList);
        assertEquals(4, rows.getAdapter().getCount());
        // A fresh row is built with a null convertView, only to read its label and to pass it as
        // the clicked view.
        View gallery = rows.getAdapter().getView(1, null, rows);
        assertEquals("Gallery", ((TextView) gallery.findViewById(R.id.drawertext)).getText().toString());
        // Clicks position 1 with id 1, the Gallery row, just as a tap would.
        rows.performItemClick(gallery, 1, 1);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The header and the download container show that choosing a drawer row switches the
        // screen as the bottom bar does.
        assertEquals("Gallery", ((TextView) activity.findViewById(R.id.headerText)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadContainer).getVisibility());
    }

    /** Runs the drawer's slide frame by frame, as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms give about 960 ms of looper time; each frame runs due messages, then
        // computeScroll advances the drawer's scroller.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void pastePutsTheClipboardInTheField() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.findViewById(R.id.pastebtn).performClick();
        // Nothing is on the clipboard yet, so Paste only shows a toast.
        assertEquals("Clipboard is empty", ShadowToast.getTextOfLatestToast());

        clipboard.setPrimaryClip(ClipData.newPlainText("text", "just some words"));
        activity.findViewById(R.id.pastebtn).performClick();
        assertEquals("just some words", editText.getText().toString());
        // Text that is not a link is pasted and turns the field colorAccent.
        assertEquals(activity.getResources().getColor(R.color.colorAccent), editText.getCurrentTextColor());

        clipboard.setPrimaryClip(ClipData.newPlainText("text", "https://www.instagram.com/p/ABC/?igshid=x"));
        // The colour is set to white90 first, so the next assertion can show that pasting a link
        // leaves it unchanged.
        editText.setTextColor(activity.getResources().getColor(R.color.white90));
        activity.findViewById(R.id.pastebtn).performClick();
        assertEquals("https://www.instagram.com/p/ABC/?igshid=x", editText.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.white90), editText.getCurrentTextColor());
    }

    @Test
    public void downloadChecksTheField() {
        activity.findViewById(R.id.dowloadbtn).performClick();
        // With an empty field the button stops at this toast.
        assertEquals("Please paste the Insatgram link first", ShadowToast.getTextOfLatestToast());

        editText.setText("just some words");
        activity.findViewById(R.id.dowloadbtn).performClick();
        assertEquals("This is not an Instagram link", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getResources().getColor(R.color.colorAccent), editText.getCurrentTextColor());
    }
}
