package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

/**
 * Stand-in for the DiscreteScrollView library (not served by the registries): a horizontal
 * RecyclerView that snaps the nearest item to its centre and hands each item's distance from the
 * centre to the item transformer.
 */
public class DiscreteScrollView extends RecyclerView {
    private ScaleTransformer transformer;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
        // Room before the first and after the last item, so that each can stand in the centre.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int edge = Math.max(0, (parent.getWidth() - view.getLayoutParams().width) / 2);
                int position = parent.getChildAdapterPosition(view);
                outRect.left = position == 0 ? edge : 0;
                outRect.right = position == state.getItemCount() - 1 ? edge : 0;
            }
        });
    }

    /**
     * The library's setItemTransformer takes any DiscreteScrollItemTransformer, but this stub
     * accepts only ScaleTransformer.
     */
    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        transformItems();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        transformItems();
    }

    private void transformItems() {
        if (transformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float offset = (child.getLeft() + child.getRight()) / 2f - center;
            // This stub does not clamp the position, unlike the library, which keeps it between -1
            // and 1, so a child two widths right of centre gets 2.
            transformer.transformItem(child, child.getWidth() == 0 ? 0 : offset / child.getWidth());
        }
    }
}
