/*
 * Shared MoPubAd operations that delegate to the ad's adViewController. Every call is null-safe:
 * with no controller, setters do nothing and getters fall back to null, 0, false or an empty
 * TreeMap. User data keywords also come back as null unless MoPub.canCollectPersonalInformation()
 * is true.
 */
package com.mopub.mobileads

import android.location.Location
import android.view.View
import com.mopub.common.MoPub
import java.util.TreeMap

object MoPubAdDefaults {

    fun loadAd(ad: MoPubAd) {
        // setRequestedAdSize gets the resolved ad size before loadAd runs.
        ad.adViewController?.run {
            setRequestedAdSize(ad.resolveAdSize())
            loadAd()
        }
    }

    fun pauseAutoRefresh(ad: MoPubAd) {
        ad.adViewController?.pauseRefresh()
    }

    fun resumeAutoRefresh(ad: MoPubAd) {
        ad.adViewController?.resumeRefresh()
    }

    fun loadFailUrl(ad: MoPubAd, errorCode: MoPubErrorCode): Boolean {
        // False when there is no controller; otherwise whatever the controller's loadFailUrl
        // returns.
        return ad.adViewController?.loadFailUrl(errorCode) ?: false
    }

    fun getAdWidth(ad: MoPubAd): Int {
        // A result of 0 can mean either no controller or the width the controller reports.
        return ad.adViewController?.adWidth ?: 0
    }

    fun getAdHeight(ad: MoPubAd): Int {
        return ad.adViewController?.adHeight ?: 0
    }

    fun getKeywords(ad: MoPubAd): String? {
        return ad.adViewController?.getKeywords()
    }

    fun getUserDataKeywords(ad: MoPubAd): String? {
        return if (MoPub.canCollectPersonalInformation()) ad.adViewController?.getUserDataKeywords() else null
    }

    fun getLocation(ad: MoPubAd): Location? {
        return ad.adViewController?.location
    }

    fun getLocalExtras(ad: MoPubAd): Map<String, Any?> {
        // A new empty TreeMap on each call that finds no controller.
        return ad.adViewController?.localExtras ?: TreeMap<String, Any?>()
    }

    fun setUserDataKeywords(ad: MoPubAd, userDataKeywords: String?) {
        ad.adViewController?.setUserDataKeywords(userDataKeywords)
    }

    fun setLocalExtras(ad: MoPubAd, localExtras: Map<String, Any?>) {
        ad.adViewController?.setLocalExtras(localExtras)
    }

    fun setKeywords(ad: MoPubAd, keywords: String?) {
        ad.adViewController?.setKeywords(keywords)
    }

    fun getAdUnitId(ad: MoPubAd): String? {
        return ad.adViewController?.adUnitId
    }

    fun setAdUnitId(ad: MoPubAd, adUnitId: String) {
        ad.adViewController?.setAdUnitId(adUnitId)
    }

    fun setAdContentView(ad: MoPubAd, view: View) {
        ad.adViewController?.setAdContentView(view)
    }

}
