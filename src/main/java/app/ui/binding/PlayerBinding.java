package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brilalia.volumebooster.ui.widget.playpause.MaterialPlayPauseButton;

import smarttools.bananaone.ui.widget.medium.AdaptiveNativeAdsLayout;

/**
 * Views of the player screen; each field is set once in the constructor.
 */
public abstract class PlayerBinding extends ViewDataBinding {
    public final TextView artistText;
    public final TextView titleText;
    public final Guideline guideline1;
    public final Guideline guideline2;
    public final Guideline guideline3;
    public final Guideline guideline4;
    public final SeekBar seekBar;
    public final ImageButton nextButton;
    public final ImageButton previousButton;
    public final ImageButton shuffleButton;
    public final ImageButton repeatButton;
    public final ImageButton favoriteButton;
    public final ImageButton equalizerButton;
    public final ImageButton addButton;
    public final ImageButton menuButton;
    public final RoundedImageView albumArt;
    public final ConstraintLayout contentLayout;
    public final AdaptiveNativeAdsLayout nativeAdsLayout;
    public final MaterialPlayPauseButton playPauseButton;
    public final ProgressBar progressBar;
    public final TextView durationText;
    public final TextView elapsedText;
    public final RelativeLayout rootLayout;

    /**
     * Argument order differs from field order: previousButton comes before nextButton, and
     * elapsedText is textView3 while durationText is textView4. Fields can be reordered freely,
     * but parameters must stay in step with the subclass call.
     */
    protected PlayerBinding(Object obj, View view, int i, TextView textView, TextView textView2, Guideline guideline, Guideline guideline2, Guideline guideline3, Guideline guideline4, SeekBar seekBar, ImageButton button, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5, ImageButton imageButton6, ImageButton imageButton7, RoundedImageView roundedImageView, ConstraintLayout constraintLayout, AdaptiveNativeAdsLayout adaptiveNativeAdsLayout, MaterialPlayPauseButton materialPlayPauseButton, ProgressBar progressBar, TextView textView3, TextView textView4, RelativeLayout relativeLayout) {
        super(obj, view, i);
        this.artistText = textView;
        this.titleText = textView2;
        this.guideline1 = guideline;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.seekBar = seekBar;
        this.previousButton = button;
        this.nextButton = imageButton;
        this.shuffleButton = imageButton2;
        this.repeatButton = imageButton3;
        this.favoriteButton = imageButton4;
        this.equalizerButton = imageButton5;
        this.addButton = imageButton6;
        this.menuButton = imageButton7;
        this.albumArt = roundedImageView;
        this.contentLayout = constraintLayout;
        this.nativeAdsLayout = adaptiveNativeAdsLayout;
        this.playPauseButton = materialPlayPauseButton;
        this.progressBar = progressBar;
        this.elapsedText = textView3;
        this.durationText = textView4;
        this.rootLayout = relativeLayout;
    }
}
