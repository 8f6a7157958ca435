package app.helper.media

import app.common.core.data.provider.AlbumProvider
import com.brilalia.volumebooster.data.model.Artist
import com.brilalia.volumebooster.data.model.Song

/**
 * Groups songs into artists by artist id, each with its albums, in the order of first appearance.
 */
object ArtistProvider {
    @JvmStatic
    fun getArtists(songs: List<Song>?): Collection<Artist> =
        (songs ?: emptyList()).groupByTo(LinkedHashMap()) { it.artistId }.values
            .map { Artist(ArrayList(AlbumProvider.fromSongs(it))) }
}
