/*
 * Sends a play-count report for one item. PayloadBuilder wraps the item id in a
 * push_count/play_count payload, and UrlSafeCodec encodes it. The encoded payload is then posted
 * asynchronously through UploadClient's service to ApiConfig.baseUrl, together with an MD5 of the
 * current time in whole seconds.
 */
package com.brilalia.volumebooster.services

import android.content.Context
import app.network.upload.UploadClient
import app.util.ApiConfig
import app.util.AudioUtils
import app.util.PayloadBuilder
import app.util.UrlSafeCodec
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

object PlayCountReporter {

    @JvmField
    var pauseAction = "com.brilalia.volumebooster.services.pause"

    // Tạo payload push_count
    private fun buildPlayCountParam(context: Context, value: String): String? {
        return try {
            val payload = PayloadBuilder.buildPayload(
                context,
                "push_count",
                "play_count",
                value
            )

            UrlSafeCodec.encodeUrlSafe(payload)

        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from building or encoding is printed and becomes null, and
            // reportPlayCount still posts with that null param.
            null
        }
    }

    @JvmStatic
    fun reportPlayCount(
        context: Context,
        itemId: String,
        token: String?
    ) {
        val param = buildPlayCountParam(context,itemId)

        // Integer division turns milliseconds into seconds before hashing; for example, 1234567 ms
        // hashes the string "1234".
        val call = UploadClient.getInstance()!!.service!!
            .postData(
                ApiConfig.baseUrl,
                param,
                AudioUtils.md5("${Date().time / 1000}")
            )

        // enqueue runs the request off the calling thread, and both callbacks ignore the outcome,
        // so the caller learns nothing of success or failure.
        call!!.enqueue(object : Callback<Any?> {
            override fun onFailure(call: Call<Any?>, t: Throwable) {
            }

            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {

            }
        })
    }
}
