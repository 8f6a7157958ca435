package com.brilalia.volumebooster.ui.widget.seekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/***
 * Base class for seek bars drawn from bitmaps
 *
 */

public abstract class AbstractSeekBar
        extends View {

    //Drawable
    protected Resources resources;
    protected Bitmap knobBitmap; //used to draw the seek knob
    protected Bitmap knobDisabledBitmap; //used to draw the disabled seek knob
    protected Bitmap trackNormalBitmap; //used to draw the seek slider background
    protected Bitmap trackPressedBitmap; // Used to draw the seek slider when pressed
    protected Bitmap trackDisabledBitmap; // Used to draw the seek slider when disabled

    //View information
    protected boolean pressed = false;
    protected boolean enabled = true;
    protected float knobWidth;
    protected float knobHeight;
    protected float viewWidth;
    protected float viewHeight;
    /**
     * Knob position from the top, 0..100 when set by touch; progress is 100 minus this.
     */
    protected int percent;
    protected float trackLength;

    //Currently used by VerticalSeekBar
    protected CustomSeekBarListener listener;



    public AbstractSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Subclass initBitmaps runs here, before the subclass's own field initializers and
        // constructor body.
        initBitmaps();
    }

    protected abstract void initBitmaps();

    protected abstract int getProgress();

    protected abstract void setProgress(int progress);

    /**
     * Separate from View.setEnabled: this flag alone gates the custom drawing and touch handling.
     */
    public void setEnable(boolean enable) {
        this.enabled = enable;
        postInvalidate();
    }

    /**
     * One listener only; a new one replaces the previous, null removes it.
     */
    public void setOnCustomSeekBarListener( CustomSeekBarListener listener) {
        this.listener = listener;
    }


}
