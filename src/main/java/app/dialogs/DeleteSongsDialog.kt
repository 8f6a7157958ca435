/*
 * Asks the user to confirm deleting one or more songs and, on confirmation, deletes them through
 * SongFiles.deleteSongs and then notifies an optional ActionCallback. The song list travels in the
 * "songs" argument. newInstance wraps a single song in a one-element list and delegates to
 * newInstanceFor, so both paths fill the same key. The title and the HTML-formatted message depend
 * on whether the list holds more than one song.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import androidx.fragment.app.DialogFragment
import app.callback.ActionCallback
import app.util.SongFiles
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Song
import java.util.ArrayList

class DeleteSongsDialog : DialogFragment() {
    /**
     * Held only in this field and not in the arguments bundle; it is set through setDeleteCallback
     * and may stay null.
     */
    private var deleteCallback: ActionCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The list must be present under "songs", which both factory methods ensure.
        val songs: ArrayList<Song> =
            arguments!!.getParcelableArrayList<Song>("songs")!!
        var title: Int
        val message: Spanned
        // For example, three songs give the plural title and a message formatted with the count 3,
        // while a single song gives the singular title and that song's title in the message.
        if (songs.size > 1) {
            title = R.string.delete_songs_title
            // Html.fromHtml lets the string resources carry markup such as bold text.
            message = Html.fromHtml(
                getString(R.string.delete_x_songs, songs.size)
            )
        } else {
            title = R.string.delete_song_title
            message = Html.fromHtml(
                getString(R.string.delete_song_x, songs.get(0).title)
            )
        }
        return MaterialDialog.Builder(activity!!)
            .title(title)
            .content(message)
            .positiveText(R.string.delete_action)
            .negativeText(android.R.string.cancel)
            .onPositive(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    // If the fragment has already lost its activity, neither the deletion nor the
                    // callback runs.
                    if (activity != null) {
                        SongFiles.deleteSongs(activity!!, songs)
                        if (deleteCallback != null) {
                            // The callback fires only after deleteSongs returns, so the listener
                            // sees the deletion as finished.
                            deleteCallback!!.onAction()
                        }
                    }
                }
            }).build()
    }

    fun setDeleteCallback(deleteCallback: ActionCallback?) {
        this.deleteCallback = deleteCallback
    }

    companion object Factory {
        fun newInstance(song: Song): DeleteSongsDialog {
            val songs: ArrayList<Song> = ArrayList<Song>()
            songs.add(song)
            return newInstanceFor(songs)
        }

        fun newInstanceFor(songs: ArrayList<Song>?): DeleteSongsDialog {
            val dialog = DeleteSongsDialog()
            val args = Bundle()
            args.putParcelableArrayList("songs", songs)
            dialog.setArguments(args)
            return dialog
        }
    }
}
