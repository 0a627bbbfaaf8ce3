// Stand-in for the ad network and its consent form, which are not rebuilt. An interstitial shows
// (as a log line) only once loaded, and showing uses it up; there are no rewarded videos.
package com.quanevo.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.function.Consumer;

public class VideoAdsManager {
    private static final String TAG = "VideoAdsManager";
    private boolean interstitialLoaded;

    public void loadInterstitialAds() {
        interstitialLoaded = true;
        Log.d(TAG, "interstitial loaded");
    }

    public void showInterstitialAds() {
        showInterstitialAds("no campaign");
    }

    public void showInterstitialAds(String campaign) {
        Log.d(TAG, (interstitialLoaded ? "interstitial shown: " : "no interstitial loaded: ") + campaign);
        interstitialLoaded = false;
    }

    public void showVideoAds(String campaign) {
        Log.d(TAG, "no video to show: " + campaign);
    }

    public void showConsentForm(Activity activity, Consumer<Boolean> onAnswer) {
        new AlertDialog.Builder(activity)
                .setMessage("May ads use your data?")
                .setPositiveButton("Agree", (dialog, which) -> onAnswer.accept(true))
                .setNegativeButton("Disagree", (dialog, which) -> onAnswer.accept(false))
                .show();
    }
}
