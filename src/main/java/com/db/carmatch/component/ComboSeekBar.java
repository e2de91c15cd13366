/*
 * Reserves one line of text under the track by enlarging the bottom padding once at construction.
 * On each draw it places the labels of the last setAdapter call at evenly spaced x positions
 * across the padded width, below the track.
 */
package com.db.carmatch.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A SeekBar that draws its labels under evenly spaced steps of the track, in extra room below it.
 * Progress and the OnSeekBarChangeListener are the SeekBar's own.
 */
public class ComboSeekBar extends SeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> labels = new ArrayList<>();

    public ComboSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        // Room for one line of labels under the track.
        int labelHeight = (int) Math.ceil(textPaint.getTextSize() * 1.5f);
        // At 12sp with a text scale of 2, the text size is 24 px, so 36 px are added to whatever
        // bottom padding the layout set.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + labelHeight);
    }

    public void setAdapter(List<String> labels) {
        // Copying means later changes to the caller's list are not drawn; invalidate asks for a
        // redraw with the new labels.
        this.labels = new ArrayList<>(labels);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = labels.size();
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The baseline lies one text size below the bottom of the track area, inside the padding
        // reserved at construction.
        float baseline = getHeight() - getPaddingBottom() + textPaint.getTextSize();
        for (int i = 0; i < count; i++) {
            // The ends of the range get the first and last label: for 5 labels over a 400 px width
            // starting at 20, x is 20, 120, 220, 320 and 420. A single label is centred, which
            // also avoids dividing by zero.
            float x = count == 1 ? left + width / 2 : left + width * i / (count - 1);
            canvas.drawText(labels.get(i), x, baseline, textPaint);
        }
    }
}
