/*
 * Every sticker is a StickerView child of canvasLayout, and the selection lives in
 * selectedSticker: a touch on a sticker selects it through onDown, a tap on empty canvas clears
 * it, and the tool, palette and seek bar handlers act on it through requireSelection. Two cycling
 * buttons choose what a palette colour or the seek value changes. The canvas size comes from its
 * layout params, set in onCreate before any sticker exists. save serialises the stickers' TextInfo
 * into a Design with Gson, and restore rebuilds them, scaling by the ratio of the new canvas size
 * to the old.
 */
package com.welmebex.esportlogomaker._b_edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.welmebex.esportlogomaker.R;
import com.welmebex.esportlogomaker.baseclass.BaseActivity;
import com.welmebex.esportlogomaker.model.TextInfo;
import com.welmebex.esportlogomaker.utils.Configure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.sticker.StickerView;
import logging.ErrorLogger;

/**
 * The logo editor: text stickers on a banner or a square canvas, the controls that change the
 * selected sticker, and save. Opened with extra "design" (a saved design's JSON path), it
 * recreates that design.
 */
public class CreateLogoActivity extends BaseActivity implements StickerView.StickerListener {
    /**
     * Its layout params, not its measured size, are the canvas size everywhere: restore runs
     * inside onCreate, before layout, when getWidth would still be 0.
     */
    RelativeLayout canvasLayout;
    View guideVertical;
    View guideHorizontal;
    Button colorTargetButton;
    Button valueTargetButton;
    /**
     * Null when nothing is selected; cleared by select(null) and onDelete.
     */
    StickerView selectedSticker;
    boolean banner;
    /**
     * Index into color_targets, advanced by colorTargetButton; valueTarget does the same for
     * value_targets.
     */
    int colorTarget = 0;
    int valueTarget = 0;

    /**
     * A saved design: the canvas size, its kind and each sticker's TextInfo.
     */
    public static class Design {
        /**
         * Canvas size in pixels at save time, which restore compares with the current canvas to
         * scale stickers.
         */
        int width;
        int height;
        boolean banner;
        /**
         * The initialiser runs when Gson builds a Design through its no-arg constructor, so a file
         * without a stickers key restores an empty list.
         */
        ArrayList<TextInfo> stickers = new ArrayList<>();
    }

