package com.brilalia.volumebooster.data.model.track;

/** The format of an encoding; protocol "progressive" is a plain file stream. */
public class Format {

    private String protocol;

    public String getProtocol() {
        return protocol;
    }
}
