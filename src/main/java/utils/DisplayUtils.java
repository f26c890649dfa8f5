package utils;

import android.content.Context;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import java.io.File;

/**
 * Grid columns, the remote's select keys, and the size and clearing of the app's cache.
 */
public final class DisplayUtils {
    /** Which hide lists Settings offers: 1 countries only, 2 categories only, else both. */
    public static int contentMode;

    private DisplayUtils() {
    }

    /** As many columns of columnWidthDp as fit the screen's width, at least one. */
    public static int calculateColumns(Context context, float columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = metrics.widthPixels / metrics.density;
        return Math.max(1, (int) (screenWidthDp / columnWidthDp + 0.5f));
    }

    public static boolean isSelectKey(KeyEvent event) {
        int code = event.getKeyCode();
        return code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER
                || code == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    public static String getCacheSize(Context context) {
        return "Cache size: " + Formatter.formatShortFileSize(context, size(context.getCacheDir()));
    }

    public static void clearCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static long size(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long total = 0;
        for (File child : files) {
            total += size(child);
        }
        return total;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
