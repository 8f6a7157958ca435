package com.brilalia.volumebooster.ui.activity

import app.callback.listener.CollectionCallback
import com.brilalia.volumebooster.data.model.Song

/**
 * Used by findQueuedSong calls made only for their side effects; the loaded song is dropped.
 */
class NoOpSongListener : CollectionCallback {
    override fun onSongLoaded(song: Song?) {}
}
