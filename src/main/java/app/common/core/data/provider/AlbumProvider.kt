package app.common.core.data.provider

import com.brilalia.volumebooster.data.model.Album
import com.brilalia.volumebooster.data.model.Song

/**
 * Groups songs into albums by album id, in the order each album first appears; inside an album the
 * songs go in track order.
 */
object AlbumProvider {
    @JvmStatic
    fun fromSongs(songs: List<Song?>?): Collection<Album> =
        (songs ?: emptyList()).filterNotNull().groupByTo(LinkedHashMap()) { it.albumId }.values
            .map { Album(it.sortedBy { song -> song.trackNumber }) }
}
