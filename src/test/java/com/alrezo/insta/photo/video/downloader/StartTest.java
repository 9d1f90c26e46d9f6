/*
 * Checks that only the first launch shows the intro. The pager has two pages with FirstSlide
 * first. The first next click moves to page 1 without starting anything, and the second starts
 * MainActivity and finishes the intro. A second IntroActivity built afterwards goes straight to
 * MainActivity, so the first run's state outlasts its activity.
 */
package com.alrezo.insta.photo.video.downloader;

import android.content.Intent;

import com.alrezo.insta.photo.video.downloader.IntoFragments.FirstSlide;
import com.alrezo.insta.photo.video.downloader.activities.IntroActivity;
import com.alrezo.insta.photo.video.downloader.activities.MainActivity;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.alrezo.insta.photo.video.downloader.AppHarness.idleFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launcher shows the slides on the first launch only. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsTheSlidesThenTheMainScreen() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(intro.getSupportFragmentManager().getFragments().get(0) instanceof FirstSlide);

        intro.findViewById(R.id.nextbtn).performClick();
        // The looper is advanced before the pager's current item is read.
        idleFor(50);
        assertEquals(1, pager.getCurrentItem());
        assertNull(shadowOf(intro).getNextStartedActivity());

        intro.findViewById(R.id.nextbtn).performClick();
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // Built in the same test, so it sees the state the first run left and skips the slides.
        IntroActivity later = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
