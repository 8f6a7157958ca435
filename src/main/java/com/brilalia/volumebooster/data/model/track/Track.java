package com.brilalia.volumebooster.data.model.track;

import com.google.gson.annotations.SerializedName;

/** A track of the track lookup reply (read by Gson). */
public class Track {

    @SerializedName("streamable")
    private boolean playable;
    private Media media;

    public boolean isPlayable() {
        return playable;
    }

    public Media getMedia() {
        return media;
    }
}
