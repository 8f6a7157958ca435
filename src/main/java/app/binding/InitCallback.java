package app.binding;

/** Progress of loading the remote config at start. */
public interface InitCallback {
    default void onLoading() {
    }

    void showLoading(String message, int progress, boolean indeterminate);

    void onSuccess();

    void onFailed();
}
