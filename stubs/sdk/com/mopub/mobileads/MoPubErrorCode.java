/* Stand-in for the ad SDK (com.mopub), which cannot be had here: only what the app calls, no ad server. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