    /**
     * The folder of saved logos and their designs, named after the app in the device's pictures.
     */
    public static File getWorkDir(Context context) {
        // Shared with WorkFlyerActivity, which lists the PNGs here; this call does not create the
        // folder, save does with mkdirs.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_logo);
        createStickerDirectories();
        canvasLayout = findViewById(R.id.rl_canvas);
        guideVertical = findViewById(R.id.guide_vertical);
        guideHorizontal = findViewById(R.id.guide_horizontal);
        // A missing extra or an unreadable file gives null, and the editor starts blank, with the
        // kind taken from the boolean extra banner, square by default.
        Design design = readDesign(getIntent().getStringExtra("design"));
        banner = design != null ? design.banner : getIntent().getBooleanExtra("banner", false);

        // The canvas takes 90% of the screen's width (or of half its height, if less); a banner is
        // a third as high as it is wide.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A 1080 by 2340 screen gives min(1080, 1170) * 9 / 10 = 972, so a square canvas of 972 or
        // a banner of 972 by 324.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels / 2) * 9 / 10;
        canvasLayout.getLayoutParams().width = width;
        canvasLayout.getLayoutParams().height = banner ? width / 3 : width;
        // Tapping empty canvas deselects every sticker.
        canvasLayout.setOnClickListener(v -> select(null));

        findViewById(R.id.btn_add_text).setOnClickListener(v -> showTextDialog(null));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        addTools();
        addPalette();
        String[] colorTargets = getResources().getStringArray(R.array.color_targets);
        colorTargetButton = findViewById(R.id.btn_color_target);
        colorTargetButton.setText(colorTargets[0]);
        colorTargetButton.setOnClickListener(v -> {
            // Wraps around: with four targets, index 3 goes back to 0.
            colorTarget = (colorTarget + 1) % colorTargets.length;
            colorTargetButton.setText(colorTargets[colorTarget]);
        });
        String[] valueTargets = getResources().getStringArray(R.array.value_targets);
        valueTargetButton = findViewById(R.id.btn_value_target);
        valueTargetButton.setText(valueTargets[0]);
        valueTargetButton.setOnClickListener(v -> {
            valueTarget = (valueTarget + 1) % valueTargets.length;
            valueTargetButton.setText(valueTargets[valueTarget]);
        });
        ((SeekBar) findViewById(R.id.seek_value)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags apply; nothing resets the bar on selection, so it keeps
                // wherever the last change left it.
                if (fromUser) {
                    applyValue(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        applyMediumTypeface((ViewGroup) findViewById(R.id.root_layout));
        applySemiBoldTypeface((ViewGroup) findViewById(R.id.ll_title));
        // Restored last, after the canvas has its size, so scaling compares against the final
        // dimensions.
        if (design != null) {
            restore(design);
        }
    }

    private void addTools() {
        String[] tools = getResources().getStringArray(R.array.tool_names);
        LinearLayout toolLayout = findViewById(R.id.ll_tools);
        // The button's index is the tool number, so tool_names must stay in the order of
        // applyTool's switch.
        for (int i = 0; i < tools.length; i++) {
            Button button = new Button(this);
            button.setText(tools[i]);
            final int tool = i;
            button.setOnClickListener(v -> applyTool(tool));
            toolLayout.addView(button);
        }
    }

    private void addPalette() {
        TypedArray colors = getResources().obtainTypedArray(R.array.palette);
        LinearLayout palette = findViewById(R.id.ll_palette);
        // Swatches are squares as tall as the palette row, read from its layout params.
        int size = palette.getLayoutParams().height;
        for (int i = 0; i < colors.length(); i++) {
            // An entry that is not a colour falls back to black.
            final int color = colors.getColor(i, Color.BLACK);
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> applyColor(color));
            palette.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        // The TypedArray must be recycled once all colours are read.
        colors.recycle();
    }

    /**
     * A new sticker on the canvas that reports to this editor.
     */
    private StickerView newSticker() {
        StickerView sticker = new StickerView(this);
        // The editor receives this sticker's touch, move and alignment callbacks.
        sticker.setListener(this);
        // A locked sticker has no touch handler; a tap on it selects it, so that Lock can undo.
        sticker.setOnClickListener(v -> select(sticker));
        // Added last, so a new sticker is drawn above earlier ones.
        canvasLayout.addView(sticker);
        return sticker;
    }

    private void addSticker(String text) {
        StickerView sticker = newSticker();
        sticker.setFromAddText(true);
        sticker.setText(text);
        sticker.setTextFont("default");
        // Uses the current canvas size from layout params; restore passes the saved size instead.
        sticker.setMainSize(canvasLayout.getLayoutParams().width, canvasLayout.getLayoutParams().height);
        select(sticker);
    }

    /**
     * Shows the border and handles of sticker alone; null deselects all.
     */
    void select(StickerView sticker) {
        selectedSticker = sticker;
        // Only StickerView children change; other children keep their visibility.
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
            View child = canvasLayout.getChildAt(i);
            if (child instanceof StickerView) {
                ((StickerView) child).setBorderVisibility(child == sticker);
            }
        }
    }

    /**
     * Asks for a text: a new sticker's when target is null, else target's new text.
     */
    private void showTextDialog(StickerView target) {
        EditText input = new EditText(this);
        if (target != null) {
            input.setText(target.getText());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.enter_text)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = input.getText().toString();
                    // Whitespace-only text is refused with a toast, and the dialog still closes
                    // because the positive button dismisses it.
                    if (text.trim().isEmpty()) {
                        Toast.makeText(this, R.string.empty_text, Toast.LENGTH_SHORT).show();
                    } else if (target == null) {
                        addSticker(text);
                    } else {
                        target.setText(text);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void showFontDialog(StickerView sticker) {
        ArrayList<String> fonts = new ArrayList<>();
        try {
            // Bundled fonts in assets/gfont come first; a failure to list them is logged and the
            // user's own fonts are still offered.
            fonts.addAll(Arrays.asList(getAssets().list("gfont")));
        } catch (IOException e) {
            ErrorLogger.logError(e, "gfont");
        }
        // list() gives null when the font folder is missing, which adds nothing.
        String[] ownFonts = Configure.GetFontDir(this).list();
        if (ownFonts != null) {
            fonts.addAll(Arrays.asList(ownFonts));
        }
        // which indexes this fixed array, so the chosen name matches the row tapped.
        String[] names = fonts.toArray(new String[0]);
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_font)
                .setItems(names, (dialog, which) -> sticker.setTextFont(names[which]))
                .show();
    }

    private StickerView requireSelection() {
        if (selectedSticker == null) {
            // Still returns null after the toast, so every caller must check.
            Toast.makeText(this, R.string.select_text_first, Toast.LENGTH_SHORT).show();
        }
        return selectedSticker;
    }

    /**
     * Tools in the order of the tool_names array.
     */
    void applyTool(int tool) {
        StickerView sticker = requireSelection();
        if (sticker == null) {
            return;
        }
        switch (tool) {
            case 0: sticker.toggleBold(); break;
            case 1: sticker.toggleItalic(); break;
            case 2: sticker.toggleUnderline(); break;
            case 3: sticker.toggleStrikethrough(); break;
            case 4: sticker.cycleCapitalization(); break;
            case 5: sticker.alignLeft(); break;
            case 6: sticker.alignCenter(); break;
            case 7: sticker.alignRight(); break;
            case 8: showFontDialog(sticker); break;
            case 9: sticker.moveUp(); break;
            case 10: sticker.moveDown(); break;
            case 11: sticker.moveLeft(); break;
            case 12: sticker.moveRight(); break;
            case 13: sticker.setStickerLock(!sticker.touchEnabled); break;
            // Every index past 13 picks a texture: tool 14 gives texture_1, tool 15 gives
            // texture_2.
            default: sticker.setBgDrawable("texture_" + (tool - 13)); break;
        }
    }

    /**
     * Colours go to the target of the color_targets array that is chosen.
     */
    void applyColor(int color) {
        StickerView sticker = requireSelection();
        if (sticker == null) {
            return;
        }
        switch (colorTarget) {
            case 0: sticker.setTextColor(color); break;
            case 1: sticker.setTextShadowColor(color); break;
            case 2: sticker.setTextOutlineColor(color); break;
            // Index 3 and any higher index set the background colour.
            default: sticker.setBgColor(color); break;
        }
    }

    /**
     * The SeekBar's 0 to 100 goes to the value of the value_targets array that is chosen.
     */
    void applyValue(int progress) {
        StickerView sticker = requireSelection();
        if (sticker == null) {
            return;
        }
        // Both rotations are read first so the axis not being changed keeps its stored value.
        int x = sticker.getXRotateProg();
        int y = sticker.getYRotateProg();
        switch (valueTarget) {
            // Progress 50 gives 127 and 100 gives 255; integer division rounds down.
            case 0: sticker.setTextAlpha(progress * 255 / 100); break;
            // Range 0 to 25: progress 99 gives 24.
            case 1: sticker.setTextShadowProg(progress / 4); break;
            case 2: sticker.setTextShadowOpacity(progress * 255 / 100); break;
            // Centred on 0: progress 0 gives -10, 50 gives 0, 100 gives 10.
            case 3: sticker.setLeftRightShadow((progress - 50) / 5f); break;
            case 4: sticker.setTopBottomShadow((progress - 50) / 5f); break;
            // Range 0 to 10 in whole steps; progress 9 gives 0.
            case 5: sticker.setTextOutlineSize(progress / 10); break;
            case 6: sticker.setLineSpacing(progress); break;
            case 7: sticker.applyCharScale(progress / 10f); break;
            // Maps 0, 50 and 100 to -100, 0 and 100, the range CurveTextView draws.
            case 8: sticker.setTextCurveRotateProg(progress * 2 - 100); break;
            // Progress 50 passes 30 scaled and 50 raw for the first axis, the stored y both ways
            // for the second, 0 for the third, and the curve unchanged.
            case 9: sticker.setRotationProgress(progress * 6 / 10, y * 6 / 10, 0, progress, y, 0, sticker.getCurveRotateProg()); break;
            case 10: sticker.setRotationProgress(x * 6 / 10, progress * 6 / 10, 0, x, progress, 0, sticker.getCurveRotateProg()); break;
            default: sticker.setBgAlpha(progress * 255 / 100); break;
        }
    }

    /**
     * Writes the canvas as a PNG into the work folder, and the design as JSON beside it.
     */
    void save() {
        // Deselecting first keeps sticker borders out of the PNG, and no guide stays on screen.
        select(null);
        showGuides(false, false);
        Design design = new Design();
        design.width = canvasLayout.getLayoutParams().width;
        design.height = canvasLayout.getLayoutParams().height;
        design.banner = banner;
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
            View child = canvasLayout.getChildAt(i);
            if (child instanceof StickerView) {
                design.stickers.add(((StickerView) child).getTextInfo());
            }
        }
        // The bitmap takes the canvas size from layout params, matching what the Design records.
        Bitmap bitmap = Bitmap.createBitmap(design.width, design.height, Bitmap.Config.ARGB_8888);
        canvasLayout.draw(new Canvas(bitmap));
        File dir = getWorkDir(this);
        dir.mkdirs();
        // The PNG and the JSON share this stem, so WorkFlyerActivity can find the design by
        // swapping the extension, and the millisecond stamp orders names by save time.
        String name = "logo_" + System.currentTimeMillis();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Written after the PNG in the same try: if this fails, the PNG stays without a design
            // and save_failed is shown.
            Files.write(new File(dir, name + ".json").toPath(), new Gson().toJson(design).getBytes(StandardCharsets.UTF_8));
            Toast.makeText(this, getString(R.string.saved_to, png.getPath()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            ErrorLogger.logError(e, png.getPath());
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private Design readDesign(String path) {
        if (path == null) {
            return null;
        }
        try {
            // Decoded as UTF-8, the charset save wrote it with.
            return new Gson().fromJson(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8), Design.class);
        } catch (IOException e) {
            // A missing or unreadable file is logged and the editor starts blank.
            ErrorLogger.logError(e, path);
            return null;
        }
    }

    /**
     * Recreates the design's stickers, scaled where this canvas is not the size it was saved at.
     */
    private void restore(Design design) {
        int width = canvasLayout.getLayoutParams().width;
        int height = canvasLayout.getLayoutParams().height;
        for (TextInfo info : design.stickers) {
            StickerView sticker = newSticker();
            sticker.applyTextInfo(info, true);
            sticker.setMainSize(design.width, design.height);
            // A square saved at 972 and opened on a 720 canvas gets 720/972 ≈ 0.74 on both axes;
            // an axis whose size matches gets 1.
            if (width != design.width || height != design.height) {
                sticker.scaleSize((float) width / design.width, (float) height / design.height);
            }
            // Restored stickers start unselected, in line with selectedSticker, which stays null.
            sticker.setBorderVisibility(false);
        }
    }

    private void showGuides(boolean vertical, boolean horizontal) {
        guideVertical.setVisibility(vertical ? View.VISIBLE : View.GONE);
        guideHorizontal.setVisibility(horizontal ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTouchMoveUpClick(View view) {
        showGuides(false, false);
    }

    @Override
    public void onDoubleTap() {
        // A double-tap opens the text dialog only when a sticker is selected.
        if (selectedSticker != null) {
            showTextDialog(selectedSticker);
        }
    }

    @Override
    public void onDelete() {
        // Dropping the reference keeps tools from acting on a removed sticker.
        selectedSticker = null;
    }

    @Override
    public void onMove(View view, MotionEvent event) {
    }

    @Override
    public void onUp(View view, MotionEvent event) {
    }

    @Override
    public void onDown(View view, MotionEvent event) {
        // Any touch down on a sticker selects it.
        select((StickerView) view);
    }

    @Override
    public void onXY(View view) {
        // Away from both centres, both guides hide.
        showGuides(false, false);
    }

    @Override
    public void onRotateStart(View view, MotionEvent event) {
    }

    @Override
    public void onRotateMove(View view, MotionEvent event) {
    }

    @Override
    public void onRotateEnd(View view, MotionEvent event) {
    }

    @Override
    public void onScaleStart(View view, MotionEvent event) {
    }

    @Override
    public void onScaleMove(View view, MotionEvent event) {
    }

    @Override
    public void onScaleEnd(View view, MotionEvent event) {
    }

    @Override
    public void onMidX(View view) {
        // Centred across, so only the vertical guide shows.
        showGuides(true, false);
    }

    @Override
    public void onMidXY(View view) {
        // Centred both ways, so both guides show.
        showGuides(true, true);
    }

    @Override
    public void onMidY(View view) {
        // Centred down, so only the horizontal guide shows.
        showGuides(false, true);
    }
}
