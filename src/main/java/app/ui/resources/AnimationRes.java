/*
 * Holds six named integer constants for fade and slide animations, so other code can refer to them
 * by name rather than by value.
 */
package app.ui.resources;

public final class AnimationRes {
  public static final int fade_in_center = 2130772012;

  public static final int fade_out_center = 2130772014;

  public static final int slide_in_bottom = 2130772044;

  public static final int slide_in_top = 2130772045;

  public static final int slide_out_bottom = 2130772046;

  public static final int slide_out_top = 2130772047;
}
