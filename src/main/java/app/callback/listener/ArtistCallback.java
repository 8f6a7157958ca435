package app.callback.listener;

import com.brilalia.volumebooster.data.model.Artist;

/** One artist of the library, or null when there is none. */
public interface ArtistCallback {
    void onLoaded(Artist artist);
}
