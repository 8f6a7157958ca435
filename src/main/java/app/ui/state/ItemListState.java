/*
 * Carries a load status for a list of KeywordItem entries. idle() builds one with status IDLE.
 */
package app.ui.state;

import com.brilalia.volumebooster.data.model.KeywordItem;

import java.util.List;

public class ItemListState {
    public final LoadStatus status;

    private ItemListState(LoadStatus status, List<KeywordItem> list) {
        this.status = status;
    }

    public static ItemListState idle() {
        return new ItemListState(LoadStatus.IDLE, null);
    }
}
