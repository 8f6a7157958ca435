/*
 * Abstract binding that exposes a list screen's container, title text, recycler view and toolbar
 * as public final fields and keeps loading and empty flags for subclasses. The constructor only
 * stores the views it is given; ToolbarProgressBinding implements the two abstract setters by
 * storing the flag and scheduling a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarListBinding extends ViewDataBinding {

    protected boolean loading;
    protected boolean empty;
    public final RelativeLayout container;
    public final TextView titleText;
    public final RecyclerView recyclerview;
    public final Toolbar toolbar;

    protected ToolbarListBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout container, TextView titleText, RecyclerView recyclerView, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.recyclerview = recyclerView;
        this.toolbar = toolbar;
    }

    /**
     * Implementations are expected to record the flag and request a rebind so the next pass
     * applies it.
     */
    public abstract void setLoading(boolean loading);
    public abstract void setEmpty(boolean empty);
}
