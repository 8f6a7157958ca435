// Stand-in for the maker's launch/notification helper (system.launch.util): plain API-level answers.
package system.launch.util;

import android.os.Build;

public class LaunchHelper {
    public static boolean requiresNotificationTweak() {
        return false;
    }

    public static boolean supportsNotificationFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
