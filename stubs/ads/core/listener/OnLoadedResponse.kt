// Stand-in for the maker's ad SDK (ads.core): told whether a native ad loaded.
package ads.core.listener

interface OnLoadedResponse {
    fun onSuccess()

    fun onFailed()
}
