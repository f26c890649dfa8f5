package helpers;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * Prepares the AppLovin interstitial (AppConfig.interstitialAdId) for the activity that started
 * the app; Tracker shows it.
 */
public final class AdsInitializer {
    private static Activity activity;
    private static MaxInterstitialAd interstitial;

    private AdsInitializer() {
    }

    public static void initialize(Activity host) {
        activity = host;
        interstitial = null;
    }

    /** The id arrives with the server's details, after initialize: the ad is made on first use. */
    static void showInterstitial() {
        if (activity == null) {
            return;
        }
        if (interstitial == null) {
            interstitial = new MaxInterstitialAd(AppConfig.interstitialAdId, activity);
            interstitial.loadAd();
        }
        if (interstitial.isReady()) {
            interstitial.showAd();
        } else {
            interstitial.loadAd();
        }
    }
}
