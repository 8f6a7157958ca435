/*
 * Runs SetRingtoneTask on a same-thread executor and then drains the main looper, so its
 * background work and the results it posts both finish before the checks. One test uses the
 * MediaStore from MediaStoreHost over a temporary copy of a test file and checks that each target
 * index marks only its own flag column and becomes that system default. The other registers stores
 * that throw or return null on insert and expects the failure callback and the failure toast.
 */
package app.ringtone

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Song
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class SetRingtoneTaskTest {

    /** A media store that refuses new rows. */
    open class RefusingMediaStore : ContentProvider() {
        override fun onCreate() = true
        /**
         * Throwing here drives the task's exception path; SilentMediaStore covers the null-answer
         * path instead.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = throw IllegalStateException("no room")
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    /** A media store that answers a new row with no address. */
    class SilentMediaStore : RefusingMediaStore() {
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    }

    private val context get() = RuntimeEnvironment.getApplication()
    private val song = Song(1, "Bell", 1, 2020, 3000, "/music/bell.mp3", 0, 1, "Chimes", 1, "Band",
            "bell", null, 0, 0, true, false, "1")

    @Test
    fun eachTargetFlagsTheRowAndBecomesThatDefault() {
        // A new temporary folder each run, because copyTo without overwrite fails when the target
        // already exists.
        val folder = java.nio.file.Files.createTempDirectory("ring").toFile()
        val file = File("src/test/audio/river.mp3").copyTo(File(folder, "river.mp3"))
        com.brilalia.volumebooster.host.MediaStoreHost.install(folder)
        val flags = arrayOf(MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.Audio.AudioColumns.IS_ALARM,
                MediaStore.Audio.AudioColumns.IS_NOTIFICATION)
        val defaults = intArrayOf(RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION)
        for (target in 0..2) {
            // The executor runs the background work inline on the test thread; idling the main
            // looper then delivers the results the task posts there.
            SetRingtoneTask(context, song, file, target, null).executeOnExecutor(Executor { it.run() })
            shadowOf(Looper.getMainLooper()).idle()
            // The !! fails the test when the task set no default of this kind.
            val uri = RingtoneManager.getActualDefaultRingtoneUri(context, defaults[target])!!
            context.contentResolver.query(uri, flags, null, null, null)!!.use {
                assertTrue(it.moveToFirst())
                // The row behind the default must have only this target's flag set; for target 1
                // that reads [false, true, false].
                assertEquals(listOf(target == 0, target == 1, target == 2), (0..2).map { i -> it.getInt(i) == 1 })
            }
            // the file keeps one row: the earlier one goes
            context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!
                .use { assertEquals(1, it.count) }
        }
    }

    @Test
    fun refusedInsertReportsFailure() {
        for (store in listOf(RefusingMediaStore::class.java, SilentMediaStore::class.java)) refusedInsertReportsFailure(store)
    }

    private fun refusedInsertReportsFailure(store: Class<out RefusingMediaStore>) {
        // Each call registers the given store under the media authority, so the second round
        // replaces the provider of the first.
        Robolectric.setupContentProvider(store, MediaStore.AUTHORITY)
        val outcome = StringBuilder()
        SetRingtoneTask(context, song, File(song.path), SetRingtoneTask.TARGET_RINGTONE, object : SetRingtoneTask.RingtoneCallback {
            override fun start() {}
            override fun onSuccess() { outcome.append("success") }
            override fun onFailure() { outcome.append("failure") }
        }).executeOnExecutor(Executor { it.run() })
        shadowOf(Looper.getMainLooper()).idle()

        // start() records nothing, so the whole record being "failure" shows that exactly one
        // outcome callback ran and it was the failure one.
        assertEquals("failure", outcome.toString())
        assertEquals(context.getString(R.string.fail_set_ringtone), ShadowToast.getTextOfLatestToast())
    }
}
