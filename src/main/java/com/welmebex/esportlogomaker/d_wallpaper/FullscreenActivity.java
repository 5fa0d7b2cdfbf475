/*
 * Shows one asset image full screen and sets it as the device wallpaper when the dummy button is
 * released. A single main-thread handler runs the timed UI steps: onPostCreate schedules the first
 * hide, each touch down pushes the hide back to 3000 ms, and hideChrome hides the action bar and
 * then posts the system UI hide. resultState keeps the outcome of the first completed wallpaper
 * attempt, so later taps only repeat that result's toast instead of loading the image again.
 */
package com.welmebex.esportlogomaker.d_wallpaper;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welmebex.esportlogomaker.R;

import java.io.IOException;
import java.io.InputStream;

import util.AssetImageLoader;

public class FullscreenActivity extends AppCompatActivity {
    private ImageView contentView;
    /**
     * Applies the immersive sticky flags to contentView, which hides the status and navigation
     * bars; hideChrome posts it 300 ms after hiding the action bar.
     */
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };
    /**
     * Every runnable is posted to and removed from this one handler, since removeCallbacks only
     * cancels work queued on the same handler.
     */
    private final Handler handler = new Handler();
    private final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };
    /**
     * Asset-relative path taken from the "img" extra, for example "wall/a.jpg" from
     * WallPaperActivity; it is used both to display the image and to read its bytes.
     */
    String imagePath;
    // 0 = not set yet, 1 = wallpaper set, 2 = setting failed
    private int resultState = 0;

    /**
     * Kept as a single instance so resetHideTimer can cancel a pending hide by identity before
     * posting a new one.
     */
    private final Runnable delayedHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideChrome();
        }
    };

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // A down restarts the 3000 ms hide timer, and only an up does the wallpaper work.
            int action = event.getAction();
            // Move and cancel events also land here; returning false leaves the event unconsumed.
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_DOWN) {
                    resetHideTimer(3000);
                }
                return false;
            }
            view.performClick();
            // resultState changes only inside the Glide callback, so a tap made before that
            // callback fires takes this branch again and starts another load.
            if (FullscreenActivity.this.resultState == 0) {
                try {
                    InputStream stream = FullscreenActivity.this.getAssets().open(FullscreenActivity.this.imagePath);
                    // Reads the whole asset into an array sized by available().
                    byte[] bytes = new byte[stream.available()];
                    stream.read(bytes);
                    stream.close();
                    // The raw bytes go through AssetImageLoader.decode, and Glide then decodes the
                    // result into a Bitmap.
                    byte[] decoded = AssetImageLoader.decode(bytes);
                    // A CustomTarget built with no size requests the bitmap at its original
                    // dimensions.
                    Glide.with(FullscreenActivity.this).asBitmap().load(decoded).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // The application context is passed so the WallpaperManager does not
                            // hold on to the activity.
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(FullscreenActivity.this.getApplicationContext());
                            try {
                                // A successful setBitmap stores state 1; an IOException stores
                                // state 2, and both outcomes show a toast.
                                wallpaperManager.setBitmap(bitmap);

                                Toast.makeText(FullscreenActivity.this, "set wallpaper", Toast.LENGTH_SHORT).show();
                                FullscreenActivity.this.resultState = 1;
                            } catch (IOException e) {
                                Toast.makeText(FullscreenActivity.this, "error!", Toast.LENGTH_SHORT).show();
                                FullscreenActivity.this.resultState = 2;
                                e.printStackTrace();
                            }
                        }
                    });
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else if (FullscreenActivity.this.resultState == 1) {
                Toast.makeText(FullscreenActivity.this, "set wallpaper", Toast.LENGTH_SHORT).show();
                return false;
            } else if (FullscreenActivity.this.resultState != 2) {
                return false;
            } else {
                Toast.makeText(FullscreenActivity.this, "error!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    };

    /**
     * Hides the action bar at once, cancels any pending show of it, and posts the system UI hide
     * 300 ms later.
     */
    private void hideChrome() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        this.handler.removeCallbacks(this.showActionBarRunnable);
        this.handler.postDelayed(this.hideSystemUiRunnable, 300);
    }

    /**
     * Cancels any pending hide first so that only the latest request counts; a down at 0 ms and
     * another at 2000 ms give a hide at 5000 ms.
     */
    private void resetHideTimer(int delayMillis) {
        this.handler.removeCallbacks(this.delayedHideRunnable);
        this.handler.postDelayed(this.delayedHideRunnable, delayMillis);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        this.contentView = findViewById(R.id.fullscreen_content);
        this.imagePath = getIntent().getStringExtra("img");
        Glide.with(this).asBitmap().load(Uri.parse(this.imagePath)).into(this.contentView);
        AssetImageLoader.load(this, this.imagePath, this.contentView);
        // The wallpaper touch handling is attached to dummy_button, not to the image view.
        findViewById(R.id.dummy_button).setOnTouchListener(this.touchListener);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FullscreenActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate, so the first hide comes 100 ms after the activity is
        // set up.
        resetHideTimer(100);
    }
}
