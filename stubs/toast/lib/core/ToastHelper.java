// Stand-in for the maker's toast helper (toast.lib.core): a plain short Toast.
package toast.lib.core;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static Toast makeText(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }
}
