package utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Casting needs Google Play services: it is offered only where they answer SUCCESS.
 */
public final class CastUtils {

    private CastUtils() {
    }

    public static boolean isCastAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /** Checked as a screen resumes; without Play services casting stays off and this says why. */
    public static void checkPlayServices(Activity activity) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            Log.i("CastUtils", "Casting is off: Google Play services answer "
                    + GoogleApiAvailability.getInstance().getErrorString(result));
        }
    }
}
