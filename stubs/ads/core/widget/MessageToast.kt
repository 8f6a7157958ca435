// Stand-in for the maker's SDK toast helper ads.core.widget.MessageToast: a short android Toast.
package ads.core.widget

import android.content.Context
import android.widget.Toast

class MessageToast private constructor(private val context: Context?) {

    fun show(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    companion object {
        @JvmStatic
        fun from(context: Context?) = MessageToast(context)
    }
}
