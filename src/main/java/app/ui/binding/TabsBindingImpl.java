/*
 * Binds the tabs layout around one boolean variable, visible, which switches between the tab strip
 * and the action button. setVisible, and setVariable with id 7, record the value, set dirty bit 1
 * and request a rebind. executeBindings then sets both visibilities when bit 1 or bit 2 is set.
 * invalidateAll sets bit 2, and the constructor uses it to apply the default false state on the
 * first pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.brilalia.volumebooster.R;

public class TabsBindingImpl extends TabsBinding {
    private final LinearLayout rootLayout;
    private long pendingFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public TabsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setVisible(boolean visible) {
        // The field is written before the flag is raised, so a pass triggered by this change reads
        // the new value.
        this.visible = visible;
        synchronized (this) {
            pendingFlags |= 1L;
        }
        // Notifies listeners of property id 7, the same id setVariable accepts, before the rebind
        // is scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean visible;
        int tabLayoutVisibility;
        int actionButtonVisibility;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0L;
        }
        visible = this.visible;
        // For example, after setVisible(true) the flags hold bit 1 and the mask test with 3
        // passes. actionButton then gets 0 (VISIBLE) and tabLayout gets 8 (GONE).
        if ((3 & dirtyFlags) != 0) {
            // The tabs are hidden while the button is shown, and the other way round.
            if (visible) {
                tabLayoutVisibility = 8;
            } else {
                tabLayoutVisibility = 0;
            }
            if (visible) {
                actionButtonVisibility = 0;
            } else {
                actionButtonVisibility = 8;
            }
            if ((3 & dirtyFlags) != 0) {
                if (visible) {
                    dirtyFlags |= 8;
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 4;
                    dirtyFlags |= 16;
                }
            }
        } else {
            // These values are used only when neither bit is set. The check below then skips both
            // setVisibility calls.
            tabLayoutVisibility = 0;
            actionButtonVisibility = 0;
        }
        if ((3 & dirtyFlags) != 0) {
            actionButton.setVisibility(actionButtonVisibility);
            tabLayout.setVisibility(tabLayoutVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // For id 7 the value must be a non-null Boolean, because the cast and the unboxing into
        // setVisible throw otherwise.
        if (variableId != 7) return false;
        setVisible((Boolean) value);
        return true;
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

    private TabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppBarLayout) bindings[3],
                (Button) bindings[2],
                (TabLayout) bindings[1],
                (ViewPager) bindings[4]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        // The button and the tab layout fill slots 2 and 1, which have no entries in the id table.
        // They are found through their layout tags, which are cleared here once mapped.
        actionButton.setTag(null);
        tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }
}
