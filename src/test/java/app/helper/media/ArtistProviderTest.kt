/*
 * Checks how songs are grouped into artists and albums, and how genres are built from a given song
 * list against the MediaStore that MediaStoreHost fills from the test audio folder.
 */
package app.helper.media

import org.robolectric.RuntimeEnvironment
import app.binding.media.loader.SongProvider
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.host.MediaStoreHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ArtistProviderTest {
    /**
     * Titles, paths and names all follow from the ids, so groupings can be read back from numbers
     * alone.
     */
    private fun song(id: Long, albumId: Int, artistId: Int, track: Int = 0) = Song(
        id, "t$id", track, 0, 0, "/m/$id.mp3", 0, albumId, "album$albumId", artistId, "artist$artistId",
        "$id", "", 0, 0, true, false, "$id"
    )

    @Test
    fun songsAreGroupedIntoArtistsAndAlbumsInFirstSeenOrderWithTracksInOrder() {
        // Artist 2 is seen first (song 1) and album 10 before 11; song 4 has track 1 and song 1
        // track 2, so album 10 lists 4 then 1, and artist 2 counts songs 1, 3 and 4.
        val songs = listOf(song(1, 10, 2, 2), song(2, 20, 1), song(3, 11, 2), song(4, 10, 2, 1))

        val artists = ArtistProvider.getArtists(songs).toList()

        assertEquals(listOf(2, 1), artists.map { it.id })
        assertEquals(listOf(10, 11), artists[0].albums.map { it.id })
        assertEquals(listOf(4L, 1L), artists[0].albums[0].songs.map { it.id() })
        assertEquals(listOf("album10", "album11"), artists[0].albums.map { it.title })
        assertEquals(3, artists[0].songCount)
    }

    @Test
    fun genresHoldTheirGivenSongsAndOnesWithoutAnyAreLeftOut() {
        MediaStoreHost.install(File("src/test/audio"))
        val app = RuntimeEnvironment.getApplication()
        val songs = SongProvider.querySongs(app, null, null)
        fun genres(of: List<Song>) = GenreProvider.getGenres(app, of).map { g -> g.name + ":" + g.songs.map { it.title() } }

        assertEquals(listOf("Folk:[River]", "Pop:[Morning Light, Night Drive]"), genres(songs))
        // Filtering the input to one song shrinks Pop to it and drops Folk, so genres come from
        // the given songs rather than from every row in the store.
        assertEquals(listOf("Pop:[Morning Light]"), genres(songs.filter { it.title() == "Morning Light" }))
    }
}
