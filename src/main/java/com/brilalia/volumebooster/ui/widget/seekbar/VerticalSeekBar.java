/*
 * Draws a vertical bitmap seek bar and turns touches into a progress value from 0 to 100. Bitmaps
 * are decoded when the base constructor calls initBitmaps, then scaled to the view size by
 * initLayout on the first layout or draw. The stored percent counts from the top, so progress is
 * 100 minus percent and 100 sits at the top. Touches update the pressed flag and percent, notify
 * the listener and request a redraw, which picks bitmaps from the enabled and pressed flags.
 */
package com.brilalia.volumebooster.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilalia.volumebooster.R;

/***
 * Class managing the custom layout for a seekBar that is vertically oriented
 *
 */
public class VerticalSeekBar
        extends AbstractSeekBar
        implements android.view.View.OnTouchListener {

    /**
     * The base constructor has already run initBitmaps; percent 50 puts the knob mid-track at
     * progress 50.
     */
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        percent = 50;
    }

    @Override
    protected void initBitmaps() {
        //Init the bitmaps used for drawing
        resources = getContext().getResources();

        knobBitmap = BitmapFactory.decodeResource(resources, R.drawable.knob_studio);
        knobDisabledBitmap = BitmapFactory.decodeResource(resources, R.drawable.knob_studio_disable);

        trackNormalBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg_slider_normal);
        trackPressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg_slider_studio_press);
        trackDisabledBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg_slider_disable);

        // Called from the base constructor; the view registers itself so touches reach onTouch.
        setOnTouchListener(this);
    }

    /**
     * Scale factors are target over source size, e.g. 200 px to 100 px gives 0.5; the source is
     * recycled, so callers must replace their reference with the result.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToscale, float newWidth, float newHeight) {
        // Get the width of the bitmap
        // Get the height of the Bitmap
        int width = bitmapToscale.getWidth();
        int height = bitmapToscale.getHeight();

        // Create a Matrix instance
        Matrix matrix = new Matrix();

        // Set the matrix scale factor
        matrix.postScale(newWidth / width, newHeight / height);

        Bitmap bitmap = Bitmap.createBitmap(bitmapToscale, 0, 0, width, height, matrix, false);

        // Recycle the old bitmap
        bitmapToscale.recycle();

        // Return the new scaled bitmap
        return bitmap;
    }

    /**
     * Scales only while knobWidth or knobHeight is zero; afterwards it returns without re-reading
     * the size. The knob takes the full width and is 1.2 times as tall, so a 100x400 view gives a
     * 100x120 knob and trackLength 280, and each track is 60 px by 400 px.
     */
    protected void initLayout() {

        //This bc to scale the bitmaps, we can do it only when this layout is visible
        if(knobWidth == 0 || knobHeight == 0) {
            //store attributes for faster access
            viewWidth = getWidth();
            viewHeight = getHeight();
            knobWidth = viewWidth;
            knobHeight = knobWidth * 1.2f;
            trackLength = viewHeight - knobHeight;

            //Resize all the bitmaps, because bitmaps load from xml file are not
            //resized by the layout_width and layout_height attributes
            knobBitmap = scaleBitmap(knobBitmap, knobWidth , knobHeight);
            knobDisabledBitmap = scaleBitmap(knobDisabledBitmap, knobWidth, knobHeight);

            trackNormalBitmap = scaleBitmap(trackNormalBitmap, viewWidth * 0.6f, viewHeight * 1.0f);
            trackPressedBitmap = scaleBitmap(trackPressedBitmap, viewWidth * 0.6f, viewHeight * 1.0f);
            trackDisabledBitmap = scaleBitmap(trackDisabledBitmap, viewWidth * 0.6f, viewHeight * 1.0f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initLayout();

        if(enabled) {
            //Draw the background
            if(pressed) {
                //First draw in the middle of the " slider ", then draw the knob
                canvas.drawBitmap(trackPressedBitmap, viewWidth / 2f - trackPressedBitmap.getWidth() / 2, viewHeight / 2f - trackPressedBitmap.getHeight() / 2, null);
            } else {
                // Centers the track: with viewWidth 100 and a 60 px track, x is 50 minus 30, so
                // 20.
                canvas.drawBitmap(trackNormalBitmap, viewWidth / 2f - trackNormalBitmap.getWidth() / 2, viewHeight / 2f - trackNormalBitmap.getHeight() / 2, null);
            }
            // The knob's top sits at percent of trackLength, so percent 50 on a 280 track puts it
            // at 140.
            canvas.drawBitmap(knobBitmap, 0, percent * trackLength / 100, null);
        } else {
            canvas.drawBitmap(trackDisabledBitmap, viewWidth / 2f - trackNormalBitmap.getWidth() / 2, viewHeight / 2f - trackDisabledBitmap.getHeight() / 2, null);
            canvas.drawBitmap(knobDisabledBitmap, 0, percent * trackLength / 100, null);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (enabled) {
            switch (event.getAction()) {
                // A press starts tracking, then moves the knob straight to the touch.
                case MotionEvent.ACTION_DOWN: {
                    if(listener != null) {
                        listener.onStartTracking(this);
                    }
                    pressed = true;
                    //Also move the pointer
                    setPositionFromY(event.getY());
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    pressed = true;
                    setPositionFromY(event.getY());
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                // Any other action, up and cancel included, ends tracking and clears the pressed
                // look.
                default: {
                    pressed = false;
                    if(listener != null) {
                        listener.onStopTracking(this);
                    }
                    postInvalidate();
                    break;
                }
            }
            // Returning true keeps the rest of the gesture coming to this listener.
            return true;
        } else {
            // While disabled the touch is only reported, and returning false declines the gesture.
            if(listener != null) {
                listener.onTouchWhileDisabled();
            }
            return false;
        }
    }

    protected void setPositionFromY(float y) {
        // Centers the knob on the finger: with knobHeight 120, y 200 gives positionY 140, and on a
        // 280 track percent is 140*100/280 = 50.
        float positionY = y - knobHeight / 2;

        // Positions above the track give 0 and positions below it give 100; inside the track the
        // int cast truncates.
        if(positionY <= trackLength && positionY >= 0) {
            percent = (int) ((positionY * 100) / (trackLength));
        } else if(positionY < 0) {
            percent = 0;
        } else if(positionY >= trackLength) {
            percent = 100;
        }

        if(listener != null) {
            listener.onProgressChanged(this, true, 100 - percent);
        }

        postInvalidate();
    }

    @Override
    public int getProgress() {
        return 100 - percent;
    }

    @Override
    public void setProgress(int progress) {
        percent = 100 - progress;
        postInvalidate();
    }

}
