/*
 * Groups lists of songs, artists and albums. of() hands them to the private constructor, which
 * stores the references as given without copying. Later changes to those lists therefore show
 * through this state.
 */
package app.ui.state;

import com.brilalia.volumebooster.data.model.Album;
import com.brilalia.volumebooster.data.model.Artist;
import com.brilalia.volumebooster.data.model.Song;

import java.util.List;

public class LibraryState {
    public final List<Song> songs;
    public final List<Artist> artists;
    public final List<Album> albums;

    private LibraryState(List<Song> songs, List<Artist> artists, List<Album> albums) {
        this.songs = songs;
        this.artists = artists;
        this.albums = albums;
    }

    public static LibraryState of(List<Song> songs, List<Artist> artists, List<Album> albums) {
        return new LibraryState(songs, artists, albums);
    }
}
