// Stand-in for the maker's SDK (lib.common): what runs once an ad-gated step is over; result tells
// whether the step went ahead.
package lib.common.callback.action

fun interface BooleanAction {
    fun onAction(result: Boolean)
}
