// Stand-in for the Unity Ads SDK, which no registry here serves: an ad service that can't be had.
// It only lets the app's start-up call run; no ads are shown.
package com.unity3d.ads;

import android.content.Context;

public final class UnityAds {

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode) {
    }
}
