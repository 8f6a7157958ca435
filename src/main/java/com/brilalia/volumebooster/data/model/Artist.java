/*
 * Groups albums and derives its id and name from the first song of the first album. getSongs
 * flattens every album's songs into a new list in album order, and getSongCount sums the album
 * sizes, so both agree for the same albums.
 */
package com.brilalia.volumebooster.data.model;

import java.util.ArrayList;
import java.util.List;

/** An artist: the albums whose songs share an artist id. */
public class Artist {

    private final List<Album> albums;

    public Artist(List<Album> albums) {
        this.albums = albums;
    }

    /**
     * With no albums it returns a fresh empty Album, so getId gives -1 and getName an empty string
     * instead of failing.
     */
    public Album getFirstAlbum() {
        return albums.isEmpty() ? new Album(new ArrayList<>()) : albums.get(0);
    }

    public int getId() {
        return getFirstAlbum().artistId();
    }

    public String getName() {
        Song song = getFirstAlbum().getFirstSong();
        return song == null ? "" : song.getArtist();
    }

    public String name() {
        return getName();
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public int getAlbumCount() {
        return albums.size();
    }

    public List<Song> getSongs() {
        List<Song> songs = new ArrayList<>();
        for (Album album : albums) {
            songs.addAll(album.getSongs());
        }
        return songs;
    }

    public List<Song> songs() {
        return getSongs();
    }

    public int getSongCount() {
        int count = 0;
        for (Album album : albums) {
            count += album.getSongCount();
        }
        return count;
    }
}
