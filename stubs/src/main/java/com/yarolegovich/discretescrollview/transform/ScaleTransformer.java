package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for the library's ScaleTransformer: an item in the centre has full size, one a whole
 * item width or more away has the minimum scale, and those between are scaled linearly.
 */
public class ScaleTransformer {
    private float minScale = 0.8f;

    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        // The maximum scale is fixed at 1 and the pivot at the centre in this stub, while the
        // library's Builder can also set both.
        float scale = minScale + (1f - minScale) * closeness;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
