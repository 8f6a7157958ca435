// Stand-in for the maker's SDK store of app info sent by the maker's server (lib.common.util).
// That server is not there, so no app info is ever stored.
package lib.common.util

import android.content.Context

class DataCenterSharef private constructor() {
    val appInfo: AppInfo? = null

    /** nextone: the link to the maker's next app. */
    class AppInfo(val nextone: String?)

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context) = DataCenterSharef()
    }
}
