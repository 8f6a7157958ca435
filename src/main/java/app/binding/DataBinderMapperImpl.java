/*
 * Resolves which binding class to build for an inflated layout in this module. A layout id is
 * first turned into a small local index through layoutIds. getDataBinder then switches on that
 * index, checks that the root view's tag is the exact string expected for that layout, and
 * constructs the matching binding from app.ui.binding. getLayoutId runs the reverse path, from a
 * tag string back to a layout id, through a map that is built only when first needed. The index
 * constants, the static block, the switch cases and the tag strings in LayoutIdLookup describe the
 * same 28 layouts and must be changed together.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilalia.volumebooster.R;

import app.ui.binding.AudioCutterBindingImpl;
import app.ui.binding.ContentMainBinding;
import app.ui.binding.ContentPlayingBinding;
import app.ui.binding.DialogAfterSaveActionBinding;
import app.ui.binding.DialogFileDetailsBinding;
import app.ui.binding.DialogFileSaveBinding;
import app.ui.binding.DialogTimerBinding;
import app.ui.binding.DiskBinding;
import app.ui.binding.ErrorRetryBinding;
import app.ui.binding.EqualizerBindingImpl;
import app.ui.binding.GameFragmentBinding;
import app.ui.binding.ItemActionDialogBinding;
import app.ui.binding.ItemActionPersonalDialogBinding;
import app.ui.binding.CategoryHeaderBinding;
import app.ui.binding.LoadingStateBindingImpl;
import app.ui.binding.MediaPlayerBinding;
import app.ui.binding.MiniPlayerBinding;
import app.ui.binding.RecyclerListBindingImpl;
import app.ui.binding.RecyclerLoadingBinding;
import app.ui.binding.RecyclerPanelBinding;
import app.ui.binding.SearchLiveSongBinding;
import app.ui.binding.ShareBoostBindingImpl;
import app.ui.binding.SplashBinding;
import app.ui.binding.SwipeListBinding;
import app.ui.binding.TabsBindingImpl;
import app.ui.binding.ToolbarProgressBinding;
import app.ui.binding.ViewStubBinding;
import app.ui.binding.WebViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no instance state; every lookup reads static tables that are filled once, during class
 * initialization.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices run from 1 to 28 without gaps. 0 is never used because SparseIntArray.get
   * returns 0 for an absent key, and getDataBinder treats 0 as an unknown layout. A new layout
   * needs the next number, a put in the static block, a switch case and a tag entry in
   * LayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYBOOSTED = 1;

  private static final int LAYOUT_ACTIVITYEDITOR = 2;

  private static final int LAYOUT_ACTIVITYEQUALIZER = 3;

  private static final int LAYOUT_ACTIVITYQUEUE = 4;

  private static final int LAYOUT_ACTIVITYSPLASH = 5;

  private static final int LAYOUT_CONTENTMAIN = 6;

  private static final int LAYOUT_DIALOGAFTERSAVEACTION = 7;

  private static final int LAYOUT_DIALOGFILEDETAILS = 8;

  private static final int LAYOUT_DIALOGFILESAVE = 9;

  private static final int LAYOUT_DIALOGTIMER = 10;

  private static final int LAYOUT_FRAGMENTDETAIL = 11;

  private static final int LAYOUT_FRAGMENTGAME = 12;

  private static final int LAYOUT_FRAGMENTHOME = 13;

  private static final int LAYOUT_FRAGMENTLIBRARY = 14;

  private static final int LAYOUT_FRAGMENTLIVESONG = 15;

  private static final int LAYOUT_FRAGMENTMUSICPLAYER = 16;

  private static final int LAYOUT_FRAGMENTRECYCLEVIEW = 17;

  private static final int LAYOUT_FRAGMENTSEARCHLIVESONG = 18;

  private static final int LAYOUT_FRAGMENTVIEWSTUB = 19;

  private static final int LAYOUT_ITEMACTIONDIALOG = 20;

  private static final int LAYOUT_ITEMACTIONPERSONALDIALOG = 21;

  private static final int LAYOUT_ITEMCATEGORYHEADER = 22;

  private static final int LAYOUT_LAYOUTDISK = 23;

  private static final int LAYOUT_LAYOUTLOSTCONNECTION2 = 24;

  private static final int LAYOUT_LAYOUTSLIDEPANELCONTENT = 25;

  private static final int LAYOUT_LAYOUTSMALLMUSICPLAYERPANEL = 26;

  private static final int LAYOUT_LAYOUTWEBVIEW = 27;

  private static final int LAYOUT_LOADINGDATALAYOUT = 28;

  /**
   * Keyed by layout id and valued by local index, sized for the 28 entries put below. For example,
   * layoutIds.get(R.layout.dialog_timer) gives 10, while any id not put here gives 0.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(28);

  // Maps each layout resource id to its local index used in getDataBinder
  static {
    // SparseIntArray.put replaces an existing key, so each layout id must appear only once or an
    // earlier index is lost.
    layoutIds.put(R.layout.activity_boosted, LAYOUT_ACTIVITYBOOSTED);
    layoutIds.put(R.layout.activity_editor, LAYOUT_ACTIVITYEDITOR);
    layoutIds.put(R.layout.activity_equalizer, LAYOUT_ACTIVITYEQUALIZER);
    layoutIds.put(R.layout.activity_queue, LAYOUT_ACTIVITYQUEUE);
    layoutIds.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    layoutIds.put(R.layout.content_main, LAYOUT_CONTENTMAIN);
    layoutIds.put(R.layout.dialog_after_save_action, LAYOUT_DIALOGAFTERSAVEACTION);
    layoutIds.put(R.layout.dialog_file_details, LAYOUT_DIALOGFILEDETAILS);
    layoutIds.put(R.layout.dialog_file_save, LAYOUT_DIALOGFILESAVE);
    layoutIds.put(R.layout.dialog_timer, LAYOUT_DIALOGTIMER);
    layoutIds.put(R.layout.fragment_detail, LAYOUT_FRAGMENTDETAIL);
    layoutIds.put(R.layout.fragment_game, LAYOUT_FRAGMENTGAME);
    layoutIds.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    layoutIds.put(R.layout.fragment_library, LAYOUT_FRAGMENTLIBRARY);
    layoutIds.put(R.layout.fragment_live_song, LAYOUT_FRAGMENTLIVESONG);
    layoutIds.put(R.layout.fragment_music_player, LAYOUT_FRAGMENTMUSICPLAYER);
    layoutIds.put(R.layout.fragment_recycleview, LAYOUT_FRAGMENTRECYCLEVIEW);
    layoutIds.put(R.layout.fragment_search_live_song, LAYOUT_FRAGMENTSEARCHLIVESONG);
    layoutIds.put(R.layout.fragment_view_stub, LAYOUT_FRAGMENTVIEWSTUB);
    layoutIds.put(R.layout.item_action_dialog, LAYOUT_ITEMACTIONDIALOG);
    layoutIds.put(R.layout.item_action_personal_dialog, LAYOUT_ITEMACTIONPERSONALDIALOG);
    layoutIds.put(R.layout.item_category_header, LAYOUT_ITEMCATEGORYHEADER);
    layoutIds.put(R.layout.layout_disk, LAYOUT_LAYOUTDISK);
    layoutIds.put(R.layout.layout_lost_connection_2, LAYOUT_LAYOUTLOSTCONNECTION2);
    layoutIds.put(R.layout.layout_slidepanel_content, LAYOUT_LAYOUTSLIDEPANELCONTENT);
    layoutIds.put(R.layout.layout_small_music_player_panel, LAYOUT_LAYOUTSMALLMUSICPLAYERPANEL);
    layoutIds.put(R.layout.layout_webview, LAYOUT_LAYOUTWEBVIEW);
    layoutIds.put(R.layout.loading_data_layout, LAYOUT_LOADINGDATALAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers returned here are asked about layouts this one does not know.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The single dependency is the base adapters mapper from the androidx data binding library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Ignores localId and returns null for every input.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // No binding here is looked up by variable name.
    return null;
  }

  /**
   * Builds the binding for a single root view. The tag is only checked once layoutId is known
   * here, so an unknown layout returns null even for an untagged view. For every known layout this
   * method either returns a new binding or throws; it never returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId)  {
    // Example: passing R.layout.dialog_timer gives index 10 and selects the LAYOUT_DIALOGTIMER
    // case. A view tagged "layout/dialog_timer_0" then yields a DialogTimerBinding, and any other
    // tag throws IllegalArgumentException. An id not in the table gives 0 and falls through to the
    // null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a missing tag fails with the same RuntimeException
      // for every known layout, before any tag comparison.
      final Object tag = view .getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag: "layout/", then the layout name, then "_0". The binding
      // class does not follow the layout name; for example, activity_queue builds
      // ToolbarProgressBinding and fragment_home builds SwipeListBinding. This switch is the only
      // place that records these pairings.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBOOSTED: {
          // equals is called on the literal, so a tag that is not a String, or a String that
          // differs in any character, reaches the throw below.
          if("layout/activity_boosted_0".equals(tag)) {
            // A new binding object is constructed on each call; nothing is cached between calls.
            return new ShareBoostBindingImpl(bindingComponent, view);
          }
          // The message names the layout and the received tag. For example, a view tagged
          // "layout/activity_editor_0" passed with R.layout.activity_boosted fails here.
          throw new IllegalArgumentException("The tag for activity_boosted is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITOR: {
          if("layout/activity_editor_0".equals(tag)) {
            return new AudioCutterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_editor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEQUALIZER: {
          if("layout/activity_equalizer_0".equals(tag)) {
            return new EqualizerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_equalizer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUEUE: {
          if("layout/activity_queue_0".equals(tag)) {
            return new ToolbarProgressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_queue is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if("layout/activity_splash_0".equals(tag)) {
            return new SplashBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTMAIN: {
          if("layout/content_main_0".equals(tag)) {
            return new ContentMainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAFTERSAVEACTION: {
          if("layout/dialog_after_save_action_0".equals(tag)) {
            return new DialogAfterSaveActionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_after_save_action is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFILEDETAILS: {
          if("layout/dialog_file_details_0".equals(tag)) {
            return new DialogFileDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_file_details is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFILESAVE: {
          if("layout/dialog_file_save_0".equals(tag)) {
            return new DialogFileSaveBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_file_save is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTIMER: {
          if("layout/dialog_timer_0".equals(tag)) {
            return new DialogTimerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_timer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDETAIL: {
          if("layout/fragment_detail_0".equals(tag)) {
            return new RecyclerPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAME: {
          if("layout/fragment_game_0".equals(tag)) {
            return new GameFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new SwipeListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIBRARY: {
          if("layout/fragment_library_0".equals(tag)) {
            return new TabsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_library is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVESONG: {
          if("layout/fragment_live_song_0".equals(tag)) {
            return new RecyclerListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_song is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMUSICPLAYER: {
          if("layout/fragment_music_player_0".equals(tag)) {
            return new MediaPlayerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_music_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECYCLEVIEW: {
          if("layout/fragment_recycleview_0".equals(tag)) {
            return new RecyclerLoadingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycleview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHLIVESONG: {
          if("layout/fragment_search_live_song_0".equals(tag)) {
            return new SearchLiveSongBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_live_song is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIEWSTUB: {
          if("layout/fragment_view_stub_0".equals(tag)) {
            return new ViewStubBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_view_stub is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIONDIALOG: {
          if("layout/item_action_dialog_0".equals(tag)) {
            return new ItemActionDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_action_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIONPERSONALDIALOG: {
          if("layout/item_action_personal_dialog_0".equals(tag)) {
            return new ItemActionPersonalDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_action_personal_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORYHEADER: {
          if("layout/item_category_header_0".equals(tag)) {
            return new CategoryHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_category_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDISK: {
          if("layout/layout_disk_0".equals(tag)) {
            return new DiskBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_disk is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOSTCONNECTION2: {
          if("layout/layout_lost_connection_2_0".equals(tag)) {
            return new ErrorRetryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_lost_connection_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSLIDEPANELCONTENT: {
          if("layout/layout_slidepanel_content_0".equals(tag)) {
            return new ContentPlayingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_slidepanel_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSMALLMUSICPLAYERPANEL: {
          if("layout/layout_small_music_player_panel_0".equals(tag)) {
            return new MiniPlayerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_small_music_player_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWEBVIEW: {
          if("layout/layout_webview_0".equals(tag)) {
            return new WebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGDATALAYOUT: {
          if("layout/loading_data_layout_0".equals(tag)) {
            return new LoadingStateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for loading_data_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no local index, because every index from 1 to 28 either
    // returns or throws above. The null tells the caller this mapper has no binding for the
    // layout.
    return null;
  }

  /**
   * Variant for an array of root views. It returns null for a null or empty array. For a known
   * layout id it requires a tag on the first view and throws if that tag is missing. Otherwise it
   * returns null without building a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId)  {
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same lookup as in the single-view variant. A result of 0 skips the tag check
    // entirely.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; later views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a tag string back to its layout id, the reverse of the tag check in getDataBinder. A null
   * tag, or one not in the table, gives 0. For example, "layout/fragment_home_0" gives
   * R.layout.fragment_home, which getDataBinder maps to index 13 and SwipeListBinding.
   */
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    final Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
    // Unboxes the Integer that was found. 0 stands for no match, the same meaning 0 has in
    // layoutIds.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class whose static block runs on the first read of layoutIdsByTag. The string map is
   * therefore built only when getLayoutId is first called with a non-null tag. Its keys are the
   * same strings the switch in getDataBinder accepts.
   */
  private static class LayoutIdLookup {
    /**
     * Sized for its 28 entries; each unique tag is paired with one layout id.
     */
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(28);

    static {
      // Every key ends in "_0", and lookup needs the exact string, so "layout/activity_boosted"
      // without the suffix gives 0.
      layoutIdsByTag.put("layout/activity_boosted_0", R.layout.activity_boosted);
      layoutIdsByTag.put("layout/activity_editor_0", R.layout.activity_editor);
      layoutIdsByTag.put("layout/activity_equalizer_0", R.layout.activity_equalizer);
      layoutIdsByTag.put("layout/activity_queue_0", R.layout.activity_queue);
      layoutIdsByTag.put("layout/activity_splash_0", R.layout.activity_splash);
      layoutIdsByTag.put("layout/content_main_0", R.layout.content_main);
      layoutIdsByTag.put("layout/dialog_after_save_action_0", R.layout.dialog_after_save_action);
      layoutIdsByTag.put("layout/dialog_file_details_0", R.layout.dialog_file_details);
      layoutIdsByTag.put("layout/dialog_file_save_0", R.layout.dialog_file_save);
      layoutIdsByTag.put("layout/dialog_timer_0", R.layout.dialog_timer);
      layoutIdsByTag.put("layout/fragment_detail_0", R.layout.fragment_detail);
      layoutIdsByTag.put("layout/fragment_game_0", R.layout.fragment_game);
      layoutIdsByTag.put("layout/fragment_home_0", R.layout.fragment_home);
      layoutIdsByTag.put("layout/fragment_library_0", R.layout.fragment_library);
      layoutIdsByTag.put("layout/fragment_live_song_0", R.layout.fragment_live_song);
      layoutIdsByTag.put("layout/fragment_music_player_0", R.layout.fragment_music_player);
      layoutIdsByTag.put("layout/fragment_recycleview_0", R.layout.fragment_recycleview);
      layoutIdsByTag.put("layout/fragment_search_live_song_0", R.layout.fragment_search_live_song);
      layoutIdsByTag.put("layout/fragment_view_stub_0", R.layout.fragment_view_stub);
      layoutIdsByTag.put("layout/item_action_dialog_0", R.layout.item_action_dialog);
      layoutIdsByTag.put("layout/item_action_personal_dialog_0", R.layout.item_action_personal_dialog);
      layoutIdsByTag.put("layout/item_category_header_0", R.layout.item_category_header);
      layoutIdsByTag.put("layout/layout_disk_0", R.layout.layout_disk);
      layoutIdsByTag.put("layout/layout_lost_connection_2_0", R.layout.layout_lost_connection_2);
      layoutIdsByTag.put("layout/layout_slidepanel_content_0", R.layout.layout_slidepanel_content);
      layoutIdsByTag.put("layout/layout_small_music_player_panel_0", R.layout.layout_small_music_player_panel);
      layoutIdsByTag.put("layout/layout_webview_0", R.layout.layout_webview);
      layoutIdsByTag.put("layout/loading_data_layout_0", R.layout.loading_data_layout);
    }
  }
}
