/*
 * Prompts for a file name in a custom layout and hands the entered text back through an
 * android.os.Message. The starting name comes from the "Data" argument and is shown with " Cutter"
 * appended; for example, "song" becomes "song Cutter". The caller must supply the Message through
 * setCallbackMessage before Save is tapped. Save puts the text in the message's obj, sends it to
 * its target Handler and dismisses, while Cancel only dismisses.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.ui.binding.FileSaveBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.brilalia.volumebooster.R

class FileSaveDialog : DialogFragment(), View.OnClickListener {
    private var noOpClickListener: View.OnClickListener =
        View.OnClickListener { }
    private var binding: FileSaveBinding? = null
    /**
     * Supplied by the caller; its target Handler is the one that receives the chosen name.
     */
    private var callback: Message? = null
    private var fileName: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialogBuilder: MaterialDialog.Builder

        binding = DataBindingUtil
            .inflate<FileSaveBinding>(
                LayoutInflater.from(activity),
                R.layout.dialog_file_save, null, false
            )
        // A missing argument gives null, which the string template in updateTitle would render as
        // the text "null".
        fileName = arguments!!.getString("Data")
        binding?.myButtonSave?.setOnClickListener(this)
        binding?.myButtonCancel?.setOnClickListener(this)
        updateTitle()
        dialogBuilder = MaterialDialog.Builder(activity!!)
        dialogBuilder.customView(binding!!.root, false)
        dialogBuilder.backgroundColor(resources.getColor(R.color.transparent))
        return dialogBuilder.build()
    }

    private fun updateTitle() {
        binding!!.myDeitTextName.setText("$fileName Cutter")
    }

    fun setCallbackMessage(message: Message?) {
        callback = message
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.myButtonCancel -> dismiss()
            R.id.myButtonSave -> {
                // obj receives the field's current text object, an Editable rather than a String
                // copy.
                callback!!.obj = binding!!.myDeitTextName.text
                // sendToTarget queues the message on the Handler it was obtained for, so the name
                // is delivered asynchronously.
                callback!!.sendToTarget()
                dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding created in onCreateDialog.
        binding!!.unbind()
    }

    companion object Factory {
        fun newInstance(fileName: String?): FileSaveDialog {
            val dialog = FileSaveDialog()
            val args = Bundle()
            args.putString("Data", fileName)
            dialog.setArguments(args)
            return dialog
        }
    }
}
