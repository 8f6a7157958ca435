// Stand-in for the maker's SDK toast helper toolkit.toast.core.StyledToast: an android Toast.
package toolkit.toast.core

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object StyledToast {
    @JvmStatic
    fun make(context: Context, @StringRes message: Int, duration: Int): Toast =
        Toast.makeText(context, message, duration)
}
