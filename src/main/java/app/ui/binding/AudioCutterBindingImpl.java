/*
 * Builds the audio cutter binding from an inflated layout in two steps. The public constructor has
 * mapBindings collect the views into a 19-slot array, using sViewsWithIds to put each view id at a
 * fixed index. The private constructor then casts those slots into the typed fields. There are no
 * variables and no observed fields, so executeBindings only clears the pending flag. invalidateAll
 * marks the binding dirty and requests a rebind, and the constructor calls it once at the end.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.ui.widget.mp3cutter.MarkerView;
import com.brilalia.volumebooster.ui.widget.mp3cutter.WaveformView;
import com.brilalia.volumebooster.ui.widget.playpause.MaterialPlayPauseButton;

public class AudioCutterBindingImpl extends AudioCutterBinding {
    private final LinearLayout rootLayout;
    /**
     * All bits are set at first, so the binding reports pending work before its first pass.
     * invalidateAll later sets this to 1 and executeBindings sets it to 0.
     */
    private long pendingFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public AudioCutterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 19 must be greater than the highest index in sViewsWithIds, which is 18. Index
        // 0 holds the root layout and indexes 1 to 18 hold the mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // The flag is written under the instance lock because hasPendingBindings and invalidateAll
        // read and write it under the same lock.
        synchronized (this) {
            pendingFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No layout variables exist, so every variable id is rejected.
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

    private AudioCutterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (MarkerView) bindings[4],
                (EditText) bindings[9],
                (Guideline) bindings[10],
                (Guideline) bindings[11],
                (Guideline) bindings[12],
                (Guideline) bindings[13],
                (TextView) bindings[5],
                (TextView) bindings[8],
                (TextView) bindings[6],
                (ImageButton) bindings[17],
                (ImageButton) bindings[15],
                (ImageButton) bindings[18],
                (ImageButton) bindings[14],
                (MaterialPlayPauseButton) bindings[16],
                (MarkerView) bindings[3],
                (EditText) bindings[7],
                (Toolbar) bindings[1],
                (WaveformView) bindings[2]);
        // Slot 0 is the root LinearLayout, which mapBindings fills from the root itself rather
        // than from sViewsWithIds. Its binding tag is cleared once the view is mapped.
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        // setRootTag stores this binding on the root view. invalidateAll must come last, after
        // every field is assigned, because it schedules the first executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.waveform, 2);
        sViewsWithIds.put(R.id.startmarker, 3);
        sViewsWithIds.put(R.id.endmarker, 4);
        sViewsWithIds.put(R.id.info, 5);
        sViewsWithIds.put(R.id.mark_start, 6);
        sViewsWithIds.put(R.id.starttext, 7);
        sViewsWithIds.put(R.id.mark_end, 8);
        sViewsWithIds.put(R.id.endtext, 9);
        sViewsWithIds.put(R.id.guideline1, 10);
        sViewsWithIds.put(R.id.guideline2, 11);
        sViewsWithIds.put(R.id.guideline3, 12);
        sViewsWithIds.put(R.id.guideline4, 13);
        sViewsWithIds.put(R.id.myButtonSave, 14);
        sViewsWithIds.put(R.id.myButtonPrev, 15);
        sViewsWithIds.put(R.id.myPlayPauseView, 16);
        sViewsWithIds.put(R.id.myButtonNext, 17);
        sViewsWithIds.put(R.id.myButtonRefresh, 18);
    }
}
