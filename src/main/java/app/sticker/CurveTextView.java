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

/**
 * The visible text of a sticker: it draws the text view held by the (invisible) text container,
 * straight at curve progress 0, else along an arc. Progress runs from -100 to 100: 100 bends the
 * text over a full circle upwards, -100 downwards.
 */
public class CurveTextView extends View {
    private final RelativeLayout textContainer;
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
        int saved = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), (int) (textView.getAlpha() * 255));
        if (curveProg == 0) {
            canvas.translate(textView.getLeft(), textView.getTop());
            textView.draw(canvas);
        } else {
            TextPaint paint = new TextPaint(textView.getPaint());
            paint.setColor(textView.getCurrentTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            String text = textView.getText().toString();
            float sweep = Math.abs(curveProg) * 3.6f;
            // The arc is as long as the text, so the radius follows from the sweep.
            float radius = (float) (paint.measureText(text) * 180 / (Math.PI * sweep));
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;
            Path path = new Path();
            if (curveProg > 0) {
                path.addArc(new RectF(centerX - radius, centerY, centerX + radius, centerY + 2 * radius), 270 - sweep / 2, sweep);
            } else {
                path.addArc(new RectF(centerX - radius, centerY - 2 * radius, centerX + radius, centerY), 90 + sweep / 2, -sweep);
            }
            canvas.drawTextOnPath(text, path, 0, 0, paint);
        }
        canvas.restoreToCount(saved);
    }
}
