/*
 * Instances come only from idle(), since the constructor is private.
 */
package app.ui.state;

import java.util.List;

public class NameListState {
    private NameListState(LoadStatus loadStatus, List<String> list) {
    }

    public static NameListState idle() {
        return new NameListState(LoadStatus.IDLE, null);
    }
}
