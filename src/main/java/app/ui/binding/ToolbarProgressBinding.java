/*
 * Shows or hides a progress bar and a title text from two flags, loading and empty, on top of
 * ToolbarListBinding's views. Each setter stores its flag, sets a dirty bit under the lock,
 * notifies and requests a rebind; executeBindings takes and clears the bits together and applies
 * only the visibilities whose flag changed or that a full invalidation covers. The private
 * constructor wires the six mapped slots and ends with invalidateAll, so the first pass applies
 * both flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalia.volumebooster.R;

public class ToolbarProgressBinding extends ToolbarListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root, progress bar and title text sit in slots 0 to 2; these ids fill slots 3 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.recyclerview, 5);
    }

    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    private final ProgressBar progressBar;

    public ToolbarProgressBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * Dirty bit 0 with property id 3, the id setVariable routes here.
     */
    @Override
    public void setEmpty(boolean empty) {
        this.empty = empty;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Dirty bit 1 with property id 2.
     */
    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Read-and-clear under the lock, so a flag set mid-pass schedules another pass instead of
        // being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean empty = this.empty;
        boolean loading = this.loading;
        int progressBarVisibility = 0;
        int titleTextVisibility = 0;
        // dirty bit 0 = empty, bit 1 = loading, bit 2 = invalidate all
        if ((dirtyFlags & 5L) != 0L) {
            if ((dirtyFlags & 5L) != 0L) {
                // Bits 64/32 and 16/8 record the branch taken for each flag; the view updates test
                // only masks 5 and 6.
                if (empty) {
                    dirtyFlags |= 64L;
                }
                else {
                    dirtyFlags |= 32L;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE: empty=true shows the title text, empty=false
            // removes it from layout.
            titleTextVisibility = (empty ? 0 : 8);
        }
        if ((dirtyFlags & 6L) != 0L) {
            if ((dirtyFlags & 6L) != 0L) {
                if (loading) {
                    dirtyFlags |= 16L;
                }
                else {
                    dirtyFlags |= 8L;
                }
            }
            // loading=true shows the progress bar, false hides it as GONE.
            progressBarVisibility = (loading ? 0 : 8);
        }
        // A change to empty alone (bit 0) leaves the progress bar untouched, and a change to
        // loading alone leaves the title text untouched.
        if ((dirtyFlags & 6L) != 0L) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 5L) != 0L) {
            this.titleText.setVisibility(titleTextVisibility);
        }
    }

    /**
     * Boolean values are unboxed into the primitive setters, so passing null throws a
     * NullPointerException.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == 2) {
            setLoading((Boolean) value);
        } else if (variableId == 3) {
            setEmpty((Boolean) value);
        } else {
            return false;
        }
        return true;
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

    /**
     * 4 is covered by both masks, so the next pass reapplies both visibilities.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    /**
     * container receives the view mapped under R.id.appbar, cast to RelativeLayout; each cast must
     * match the view type the layout holds at that slot.
     */
    private ToolbarProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindingObjects) {
        super(bindingComponent, root, 0, (RelativeLayout)bindingObjects[3], (TextView)bindingObjects[2], (RecyclerView)bindingObjects[5], (Toolbar)bindingObjects[4]);
        this.rootLayout = (LinearLayout)bindingObjects[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar)bindingObjects[1];
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
