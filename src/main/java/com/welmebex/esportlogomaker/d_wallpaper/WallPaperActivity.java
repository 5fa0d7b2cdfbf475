/*
 * Lists every file in the "wall" asset folder and shows them in a horizontally scrolling picker.
 * Tapping an item opens FullscreenActivity with that file's path. The activity also loads a custom
 * ad into a frame and a banner ad. The back key first closes the custom ad frame if it is visible,
 * and only otherwise leaves the screen.
 */
package com.welmebex.esportlogomaker.d_wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welmebex.esportlogomaker.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.io.IOException;
import java.util.ArrayList;

import ads.BannerAdManager;
import ads.CustomAdManager;

public class WallPaperActivity extends AppCompatActivity {
    public CustomAdManager adManager;
    RelativeLayout backButton;
    FrameLayout adLayout;
    DiscreteScrollView picker;

    /**
     * Builds each entry's path by prefixing the folder, so "a.jpg" in "wall" becomes "wall/a.jpg".
     * If listing throws, files stays an empty array and the picker gets an adapter with no items.
     * If listing returns null, no adapter is set.
     */
    public void loadImages(String folder) {
        String[] files = new String[0];
        try {
            files = getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files != null) {
            ArrayList<String> paths = new ArrayList<>();
            for (String file : files) {
                paths.add(folder + "/" + file);
            }
            String[] pathArray = paths.toArray(new String[paths.size()]);
            WallPaperAdapter adapter = new WallPaperAdapter(pathArray, this);
            this.picker.setAdapter(adapter);
            // The listener is attached after setAdapter, which still works because the adapter
            // reads its listener field at click time.
            adapter.setOnItemClickListener(new WallPaperAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, String path) {
                    Intent intent = new Intent(WallPaperActivity.this, FullscreenActivity.class);
                    // FullscreenActivity reads this path back from the "img" extra.
                    intent.putExtra("img", path);
                    WallPaperActivity.this.startActivity(intent);
                    WallPaperActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (this.adManager != null) {
            // While the custom ad frame is visible, back hides it and tells the manager the ad
            // closed, without leaving the activity.
            if (this.adLayout != null && this.adLayout.getVisibility() == View.VISIBLE) {
                this.adLayout.setVisibility(View.GONE);
                this.adManager.onAdClosed();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_paper);
        this.adLayout = findViewById(R.id.frameLayoutCustomAd);
        // The custom ad manager gets the same frame that onBackPressed later checks and hides.
        this.adManager = new CustomAdManager(this, this.adLayout);
        this.adManager.setAutoShow(false);
        this.adManager.loadAd();
        new BannerAdManager(this, findViewById(R.id.rl_ad), findViewById(R.id.rl_layout)).loadAd();
        this.backButton = findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallPaperActivity.this.onBackPressed();
            }
        });
        this.picker = findViewById(R.id.picker);
        // Items away from the centre shrink down toward 0.8 of their size.
        this.picker.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());
        // picker must already be assigned here, because loadImages sets its adapter.
        loadImages("wall");
    }
}
