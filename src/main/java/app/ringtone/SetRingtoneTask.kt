/*
 * Registers a song's file as a ringtone, alarm or notification sound off the main thread and
 * reports the outcome. onPreExecute calls the optional callback's start, and doInBackground hands
 * the song's title, artist and album, the file and the target to AudioUtils.insertAudioFile.
 * onPostExecute passes the boolean result to showResult, which calls onSuccess or onFailure and
 * then shows a Toasty message chosen by target.
 */
package app.ringtone

import android.content.Context
import android.os.AsyncTask
import android.widget.Toast
import app.util.AudioUtils
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Song
import es.dmoral.toasty.Toasty
import java.io.File

class SetRingtoneTask(
    private val context: Context,
    private val song: Song,
    private val file: File,
    private val target: Int,
    private val callback: RingtoneCallback?
) : AsyncTask<Void?, Void?, Boolean>() {

    interface RingtoneCallback {
        fun onSuccess()
        fun start()
        fun onFailure()
    }

    /**
     * Runs on the main thread through onPostExecute. The callback is told before the toast
     * appears, and a target other than the three constants still reaches the callback but shows no
     * toast.
     */
    protected fun showResult(success: Boolean) {
        super.onPostExecute(success)
        if (callback != null) {
            if (success) {
                callback.onSuccess()
            } else {
                callback.onFailure()
            }
        }
        when (target) {
            TARGET_RINGTONE -> if (success) {
                Toasty.success(context, R.string.success_set_ringtone, Toast.LENGTH_SHORT).show()
            } else {
                Toasty.error(context, R.string.fail_set_ringtone, Toast.LENGTH_SHORT).show()
            }
            TARGET_ALARM -> if (success) {
                Toasty.success(context, R.string.success_set_alarm, Toast.LENGTH_SHORT).show()
            } else {
                Toasty.error(context, R.string.fail_set_alarm, Toast.LENGTH_SHORT).show()
            }
            TARGET_NOTIFICATION -> if (success) {
                Toasty.success(context, R.string.success_set_notification, Toast.LENGTH_SHORT).show()
            } else {
                Toasty.error(context, R.string.fail_set_notification, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Any exception from the insert becomes a false result, so failures surface only as the
     * failure callback and the error toast.
     */
    override fun doInBackground(vararg voids: Void?): Boolean {
        return try {
            AudioUtils.insertAudioFile(
                song.title,
                song.artist,
                song.album,
                context,
                file,
                target,
                true
            )
        } catch (e: Exception) {
            false
        }
    }

    override fun onPostExecute(success: Boolean) {
        showResult(success)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        if (callback != null) {
            callback.start()
        }
    }

    /**
     * Values for target, passed unchanged to AudioUtils.insertAudioFile and matched again in
     * showResult.
     */
    companion object {
        const val TARGET_RINGTONE = 0
        const val TARGET_ALARM = 1
        const val TARGET_NOTIFICATION = 2
    }
}
