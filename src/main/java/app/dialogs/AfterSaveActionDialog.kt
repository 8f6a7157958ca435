/*
 * Offers a choice of setting a song as the default ringtone, alarm or notification sound, or
 * cancelling. The song arrives in the "Data" argument written by newInstance. Each button goes
 * through onClick to startSave with the matching SetRingtoneTask target. startSave first checks
 * that the app may write system settings, and if not it opens the system permission screen;
 * otherwise it runs SetRingtoneTask on a thread pool. The task's callbacks show the shared
 * progress dialog, finish the host activity on success, or show an error toast on failure.
 */
package app.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.ringtone.SetRingtoneTask
import app.ui.binding.AfterSaveActionBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Song
import es.dmoral.toasty.Toasty
import java.io.File
import util.system.settings.LaunchHelper

class AfterSaveActionDialog : DialogFragment(), View.OnClickListener {
    /**
     * Created in onCreateDialog and unbound in onDestroy, so it is null outside that span.
     */
    private var binding: AfterSaveActionBinding? = null
    /**
     * Built once per onCreateDialog and reused by the callbacks of every save; it cannot be
     * cancelled and shows no fixed progress.
     */
    protected var progressDialog: ProgressDialog? = null
    private var song: Song? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialogBuilder: MaterialDialog.Builder
        binding = DataBindingUtil
            .inflate<AfterSaveActionBinding>(
                LayoutInflater.from(activity),
             R.layout.dialog_after_save_action, null, false
            )
        // Reads the song stored by newInstance under the same key, so the dialog must be created
        // through newInstance or the arguments are missing.
        song = arguments!!.getParcelable<Song>("Data")
        binding?.myButtonSetAsDefaultRingtone?.setOnClickListener(this)
        binding?.myButtonSetAsDefaultAlarm?.setOnClickListener(this)
        binding?.myButtonSetAsDefaultNotification?.setOnClickListener(this)
        binding?.myButtonCancel?.setOnClickListener(this)
        progressDialog = ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT)
        progressDialog!!.setCancelable(false)
        progressDialog!!.isIndeterminate = true
        dialogBuilder = MaterialDialog.Builder(activity!!)
        // The false flag tells MaterialDialog not to wrap the custom layout in a ScrollView.
        dialogBuilder.customView(binding!!.root, false)
        // A transparent dialog background leaves only the custom layout's own background visible.
        dialogBuilder.backgroundColor(resources.getColor(R.color.transparent))
        return dialogBuilder.build()
    }

    // type: 0 = ringtone, 1 = alarm, 2 = notification
    private fun startSave(song: Song?, file: File, type: Int) {
        // Without permission no task starts: the user is sent to grant it and has to tap the
        // target button again afterwards.
        if (!LaunchHelper.canWriteSettings(context)) {
            requestWriteSettingsPermission()
        } else {
            // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in parallel instead of on
            // the serial default executor, and the empty array means no task parameters.
            SetRingtoneTask(context!!, song!!, file, type, object : SetRingtoneTask.RingtoneCallback {
                override fun start() {
                    // The show call is guarded so that a start while the progress dialog is
                    // already up does not show it a second time.
                    if (!progressDialog!!.isShowing) {
                        progressDialog!!.show()
                    }
                    progressDialog!!.setMessage(getString(R.string.loading))
                }

                override fun onSuccess() {
                    // Finishing the host activity also closes this dialog along with it.
                    activity!!.finish()
                    progressDialog!!.dismiss()
                }

                override fun onFailure() {
                    // On failure the dialog stays open, so the user can try another target or
                    // cancel.
                    Toasty.error(context!!, R.string.failed, Toast.LENGTH_SHORT).show()
                    progressDialog!!.dismiss()
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls(0))
        }
    }

    protected fun requestWriteSettingsPermission() {
        // Settings.System.canWrite and the manage-write-settings screen exist only from API 23, so
        // on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(context)) {
                startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + context!!.getPackageName())
                    )
                )
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Cancel closes both the dialog and its host activity.
            R.id.myButtonCancel -> {
                dismiss()
                activity!!.finish()
            }
            R.id.myButtonSetAsDefaultAlarm -> {
                // Every save branch builds the File from the song's path, so the song from the
                // arguments must be non-null here.
                startSave(
                    song,
                    File(this.song!!.path),
                    SetRingtoneTask.TARGET_ALARM
                )
            }
            R.id.myButtonSetAsDefaultRingtone -> {
                startSave(
                    song,
                    File(this.song!!.path),
                    SetRingtoneTask.TARGET_RINGTONE
                )
            }
            R.id.myButtonSetAsDefaultNotification -> {
                startSave(
                    song,
                    File(this.song!!.path),
                    SetRingtoneTask.TARGET_NOTIFICATION
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding!!.unbind()
    }

    companion object Factory {
        /**
         * Stores the song under "Data", the key that onCreateDialog reads back; a null song is
         * accepted at this point.
         */
        fun newInstance(song: Song?): AfterSaveActionDialog {
            val dialog = AfterSaveActionDialog()
            val args = Bundle()
            args.putParcelable("Data", song)

            dialog.setArguments(args)
            return dialog
        }
    }
}
