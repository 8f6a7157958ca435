/*
 * Fetches a config from ApiConfig.homeUrl, stores its JSON in AppPrefs and drives an InitCallback
 * through loading, success and failure. callback must be set before load() is called. When the
 * request fails or returns an error status, a previously stored non-empty config still counts as
 * success; only an empty stored config leads to onFailed.
 */
package app.remote.config

import android.app.Application
import app.binding.InitCallback
import app.ringtone.DataStorage
import app.network.main.MainApiClient
import app.util.ApiConfig
import app.util.AppPrefs
import com.google.gson.Gson
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.App
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The application must be a non-null App; construction also calls DataStorage.obtain with it.
 */
class RemoteConfigLoader(application: Application?) {

    private val app: App? = application as App?
    private var prefs: AppPrefs?

    var callback: InitCallback? = null

    init {
        DataStorage.obtain(this.app!!)
        prefs = AppPrefs.from(this.app!!)
    }

    fun getPrefs(): AppPrefs? {
        return prefs
    }

    fun load() {
        callback!!.onLoading()
        callback!!.showLoading(app!!.getString(R.string.loading), 0, true)

        MainApiClient.getInstance()!!.service!!
            .fetchConfig(ApiConfig.homeUrl)!!
            .enqueue(object : Callback<Any?> {

                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    // An HTTP error status is handled as a failed request, keeping the stored config.
                    if (!response.isSuccessful) return onFailure(call, HttpException(response))
                    // The body is re-serialised to JSON and replaces the stored config before
                    // onSuccess is called.
                    prefs?.setLocConfig(Gson().toJson(response.body()))
                    callback?.onSuccess()
                }

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    checkResult()
                }
            })
    }

    // falls back to the stored config when the request fails
    private fun checkResult() {
        if (prefs?.getLocConfig()!!.length == 0) {
            callback!!.onFailed()
        } else {
            callback!!.onSuccess()
        }
    }
}
