/*
 * Shows the second intro slide by inflating its fragment layout, which is returned unattached so
 * the fragment manager can place it in the container.
 */
package com.alrezo.insta.photo.video.downloader.IntoFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alrezo.insta.photo.video.downloader.R;

public class SecondSlide extends Fragment {


    /**
     * The fragment framework recreates fragments through this public no-argument constructor.
     */
    public SecondSlide(){}

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_second_slide, container, false);
    }
}
