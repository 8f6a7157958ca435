/*
 * Assembles JSON request bodies. Both builders add the current time in seconds and the package
 * name under key names taken from ApiConfig, a Base64 copy of prefs.getLocConfig(), and the
 * version code under both ver and code. buildPayload adds caller-supplied type fields and returns
 * plain JSON; buildEncryptedDataPayload fixes type and encrypts the JSON through UrlSafeCodec.
 */
package app.util

import android.content.Context
import android.util.Base64
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

object PayloadBuilder {
    @Throws(JSONException::class)
    fun buildPayload(
        context: Context,
        type: String?,
        pushType: String?,
        itemId: String?
    ): String {
        val now = Date()
        val timestamp = now.time / 1000
        // If the package lookup fails, the version fields are sent as 0 rather than aborting the
        // build.
        val versionCode = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        // AppPrefs.from and getLocConfig must both return non-null, or the !! throws a
        // NullPointerException before any JSON is built.
        val prefs = AppPrefs.from(context)!!
        val info =
                Base64.encodeToString(
                    prefs.getLocConfig()!!.toByteArray(charset("UTF-8")),
                    Base64.DEFAULT
                )
        val payload = JSONObject()
        payload.put(ApiConfig.timestampKey, timestamp)
        payload.put(ApiConfig.packageKey, context.packageName)
        payload.put("info", info)
        payload.put("ver", versionCode)
        payload.put("code", versionCode)
        // org.json removes a key whose value is null, so a null pushType, itemId or type is left
        // out of the JSON rather than written as null.
        payload.put("type_push", pushType)
        payload.put("item_id", itemId)
        payload.put("type", type)
        return payload.toString()
    }

    @Throws(JSONException::class)
    fun buildEncryptedDataPayload(context: Context): String {
        val now = Date()
        val timestamp = now.time / 1000
        val versionCode = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        val prefs = AppPrefs.from(context)!!
        val info =
                Base64.encodeToString(
                    prefs.getLocConfig()!!.toByteArray(charset("UTF-8")),
                    Base64.DEFAULT
                )
        val payload = JSONObject()
        payload.put(ApiConfig.timestampKey, timestamp)
        payload.put(ApiConfig.packageKey, context.packageName)
        payload.put("info", info)
        payload.put("ver", versionCode)
        payload.put("code", versionCode)
        payload.put("type", "data_music")
        return UrlSafeCodec.encodeUrlSafe(payload.toString())
    }
}
