package app.callback;

/**
 * Told when an operation on the songs is done. Each user names the moment its own way: the queue
 * save completes, the delete dialog's action ran, the list should refresh.
 */
public interface ActionCallback {
    default void onComplete() {
    }

    default void onAction() {
    }

    default void refresh() {
    }
}
