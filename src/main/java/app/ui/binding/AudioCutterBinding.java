/*
 * Declares typed references to the views of an audio cutter screen: a waveform, start and end
 * markers with matching text fields, four layout guidelines, transport and save buttons, and a
 * toolbar. All fields are final and are set once by the protected constructor. A subclass calls
 * that constructor with views it has already found in the inflated layout. Rebinding and
 * pending-change tracking come from ViewDataBinding and the subclass, not from this class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.brilalia.volumebooster.ui.widget.mp3cutter.MarkerView;
import com.brilalia.volumebooster.ui.widget.mp3cutter.WaveformView;
import com.brilalia.volumebooster.ui.widget.playpause.MaterialPlayPauseButton;

public abstract class AudioCutterBinding extends ViewDataBinding {
    public final MaterialPlayPauseButton playPauseButton;
    public final TextView infoText;
    public final TextView markEndText;
    public final TextView markStartText;
    public final ImageButton nextButton;
    public final ImageButton prevButton;
    public final ImageButton refreshButton;
    public final ImageButton saveButton;
    public final MarkerView startMarker;
    public final MarkerView endMarker;
    public final EditText endText;
    public final EditText startText;
    public final Guideline guideline1;
    public final Guideline guideline2;
    public final Guideline guideline3;
    public final Guideline guideline4;
    public final WaveformView waveform;
    public final Toolbar toolbar;

    /**
     * Parameters follow the layout id names, not the field order, and are matched only by
     * position. Several share a type: two MarkerViews, two EditTexts, three TextViews and four
     * ImageButtons. Swapping any such pair here or in AudioCutterBindingImpl still compiles but
     * wires the wrong view, for example the start marker into endMarker.
     */
    protected AudioCutterBinding(Object bindingComponent, View root, int localFieldCount, MarkerView markerView, EditText editText, Guideline guideline, Guideline guideline2, Guideline guideline3, Guideline guideline4, TextView textView, TextView textView2, TextView textView3, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, MaterialPlayPauseButton materialPlayPauseButton, MarkerView markerView2, EditText editText2, Toolbar toolbar, WaveformView waveformView) {
        // The superclass constructor must run first. localFieldCount is the number of observable
        // fields the library watches, and AudioCutterBindingImpl passes 0.
        super(bindingComponent, root, localFieldCount);
        this.endMarker = markerView;
        this.endText = editText;
        this.guideline1 = guideline;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.infoText = textView;
        this.markEndText = textView2;
        this.markStartText = textView3;
        this.nextButton = imageButton;
        this.prevButton = imageButton2;
        this.refreshButton = imageButton3;
        this.saveButton = imageButton4;
        this.playPauseButton = materialPlayPauseButton;
        this.startMarker = markerView2;
        this.startText = editText2;
        this.toolbar = toolbar;
        this.waveform = waveformView;
    }
}
