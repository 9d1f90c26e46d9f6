package com.alrezo.insta.photo.video.downloader.IntoFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alrezo.insta.photo.video.downloader.R;

/**
 * Onboarding page that only inflates its layout; it keeps no state and has no arguments, so
 * recreation by the framework needs nothing restored.
 */
public class FirstSlide extends Fragment {

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Inflate the layout for this fragment. The view is returned unattached; the fragment
       // manager adds it to the container.
       return inflater.inflate(R.layout.fragment_first_slide, container, false);

   }
}
