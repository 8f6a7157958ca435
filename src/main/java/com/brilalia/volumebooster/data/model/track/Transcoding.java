package com.brilalia.volumebooster.data.model.track;

/** One encoding of a track: the URL that resolves its stream, and its format. */
public class Transcoding {

    private String url;
    private Format format;

    public String getUrl() {
        return url;
    }

    public Format getFormat() {
        return format;
    }
}
