/*
 * Binds a loading layout that includes a second layout, layout_lost_connection_2, through a nested
 * LostConnectionBinding. mapBindings fills a 5-slot array. Slot 0 is the root RelativeLayout, slot
 * 1 is the included binding declared in sIncludes, and slots 2 to 4 are views found by id.
 * Executing, invalidating and checking for pending work are each forwarded to the nested binding,
 * so both layouts stay in step.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilalia.volumebooster.R;

public class LoadingStateBindingImpl extends LoadingStateBinding {
    private final RelativeLayout rootLayout;
    private final LostConnectionBinding lostConnection;
    private long pendingFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public LoadingStateBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pendingFlags = 0L;
        }
        // The included binding runs in the same pass, so its views update together with this one.
        executeBindingsOn(lostConnection);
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
            // Pending work is reported if either this binding or the included one has any. The
            // nested check runs after the lock is released.
            if (pendingFlags != 0L) return true;
        }

        return lostConnection.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1L;
        }
        // The nested binding is invalidated before requestRebind, so the scheduled pass rebuilds
        // both layouts.
        lostConnection.invalidateAll();
        requestRebind();
    }

    private LoadingStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[2], (ProgressBar) bindings[4], (TextView) bindings[3]);
        lostConnection = (LostConnectionBinding) bindings[1];
        // This registers this binding as the container of the included one. Rebind requests from
        // the included binding are then routed through this binding.
        setContainedBinding(lostConnection);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The first argument, 0, is the slot of the layout that holds the include. The included
        // layout goes into slot 1.
        sIncludes.setIncludes(0, new String[]{"layout_lost_connection_2"}, new int[]{1}, new int[]{R.layout.layout_lost_connection_2});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.myLoading, 2);
        sViewsWithIds.put(R.id.mytextViewLoading, 3);
        sViewsWithIds.put(R.id.myProgressBar, 4);
    }
}
