/*
 * Holds a promoted app's title, image URL and package name, set once in the constructor and read
 * through getters.
 */
package com.brilalia.volumebooster.data.model;

/** A promoted app (cross-promotion): its name, icon and store package. */
public class DudeModel {

    private final String title;
    private final String imageUrl;
    private final String packageName;

    public DudeModel(String title, String imageUrl, String packageName) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Appended to the Play Store details URL when the app's page is opened.
     */
    public String getPackageName() {
        return packageName;
    }
}
