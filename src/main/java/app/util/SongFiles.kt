/*
 * Works with MediaStore audio records and the files behind them. deleteSongs removes MediaStore
 * rows and then the files on disk. getSongsForUri resolves a Uri from document, media or file
 * sources into Song lists through SongProvider. findLyrics looks for lyrics in embedded tags, then
 * in nearby .lrc or .txt files. The remaining helpers format durations, build album-art Uris and
 * recognise placeholder artist names.
 */
package app.util

import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.widget.Toast
import app.binding.media.loader.SongProvider
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.data.model.lyrics.format.LyricsValidator
import es.dmoral.toasty.Toasty
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import java.io.File
import java.util.Locale
import java.util.regex.Pattern

object SongFiles {

    /**
     * 删除歌曲文件及相关记录
     */
    @JvmStatic
    fun deleteSongs(context: Context, songs: List<Song>) {
        val projection = arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA)
        // The ids are numeric and joined directly into the selection. For example, songs with ids
        // 5 and 9 give "_id IN (5,9)".
        val selectionValuesList = songs.joinToString(",") { it.id.toString() }
        val selection = MediaStore.Audio.Media._ID + " IN (" + selectionValuesList + ")"
        var cursor: Cursor? = null
        
        try {
            // 使用 MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            cursor = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                null,
                null
            )
            
            // File paths are read from this cursor, which was queried before the rows were
            // deleted.
            if (cursor != null) {
                // 先遍历一遍记录（读取的 id 未被使用）
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    cursor.getInt(0)
                    cursor.moveToNext()
                }
                
                // 删除数据库记录
                context.contentResolver.delete(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    selection,
                    null
                )
                
