/*
 * Holds no text itself: each draw reads the container's first child, so changes to that text view
 * appear once this view is invalidated. The curved branch rebuilds an arc path from a copy of the
 * child's paint on every draw, so the child's own paint is never altered.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmebex.esportlogomaker.view.ResizeTextView;

/**
 * The visible text of a sticker: it draws the text view held by the (invisible) text container,
 * straight at curve progress 0, else along an arc, with the text view's outline under the fill.
 * Progress runs from -100 to 100: 100 bends the text over a full circle upwards, -100 downwards.
 */
public class CurveTextView extends View {
    private final RelativeLayout textContainer;
    /**
     * Zero, the default, selects the straight branch, which also keeps a zero sweep out of the
     * radius division.
     */
    private int curveProg = 0;

    public CurveTextView(Context context, RelativeLayout textContainer) {
        super(context);
        this.textContainer = textContainer;
    }

    public void setTextCurveRotateProg(int curveProg) {
        this.curveProg = curveProg;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textContainer.getChildCount() == 0) {
            return;
        }
        TextView textView = (TextView) textContainer.getChildAt(0);
        // One layer applies the text view's alpha to outline and fill together, so their overlap
        // is not blended twice; alpha 0.5 gives 127.
        int saved = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), (int) (textView.getAlpha() * 255));
        if (curveProg == 0) {
            canvas.translate(textView.getLeft(), textView.getTop());
            textView.draw(canvas);
        } else {
            TextPaint paint = new TextPaint(textView.getPaint());
            paint.setTextAlign(Paint.Align.CENTER);
            String text = textView.getText().toString();
            // Progress 50 sweeps 180 degrees; text 314 px wide then gets radius 314*180/(π*180) ≈
            // 100.
            float sweep = Math.abs(curveProg) * 3.6f;
            // The arc is as long as the text, so the radius follows from the sweep.
            float radius = (float) (paint.measureText(text) * 180 / (Math.PI * sweep));
            Path path = new Path();
            if (curveProg > 0) {
                // Both arcs pass through the origin at their midpoint and run left to right: this
                // one over the top of a circle centred below the origin, the other along the
                // bottom of one centred above it.
                path.addArc(new RectF(-radius, 0, radius, 2 * radius), 270 - sweep / 2, sweep);
            } else {
                path.addArc(new RectF(-radius, -2 * radius, radius, 0), 90 + sweep / 2, -sweep);
            }
            // The letters stand out from the arc by at most the font's ascent on any side. The
            // arc with that margin is centred in the box and shrunk, where needed, to fit it.
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            float margin = -paint.getFontMetrics().ascent;
            bounds.inset(-margin, -margin);
            // Never enlarges: bounds 600 wide in a 300-wide view give 0.5.
            float scale = Math.min(1, Math.min(getWidth() / bounds.width(), getHeight() / bounds.height()));
            canvas.translate(getWidth() / 2f, getHeight() / 2f);
            canvas.scale(scale, scale);
            canvas.translate(-bounds.centerX(), -bounds.centerY());
            // Only the curved branch needs the child to be a ResizeTextView.
            ResizeTextView resizeText = (ResizeTextView) textView;
            if (resizeText.getOutlineSize() > 0) {
                TextPaint stroke = new TextPaint(paint);
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setStrokeWidth(resizeText.getOutlineSize());
                stroke.setColor(resizeText.getOutlineColor());
                // The outline goes first so the fill covers its inner half.
                canvas.drawTextOnPath(text, path, 0, 0, stroke);
            }
            paint.setColor(textView.getCurrentTextColor());
            canvas.drawTextOnPath(text, path, 0, 0, paint);
        }
        canvas.restoreToCount(saved);
    }
}
