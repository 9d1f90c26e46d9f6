/* Stand-in for the ad SDK (com.mopub), which cannot be had here: only what the app calls, no ad server. */
package com.mopub.nativeads;

/** The binder of a video ad's layout, built as a ViewBinder is. */
public class MediaViewBinder extends ViewBinder {

    private MediaViewBinder(int layoutId) {
        super(layoutId);
    }

    public static class Builder extends ViewBinder.Builder {
        public Builder(int layoutId) {
            super(layoutId);
        }

        @Override
        public ViewBinder build() {
            return new MediaViewBinder(layoutId);
        }
    }
}
