// Stand-in for the maker's SDK toast helper toast.style.widget.StyledToast: an android Toast.
package toast.style.widget

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object StyledToast {
    @JvmStatic
    fun makeText(context: Context, @StringRes message: Int, duration: Int): Toast =
        Toast.makeText(context, message, duration)
}
