package com.brilalia.volumebooster.data.model.track;

import java.util.List;

/** The media block of a track: the encodings it can be streamed in. */
public class Media {

    private List<Transcoding> transcodings;

    public List<Transcoding> getTranscodings() {
        return transcodings;
    }
}
