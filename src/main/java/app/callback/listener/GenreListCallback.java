package app.callback.listener;

import com.brilalia.volumebooster.data.model.Genre;

import java.util.List;

/** The genres of the library. */
public interface GenreListCallback {
    void onLoaded(List<Genre> genres);
}
