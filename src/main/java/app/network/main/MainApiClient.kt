/*
 * A lazily created singleton holding one Retrofit service whose single GET is given its full URL
 * on each call. ApiConfig.homeUrl supplies only the scheme and host.
 */
package app.network.main

import app.network.apiRetrofit
import app.util.ApiConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Client of the app's home API (ApiConfig.homeUrl): the remote config.
 */
class MainApiClient private constructor() {

    /**
     * Built once, in the single instance's constructor.
     */
    val service: MainService? = apiRetrofit(ApiConfig.homeUrl).create(MainService::class.java)

    interface MainService {
        @GET
        fun fetchConfig(@Url url: String): Call<Any?>?
    }

    companion object {
        private var instance: MainApiClient? = null

        /**
         * Synchronized so that concurrent first calls create only one instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): MainApiClient? {
            if (instance == null) instance = MainApiClient()
            return instance
        }
    }
}
