/*
 * Displays a song's lyrics text under the song's title, or a failed-to-load message when the text
 * is null or empty. The factory copies the title and text out of the Lyrics object into the
 * arguments bundle.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.lyrics.Lyrics

class LyricsDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var info = arguments!!.getString("lyrics")
        if (info == null || info.length == 0) {
            info = getString(R.string.failed_to_load_lyric)
        }
        return MaterialDialog.Builder(activity!!)
            .title(arguments!!.getString("title")!!)
            .content(info)
            .negativeText(getString(R.string.cancel_str))
            .build()
    }

    companion object Factory {
        fun newInstance(lyrics: Lyrics): LyricsDialog {
            val dialog = LyricsDialog()
            val bundle = Bundle()
            // Requires lyrics.song to be non-null; only plain strings go into the bundle, not the
            // Lyrics object itself.
            bundle.putString("title", lyrics.song!!.title)
            bundle.putString("lyrics", lyrics.text)
            dialog.setArguments(bundle)
            return dialog
        }
    }
}
