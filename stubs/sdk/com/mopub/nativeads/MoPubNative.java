/* Stand-in for the ad SDK (com.mopub), which cannot be had here: only what the app calls, no ad server. */
package com.mopub.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A request loads an ad at once when a renderer is registered, and fails without one. */
public class MoPubNative {
    private MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    /**
     * Answers synchronously here, unlike the real network request.
     */
    public void makeRequest() {
        if (listener == null)
            return;
        if (renderers.isEmpty())
            listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
        else
            listener.onNativeLoad(new NativeAd(renderers.get(0)));
    }

    public void destroy() {
        listener = null;
    }
}
