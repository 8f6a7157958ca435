/*
 * Wraps the share layout as a binding with no variables. mapBindings collects the root and four
 * id-mapped views into a 5-slot array, and the private constructor casts them into fields. The
 * pending-flag methods only track whether the first pass is still due.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilalia.volumebooster.R;

import smarttools.bananaone.ui.widget.medium.NativeAdsLayout;

public class ShareBoostBindingImpl extends ShareBoostBinding {
    private final LinearLayout rootLayout;
    private long pendingFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public ShareBoostBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots cover the root at index 0 and the ids mapped to 1 through 4 in the static
        // block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only clears the flag that hasPendingBindings reports.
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

    private ShareBoostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The toolbar is in slot 1 but is passed last, because the parameter order differs from
        // the id table.
        super(bindingComponent, root, 0, (NativeAdsLayout) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (Toolbar) bindings[1]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.myNativeAdsLayout, 2);
        sViewsWithIds.put(R.id.mytextViewBoostedMsg, 3);
        sViewsWithIds.put(R.id.myTextViewShareFriends, 4);
    }
}
