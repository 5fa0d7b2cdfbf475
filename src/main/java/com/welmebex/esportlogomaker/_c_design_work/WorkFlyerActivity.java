/*
 * onCreate only sets the layout. onResume rescans the editor's work folder for PNGs, sorts them,
 * and sets a fresh two-column grid adapter over that list. Each cell loads its PNG with Glide, and
 * a tap derives the design's JSON path from the PNG's and opens CreateLogoActivity with it.
 */
package com.welmebex.esportlogomaker._c_design_work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welmebex.esportlogomaker.R;
import com.welmebex.esportlogomaker._b_edit.CreateLogoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the logos that the editor saved, newest first; a tap reopens one's design in the editor.
 */
public class WorkFlyerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_flyer);
    }

    /**
     * Builds the list each time the screen is shown, so designs saved in the editor meanwhile are
     * listed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // listFiles returns null when the folder is missing or cannot be read; that becomes an
        // empty list.
        File[] files = CreateLogoActivity.getWorkDir(this).listFiles((dir, name) -> name.endsWith(".png"));
        // Name order matches save order as long as the millisecond stamps have the same number of
        // digits.
        List<File> logos = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        // Names carry the save time, so the newest sorts first.
        logos.sort((a, b) -> b.getName().compareTo(a.getName()));
        // The empty message shows only when no PNG was found.
        findViewById(R.id.txt_empty).setVisibility(logos.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.rv_work);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // Cells are 160 dp high, for example 320 px at density 2.
                image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * getResources().getDisplayMetrics().density)));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                File png = logos.get(position);
                // Glide decodes off the main thread and stops with the activity's lifecycle.
                Glide.with(WorkFlyerActivity.this).load(png).into((ImageView) holder.itemView);
                holder.itemView.setOnClickListener(v -> open(png));
            }

            @Override
            public int getItemCount() {
                return logos.size();
            }
        });
    }

    private void open(File png) {
        String path = png.getPath();
        Intent intent = new Intent(this, CreateLogoActivity.class);
        // Replaces the four characters of .png with .json, so /p/logo_5.png becomes
        // /p/logo_5.json; if that file is missing the editor logs it and opens blank.
        intent.putExtra("design", path.substring(0, path.length() - 4) + ".json");
        startActivity(intent);
    }
}
