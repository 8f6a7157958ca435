/*
 * Groups four named integer constants for dialog container, grid, list and view ids.
 */
package app.ui.resources;

public final class DialogIdRes {
  public static final int base_container = 2131558447;

  public static final int dialog_grid = 2131558471;

  public static final int dialog_list = 2131558472;

  public static final int dialog_view = 2131558480;
}
