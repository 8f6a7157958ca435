// Stand-in for the MoPub ad SDK (com.mopub.mobileads.AdViewController): keeps the ad unit and its
// targeting, but never loads or refreshes an ad, so the ad has no size and no fail-over URL.
package com.mopub.mobileads;

import android.graphics.Point;
import android.location.Location;
import android.view.View;

import java.util.Map;
import java.util.TreeMap;

public class AdViewController {
    private String adUnitId;
    private String keywords;
    private String userDataKeywords;
    private Map<String, Object> localExtras = new TreeMap<>();

    public void setRequestedAdSize(Point size) {
    }

    public void loadAd() {
    }

    public void pauseRefresh() {
    }

    public void resumeRefresh() {
    }

    public boolean loadFailUrl(MoPubErrorCode errorCode) {
        return false;
    }

    public int getAdWidth() {
        return 0;
    }

    public int getAdHeight() {
        return 0;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getUserDataKeywords() {
        return userDataKeywords;
    }

    public void setUserDataKeywords(String userDataKeywords) {
        this.userDataKeywords = userDataKeywords;
    }

    /** No location is given to the SDK. */
    public Location getLocation() {
        return null;
    }

    public Map<String, Object> getLocalExtras() {
        return new TreeMap<>(localExtras);
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = new TreeMap<>(localExtras);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdContentView(View view) {
    }
}
