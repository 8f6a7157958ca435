/*
 * Declares view references for a media player screen. They cover current time and duration texts,
 * a seek bar, eight image buttons, a rounded album art view, a play/pause button and a loading
 * progress bar. They also cover title and description texts and container layouts, one of them an
 * AdaptiveNativeAdsLayout. All fields are public and final and are set only by the protected
 * constructor, from arguments a subclass supplies by position. No variables or behavior are
 * declared here.
 */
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

public abstract class PlayerBinding extends ViewDataBinding {
    public final TextView curTimeTv;
    public final TextView durationTv;
    public final Guideline guideline1;
    public final Guideline guideline2;
    public final Guideline guideline3;
    public final Guideline guideline4;
    public final SeekBar mBigSeekbar;
    public final ImageButton myButtonPrev;
    public final ImageButton myButtonNext;
    public final ImageButton myButtonRepeat;
    public final ImageButton myButtonShuffle;
    public final ImageButton myImageButtonDefaultAlarm;
    public final ImageButton myImageButtonDefaultNotification;
    public final ImageButton myImageButtonMore;
    public final ImageButton myImageButtonRingtone;
    public final RoundedImageView albumArt;
    public final ConstraintLayout myLayoutFront;
    public final AdaptiveNativeAdsLayout myNativeAdsLayout;
    public final MaterialPlayPauseButton myPlayPauseView;
    public final ProgressBar myProgressBarLoading;
    public final TextView myTextViewMediaTitle;
    public final TextView myTextViewMediaDes;
    public final RelativeLayout myViewFlipper;

    /**
     * Argument order differs from field order: myButtonNext comes before myButtonPrev, and
     * myTextViewMediaDes is textView3 while myTextViewMediaTitle is textView4. Fields can be reordered freely,
     * but parameters must stay in step with the subclass call.
     */
    protected PlayerBinding(Object bindingComponent, View root, int localFieldCount, TextView textView, TextView textView2, Guideline guideline, Guideline guideline2, Guideline guideline3, Guideline guideline4, SeekBar seekBar, ImageButton button, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5, ImageButton imageButton6, ImageButton imageButton7, RoundedImageView roundedImageView, ConstraintLayout constraintLayout, AdaptiveNativeAdsLayout adaptiveNativeAdsLayout, MaterialPlayPauseButton materialPlayPauseButton, ProgressBar progressBar, TextView textView3, TextView textView4, RelativeLayout relativeLayout) {
        // localFieldCount tells the library how many observable fields this binding watches. The
        // value comes from the subclass.
        super(bindingComponent, root, localFieldCount);
        // The two leading TextViews map to curTimeTv and then durationTv. Swapping them at the
        // call site would show the duration where the current time belongs.
        this.curTimeTv = textView;
        this.durationTv = textView2;
        this.guideline1 = guideline;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.mBigSeekbar = seekBar;
        // The eight ImageButton parameters share one type, so only position decides the mapping.
        // In order they are next, prev, repeat, shuffle, default alarm, default notification, more
        // and ringtone. A reordered call still compiles but puts each click target on the wrong
        // view.
        this.myButtonNext = button;
        this.myButtonPrev = imageButton;
        this.myButtonRepeat = imageButton2;
        this.myButtonShuffle = imageButton3;
        this.myImageButtonDefaultAlarm = imageButton4;
        this.myImageButtonDefaultNotification = imageButton5;
        this.myImageButtonMore = imageButton6;
        this.myImageButtonRingtone = imageButton7;
        this.albumArt = roundedImageView;
        // myLayoutFront and myViewFlipper are different container types, ConstraintLayout and
        // RelativeLayout. The compiler therefore catches a swap between them, unlike the
        // same-typed buttons and texts.
        this.myLayoutFront = constraintLayout;
        this.myNativeAdsLayout = adaptiveNativeAdsLayout;
        this.myPlayPauseView = materialPlayPauseButton;
        this.myProgressBarLoading = progressBar;
        this.myTextViewMediaDes = textView3;
        this.myTextViewMediaTitle = textView4;
        this.myViewFlipper = relativeLayout;
    }
}
