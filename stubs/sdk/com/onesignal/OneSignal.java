// Stand-in for the OneSignal SDK, whose libraries no registry here serves: a push service that
// can't be had. It takes the subscription that Settings hands it; no pushes arrive.
package com.onesignal;

public final class OneSignal {
    private OneSignal() {
    }

    public static void setSubscription(boolean enable) {
    }
}
