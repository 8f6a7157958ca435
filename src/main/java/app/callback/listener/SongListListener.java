package app.callback.listener;

import com.brilalia.volumebooster.data.model.Song;

import java.util.List;

/** A list of songs, once loaded. */
public interface SongListListener {
    void onLoaded(List<Song> songs);
}
