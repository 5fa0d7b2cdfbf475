/*
 * Shrinks a text view's text to fit its box and draws a coloured outline under the glyphs. Each
 * layout pass and each text change runs fitText, which binary-searches a size between the set
 * minimum and the size last given to setTextSize. It measures each trial with a StaticLayout and
 * applies the result. onDraw first strokes the current layout in the outline colour, then lets
 * TextView draw the filled text on top.
 */
package com.welmebex.esportlogomaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text shrinks to fit its box: the text size set is the largest, and
 * setMinTextSize (pixels) the smallest. A stroke of the outline size and colour is drawn behind
 * the text.
 */
public class ResizeTextView extends AppCompatTextView {
    /**
     * Stays 0 until setMinTextSize is called; if no trial size fits, fitText applies this value.
     */
    private float minTextSize;
    /**
     * The search's upper bound; only the constructor and setTextSize change it, never fitText, so
     * shrinking one text does not lower the limit for the next text.
     */
    private float maxTextSize;
    private int outlineSize = 0;
    private int outlineColor = 0xFF000000;

    public ResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        // requestLayout leads to onLayout, which reruns fitText with the new lower bound.
        requestLayout();
    }

    public void setOutlineSize(int outlineSize) {
        this.outlineSize = outlineSize;
        invalidate();
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        invalidate();
    }

    public int getOutlineSize() {
        return outlineSize;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize is in pixels whatever unit was passed, so the bound is kept in pixels like
        // minTextSize.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the superclass has taken the new bounds, so fitText reads the current width
        // and height.
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A longer text is refitted at once; before the first layout the size is 0 and fitText
        // returns early.
        fitText();
    }

    /**
     * Finds the largest size between the minimum and the maximum at which the text's lines fit
     * the height.
     */
    private void fitText() {
        // Compound padding includes room for compound drawables, leaving only the width and height
        // the text lines get.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        CharSequence text = getText();
        // A copy, so trial sizes never change the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float low = minTextSize;
        float high = maxTextSize;
        // Example: with bounds 10 and 40 and text that fits up to 25 px, the trials are 25 (fits),
        // then 32.5, 28.75, 26.875 and 25.9375 (each too tall), ending at 25 and 25.9375 and
        // applying 25. When every trial fits, low ends within 1 px below the maximum.
        while (high - low > 1) {
            float size = (low + high) / 2;
            paint.setTextSize(size);
            // Lines wrap at the text width and use the view's own line spacing, so the measured
            // height matches what the view will draw.
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .build();
            if (layout.getHeight() <= height) {
                low = size;
            } else {
                high = size;
            }
        }
        // Setting a size lays the view out again, which runs fitText again; skipping an unchanged
        // size ends that round.
        if (getTextSize() != low) {
            // Calls the superclass directly so the overridden setTextSize does not turn the fitted
            // size into the new maximum.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (outlineSize > 0 && layout != null) {
            TextPaint paint = getPaint();
            // getPaint is the paint TextView draws the text with, so its colour is saved here and
            // its style, width and colour are reset after the stroke.
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineSize);
            paint.setColor(outlineColor);
            canvas.save();
            // Moves the canvas to the text's origin, so the stroke lines up with the text that
            // super.onDraw draws afterwards.
            canvas.translate(getCompoundPaddingLeft(), getTotalPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(color);
        }
        // The fill is drawn last and over the stroke, which is centred on the glyph edges, so only
        // the stroke's outer half stays visible.
        super.onDraw(canvas);
    }
}
