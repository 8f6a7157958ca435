package util.system.settings

import android.content.Context
import android.os.Build
import android.provider.Settings

object LaunchHelper {
    /** Whether this app may change system settings such as the default ringtone. */
    @JvmStatic
    fun canWriteSettings(context: Context?): Boolean {
        return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context)
    }
}
