package app.callback.listener;

import app.ui.state.LibraryState;

/** The songs, artists and albums that match a search. */
public interface SearchCallback {
    void onResult(LibraryState result);
}
