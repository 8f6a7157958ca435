package app.callback.listener;

import com.brilalia.volumebooster.data.model.Song;

/** A song looked up by its id; null when none was found. */
public interface CollectionCallback {
    void onSongLoaded(Song song);
}
