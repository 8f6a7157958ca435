/*
 * Joins the external storage root with a folder name once, on first use.
 */
package core.music.app.utils

import android.os.Environment

object Constants {
    /** Where saved songs go. */
    @JvmField
    val FOLDER_ALL_AUDIO: String = Environment.getExternalStorageDirectory().toString() + "/VolumeBooster"
}
