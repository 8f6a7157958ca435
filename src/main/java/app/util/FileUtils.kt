/*
 * Text-file helpers: readFile opens a file and delegates to readStream, which decodes with the
 * platform default charset and rejoins the lines with single newlines.
 */
package app.util

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader

object FileUtils {
    @JvmStatic
    @Throws(Exception::class)
    fun readFile(file: File): String {
        val inputStream = FileInputStream(file)
        val content = readStream(inputStream)
        inputStream.close()
        return content
    }

    @JvmStatic
    fun stripExtension(str: String?): String? {
        // Cuts at the last dot anywhere in the string, so "a.b.mp3" becomes "a.b", ".nomedia"
        // becomes empty, and a dot in a folder name can cut the path itself.
        @Suppress("NAME_SHADOWING") var str = str ?: return null
        val index = str.lastIndexOf('.')
        if (index != -1) {
            str = str.substring(0, index)
        }
        return str
    }

    @Throws(Exception::class)
    fun readStream(inputStream: InputStream): String {
        val reader = BufferedReader(InputStreamReader(inputStream))
        val sb = StringBuilder()
        var line = reader.readLine()
        while (line != null) {
            // Separators go only between lines, so a trailing newline is dropped and CRLF endings
            // come back as plain newlines.
            if (sb.isNotEmpty()) {
                sb.append("\n")
            }
            sb.append(line)
            line = reader.readLine()
        }
        reader.close()
        return sb.toString()
    }
}
