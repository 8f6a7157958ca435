package com.brilalia.volumebooster.data.model;

/** A song marked as favourite, by its item id. */
public class FavoriteSong {

    private final String itemId;

    public FavoriteSong(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }
}
