package app.util

import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.WindowManager
import com.brilalia.volumebooster.data.model.DudeModel
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import java.util.Random

object AudioUtils {

    private val random = Random()

    /**
     * Formats seconds as m:ss, or h:mm:ss once the reference length reaches an hour, so the
     * elapsed and total labels of one track read alike. For example (3725, 65) gives "0:01:05".
     */
    @JvmStatic
    fun formatDuration(referenceSeconds: Long, seconds: Long): String {
        return if (maxOf(referenceSeconds, seconds) >= 3600) {
            String.format(Locale.getDefault(), "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60)
        }
    }

    /** Play and like counts in short form: 950, 1.2K, 3.4M. */
    @JvmStatic
    fun formatCount(count: Long): String {
        return when {
            count >= 1_000_000 -> String.format(Locale.US, "%.1fM", count / 1_000_000.0)
            count >= 1_000 -> String.format(Locale.US, "%.1fK", count / 1_000.0)
            else -> count.toString()
        }
    }

    @JvmStatic
    fun formatFileSize(bytes: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var size = bytes.toDouble()
        var unit = 0
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        return if (unit == 0) "$bytes B" else String.format(Locale.US, "%.1f %s", size, units[unit])
    }

    /** The part of text that matches keyword, ignoring case, as it is written in text; else null. */
    @JvmStatic
    fun extractMatch(text: String?, keyword: String?): String? {
        if (text == null || keyword.isNullOrEmpty()) return null
        val index = text.lowercase(Locale.getDefault()).indexOf(keyword.lowercase(Locale.getDefault()))
        return if (index < 0) null else text.substring(index, index + keyword.length)
    }

    /** Opens the store page of a promoted app. */
    @JvmStatic
    fun openModel(context: Context, model: DudeModel) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + model.packageName))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }

    /** A random number from min to max, both included. */
    @JvmStatic
    fun randomInt(min: Int, max: Int): Int = min + random.nextInt(max - min + 1)

    @JvmStatic
    fun pxToDp(px: Float, context: Context): Float = px / context.resources.displayMetrics.density

    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val size = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(size)
        return size
    }

    @JvmStatic
    fun hasNotificationPolicyAccess(context: Context): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return manager.isNotificationPolicyAccessGranted
    }

    @JvmStatic
    fun openNotificationPolicySettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
    }

    /**
     * Puts the file into the MediaStore as a ringtone (type 0), alarm (1) or notification (2) sound
     * and, with setDefault, makes it the phone's default sound of that kind. False when the
     * MediaStore took no row.
     */
    @JvmStatic
    fun insertAudioFile(title: String, artist: String, album: String, context: Context, file: File, type: Int, setDefault: Boolean): Boolean {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        values.put(MediaStore.MediaColumns.TITLE, title)
        values.put(MediaStore.MediaColumns.SIZE, file.length())
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
        values.put(MediaStore.Audio.AudioColumns.ARTIST, artist)
        values.put(MediaStore.Audio.AudioColumns.ALBUM, album)
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == 0)
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == 1)
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == 2)
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true)

        val resolver = context.contentResolver
        val tableUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        resolver.delete(tableUri, MediaStore.MediaColumns.DATA + "=?", arrayOf(file.absolutePath))
        val uri = resolver.insert(tableUri, values)
        if (setDefault && uri != null) {
            val ringtoneType = when (type) {
                1 -> RingtoneManager.TYPE_ALARM
                2 -> RingtoneManager.TYPE_NOTIFICATION
                else -> RingtoneManager.TYPE_RINGTONE
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, uri)
        }
        return uri != null
    }
}
