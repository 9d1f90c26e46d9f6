/* Stand-in for the ad SDK (com.mopub), which cannot be had here: only what the app calls, no ad server. */
package com.mopub.nativeads;

public class MoPubVideoNativeAdRenderer extends MoPubAdRenderer {
    public MoPubVideoNativeAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }
}
