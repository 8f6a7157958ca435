/*
 * Holds three loading indicator views: a container, a ProgressBar and a text label. Each is
 * assigned once from the constructor arguments, in the order the subclass passes them, after the
 * superclass constructor runs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * loadingLayout is the inner LinearLayout; the binding's own root view is a different layout.
 */
public abstract class LoadingStateBinding extends ViewDataBinding {
    public final LinearLayout loadingLayout;
    public final ProgressBar progressBar;
    public final TextView loadingText;

    protected LoadingStateBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout linearLayout, ProgressBar progressBar, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.loadingLayout = linearLayout;
        this.progressBar = progressBar;
        this.loadingText = textView;
    }
}
