/*
 * Base for drawables that paint one shape. drawContent builds one Paint on first draw and lets the
 * subclass configure it. On every draw it then applies the current alpha and color filter before
 * handing the paint to drawShape.
 */
package com.brilalia.volumebooster.ui.widget.playpause;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

abstract class PaintDrawable extends TintableDrawable {

  private Paint paint;

  protected abstract void drawShape(Canvas canvas, int width, int height, Paint paint);

  protected abstract void configurePaint(Paint paint);

  @Override
  protected final void drawContent(Canvas canvas, int width, int height) {
    if (paint == null) {
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setColor(Color.BLACK);
      configurePaint(paint);
    }
    paint.setAlpha(alpha);
    paint.setColorFilter(getDrawColorFilter());
    drawShape(canvas, width, height, paint);
  }
}
