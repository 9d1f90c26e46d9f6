/* Stand-in for the ad SDK (com.mopub), which cannot be had here: only what the app calls, no ad server. */
package com.mopub.common;

import android.content.Context;

public class MoPub {
    /** Initialization finishes at once. */
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        if (listener != null)
            listener.onInitializationFinished();
    }
}
