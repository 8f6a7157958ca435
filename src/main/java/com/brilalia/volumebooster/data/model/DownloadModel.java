package com.brilalia.volumebooster.data.model;

import java.io.Serializable;

/**
 * A song to save: its name, where it comes from, what to set it as (0 ringtone, 1 alarm,
 * 2 notification, other: save only) and the download progress in percent.
 */
public class DownloadModel implements Serializable {

    private final String name;
    private String url;
    private final int type;
    private int progress;

    public DownloadModel(String name, String url, int type) {
        this.name = name;
        this.url = url;
        this.type = type;
    }

    public String name() {
        return name;
    }

    public String url() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int type() {
        return type;
    }

    public int progress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
