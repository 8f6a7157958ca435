package com.brilalia.volumebooster.ui.widget.playpause;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A Drawable that supports {@link ColorStateList tint color state lists}.
 */
abstract class TintableDrawable extends Drawable {

  protected ColorStateList tintList;
  protected PorterDuffColorFilter tintColorFilter;
  protected PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
  protected int alpha = 255;
  protected ColorFilter colorFilter;

  /**
   * A single state per instance: newDrawable returns this same drawable, so every "copy" shares
   * its tint, alpha, filter and bounds.
   */
  private TintConstantState constantState = new TintConstantState();

  /** Returns the explicit color filter if set, otherwise the tint filter. */
  protected ColorFilter getDrawColorFilter() {
    return (colorFilter != null) ? colorFilter : tintColorFilter;
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    // Empty bounds draw nothing, so drawContent never receives a zero width or height.
    if (bounds.width() == 0 || bounds.height() == 0) {
      return;
    }
    // Save and restore around the translation keep the caller's canvas matrix unchanged after
    // drawing.
    int saveCount = canvas.save();
    canvas.translate(bounds.left, bounds.top);
    drawContent(canvas, bounds.width(), bounds.height());
    canvas.restoreToCount(saveCount);
  }

  /**
   * Draws the content of this Drawable. The canvas is translated to the top-left corner of the
   * bounds; consequently, using local coordinates will suffice.
   */
  protected abstract void drawContent(Canvas canvas, int width, int height);

  /**
   * Updates the color filter which is used for tinting the content.
   *
   * @return {@code true} if the color filter was updated or removed, or {@code false} if nothing
   *     changed.
   */
  private boolean updateTintFilter() {
    // With no tint list or mode the filter is cleared; this returns true only if one existed
    // before, so callers invalidate only on a real change.
    if (tintList == null || tintMode == null) {
      final boolean oldTitFilterPresent = (tintColorFilter != null);
      tintColorFilter = null;
      return oldTitFilterPresent;
    }

    // Transparent when the list has no color for the current state. This path always reports a
    // change, even if the color is unchanged.
    final int color = tintList.getColorForState(getState(), Color.TRANSPARENT);
    tintColorFilter = new PorterDuffColorFilter(color, tintMode);
    return true;
  }

  @Override
  public boolean isStateful() {
    // Only a stateful tint list makes this drawable react to state changes.
    return (tintList != null && tintList.isStateful());
  }

  @Override
  protected boolean onStateChange(int[] state) {
    return updateTintFilter();
  }

  @Override
  public int getAlpha() {
    return alpha;
  }

  @Override
  public void setAlpha(int alpha) {
    // Redraws only when the value actually changes.
    if (this.alpha != alpha) {
      this.alpha = alpha;
      invalidateSelf();
    }
  }

  @Override
  public ColorFilter getColorFilter() {
    return colorFilter;
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    this.colorFilter = colorFilter;
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setTint(int tintColor) {
    // A single color becomes a stateless list, so isStateful then returns false.
    setTintList(ColorStateList.valueOf(tintColor));
  }

  @Override
  public void setTintList(ColorStateList tint) {
    tintList = tint;
    if (updateTintFilter()) {
      invalidateSelf();
    }
  }

  @Override
  public void setTintMode(PorterDuff.Mode tintMode) {
    this.tintMode = tintMode;
    if (updateTintFilter()) {
      invalidateSelf();
    }
  }

  @Override
  public ConstantState getConstantState() {
    return constantState;
  }

  /** Constant state that hands out this same drawable instance. */
  private class TintConstantState extends ConstantState {

    @Override
    public Drawable newDrawable() {
      return TintableDrawable.this;
    }

    @Override
    public int getChangingConfigurations() {
      return 0;
    }
  }
}
