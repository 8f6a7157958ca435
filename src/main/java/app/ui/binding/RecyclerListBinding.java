/*
 * Holds the views of a refreshable list: a LinearLayout container, a LoadingLayout, a ProgressBar,
 * a RecyclerView and a SwipeRefreshLayout. The constructor stores the views passed by position.
 * containerVisible is read by RecyclerListBindingImpl when it rebinds, to show or hide
 * myLayoutRootView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilalia.volumebooster.ui.widget.LoadingLayout;

public abstract class RecyclerListBinding extends ViewDataBinding {
    public final LinearLayout myLayoutRootView;
    public final LoadingLayout loadingWidget;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerview;
    public final SwipeRefreshLayout swipeContainer;
    /**
     * Defaults to false, which RecyclerListBindingImpl turns into GONE for the container on its
     * first pass.
     */
    protected boolean containerVisible;

    protected RecyclerListBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout linearLayout, LoadingLayout loadingLayout, ProgressBar progressBar, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.myLayoutRootView = linearLayout;
        this.loadingWidget = loadingLayout;
        this.progressBar = progressBar;
        this.recyclerview = recyclerView;
        this.swipeContainer = swipeRefreshLayout;
    }
}
