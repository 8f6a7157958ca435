package app.callback.listener;

import com.brilalia.volumebooster.data.model.Album;

/** One album of the library, or null when there is none. */
public interface AlbumCallback {
    void onLoaded(Album album);
}
