/* Stand-in for the ad SDK (com.mopub), which cannot be had here: only what the app calls, no ad server. */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /** Draws the ad from its renderer's layout; the binder given here is not needed for that. */
    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        return nativeAd.createAdView(context, parent);
    }
}
