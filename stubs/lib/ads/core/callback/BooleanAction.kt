// Stand-in for the maker's ad SDK (lib.ads): what runs once an ad step is over; success tells
// whether an ad was shown.
package lib.ads.core.callback

interface BooleanAction {
    fun onComplete(success: Boolean)
}
