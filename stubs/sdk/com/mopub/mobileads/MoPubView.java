/* Stand-in for the ad SDK (com.mopub), which cannot be had here: only what the app calls, no ad server. */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner slot: loading shows the word "Ad" and tells the listener that it loaded. */
public class MoPubView extends FrameLayout {
    private String adUnitId;
    private BannerAdListener listener;

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never fails here. The real banner loads asynchronously and may fail.
     */
    public void loadAd() {
        removeAllViews();
        TextView word = new TextView(getContext());
        word.setText("Ad");
        addView(word);
        if (listener != null)
            listener.onBannerLoaded(this);
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
