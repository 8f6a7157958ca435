/*
 * Binds the list layout and computes one value: the visibility of myLayoutRootView, taken from
 * containerVisible. invalidateAll sets dirty bit 2. executeBindings takes and clears the pending
 * flags under the lock, then applies the visibility only when bit 1 or bit 2 is set. The
 * constructor maps the views into a 6-slot array and calls invalidateAll, so the first pass
 * applies the visibility.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.ui.widget.LoadingLayout;

public class RecyclerListBindingImpl extends RecyclerListBinding {
    private final LinearLayout rootLayout;
    private long pendingFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean containerVisible;
        int containerVisibility;
        // The flags are copied and cleared in one locked step. A change flagged while the rest of
        // this method runs is kept for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0L;
        }
        containerVisible = this.containerVisible;
        if ((3 & dirtyFlags) != 0) {
            // 0 and 8 are View.VISIBLE and View.GONE. For example, after invalidateAll with the
            // default false, the mask test passes and the container becomes GONE.
            if (containerVisible) {
                containerVisibility = 0;
            } else {
                containerVisibility = 8;
            }
            if ((3 & dirtyFlags) != 0) {
                if (containerVisible) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
        } else {
            // This branch runs only when neither bit is set. The check below then skips
            // setVisibility, so this value is never applied.
            containerVisibility = 0;
        }
        if ((3 & dirtyFlags) != 0) {
            myLayoutRootView.setVisibility(containerVisibility);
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
            pendingFlags = 2L;
        }
        requestRebind();
    }

    private RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (LoadingLayout) bindings[5], (ProgressBar) bindings[4], (RecyclerView) bindings[3], (SwipeRefreshLayout) bindings[2]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        // myLayoutRootView sits at slot 1, which is not in the id table (the table starts at 2).
        // It is found through its layout tag, so that tag is cleared here.
        myLayoutRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.swipe_container, 2);
        sViewsWithIds.put(R.id.recyclerview, 3);
        sViewsWithIds.put(R.id.progress_view, 4);
        sViewsWithIds.put(R.id.myLoadingWidget, 5);
    }
}
