package com.brilalia.volumebooster.ui.widget.playpause;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A play icon (a triangle) that morphs into a pause icon (two bars) and back. Each icon is drawn
 * as two four-cornered shapes, and every corner moves on a straight line between its play and
 * pause place as the progress runs from 0 (play) to 1 (pause).
 */
public class PlayPauseDrawable extends PaintDrawable {

  /** The icon shown: PLAY shows the triangle, PAUSE the two bars. */
  public enum PlayPauseState {
    PLAY,
    PAUSE
  }

  /**
   * Corners in a unit square, x and y in turn: the left shape's 4 corners, then the right one's.
   * The triangle is split at its middle, so its right half has its tip twice.
   */
  private static final float[] PLAY_CORNERS = {
    0.25f, 0.15f, 0.55f, 0.325f, 0.55f, 0.675f, 0.25f, 0.85f,
    0.55f, 0.325f, 0.85f, 0.5f, 0.85f, 0.5f, 0.55f, 0.675f
  };

  private static final float[] PAUSE_CORNERS = {
    0.25f, 0.15f, 0.45f, 0.15f, 0.45f, 0.85f, 0.25f, 0.85f,
    0.65f, 0.15f, 0.85f, 0.15f, 0.85f, 0.85f, 0.65f, 0.85f
  };

  private static final FloatProperty<PlayPauseDrawable> PROGRESS =
      new FloatProperty<PlayPauseDrawable>("progress") {
        @Override
        public void setValue(PlayPauseDrawable drawable, float value) {
          drawable.progress = value;
          drawable.invalidateSelf();
        }

        @Override
        public Float get(PlayPauseDrawable drawable) {
          return drawable.progress;
        }
      };

  private final Path path = new Path();
  private PlayPauseState playPauseState = PlayPauseState.PLAY;
  private float progress;
  private long animationDuration;
  private ObjectAnimator animator;

  public PlayPauseDrawable(Context context) {
    animationDuration = DimensionUtils.getShortAnimTime(context);
  }

  public PlayPauseState getPlayPauseState() {
    return playPauseState;
  }

  /** Morphs to the icon of the given state over the animation duration. */
  public void setPlayPauseState(PlayPauseState state) {
    if (state == playPauseState) {
      return;
    }
    playPauseState = state;
    if (animator != null) {
      animator.cancel();
    }
    animator = ObjectAnimator.ofFloat(this, PROGRESS, state == PlayPauseState.PAUSE ? 1f : 0f);
    animator.setDuration(animationDuration);
    animator.start();
  }

  public void setAnimationDuration(long animationDuration) {
    this.animationDuration = animationDuration;
  }

  @Override
  protected void configurePaint(Paint paint) {
    paint.setStyle(Paint.Style.FILL);
  }

  @Override
  protected void drawShape(Canvas canvas, int width, int height, Paint paint) {
    // The icon fills the largest square centred in the bounds.
    float size = Math.min(width, height);
    float left = (width - size) / 2f;
    float top = (height - size) / 2f;
    path.rewind();
    for (int i = 0; i < PLAY_CORNERS.length; i += 2) {
      float x = left + size * Lerp.lerp(PLAY_CORNERS[i], PAUSE_CORNERS[i], progress);
      float y = top + size * Lerp.lerp(PLAY_CORNERS[i + 1], PAUSE_CORNERS[i + 1], progress);
      if (i % 8 == 0) {
        path.moveTo(x, y);
      } else {
        path.lineTo(x, y);
      }
      if (i % 8 == 6) {
        path.close();
      }
    }
    canvas.drawPath(path, paint);
  }
}
