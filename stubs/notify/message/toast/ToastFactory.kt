// Stand-in for the maker's SDK toast helper notify.message.toast.ToastFactory: a short android Toast.
package notify.message.toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastFactory {
    @JvmStatic
    fun make(context: Context, @StringRes message: Int): Toast =
        Toast.makeText(context, message, Toast.LENGTH_SHORT)
}
