/*
 * Pairs a load status with a message string, built through four factories. error, idle and
 * withStatus leave the message null. success sets status SUCCESS with the given text, so a null
 * argument also gives a null message.
 */
package app.ui.state;

public class MessageState<T> {
    public final LoadStatus status;
    public final String message;

    private MessageState(LoadStatus status, String message, Throwable th) {
        this.status = status;
        this.message = message;
    }

    public static MessageState error(Throwable th) {
        return new MessageState<>(LoadStatus.ERROR, null, th);
    }

    public static MessageState idle() {
        return new MessageState<>(LoadStatus.IDLE, null, null);
    }

    public static MessageState withStatus(LoadStatus loadStatus) {
        return new MessageState<>(loadStatus, null, null);
    }

    public static MessageState success(String msg) {
        return new MessageState<>(LoadStatus.SUCCESS, msg, null);
    }
}
