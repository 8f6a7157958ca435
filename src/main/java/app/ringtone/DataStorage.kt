/*
 * Creates a folder named Data under the app's internal files directory; obtain builds one instance
 * on its first call and returns that same object afterwards.
 */
package app.ringtone

import android.content.Context
import java.io.File

class DataStorage private constructor(context: Context) {
    private val folderName = "Data"
    private val dataDir: File

    companion object Factory {
        private var instance: DataStorage? = null

        /**
         * Later calls return the first instance, and the context they pass is not used.
         */
        fun obtain(context: Context): DataStorage {
            if (instance == null) {
                instance = DataStorage(context)
            }
            return instance!!
        }
    }

    init {
        val path = context.filesDir.absolutePath
        // Append the separator only when the path does not already end with it
        dataDir = File((if (!path.endsWith("/")) "$path/" else path) + folderName)
        if (!dataDir.exists()) {
            dataDir.mkdirs()
        }
    }
}
