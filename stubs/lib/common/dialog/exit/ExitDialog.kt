// Stand-in for the maker's SDK exit dialog (lib.common.dialog.exit): an android AlertDialog with a
// title, a message and up to three buttons.
package lib.common.dialog.exit

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StyleRes

/**
 * create() applies the Builder's title, message, theme and buttons to a new AlertDialog; setting
 * one button kind twice keeps only the last.
 */
class ExitDialog private constructor(context: Context, @StyleRes theme: Int) : AlertDialog(context, theme) {

    class Builder(private val context: Context) {
        private var title: String? = null
        private var message: String? = null
        private val buttons = mutableMapOf<Int, Pair<String, DialogInterface.OnClickListener>>()
        private var theme = 0

        fun setTitle(title: String) = apply { this.title = title }

        fun setMessage(message: String) = apply { this.message = message }

        fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener) =
            apply { buttons[BUTTON_POSITIVE] = text to listener }

        fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener) =
            apply { buttons[BUTTON_NEGATIVE] = text to listener }

        fun setNeutralButton(text: String, listener: DialogInterface.OnClickListener) =
            apply { buttons[BUTTON_NEUTRAL] = text to listener }

        fun setTheme(@StyleRes theme: Int) = apply { this.theme = theme }

        fun create(): ExitDialog = ExitDialog(context, theme).also { dialog ->
            dialog.setTitle(title)
            dialog.setMessage(message)
            buttons.forEach { (which, button) -> dialog.setButton(which, button.first, button.second) }
        }
    }
}
