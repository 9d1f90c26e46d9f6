/*
 * Manages two MoPub interstitial ads that share one listener: loadFullAdd creates both and starts
 * loading them, showFullAdd displays whichever is ready, and onDestroy releases them. Calls must
 * follow that order; before loading, showFullAdd simply returns false.
 */
package com.alrezo.insta.photo.video.downloader.utils;

import android.app.Activity;
import android.util.Log;

import com.mopub.mobileads.MoPubInterstitial;
import com.alrezo.insta.photo.video.downloader.R;

public class FullScreenAdds {
    String TAG = "fullScreen=";
    Activity activity;

    MoPubInterstitial.InterstitialAdListener interstitialAdListener;
    public MoPubInterstitial mInterstitialAdd1;
    public MoPubInterstitial mInterstitialAdd2;

    public FullScreenAdds(Activity activity, MoPubInterstitial.InterstitialAdListener interstitialAdListener) {
        this.activity = activity;
        this.interstitialAdListener = interstitialAdListener;
    }

    public void loadFullAdd() {
        Log.d(TAG, "add load call");
        // Only the first ad is tested because both are created together, so repeated calls do
        // nothing; a null activity leaves both unset.
        if (mInterstitialAdd1 == null && activity != null) {

            mInterstitialAdd1 = new MoPubInterstitial(activity, activity.getString(R.string.mopub_first_full_add));
            mInterstitialAdd1.setInterstitialAdListener(interstitialAdListener);
            mInterstitialAdd1.load();

            mInterstitialAdd2 = new MoPubInterstitial(activity, activity.getString(R.string.mopub_second_full_add));
            mInterstitialAdd2.setInterstitialAdListener(interstitialAdListener);
            mInterstitialAdd2.load();
        }
    }

    public boolean showFullAdd() {
        Log.d(TAG, "show");

        // The first ad takes priority, and the second is used only when the first is missing or
        // not yet loaded; false tells the caller nothing was shown.
        if (mInterstitialAdd1 != null && mInterstitialAdd1.isReady()) {
            mInterstitialAdd1.show();
            return true;
        } else if (mInterstitialAdd2 != null && mInterstitialAdd2.isReady()) {
            mInterstitialAdd2.show();
            return true;
        } else {
            return false;
        }
    }

    public void onDestroy() {
        if (mInterstitialAdd1 != null) {
            mInterstitialAdd1.destroy();
        }
        if (mInterstitialAdd2 != null) {
            mInterstitialAdd2.destroy();
        }
    }
}
