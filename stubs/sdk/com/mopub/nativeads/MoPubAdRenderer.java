/* Stand-in for the ad SDK (com.mopub), which cannot be had here: only what the app calls, no ad server. */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A renderer draws a native ad from its binder's layout. */
public abstract class MoPubAdRenderer {
    private final int layoutId;

    MoPubAdRenderer(ViewBinder viewBinder) {
        this.layoutId = viewBinder.layoutId;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
}
