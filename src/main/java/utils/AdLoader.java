package utils;

import android.app.Activity;
import android.widget.LinearLayout;

import com.applovin.mediation.ads.MaxAdView;

import helpers.AppConfig;

/**
 * Puts the AppLovin banner in a screen's ad container while the server turns banners on.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout container) {
        if (AppConfig.bannerAd && container != null) {
            MaxAdView banner = new MaxAdView(AppConfig.bannerAdId, activity);
            container.removeAllViews();
            container.addView(banner);
            banner.loadAd();
        }
    }
}
