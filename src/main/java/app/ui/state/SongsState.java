/*
 * Carries a load status and an optional song list. error, idle and withStatus build states with a
 * null list. Code reading songs must check for null unless the state came from of() with a list.
 */
package app.ui.state;

import com.brilalia.volumebooster.data.model.Song;

import java.util.List;

public class SongsState {
    public final LoadStatus status;
    public final List<Song> songs;

    private SongsState(LoadStatus status, List<Song> list, int i, int i2) {
        this.status = status;
        this.songs = list;
    }

    public static SongsState error() {
        return new SongsState(LoadStatus.ERROR, null, 1, 1);
    }

    public static SongsState idle() {
        return new SongsState(LoadStatus.IDLE, null, 1, 1);
    }

    public static SongsState withStatus(LoadStatus loadStatus) {
        return new SongsState(loadStatus, null, 1, 1);
    }

    public static SongsState of(LoadStatus loadStatus, List<Song> list, int i, int i2) {
        return new SongsState(loadStatus, list, i, i2);
    }
}
