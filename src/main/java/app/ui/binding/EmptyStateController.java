package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for a list screen that shows an empty-state view while it has nothing to list.
 */
public abstract class EmptyStateController extends ViewDataBinding {

    protected boolean empty;
    public final RecyclerView recyclerview;

    protected EmptyStateController(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerview) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerview = recyclerview;
    }

    public boolean isEmpty() {
        return empty;
    }

    public abstract void setEmpty(boolean empty);
}
