/*
 * Groups a list of songs and reads its id, title, artist id and year from the first song, falling
 * back to -1, an empty title or 0 when the list is empty. The list is kept as given, not copied,
 * so changes to it show through getSongs.
 */
package com.brilalia.volumebooster.data.model;

import java.util.List;

/** An album: the songs that share an album id, in track order. */
public class Album {

    private final List<Song> songs;

    public Album(List<Song> songs) {
        this.songs = songs;
    }

    /**
     * Null on an empty list; each getter below checks for that before reading the song.
     */
    public Song getFirstSong() {
        return songs.isEmpty() ? null : songs.get(0);
    }

    public int getId() {
        Song song = getFirstSong();
        return song == null ? -1 : song.getAlbumId();
    }

    public String getTitle() {
        Song song = getFirstSong();
        return song == null ? "" : song.getAlbum();
    }

    /**
     * Same result as getTitle, under a second name.
     */
    public String title() {
        return getTitle();
    }

    public int artistId() {
        Song song = getFirstSong();
        return song == null ? -1 : song.getArtistId();
    }

    public int getYear() {
        Song song = getFirstSong();
        return song == null ? 0 : song.getYear();
    }

    public int getSongCount() {
        return songs.size();
    }

    public List<Song> getSongs() {
        return songs;
    }

    public List<Song> songs() {
        return songs;
    }
}
