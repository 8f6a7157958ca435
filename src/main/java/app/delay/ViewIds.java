/*
 * Holds a flat set of named int constants in one final class, with no methods and no mutable
 * state; other code reads the values by name. Every field but one gets a literal initializer,
 * which makes it a compile-time constant. text_view instead gets its value in the static
 * initializer at the bottom, so callers see it behave differently, as noted there.
 */
package app.delay;

/**
 * Being final, the class cannot be subclassed; it declares no constructor, so Java supplies a
 * default one, though an instance carries no state of its own to use.
 */
public final class ViewIds {
    /**
     * Each static final int with a literal initializer is a constant expression, so javac copies
     * its value into any class that references it. If a value here changes, those classes keep the
     * old number until they are recompiled too.
     */
    public static final int action0 = 2131361845;
    public static final int action_bar = 2131361847;
    public static final int action_bar_activity_content = 2131361848;
    public static final int action_bar_container = 2131361849;
    public static final int action_bar_root = 2131361850;
    public static final int action_bar_spinner = 2131361851;
    public static final int action_bar_subtitle = 2131361852;
    public static final int action_bar_title = 2131361853;
    public static final int action_container = 2131361854;
    public static final int action_context_bar = 2131361855;
    public static final int action_divider = 2131361860;
    public static final int action_image = 2131361865;
    public static final int action_menu_divider = 2131361868;
    public static final int action_menu_presenter = 2131361869;
    public static final int action_mode_bar = 2131361870;
    public static final int action_mode_bar_stub = 2131361871;
    public static final int action_mode_close_button = 2131361872;
    public static final int action_text = 2131361896;
    public static final int actions = 2131361897;
    public static final int activity_chooser_view_content = 2131361898;
    public static final int add = 2131361905;
    public static final int alertTitle = 2131361907;
    public static final int always = 2131361909;
    public static final int beginning = 2131361919;
    public static final int bottom = 2131361923;
    public static final int buttonPanel = 2131361932;
    public static final int cancel_action = 2131361933;
    public static final int checkbox = 2131361945;
    public static final int chronometer = 2131361949;
    public static final int collapseActionView = 2131361956;
    public static final int contentPanel = 2131361962;
    public static final int custom = 2131361966;
    public static final int customPanel = 2131361967;
    public static final int decor_content_parent = 2131361971;
    public static final int default_activity_button = 2131361972;
    public static final int disableHome = 2131361991;
    public static final int edit_query = 2131361999;
    public static final int end = 2131362001;
    public static final int end_padder = 2131362002;
    public static final int expand_activities_button = 2131362053;
    public static final int expanded_menu = 2131362055;
    public static final int home = 2131362101;
    public static final int homeAsUp = 2131362102;
    public static final int icon = 2131362105;
    public static final int icon_group = 2131362107;
    public static final int ifRoom = 2131362108;
    public static final int image = 2131362109;
    public static final int info = 2131362122;
    public static final int line1 = 2131362132;
    public static final int line3 = 2131362133;
    public static final int listMode = 2131362135;
    public static final int list_item = 2131362136;
    public static final int media_actions = 2131362181;
    public static final int middle = 2131362184;
    public static final int multiply = 2131362216;
    public static final int never = 2131362366;
    public static final int none = 2131362369;
    public static final int normal = 2131362370;
    public static final int notification_background = 2131362373;
    public static final int notification_main_column = 2131362374;
    public static final int notification_main_column_container = 2131362375;
    public static final int parentPanel = 2131362388;
    public static final int progress_circular = 2131362400;
    public static final int progress_horizontal = 2131362401;
    public static final int radio = 2131362404;
    public static final int right_icon = 2131362417;
    public static final int right_side = 2131362418;
    public static final int screen = 2131362427;
    public static final int scrollIndicatorDown = 2131362429;
    public static final int scrollIndicatorUp = 2131362430;
    public static final int scrollView = 2131362431;
    public static final int search_badge = 2131362435;
    public static final int search_bar = 2131362436;
    public static final int search_button = 2131362437;
    public static final int search_close_btn = 2131362438;
    public static final int search_edit_frame = 2131362439;
    public static final int search_go_btn = 2131362440;
    public static final int search_mag_icon = 2131362441;
    public static final int search_plate = 2131362442;
    public static final int search_src_text = 2131362443;
    public static final int search_voice_btn = 2131362444;
    public static final int select_dialog_listview = 2131362449;
    public static final int shortcut = 2131362453;
    public static final int showCustom = 2131362454;
    public static final int showHome = 2131362455;
    public static final int showTitle = 2131362456;
    public static final int spacer = 2131362466;
    public static final int split_action_bar = 2131362469;
    public static final int src_atop = 2131362474;
    public static final int src_in = 2131362475;
    public static final int src_over = 2131362476;
    public static final int status_bar_latest_event_content = 2131362481;
    public static final int submenuarrow = 2131362484;
    public static final int submit_area = 2131362485;
    public static final int tabMode = 2131362491;
    public static final int text = 2131362503;
    public static final int text2 = 2131362504;
    public static final int textSpacerNoButtons = 2131362506;
    /**
     * This is a blank final with no initializer, so it must be assigned exactly once, in the
     * static block below. Because of that it is not a constant expression: it cannot serve as a
     * switch case label, and callers read it at run time instead of having the number inlined.
     */
    public static final int text_view;
    public static final int time = 2131362518;
    public static final int title = 2131362522;
    public static final int title_template = 2131362527;
    public static final int top = 2131362533;
    public static final int topPanel = 2131362535;
    public static final int up = 2131362549;
    public static final int useLogo = 2131362550;
    public static final int withText = 2131362566;
    public static final int wrap_content = 2131362568;

    static {
        // This assignment runs once, when the class is initialized, and the first read of
        // text_view triggers that; reading only the literal fields need not initialize the class,
        // since their values are inlined. Deleting this line, or assigning text_view a second
        // time, is a compile error for a blank static final.
        text_view = 2131362512;
    }
}
