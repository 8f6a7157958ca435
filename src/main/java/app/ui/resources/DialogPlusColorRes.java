/*
 * Holds two named integer constants for dialog overlay and shadow colors.
 */
package app.ui.resources;

public final class DialogPlusColorRes {
  public static final int dialogplus_black_overlay = 2131099840;

  public static final int dialogplus_card_shadow = 2131099841;
}
