/*
 * Holds one named integer constant for a default center margin.
 */
package app.ui.resources;

public final class DialogPlusDimenRes {
  public static final int dialogplus_default_center_margin = 2131166025;
}
