/*
 * Shows a dialog titled with the loading string and a loading layout. Because cancelable(false)
 * blocks back-press and outside-touch dismissal, whoever shows it must dismiss it.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.brilalia.volumebooster.R

class LoadingDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialDialog.Builder(activity!!)
        builder.title(getString(R.string.loading))
        builder.customView(R.layout.dialog_loading, false)
        return builder.cancelable(false).build()
    }

    companion object Factory {
        fun newInstance(): LoadingDialog {
            return LoadingDialog()
        }
    }
}
