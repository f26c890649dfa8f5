/*
 * Static fields only, mirroring MainAdConfig name for name but stored separately, so writing one
 * set leaves the other unchanged; before anything writes them, flags are false and counts 0.
 */
package helpers;

/**
 * The interstitial settings of the server's get_details answer for the category screens.
 */
public final class SubCategoryAdConfig {
    public static boolean adincubeAd;
    public static boolean applovinAd;
    public static boolean flurryAd;
    public static boolean adcolonyAd;
    public static int flurryAdClick;
    public static int applovinAdClick;
    public static int adincubeAdClick;
    public static int adcolonyAdClick;
    public static boolean combineAd;
    public static boolean startappCombineAd;
    public static boolean applovinCombineAd;
    public static boolean unityCombineAd;
    public static boolean adcolonyCombineAd;
    public static boolean admobRewardsIntCombineAd;
    public static boolean admobRewardsCombineAd;
    public static int combineAdClick;

    private SubCategoryAdConfig() {
    }
}
