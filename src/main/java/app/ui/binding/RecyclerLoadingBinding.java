/*
 * Binds a layout holding a recycler view and a loading layout inside a RelativeLayout root, with
 * no data variables. mapBindings fills three slots (root at 0, recycler view at 1, loading layout
 * at 2) and the private constructor passes the last two to LoadingRecyclerBinding. executeBindings
 * only clears the single dirty bit set by invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.ui.widget.LoadingLayout;

public class RecyclerLoadingBinding extends LoadingRecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The numbers are the slot indices the private constructor casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerview, 1);
        sViewsWithIds.put(R.id.myLoadingLayout, 2);
    }

    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;

    public RecyclerLoadingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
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
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    /**
     * The superclass takes the loading layout before the recycler view, the reverse of their slot
     * order; setRootTag ties the root view to this binding and invalidateAll leaves it pending
     * until the first pass.
     */
    private RecyclerLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindingObjects) {
        super(bindingComponent, root, 0, (LoadingLayout)bindingObjects[2], (RecyclerView)bindingObjects[1]);
        this.rootLayout = (RelativeLayout)bindingObjects[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
