/*
 * Adapter that shows one asset image per row of the picker. Each row view stores its asset path as
 * a tag. The adapter itself is the click listener for every row: it reads the tag back and passes
 * it to the registered OnItemClickListener.
 */
package com.welmebex.esportlogomaker.d_wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmebex.esportlogomaker.R;

import util.AssetImageLoader;

public class WallPaperAdapter extends RecyclerView.Adapter<WallPaperAdapter.ImageViewHolder> implements View.OnClickListener {
    private Context context;
    private String[] items;
    private OnItemClickListener listener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, String path);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.item_sticker);
        }
    }

    public WallPaperAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until setOnItemClickListener has been called.
        if (this.listener != null) {
            this.listener.onItemClick(view, (String) view.getTag());
        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null; an empty array shows no rows.
        return this.items.length;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, int position) {
        AssetImageLoader.load(this.context, this.items[position], imageViewHolder.imageView);
        // The tag is reset on every bind, so a recycled view always reports the path for its
        // current position.
        imageViewHolder.itemView.setTag("" + this.items[position]);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wall_list, viewGroup, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(view);
        // The same adapter instance handles clicks for every inflated row.
        view.setOnClickListener(this);
        return imageViewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }
}
