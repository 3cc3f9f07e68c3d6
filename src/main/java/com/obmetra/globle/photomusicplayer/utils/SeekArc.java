/*
 * A custom view that draws a grey full-circle track with a coloured arc over it, whose sweep is
 * progress times 3.6 degrees. Both setProgress and touch go through update, which clamps the
 * value, tells the listener and redraws; a touch turns the finger's angle around the centre into a
 * value from 0 to 100.
 */
package com.obmetra.globle.photomusicplayer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar: progress 0..100 drawn clockwise from the top, set by dragging around the
 * circle or by setProgress.
 */
public class SeekArc extends View {

    public interface OnSeekArcChangeListener {

        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels, converted to screen pixels for the stroke width.
        float width = 6 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(width);
        track.setColor(Color.GRAY);
        // The arc paint copies the track's style and width; only its colour differs.
        arc.set(track);
        arc.setColor(Color.rgb(0xf4, 0xaa, 0x21));
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        update(progress, false);
    }

    private void update(int value, boolean fromUser) {
        // Values are clamped, so 120 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(100, value));
        // The listener hears every change, including those from setProgress, which pass fromUser
        // false so they can be told apart from drags.
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the thick stroke inside the view instead of clipping
        // it at the edges.
        float inset = track.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is the top of the circle, so the track is a whole circle starting there.
        canvas.drawArc(bounds, -90, 360, false, track);
        // The sweep grows clockwise from the top: progress 25 draws 90 degrees, a quarter circle
        // ending at the right.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, arc);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through: the touch point is already a position on the arc
            case MotionEvent.ACTION_MOVE:
                // Swapping the atan2 arguments measures the angle clockwise from the top: a touch
                // straight right of the centre gives 90, and straight left gives -90.
                double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                        getHeight() / 2f - event.getY()));
                // Adding 360 before the remainder maps -90 to 270, and dividing by 3.6 gives 75;
                // an angle of 359 degrees rounds to 100.
                update((int) Math.round((angle + 360) % 360 / 3.6), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
