/*
 * Linear interpolation: t 0 gives a, t 1 gives b, t 0.5 the midpoint.
 */
package com.brilalia.volumebooster.ui.widget.playpause;

class Lerp {

  public static float lerp(float a, float b, float t) {
    return a + (b - a) * t;
  }
}
