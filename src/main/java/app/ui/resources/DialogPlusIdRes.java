/*
 * Holds six named integer constants for the content, footer, header, list, outmost and view
 * containers, so code refers to them by name rather than by value.
 */
package app.ui.resources;

public final class DialogPlusIdRes {
  public static final int dialogplus_content_container = 2131361983;

  public static final int dialogplus_footer_container = 2131361984;

  public static final int dialogplus_header_container = 2131361985;

  public static final int dialogplus_list = 2131361986;

  public static final int dialogplus_outmost_container = 2131361987;

  public static final int dialogplus_view_container = 2131361988;
}
