package app.callback.listener;

import com.brilalia.volumebooster.data.model.FavoriteSong;

/** The favourite entry of a song, or null when it is not a favourite. */
public interface FavoriteCallback {
    void onLoaded(FavoriteSong song);
}
