/*
 * A mutable holder filled through setters: an id, title and image URL for a keyword, or a
 * DudeModel for a promoted app. Every field starts null until its setter runs.
 */
package com.brilalia.volumebooster.data.model;

/** A search keyword of the remote config, or a promoted app put among them. */
public class KeywordItem {

    private String id;
    private String title;
    private String imageUrl;
    private DudeModel dudeModel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Stays null until setDudeModel runs.
     */
    public DudeModel getDudeModel() {
        return dudeModel;
    }

    public void setDudeModel(DudeModel dudeModel) {
        this.dudeModel = dudeModel;
    }
}
