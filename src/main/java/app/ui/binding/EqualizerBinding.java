/*
 * Declares view references for an equalizer screen: two BarVisualizers, two Crollers, five
 * VerticalSeekBar band sliders, six label texts, a preset spinner and its layout, a reset button
 * and a toolbar. The constructor only stores the views it is given. Three abstract setters take
 * the bindable values. Protected fields with matching names and types sit alongside them for a
 * subclass to assign and read.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.brilalia.volumebooster.ui.widget.kroller.Croller;
import com.brilalia.volumebooster.ui.widget.seekbar.VerticalSeekBar;
import com.brilalia.volumebooster.ui.widget.visualizer.BarVisualizer;

public abstract class EqualizerBinding extends ViewDataBinding {
    protected String[] presetNames;
    /**
     * This is a boxed Boolean, so it can be null as well as true or false. Code that reads it must
     * handle null before unboxing.
     */
    protected Boolean enabled;
    protected int[] bandLevels;
    public final BarVisualizer leftVisualizer;
    public final BarVisualizer rightVisualizer;
    public final Croller balanceCroller;
    public final Croller volumeCroller;
    public final ImageButton resetButton;
    public final VerticalSeekBar band1Slider;
    public final VerticalSeekBar band2Slider;
    public final VerticalSeekBar band3Slider;
    public final VerticalSeekBar band4Slider;
    public final VerticalSeekBar band5Slider;
    public final TextView labelText1;
    public final TextView labelText2;
    public final TextView labelText3;
    public final TextView labelText4;
    public final TextView labelText5;
    public final TextView labelText6;
    public final LinearLayout presetsLayout;
    public final Spinner presetSpinner;
    public final Toolbar toolbar;

    /**
     * Parameters are matched by position, not by name. The first BarVisualizer becomes
     * leftVisualizer, the first Croller becomes volumeCroller and the second becomes
     * balanceCroller. Reordering parameters of the same type changes which view each field holds,
     * with no compile error.
     */
    protected EqualizerBinding(Object bindingComponent, View root, int localFieldCount, BarVisualizer barVisualizer, BarVisualizer barVisualizer2, ImageButton imageButton, Croller croller, Croller croller2, LinearLayout linearLayout, Spinner spinner, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, VerticalSeekBar verticalSeekBar, VerticalSeekBar verticalSeekBar2, VerticalSeekBar verticalSeekBar3, VerticalSeekBar verticalSeekBar4, VerticalSeekBar verticalSeekBar5, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.leftVisualizer = barVisualizer;
        this.rightVisualizer = barVisualizer2;
        this.resetButton = imageButton;
        this.volumeCroller = croller;
        this.balanceCroller = croller2;
        this.presetsLayout = linearLayout;
        this.presetSpinner = spinner;
        this.labelText1 = textView;
        this.labelText2 = textView2;
        this.labelText3 = textView3;
        this.labelText4 = textView4;
        this.labelText5 = textView5;
        this.labelText6 = textView6;
        this.band1Slider = verticalSeekBar;
        this.band2Slider = verticalSeekBar2;
        this.band3Slider = verticalSeekBar3;
        this.band4Slider = verticalSeekBar4;
        this.band5Slider = verticalSeekBar5;
        this.toolbar = toolbar;
    }

    public abstract void setEnabled(Boolean enabled);

    /**
     * Band levels arrive as a plain int array. Nothing here ties its length to the five band
     * sliders.
     */
    public abstract void setBandLevels(int[] bandLevels);

    public abstract void setPresetNames(String[] presetNames);
}
