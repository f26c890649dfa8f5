package helpers;

import android.content.Context;

/**
 * Counts the taps that open a stream: every AppConfig.interstitialAdClick taps, while
 * AppConfig.interstitialAd is on, the interstitial shows.
 */
public final class Tracker {
    private static int clicks;

    private Tracker() {
    }

    public static void trackClick(Context context) {
        if (AppConfig.interstitialAd && AppConfig.interstitialAdClick > 0
                && ++clicks % AppConfig.interstitialAdClick == 0) {
            AdsInitializer.showInterstitial();
        }
    }
}
