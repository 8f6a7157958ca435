/*
 * Lists the load phases the state classes report: initial, refresh and paged loading, their
 * successes, error and idle.
 */
package app.ui.state;

public enum LoadStatus {
    LOADING,
    REFRESH,
    LOADING_MORE,
    SUCCESS,
    SUCCESS_MORE,
    ERROR,
    IDLE,
}
