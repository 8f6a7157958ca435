// Stand-in for the maker's dialog helper vendor.dialogs.core.StyledDialog: its Builder is the
// material-dialogs Builder (stubs/com/afollestad/materialdialogs), so build() gives a MaterialDialog.
package vendor.dialogs.core;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public final class StyledDialog {
    private StyledDialog() {
    }

    public static class Builder extends MaterialDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
