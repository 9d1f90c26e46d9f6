/*
 * Uses the "introShown" flag as a gate. When the flag is set, onCreate forwards to MainActivity
 * before it inflates anything. Otherwise a pager shows the two slides, and the next button either
 * moves forward or, on the last slide, saves the flag and forwards. openMain finishes this
 * activity, so Back does not return to it.
 */
package com.alrezo.insta.photo.video.downloader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrezo.insta.photo.video.downloader.IntoFragments.FirstSlide;
import com.alrezo.insta.photo.video.downloader.IntoFragments.SecondSlide;
import com.alrezo.insta.photo.video.downloader.R;
import com.alrezo.insta.photo.video.downloader.utils.SharedPrefUtil;

/**
 * The launcher: the two onboarding slides on the first launch, then the main screen. Later
 * launches go straight to the main screen.
 */
public class IntroActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new SharedPrefUtil(this).getBoolean("introShown")) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_intro);
        final ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gives the second slide, and getCount limits
                // positions to 0 and 1.
                return position == 0 ? new FirstSlide() : new SecondSlide();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        findViewById(R.id.nextbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pager.getCurrentItem() == 0) {
                    pager.setCurrentItem(1);
                } else {
                    // The flag is written only when the user leaves the last slide, so quitting
                    // partway through shows the intro again on the next launch.
                    new SharedPrefUtil(IntroActivity.this).saveBoolean("introShown", true);
                    openMain();
                }
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
