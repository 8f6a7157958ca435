// Stand-in for the maker's booster controller (eq.booster.core.util): nothing reads the mode, so setting it does nothing.
package eq.booster.core.util;

import android.content.Context;

public class BoostController {
    public enum Mode { BOOST }

    private static BoostController instance;

    public static synchronized BoostController getInstance(Context context) {
        if (instance == null) instance = new BoostController();
        return instance;
    }

    public void setMode(int index, Mode mode) {
    }
}
