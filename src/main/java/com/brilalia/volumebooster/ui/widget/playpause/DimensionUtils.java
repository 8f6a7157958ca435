package com.brilalia.volumebooster.ui.widget.playpause;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

class DimensionUtils {

  /**
   * Converts dp into px.
   *
   * @param dp the dp dimension.
   * @param context the context.
   * @return the px.
   */
  public static float dpToPx(float dp, Context context) {
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
  }

  /**
   * Converts dp into pixel size.
   *
   * @param dp the dp dimension.
   * @param context the context.
   * @return the pixel size.
   */
  public static int dpToPixelSize(float dp, Context context) {
    float px = dpToPx(dp, context);
    // Rounds half away from zero, e.g. 2.5 px gives 3 and -2.5 px gives -3.
    int pixelSize = (int) ((px >= 0) ? (px + 0.5f) : (px - 0.5f));
    // A nonzero size that rounds to zero keeps one pixel of its sign, e.g. 0.3 px gives 1 and -0.3
    // px gives -1; only exactly 0 returns 0.
    if (pixelSize != 0) {
      return pixelSize;
    }
    if (px == 0) {
      return 0;
    }
    if (px > 0) {
      return 1;
    }
    return -1;
  }

  /**
   * Returns the default system animation time, in milliseconds,
   * declared via R.integer.config_shortAnimTime.
   *
   * @return The animation time.
   */
  public static int getShortAnimTime(Context context) {
    return readShortAnimTime(context.getResources());
  }

  /** Reads the default system animation time, in milliseconds. */
  public static int readShortAnimTime(Resources resources) {
    return resources.getInteger(android.R.integer.config_shortAnimTime);
  }
}
