/*
 * Abstract binding that gives a screen direct references to its app bar, loading layout, root
 * LinearLayout, progress bar, recycler view and swipe-refresh container, plus an expanded flag for
 * subclasses. The constructor forwards the binding component, root view and observable-field count
 * to ViewDataBinding and stores each view exactly as the subclass passes it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.brilalia.volumebooster.ui.widget.LoadingLayout;

public abstract class AppBarSwipeBinding extends ViewDataBinding {

    protected boolean expanded;
    public final AppBarLayout appBar;
    public final LoadingLayout loadingLayout;
    public final LinearLayout rootLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerview;
    public final SwipeRefreshLayout swipeContainer;

    /**
     * Parameter order decides which view lands in which final field, so subclass callers must
     * follow it; recyclerView and swipeRefresh are stored as recyclerview and swipeContainer.
     */
    protected AppBarSwipeBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBar, LoadingLayout loadingLayout, LinearLayout rootLayout, ProgressBar progressBar, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.loadingLayout = loadingLayout;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.recyclerview = recyclerView;
        this.swipeContainer = swipeRefresh;
    }
}
