/*
 * Shows a details dialog for one song. File name, path and size are filled at once from the file,
 * while format, track length, bit rate and sampling rate come from the audio header read on a
 * background thread. Every field starts as a dash, so a missing file or an unreadable header
 * leaves a visible placeholder. The song travels in the fragment arguments under the key song,
 * written by newInstance and read in onCreateDialog. The view fields and the captured activity let
 * the background task write into the dialog after it has been built.
 */
package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.util.AudioUtils
import app.util.SongFiles
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Song
import java.io.File
import java.io.IOException
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.audio.AudioHeader
import org.jaudiotagger.audio.exceptions.CannotReadException
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException
import org.jaudiotagger.tag.TagException
import vendor.dialogs.core.StyledDialog

class SongDetailDialog : DialogFragment() {
    /**
     * Captured in onCreateDialog and used later by HeaderLoadTask to look up label strings.
     */
    private var activity: Activity? = null
    private var song: Song? = null
    /**
     * Kept as fields, unlike the name, path and size views, because onPostExecute fills them after
     * onCreateDialog has returned.
     */
    private var fileFormatView: TextView? = null
    private var trackLengthView: TextView? = null
    private var bitRateView: TextView? = null
    private var samplingRateView: TextView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity = getActivity()
        val bundle = arguments!!
        song = bundle.getParcelable("song")
        val builder = StyledDialog.Builder(activity!!)
        builder.customView(R.layout.dialog_file_details, true)
        builder.title(activity!!.resources.getString(R.string.label_details))
        builder.positiveText(android.R.string.ok)

        val dialog = builder.build()
        val dialogLayout = dialog.customView!!
        val fileName = dialogLayout.findViewById<TextView>(R.id.file_name)
        val filePath = dialogLayout.findViewById<TextView>(R.id.file_path)
        val fileSize = dialogLayout.findViewById<TextView>(R.id.file_size)
        fileFormatView = dialogLayout.findViewById<TextView>(R.id.file_format)
        trackLengthView = dialogLayout.findViewById<TextView>(R.id.track_length)
        bitRateView = dialogLayout.findViewById<TextView>(R.id.bitrate)
        samplingRateView = dialogLayout.findViewById<TextView>(R.id.sampling_rate)
        fileName.text = formatLabel(activity!!, R.string.label_file_name, "-")
        filePath.text = formatLabel(activity!!, R.string.label_file_path, "-")
        fileSize.text = formatLabel(activity!!, R.string.label_file_size, "-")
        fileFormatView?.text = formatLabel(activity!!, R.string.label_file_format, "-")
        trackLengthView?.text = formatLabel(activity!!, R.string.label_track_length, "-")
        bitRateView?.text = formatLabel(activity!!, R.string.label_bit_rate, "-")
        samplingRateView?.text = formatLabel(activity!!, R.string.label_sampling_rate, "-")
        // With no song in the arguments, every line keeps its dash.
        song?.let { song ->
            val file = File(song.path)
            if (file.exists()) {
                fileName.text = formatLabel(activity!!, R.string.label_file_name, file.name)
                filePath.text = formatLabel(activity!!, R.string.label_file_path, file.absolutePath)
                fileSize.text = formatLabel(activity!!, R.string.label_file_size, AudioUtils.formatFileSize(file.length()))
                // The header is parsed on the shared thread pool, so reading the file does not
                // block the UI thread.
                HeaderLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file)
            } else {
                fileName.text = formatLabel(activity!!, R.string.label_file_name, song.title)
                trackLengthView?.text = formatLabel(activity!!, R.string.label_track_length, SongFiles.formatDuration(song.duration))
            }
        }

        return dialog
    }

    private inner class HeaderLoadTask : AsyncTask<File?, Void?, AudioHeader?>() {
        /**
         * Reads the header of the first file passed; any read, tag or frame error is swallowed and
         * leaves the result null.
         */
        override fun doInBackground(vararg files: File?): AudioHeader? {
            val file = files[0]
            var header: AudioHeader? = null
            if (file != null) {
                try {
                    val audioFile = AudioFileIO.read(file)
                    header = audioFile.audioHeader
                } catch (ignored: CannotReadException) { // header stays null
                } catch (ignored: IOException) {
                } catch (ignored: TagException) {
                } catch (ignored: ReadOnlyFileException) {
                } catch (ignored: InvalidAudioFrameException) {
                }
            }
            return header
        }

        override fun onPostExecute(header: AudioHeader?) {
            super.onPostExecute(header)
            if (header != null) {
                fileFormatView!!.text = formatLabel(activity!!, R.string.label_file_format, header.format)
                // The header gives the track length in seconds, so it is multiplied by 1000 to get
                // milliseconds before formatting; 215 seconds becomes 215000.
                trackLengthView!!.text = formatLabel(activity!!, R.string.label_track_length, SongFiles.formatDuration(header.trackLength * 1000.toLong()))
                bitRateView!!.text = formatLabel(activity!!, R.string.label_bit_rate, header.bitRate + " kb/s")
                samplingRateView!!.text = formatLabel(activity!!, R.string.label_sampling_rate, header.sampleRate + " Hz")
            } else {
                // Without a header, the length falls back to the song's stored duration, as in the
                // missing-file case.
                trackLengthView!!.text = formatLabel(activity!!, R.string.label_track_length, SongFiles.formatDuration(song!!.duration))
            }
        }

    }

    companion object {
        /**
         * Putting the song in the arguments bundle, not in a field, lets it survive the system
         * recreating the fragment.
         */
        fun newInstance(song: Song): SongDetailDialog {
            val dialog = SongDetailDialog()
            val extra = Bundle()
            extra.putParcelable("song", song)
            dialog.arguments = extra
            return dialog
        }

        private fun formatLabel(context: Context, labelRes: Int, text: String): Spanned {
            // Joins the bold label, a colon and the value as HTML; for a label L and the value 320
            // kb/s the markup is <b>L: </b>320 kb/s.
            @Suppress("DEPRECATION") val label = Html.fromHtml("<b>" + context.resources.getString(labelRes) + ": " + "</b>" + text)
            return label
        }
    }
}
