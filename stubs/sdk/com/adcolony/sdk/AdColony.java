// Stand-in for the AdColony SDK, which no registry here serves: an ad service that can't be had.
// It only lets the app's start-up call run; no ads are shown.
package com.adcolony.sdk;

import android.app.Activity;

public final class AdColony {

    private AdColony() {
    }

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        return false;
    }
}
