package com.brilalia.volumebooster.data.model;

/** One row of the "set as" choices (ringtone, alarm, notification): its title and icon. */
public class RingtoneOption {
    private final String title;
    private final int icon;

    public RingtoneOption(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
