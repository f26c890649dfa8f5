/*
 * Builds, but does not show, a Toast whose view is a padded TextView with white text on a solid
 * colour. The four public methods differ only in the colour and framework icon they pass to make;
 * the caller must call show() on the result.
 */
package toast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts told apart by colour: error red, info blue, success green, warning orange. withIcon puts
 * the framework's matching icon before the message.
 */
public final class ToastUtil {

    /**
     * No instances; all methods are static.
     */
    private ToastUtil() {
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        // Colours are ARGB ints with FF alpha, so the background is fully opaque.
        return make(context, message, duration, withIcon, 0xFFD32F2F, android.R.drawable.ic_delete);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, 0xFF1976D2, android.R.drawable.ic_dialog_info);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, 0xFF388E3C, android.R.drawable.checkbox_on_background);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, 0xFFF57C00, android.R.drawable.ic_dialog_alert);
    }

    private static Toast make(Context context, CharSequence message, int duration, boolean withIcon,
                              int colour, int icon) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(colour);
        // 12dp converted to pixels for the current screen: at density 3.0 this is 36, used for
        // both the inner padding and the icon gap.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        if (withIcon) {
            // Places the icon on the left of the text at its own size; without withIcon no
            // drawable is set.
            text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            text.setCompoundDrawablePadding(padding);
        }
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }
}
