package com.brilalia.volumebooster.data.model;

/** A library tab and whether it is shown. */
public class CategoryInfo {

    public enum Type { SONGS, ALBUMS, ARTISTS, GENRES }

    private final Type type;
    private final boolean visible;

    public CategoryInfo(Type type, boolean visible) {
        this.type = type;
        this.visible = visible;
    }
}
