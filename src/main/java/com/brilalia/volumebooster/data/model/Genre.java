/*
 * Holds a genre's id, name and songs, all set once in the constructor.
 */
package com.brilalia.volumebooster.data.model;

import java.util.List;

/** A MediaStore genre with its songs. */
public class Genre {

    private final int id;
    private final String name;
    private final List<Song> songs;

    public Genre(int id, String name, List<Song> songs) {
        this.id = id;
        this.name = name;
        this.songs = songs;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Song> getSongs() {
        return songs;
    }

    /**
     * Reads the list's current size, so it follows later changes to the list passed in.
     */
    public int getSongCount() {
        return songs.size();
    }
}
