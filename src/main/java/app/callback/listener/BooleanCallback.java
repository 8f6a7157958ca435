package app.callback.listener;

/** The result of an operation that succeeds or fails. */
public interface BooleanCallback {
    void onResult(boolean success);
}
