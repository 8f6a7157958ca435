// Replacement for the library Toasty (es.dmoral.toasty), which Maven Central does not serve: a
// Toast whose text sits on a background coloured for its kind (error, success, info, warning,
// normal). Only the variants the app calls.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Each variant resolves a string resource if needed and passes its colour to custom(), which swaps
 * the toast's view for a rounded white-on-colour TextView with no icon, unlike the library, whose
 * typed toasts show one by default.
 */
public final class Toasty {
    private static final int ERROR_COLOR = Color.parseColor("#C62828");
    private static final int SUCCESS_COLOR = Color.parseColor("#2E7D32");
    private static final int INFO_COLOR = Color.parseColor("#1565C0");
    private static final int WARNING_COLOR = Color.parseColor("#EF6C00");
    private static final int NORMAL_COLOR = Color.parseColor("#37474F");

    private Toasty() {
    }

    public static Toast error(Context context, int message, int duration) {
        return custom(context, context.getString(message), duration, ERROR_COLOR);
    }

    public static Toast success(Context context, int message, int duration) {
        return custom(context, context.getString(message), duration, SUCCESS_COLOR);
    }

    public static Toast info(Context context, int message, int duration) {
        return custom(context, context.getString(message), duration, INFO_COLOR);
    }

    public static Toast warning(Context context, int message) {
        return warning(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, int message, int duration) {
        return custom(context, context.getString(message), duration, WARNING_COLOR);
    }

    public static Toast warning(Context context, CharSequence message) {
        return custom(context, message, Toast.LENGTH_SHORT, WARNING_COLOR);
    }

    public static Toast normal(Context context, CharSequence message) {
        return normal(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, NORMAL_COLOR);
    }

    @SuppressWarnings("deprecation") // a custom toast view still shows while the app is in front
    private static Toast custom(Context context, CharSequence message, int duration, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackground(background);
        int padding = (int) (12 * density);
        text.setPadding(2 * padding, padding, 2 * padding, padding);
        toast.setView(text);
        return toast;
    }
}
