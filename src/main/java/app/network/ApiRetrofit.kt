package app.network

import android.os.Handler
import android.os.Looper
import app.util.ApiConfig
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for the app's clients: every call names its full URL, so the base is only the scheme
 * and host of the given address; the headers of ApiConfig.params go with each request. Callbacks
 * run on the main thread, as Retrofit does on Android (its platform check does not see a host).
 */
internal fun apiRetrofit(address: String): Retrofit {
    val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
            for ((name, value) in ApiConfig.params) request.header(name, value)
            chain.proceed(request.build())
        }
        .build()
    return Retrofit.Builder()
        .baseUrl(HttpUrl.get(address).resolve("/")!!)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
}
