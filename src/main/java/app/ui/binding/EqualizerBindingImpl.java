/*
 * Drives the equalizer screen's views from three bound values: an enabled flag, an array of preset
 * names and an array of band levels. Each setter stores its value, sets one dirty bit under the
 * object's lock, raises a property-change notification and requests a rebind. executeBindings
 * later takes and clears those bits in one locked step and pushes only the affected updates:
 * enabled picks text colours and the preset spinner background, preset names fill five labels, and
 * band levels set five vertical sliders. The private constructor ends with invalidateAll, so the
 * first pass paints everything.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.ui.widget.kroller.Croller;
import com.brilalia.volumebooster.ui.widget.seekbar.VerticalSeekBar;
import com.brilalia.volumebooster.ui.widget.visualizer.BarVisualizer;

public class EqualizerBindingImpl extends EqualizerBinding {

    /**
     * No included layouts, so mapBindings has nothing to resolve through includes.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views reached only by id to slots 20 to 27 of the bindingObjects array that the
     * private constructor reads.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 20);
        sViewsWithIds.put(R.id.myImageButtonEq, 21);
        sViewsWithIds.put(R.id.mySpinnerEq, 22);
        sViewsWithIds.put(R.id.myLayoutKroll, 23);
        sViewsWithIds.put(R.id.myKnobBassBoost, 24);
        sViewsWithIds.put(R.id.myKnobVirTualizer, 25);
        sViewsWithIds.put(R.id.myBarVisualizer1, 26);
        sViewsWithIds.put(R.id.myBarVisualizer2, 27);
    }

    /**
     * Starts with every bit set; the private constructor's invalidateAll replaces it with 8 before
     * any bind runs, and executeBindings resets it to zero.
     */
    private long mDirtyFlags = -1L;
    /**
     * Views only this class writes to; the labelTextN and bandNSlider views it also updates come
     * in through the superclass constructor instead.
     */
    private final LinearLayout rootLayout;
    private final TextView presetLabel;
    private final RelativeLayout presetSpinnerLayout;
    private final TextView bandLabelLeft;
    private final TextView bandLabelCenter;
    private final TextView bandLabelRight;
    private final TextView sliderLabelOne;
    private final TextView sliderLabelTwo;
    private final TextView sliderLabelThree;

    /**
     * mapBindings walks the inflated tree into a 28-slot array, which the private constructor
     * casts into typed views.
     */
    public EqualizerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    /**
     * Writes the field before flagging bit 0 so the pending executeBindings reads the new value;
     * the lock pairs with the read-and-clear in executeBindings, and property id 1 is the same id
     * setVariable routes to this setter.
     */
    @Override
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Same pattern with dirty bit 2 and property id 5; the array reference is stored as passed, so
     * changing its contents afterwards shows only on a later pass triggered by a setter or
     * invalidateAll.
     */
    @Override
    public void setBandLevels(int[] bandLevels) {
        this.bandLevels = bandLevels;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Same pattern with dirty bit 1 and property id 6.
     */
    @Override
    public void setPresetNames(String[] presetNames) {
        this.presetNames = presetNames;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshots and zeroes the flags under the lock, so a setter that runs mid-pass sets its
        // bit again and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Locals hold the values this pass uses even if a setter replaces a field meanwhile.
        Boolean enabled = this.enabled;
        String[] presetNames = this.presetNames;
        int[] bandLevels = this.bandLevels;
        // These defaults reach the views in only one case: a null presetNames or bandLevels with
        // its bit set leaves the names null and the levels 0, which then blank the labels and zero
        // the sliders.
        int band5 = 0;
        int band4 = 0;
        int band3 = 0;
        int band2 = 0;
        int band1 = 0;
        int label5ColorFinal = 0;
        int label6ColorFinal = 0;
        int curSliderLabelColorFinal = 0;
        Drawable presetSpinnerBackground = null;
        int label1ColorFinal = 0;
        int label2ColorFinal = 0;
        int curSliderLabelThrColor = 0;
        int label3ColorFinal = 0;
        int label4ColorFinal = 0;
        boolean isEnabled = false;
        int curPresetLabelColor = 0;
        int curBandLabelRightColor = 0;
        int curBandLabelColor = 0;
        int curBandLabelLeftColor = 0;
        int curSliderLabelTwoColor = 0;
        String nm5 = null;
        String nm4 = null;
        String nm3 = null;
        String nm2 = null;
        String nm6 = null;
        // dirty bit 0 = enabled, bit 1 = preset names, bit 2 = band levels, bit 3 = invalidate all
        if ((dirtyFlags & 9L) != 0L) {
            // safeUnbox turns a null Boolean into false, so an unset enabled flag renders the
            // disabled look.
            isEnabled = safeUnbox(enabled);
            if ((dirtyFlags & 9L) != 0L) {
                // Pairs of high bits record which branch the colour choices took, the odd powers
                // of two (32 up to 2^31) for enabled and the even ones (16 up to 2^30) for
                // disabled; the view updates in this method test only the low four bits through
                // the masks 9, 10 and 12.
                if (isEnabled) {
                    dirtyFlags |= 32L;
                    dirtyFlags |= 128L;
                    dirtyFlags |= 512L;
                    dirtyFlags |= 2048L;
                    dirtyFlags |= 8192L;
                    dirtyFlags |= 32768L;
                    dirtyFlags |= 131072L;
                    dirtyFlags |= 524288L;
                    dirtyFlags |= 2097152L;
                    dirtyFlags |= 8388608L;
                    dirtyFlags |= 33554432L;
                    dirtyFlags |= 134217728L;
                    dirtyFlags |= 536870912L;
                    dirtyFlags |= 2147483648L;
                }
                else {
                    dirtyFlags |= 16L;
                    dirtyFlags |= 64L;
                    dirtyFlags |= 256L;
                    dirtyFlags |= 1024L;
                    dirtyFlags |= 4096L;
                    dirtyFlags |= 16384L;
                    dirtyFlags |= 65536L;
                    dirtyFlags |= 262144L;
                    dirtyFlags |= 1048576L;
                    dirtyFlags |= 4194304L;
                    dirtyFlags |= 16777216L;
                    dirtyFlags |= 67108864L;
                    dirtyFlags |= 268435456L;
                    dirtyFlags |= 1073741824L;
                }
            }
            // Each colour is resolved through the target view's own context: the preset label,
            // left band label and labelText1 to labelText6 use colorAccent, the centre and right
            // band labels and the three slider labels use eq_slide_text_color, and all fall back
            // to eq_disable when disabled.
            label5ColorFinal = (isEnabled ? getColorFromResource(this.labelText5, R.color.colorAccent) : getColorFromResource(this.labelText5, R.color.eq_disable));
            label6ColorFinal = (isEnabled ? getColorFromResource(this.labelText6, R.color.colorAccent) : getColorFromResource(this.labelText6, R.color.eq_disable));
            curSliderLabelColorFinal = (isEnabled ? getColorFromResource(this.sliderLabelOne, R.color.eq_slide_text_color) : getColorFromResource(this.sliderLabelOne, R.color.eq_disable));
            // The spinner background swaps between the active and deactive drawables, loaded
            // through AppCompatResources with the spinner layout's context.
            presetSpinnerBackground = AppCompatResources.getDrawable(this.presetSpinnerLayout.getContext(), (isEnabled ? R.drawable.bg_preset_spinner_active : R.drawable.bg_preset_spinner_deactive));
            label1ColorFinal = (isEnabled ? getColorFromResource(this.labelText1, R.color.colorAccent) : getColorFromResource(this.labelText1, R.color.eq_disable));
            label2ColorFinal = (isEnabled ? getColorFromResource(this.labelText2, R.color.colorAccent) : getColorFromResource(this.labelText2, R.color.eq_disable));
            curSliderLabelThrColor = (isEnabled ? getColorFromResource(this.sliderLabelThree, R.color.eq_slide_text_color) : getColorFromResource(this.sliderLabelThree, R.color.eq_disable));
            label3ColorFinal = (isEnabled ? getColorFromResource(this.labelText3, R.color.colorAccent) : getColorFromResource(this.labelText3, R.color.eq_disable));
            curPresetLabelColor = (isEnabled ? getColorFromResource(this.presetLabel, R.color.colorAccent) : getColorFromResource(this.presetLabel, R.color.eq_disable));
            curBandLabelRightColor = (isEnabled ? getColorFromResource(this.bandLabelRight, R.color.eq_slide_text_color) : getColorFromResource(this.bandLabelRight, R.color.eq_disable));
            curBandLabelColor = (isEnabled ? getColorFromResource(this.bandLabelCenter, R.color.eq_slide_text_color) : getColorFromResource(this.bandLabelCenter, R.color.eq_disable));
            curBandLabelLeftColor = (isEnabled ? getColorFromResource(this.bandLabelLeft, R.color.colorAccent) : getColorFromResource(this.bandLabelLeft, R.color.eq_disable));
            curSliderLabelTwoColor = (isEnabled ? getColorFromResource(this.sliderLabelTwo, R.color.eq_slide_text_color) : getColorFromResource(this.sliderLabelTwo, R.color.eq_disable));
            label4ColorFinal = (isEnabled ? getColorFromResource(this.labelText4, R.color.colorAccent) : getColorFromResource(this.labelText4, R.color.eq_disable));
        }
        // Mask 10 means preset names changed or everything was invalidated; getFromArray returns
        // null past the array's end, so a three-name array leaves nm5 and nm6 null.
        if ((dirtyFlags & 10L) != 0L && presetNames != null) {
            // Index i feeds labelText(i+2), so presetNames[0] shows on labelText2 and
            // presetNames[4] on labelText6; labelText1 gets only a colour from this binding.
            nm5 = ViewDataBinding.getFromArray(presetNames, 3);
            nm4 = ViewDataBinding.getFromArray(presetNames, 2);
            nm3 = ViewDataBinding.getFromArray(presetNames, 1);
            nm2 = ViewDataBinding.getFromArray(presetNames, 0);
            nm6 = ViewDataBinding.getFromArray(presetNames, 4);
        }
        // Mask 12 covers a band-level change or full invalidation; bandLevels[0] to [4] drive
        // band1Slider to band5Slider, and getFromArray reads an index past the end as 0, so a
        // three-level array sets the fourth and fifth sliders to 0.
        if ((dirtyFlags & 12L) != 0L && bandLevels != null) {
            band5 = ViewDataBinding.getFromArray(bandLevels, 4);
            band1 = ViewDataBinding.getFromArray(bandLevels, 0);
            band2 = ViewDataBinding.getFromArray(bandLevels, 1);
            band3 = ViewDataBinding.getFromArray(bandLevels, 2);
            band4 = ViewDataBinding.getFromArray(bandLevels, 3);
        }
        // Colours and the spinner background are reapplied only when enabled changed or on
        // invalidation, never on a names-only or levels-only pass.
        if ((dirtyFlags & 9L) != 0L) {
            this.presetLabel.setTextColor(curPresetLabelColor);
            ViewBindingAdapter.setBackground(this.presetSpinnerLayout, presetSpinnerBackground);
            this.bandLabelLeft.setTextColor(curBandLabelLeftColor);
            this.bandLabelCenter.setTextColor(curBandLabelColor);
            this.bandLabelRight.setTextColor(curBandLabelRightColor);
            this.sliderLabelOne.setTextColor(curSliderLabelColorFinal);
            this.sliderLabelTwo.setTextColor(curSliderLabelTwoColor);
            this.sliderLabelThree.setTextColor(curSliderLabelThrColor);
            this.labelText1.setTextColor(label1ColorFinal);
            this.labelText2.setTextColor(label2ColorFinal);
            this.labelText3.setTextColor(label3ColorFinal);
            this.labelText4.setTextColor(label4ColorFinal);
            this.labelText5.setTextColor(label5ColorFinal);
            this.labelText6.setTextColor(label6ColorFinal);
        }
        // A null name blanks its label.
        if ((dirtyFlags & 10L) != 0L) {
            TextViewBindingAdapter.setText(this.labelText2, nm2);
            TextViewBindingAdapter.setText(this.labelText3, nm3);
            TextViewBindingAdapter.setText(this.labelText4, nm4);
            TextViewBindingAdapter.setText(this.labelText5, nm5);
            TextViewBindingAdapter.setText(this.labelText6, nm6);
        }
        if ((dirtyFlags & 12L) != 0L) {
            this.band1Slider.setProgress(band1);
            this.band2Slider.setProgress(band2);
            this.band3Slider.setProgress(band3);
            this.band4Slider.setProgress(band4);
            this.band5Slider.setProgress(band5);
        }
    }

    /**
     * Routes the variable ids 1, 5 and 6 used by the setters; other ids return false so the caller
     * knows this layout has no such variable, and a value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == 1) {
            setEnabled((Boolean) value);
        } else if (variableId == 5) {
            setBandLevels((int[]) value);
        } else if (variableId == 6) {
            setPresetNames((String[]) value);
        } else {
            return false;
        }
        return true;
    }

    /**
     * No observable fields are tracked, matching the localFieldCount of 0 given to the superclass.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * True from construction until the first executeBindings, since the constructor leaves bit 3
     * set, and again after any setter.
     */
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
     * Assigns 8 rather than OR-ing it in; bit 3 is part of every mask in executeBindings, so one
     * pass redraws all colours, names and sliders.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    /**
     * Casts the mapped slots into typed views and passes visualizers, image button, knobs, layout,
     * spinner, labels, sliders and toolbar in the order the superclass constructor expects; the
     * bound views have their tags cleared, setRootTag links the root view to this binding, and
     * invalidateAll schedules the first full pass.
     */
    private EqualizerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindingObjects) {
        super(bindingComponent, root, 0, (BarVisualizer)bindingObjects[26], (BarVisualizer)bindingObjects[27], (ImageButton)bindingObjects[21], (Croller)bindingObjects[24], (Croller)bindingObjects[25], (LinearLayout)bindingObjects[23], (Spinner)bindingObjects[22], (TextView)bindingObjects[3], (TextView)bindingObjects[15], (TextView)bindingObjects[16], (TextView)bindingObjects[17], (TextView)bindingObjects[18], (TextView)bindingObjects[19], (VerticalSeekBar)bindingObjects[10], (VerticalSeekBar)bindingObjects[11], (VerticalSeekBar)bindingObjects[12], (VerticalSeekBar)bindingObjects[13], (VerticalSeekBar)bindingObjects[14], (Toolbar)bindingObjects[20]);
        this.rootLayout = (LinearLayout)bindingObjects[0];
        this.rootLayout.setTag(null);
        this.presetLabel = (TextView)bindingObjects[1];
        this.presetLabel.setTag(null);
        this.presetSpinnerLayout = (RelativeLayout)bindingObjects[2];
        this.presetSpinnerLayout.setTag(null);
        this.bandLabelLeft = (TextView)bindingObjects[4];
        this.bandLabelLeft.setTag(null);
        this.bandLabelCenter = (TextView)bindingObjects[5];
        this.bandLabelCenter.setTag(null);
        this.bandLabelRight = (TextView)bindingObjects[6];
        this.bandLabelRight.setTag(null);
        this.sliderLabelOne = (TextView)bindingObjects[7];
        this.sliderLabelOne.setTag(null);
        this.sliderLabelTwo = (TextView)bindingObjects[8];
        this.sliderLabelTwo.setTag(null);
        this.sliderLabelThree = (TextView)bindingObjects[9];
        this.sliderLabelThree.setTag(null);
        this.labelText1.setTag(null);
        this.labelText2.setTag(null);
        this.labelText3.setTag(null);
        this.labelText4.setTag(null);
        this.labelText5.setTag(null);
        this.labelText6.setTag(null);
        this.band1Slider.setTag(null);
        this.band2Slider.setTag(null);
        this.band3Slider.setTag(null);
        this.band4Slider.setTag(null);
        this.band5Slider.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
