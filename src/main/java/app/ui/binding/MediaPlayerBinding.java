/*
 * Binds the media player layout without any data variables: it only locates the player's views and
 * hands them to PlayerBinding. mapBindings fills a 24-slot array, slot 0 being the root
 * LinearLayout and slots 1 to 23 the views registered by id, and the private constructor casts
 * each slot and passes it up. Because no expressions are bound, executeBindings just clears the
 * dirty flag that invalidateAll sets, while setVariable and onFieldChange return false for every
 * input.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.ui.widget.playpause.MaterialPlayPauseButton;

import smarttools.bananaone.ui.widget.medium.AdaptiveNativeAdsLayout;

public class MediaPlayerBinding extends PlayerBinding {

    /**
     * No included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Every referenced view is found by id; the numbers are the slot indices the private
        // constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.myViewFlipper, 1);
        sViewsWithIds.put(R.id.myLayoutFront, 2);
        sViewsWithIds.put(R.id.myImageViewThumb, 3);
        sViewsWithIds.put(R.id.myNativeAdsLayout, 4);
        sViewsWithIds.put(R.id.myTextViewMediaTitle, 5);
        sViewsWithIds.put(R.id.myTextViewMediaDes, 6);
        sViewsWithIds.put(R.id.myImageButtonRingtone, 7);
        sViewsWithIds.put(R.id.myImageButtonDefaultAlarm, 8);
        sViewsWithIds.put(R.id.myImageButtonDefaultNotification, 9);
        sViewsWithIds.put(R.id.myImageButtonMore, 10);
        sViewsWithIds.put(R.id.curTimeTv, 11);
        sViewsWithIds.put(R.id.mBigSeekbar, 12);
        sViewsWithIds.put(R.id.durationTv, 13);
        sViewsWithIds.put(R.id.guideline1, 14);
        sViewsWithIds.put(R.id.guideline2, 15);
        sViewsWithIds.put(R.id.guideline3, 16);
        sViewsWithIds.put(R.id.guideline4, 17);
        sViewsWithIds.put(R.id.myButtonShuffle, 18);
        sViewsWithIds.put(R.id.myButtonPrev, 19);
        sViewsWithIds.put(R.id.myPlayPauseView, 20);
        sViewsWithIds.put(R.id.myProgressBarLoading, 21);
        sViewsWithIds.put(R.id.myButtonNext, 22);
        sViewsWithIds.put(R.id.myButtonRepeat, 23);
    }

    /**
     * Only bit 0 is used, set by invalidateAll; the initial -1 is overwritten in the constructor.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    /**
     * mapBindings fills 24 slots: the root plus the 23 id-mapped views.
     */
    public MediaPlayerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    /**
     * Nothing to push to views, so a pass only clears the flag that made hasPendingBindings report
     * true.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * The layout declares no variables, so every id is rejected.
     */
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

    /**
     * Bit 0 is the only flag; requestRebind schedules the pass that clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    /**
     * Arguments must follow the PlayerBinding constructor's order exactly, and each cast throws
     * ClassCastException if the layout holds a different view type under that id; setRootTag lets
     * the binding be found from the root view, and invalidateAll marks the binding pending until
     * its first pass.
     */
    private MediaPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindingObjects) {
        super(bindingComponent, root, 0, (TextView)bindingObjects[11], (TextView)bindingObjects[13], (Guideline)bindingObjects[14], (Guideline)bindingObjects[15], (Guideline)bindingObjects[16], (Guideline)bindingObjects[17], (SeekBar)bindingObjects[12], (ImageButton)bindingObjects[22], (ImageButton)bindingObjects[19], (ImageButton)bindingObjects[23], (ImageButton)bindingObjects[18], (ImageButton)bindingObjects[8], (ImageButton)bindingObjects[9], (ImageButton)bindingObjects[10], (ImageButton)bindingObjects[7], (RoundedImageView)bindingObjects[3], (ConstraintLayout)bindingObjects[2], (AdaptiveNativeAdsLayout)bindingObjects[4], (MaterialPlayPauseButton)bindingObjects[20], (ProgressBar)bindingObjects[21], (TextView)bindingObjects[6], (TextView)bindingObjects[5], (RelativeLayout)bindingObjects[1]);
        this.rootLayout = (LinearLayout)bindingObjects[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
