package app.network.stream

import app.network.apiRetrofit
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Client for one stream look-up URL (the track list or the stream address of a song).
 */
class UrlServiceClient(url: String) {

    val service: UrlService? = apiRetrofit(url).create(UrlService::class.java)

    interface UrlService {
        @GET
        fun resolveUrl(@Url url: String): Call<Any>
    }
}
