/*
 * Holds a song together with the lyrics text found for it; both values are set once in the
 * constructor and only read back.
 */
package com.brilalia.volumebooster.data.model.lyrics;

import com.brilalia.volumebooster.data.model.Song;

/** The lyrics text found for a song. */
public class Lyrics {

    private final Song song;
    private final String text;

    public Lyrics(Song song, String text) {
        this.song = song;
        this.text = text;
    }

    public Song getSong() {
        return song;
    }

    public String getText() {
        return text;
    }
}