                // 再遍历一遍删除真实文件
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    // Index 1 is the DATA column, following the projection order (_ID, DATA).
                    val name = cursor.getString(1)
                    // Each branch advances the cursor, so a file that throws SecurityException or
                    // NullPointerException does not stop the loop over the rest.
                    try {
                        val f = File(name)
                        f.delete()
                        cursor.moveToNext()
                    } catch (e: SecurityException) {
                        cursor.moveToNext()
                    } catch (e: NullPointerException) {
                        cursor.moveToNext()
                    }
                }
            }
            
            // Notifies observers registered on the media provider root that its content changed.
            context.contentResolver.notifyChange(Uri.parse("content://media"), null)
            // Counts of 0 or 1 use the singular string and larger counts use the plural. The count
            // is formatted into the message.
            val message = if (songs.size <= 1) {
                context.getString(R.string.deleted_x_song, songs.size)
            } else {
                context.getString(R.string.deleted_x_songs, songs.size)
            }
            Toasty.normal(context, message, Toast.LENGTH_SHORT).show()
        } catch (e: SecurityException) {
            Toasty.error(context, R.string.delete_songs_failed, Toast.LENGTH_SHORT).show()
        } finally {
            cursor?.close()
        }
    }

    /**
     * 从 Uri 获取文件路径
     */
    private fun getDataPath(context: Context, uri: Uri): String? {
        var cursor: Cursor? = null
        // Returns the DATA value of the first row. It returns null when the query yields no cursor
        // or no rows, or throws, and any exception is swallowed.
        try {
            cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Audio.Media.DATA), null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                return cursor.getString(index)
            }
        } catch (e: Exception) {
            // ignore
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * 查找歌词 (内嵌标签或同目录下的歌词文件)
     */
    @JvmStatic
    fun findLyrics(song: Song): String? {
        var lyrics: String? = null
        val f = File(song.path)
        
        // 1. 尝试读取内嵌标签
        try {
            // A read or tag error is printed and leaves lyrics null, so the search moves on to
            // files.
            val audioFile = AudioFileIO.read(f)
            val tag = audioFile.tagOrCreateDefault
            lyrics = tag.getFirst(FieldKey.LYRICS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        // 如果内嵌歌词有效，直接返回
        if (lyrics != null && lyrics.trim { it <= ' ' }.isNotEmpty() && LyricsValidator.isValid(lyrics)) {
            return lyrics
        }
        
        // 2. 尝试读取名称包含文件名或标题的文件 (.lrc 或 .txt)
        val dir = f.absoluteFile.parentFile
        if (dir != null && dir.exists() && dir.isDirectory) {
            // Pattern.quote makes names match literally. For example, a title "A+B" gives a
            // pattern that matches "01 A+B.LRC" regardless of case, with "+" treated as a plain
            // character.
            val songFileName = Pattern.quote(FileUtils.stripExtension(f.name))
            val songTitle = Pattern.quote(song.title)
            val lrcFilter = ArrayList<Pattern>()
            lrcFilter.add(Pattern.compile(String.format(".*%s.*\\.(lrc|txt)", songFileName), Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE))
            lrcFilter.add(Pattern.compile(String.format(".*%s.*\\.(lrc|txt)", songTitle), Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE))
            
            // A name is accepted if either the file-name pattern or the title pattern matches.
            // listFiles returns null on an I/O error, which is why the result is checked below.
            val files = dir.listFiles { _, name ->
                for (pattern in lrcFilter) {
                    if (pattern.matcher(name).matches()) return@listFiles true
                }
                false
            }
            
            if (files != null && files.isNotEmpty()) {
                // The first file that passes validation wins and ends the loop. Each non-blank
                // invalid file overwrites lyrics, so when none is valid the last one read is
                // returned. listFiles does not guarantee any order.
                for (file in files) {
                    try {
                        val text = FileUtils.readFile(file)
                        if (text != null && text.trim { it <= ' ' }.isNotEmpty()) {
                            // 如果读取到了有效的歌词
                            if (LyricsValidator.isValid(text)) {
                                lyrics = text
                                break
                            } else {
                                // 如果无效但不为空，记一下
                                lyrics = text
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        
        return lyrics
    }

    /**
     * 格式化时长
     */
    @JvmStatic
    fun formatDuration(duration: Long): String {
        // Durations of an hour or more gain an hours field. For example, 185000 ms gives "3:05",
        // and 3725000 ms gives 62 minutes, which becomes "1:02:05".
        val seconds = duration / 1000
        val minutes = seconds / 60
        if (minutes < 60) {
            return String.format(Locale.getDefault(), "%01d:%02d", minutes, seconds % 60)
        } else {
            val hours = seconds / 3600
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes % 60, seconds % 60)
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun getSplitDocumentId(uri: Uri): String {
        // 取文档 ID 中冒号后的部分
        val documentId = DocumentsContract.getDocumentId(uri)
        // Keeps the part after the first colon. For example, a document ID of "audio:42" gives
        // "42".
        return documentId.split(":")[1]
    }

    /**
     * 从 URI 获取歌曲信息
     */
    @JvmStatic
    fun getSongsForUri(context: Context, uri: Uri): List<Song>? {
        // Content Uris from the media documents provider or the "media" authority carry a
        // MediaStore id, so they are looked up directly by _ID.
        if (uri.scheme != null && uri.authority != null && uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val mediaId: String? = when (uri.authority) {
                "com.android.providers.media.documents" -> getSplitDocumentId(uri)
                "media" -> uri.lastPathSegment
                else -> null
            }

            if (mediaId != null) {
                val songs = SongProvider.querySongs(context, MediaStore.Audio.AudioColumns._ID + "=?", arrayOf(mediaId))
                return SongProvider.orderSongs(songs)
            }
        }

        var file: File? = null
        // For external-storage documents, the text after the first ':' in the path is resolved
        // against the external storage root. If there is no ':', indexOf gives -1, and adding 1
        // gives 0, so the whole path is used.
        if (uri.authority != null && uri.authority == "com.android.externalstorage.documents") {
            val path = uri.path!!
            // external
            val fullPath = File(Environment.getExternalStorageDirectory(), path.substring(path.indexOf(':') + 1))
            file = fullPath
        }

        // Next fallback: the Uri's own DATA column, and after that its raw path.
        if (file == null) {
            val path = getDataPath(context, uri)
            if (path != null) {
                file = File(path)
            }
        }

        val path = uri.path
        if (file == null && path != null) {
            file = File(path)
        }

        // Songs are matched by absolute path in the DATA column. null is returned only when no
        // candidate file could be derived.
        if (file != null) {
            val songs = SongProvider.querySongs(context, MediaStore.Audio.Media.DATA + "=?", arrayOf(file.absolutePath))
            return SongProvider.orderSongs(songs)
        } else {
            return null
        }
    }

    /**
     * 获取专辑封面 Uri
     */
    fun getAlbumArtUri(albumId: Int): Uri {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId.toLong())
    }

    /**
     * 检查是否是未知艺术家
     */
    fun isUnknownArtist(artistName: String?): Boolean {
        // Null or empty input gives false, and an exact "Unknown Artist" gives true. Otherwise the
        // name is trimmed and lowercased, so " UNKNOWN " or "<Unknown>" also gives true.
        if (artistName.isNullOrEmpty()) return false
        if (artistName == "Unknown Artist") return true
        val lc = artistName.trim { it <= ' ' }.lowercase(Locale.getDefault())
        return "unknown" == lc || "<unknown>" == lc
    }
}
