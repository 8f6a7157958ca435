/*
 * Wraps a PlayPauseDrawable in an image view and forwards state and animation-duration calls to
 * it. The drawable is created in the constructor, so getState, setState and setAnimationDuration
 * can be used as soon as the view exists.
 */
package com.brilalia.volumebooster.ui.widget.playpause;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A play-pause button backed by a {@link PlayPauseDrawable} whose state can be switched.
 */
public class MaterialPlayPauseButton extends VisibilityAwareImageView {

  private PlayPauseDrawable drawable;

  public MaterialPlayPauseButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    drawable = new PlayPauseDrawable(getContext());
    setImageDrawable(drawable);
    // FIT_XY stretches the drawable to fill the view's bounds.
    setScaleType(ScaleType.FIT_XY);
  }

  public PlayPauseDrawable.PlayPauseState getState() {
    return drawable.getPlayPauseState();
  }

  public void setState(PlayPauseDrawable.PlayPauseState playPauseState) {
    drawable.setPlayPauseState(playPauseState);
  }

  public void setAnimationDuration(long animationDuration) {
    drawable.setAnimationDuration(animationDuration);
  }
}
