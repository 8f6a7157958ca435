/*
 * A lazily created singleton holding a Retrofit service that posts the fields "data" and "token"
 * as a form body. The URL is given on each call, so ApiConfig.baseUrl supplies only the scheme and
 * host.
 */
package app.network.upload

import app.network.apiRetrofit
import app.util.ApiConfig
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Client of the songs API (ApiConfig.baseUrl) for uploads such as the play count.
 */
class UploadClient private constructor() {

    /**
     * Built once, when the single instance is constructed.
     */
    val service: UploadService? = apiRetrofit(ApiConfig.baseUrl).create(UploadService::class.java)

    interface UploadService {
        @FormUrlEncoded
        @POST
        fun postData(@Url url: String, @Field("data") data: String?, @Field("token") token: String): Call<Any?>?
    }

    companion object {
        private var instance: UploadClient? = null

        /**
         * Synchronized so that callers on different threads share one instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): UploadClient? {
            if (instance == null) instance = UploadClient()
            return instance
        }
    }
}
