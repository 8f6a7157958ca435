/*
 * Abstract binding holding a loading layout and a recycler view as public final fields; the
 * constructor forwards its first three arguments to ViewDataBinding and stores the two views,
 * which RecyclerLoadingBinding supplies from its mapped slots.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalia.volumebooster.ui.widget.LoadingLayout;

public abstract class LoadingRecyclerBinding extends ViewDataBinding {

    public final LoadingLayout loadingLayout;
    public final RecyclerView recyclerview;

    protected LoadingRecyclerBinding(Object bindingComponent, View root, int localFieldCount, LoadingLayout loadingLayout, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.loadingLayout = loadingLayout;
        this.recyclerview = recyclerView;
    }
}
