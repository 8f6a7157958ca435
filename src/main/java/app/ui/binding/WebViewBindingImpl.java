/*
 * Binds a layout made of a root LinearLayout and one WebView. mapBindings fills a 2-slot array,
 * with the WebView at slot 1 by its id. The binding has no variables, so its pending-flag methods
 * only record whether the first pass has run.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilalia.volumebooster.R;

public class WebViewBindingImpl extends WebViewBinding {
    private final LinearLayout rootLayout;
    private long pendingFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public WebViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root at index 0 and the WebView id at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pendingFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1L;
        }
        requestRebind();
    }

    private WebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (WebView) bindings[1]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // This is called last, so the first pass is scheduled only after every field is set.
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.myWeview, 1);
    }
}
