/*
 * Static fields filled from the server answer and read directly by AdLoader, AdsInitializer and
 * Tracker; until set, flags read false, ids null and counts 0, which leaves ads off.
 */
package helpers;

/**
 * The ad settings of the server's get_details answer, as MainActivity reads them.
 */
public final class AppConfig {
    public static boolean bannerAd;
    public static boolean interstitialAd;
    public static boolean interstitialAdCat;
    public static boolean rewardsAdCat;
    public static boolean rewardsInterstitialAdCat;
    public static boolean rewardsAdSubCat;
    public static boolean rewardsInterstitialAdSubCat;
    public static boolean admobCombineAdSubCat;
    public static boolean admobCombineAd;
    public static String bannerAdId;
    public static String interstitialAdId;
    public static String interstitialAdIdCat;
    public static String rewardsAdId;
    public static String rewardsInterstitialAdId;
    public static String publisherId;
    /**
     * Tracker shows the interstitial on every multiple of this count; 0 or less keeps it from
     * showing.
     */
    public static int interstitialAdClick;
    public static int interstitialAdCatClick;

    private AppConfig() {
    }
}
