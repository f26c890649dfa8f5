package helpers;

import android.app.Activity;
import android.content.Context;

/**
 * The screen transition after a tap has opened a screen.
 */
public final class TransitionHelper {

    private TransitionHelper() {
    }

    public static void applyTransition(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
