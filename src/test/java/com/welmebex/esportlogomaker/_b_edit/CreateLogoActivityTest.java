/*
 * Robolectric tests that drive CreateLogoActivity through its views, dialogs and toasts, then read
 * the StickerView and TextInfo state that results. Each test builds a fresh editor with start and
 * adds stickers with addText, which fills and confirms the add-text dialog and idles the main
 * looper before anything is read. tool clicks the ll_tools child whose index matches the name's
 * index in the tool_names array, so both must keep the same order. addText, stickers and tool are
 * also used by WorkFlyerActivityTest.
 */
package com.welmebex.esportlogomaker._b_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.welmebex.esportlogomaker.Loop;
import com.welmebex.esportlogomaker.R;
import com.welmebex.esportlogomaker.model.TextInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.sticker.StickerView;

/**
 * Fixed screen qualifiers give every run the same canvas size, which the centring, margin and
 * saved-width checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CreateLogoActivityTest {

    /**
     * setup runs the launch sequence up to a resumed, visible activity, so the views exist when
     * this returns.
     */
    static CreateLogoActivity start(Intent intent) {
        return Robolectric.buildActivity(CreateLogoActivity.class, intent).setup().get();
    }

    /** Types text into the editor's "Add text" dialog and confirms it. */
    public static void addText(CreateLogoActivity editor, String text) {
        editor.findViewById(R.id.btn_add_text).performClick();
        // The dialog is taken as the latest one shown, so the click must show it synchronously.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs anything the positive button posted to the main looper, so the new sticker
        // is on the canvas before the caller looks.
        shadowOf(editor.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only direct StickerView children of the canvas count, and they are returned in child order.
     */
    public static List<StickerView> stickers(CreateLogoActivity editor) {
        ViewGroup canvas = editor.findViewById(R.id.rl_canvas);
        List<StickerView> stickers = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (canvas.getChildAt(i) instanceof StickerView) {
                stickers.add((StickerView) canvas.getChildAt(i));
            }
        }
        return stickers;
    }

    public static void tool(CreateLogoActivity editor, String name) {
        ViewGroup tools = editor.findViewById(R.id.ll_tools);
        String[] names = editor.getResources().getStringArray(R.array.tool_names);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                tools.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void addTextPutsAStickerOnTheCanvasAndAnEmptyEntryNone() {
        CreateLogoActivity editor = start(new Intent().putExtra("banner", true));
        View canvas = editor.findViewById(R.id.rl_canvas);
        // The banner extra makes the canvas three times as wide as tall; with integer division a
        // width of 900 must give a height of 300.
        assertEquals(canvas.getLayoutParams().width / 3, canvas.getLayoutParams().height);
        // Text of only spaces counts as empty: no sticker is added and the empty_text toast shows.
        addText(editor, "   ");
        assertEquals(0, stickers(editor).size());
        assertEquals(editor.getString(R.string.empty_text), ShadowToast.getTextOfLatestToast());
        addText(editor, "Team");
        assertEquals(1, stickers(editor).size());
        assertEquals("Team", stickers(editor).get(0).getText());
        // The new sticker is selected at once, as its border shows, so the tools that follow act
        // on it.
        assertTrue(stickers(editor).get(0).getBorderVisibility());
    }

    @Test
    public void stylesChangeTheStickerAndItsTextInfo() {
        CreateLogoActivity editor = start(new Intent());
        addText(editor, "Team");
        StickerView sticker = stickers(editor).get(0);
        tool(editor, "Bold");
        tool(editor, "Italic");
        tool(editor, "Caps");
        tool(editor, "Right");
        tool(editor, "Strike");
        assertEquals("TEAM", sticker.getText());
        TextInfo info = sticker.getTextInfo();
        assertEquals(1, info.getBold());
        assertEquals(1, info.getItalic());
        assertEquals(1, info.getFontstyle());
        assertEquals(3, info.getFontAlignment());
        assertEquals(1, info.getStrike());
        // Each style tool toggles, so a second Bold or Strike sets its flag back to 0.
        tool(editor, "Bold");
        tool(editor, "Strike");
        tool(editor, "Caps");
        // Pressing Caps twice gives back "Team", not "team", so turning caps off restores the
        // typed text rather than lower-casing it.
        tool(editor, "Caps");
        assertEquals(0, sticker.getTextInfo().getBold());
        assertEquals(0, sticker.getTextInfo().getStrike());
        assertEquals("Team", sticker.getText());
    }

    private static void touch(View view, int action, float x, float y) {
        touch(view, action, x, y, SystemClock.uptimeMillis());
    }

    private static void touch(View view, int action, float x, float y, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    @Test
    public void doubleTapEditsTheText() {
        CreateLogoActivity editor = start(new Intent());
        addText(editor, "Team");
        StickerView sticker = stickers(editor).get(0);
        // Each tap lasts 50 ms and the second starts 100 ms after the first ends; these must count
        // as a double tap, which opens the edit dialog filled with the current text.
        long now = SystemClock.uptimeMillis();
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 60, now);
        touch(sticker, MotionEvent.ACTION_UP, 100, 60, now + 50);
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 60, now + 150);
        touch(sticker, MotionEvent.ACTION_UP, 100, 60, now + 200);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEditText(dialog.getWindow().getDecorView());
        assertEquals("Team", input.getText().toString());
        input.setText("Squad");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(editor.getMainLooper()).idle();
        assertEquals("Squad", sticker.getText());
        // The edit changes the same sticker in place, and no second sticker is made.
        assertEquals(1, stickers(editor).size());
    }

    @Test
    public void handlesRotateWithSnappingAndScaleAroundTheCentre() {
        CreateLogoActivity editor = start(new Intent());
        addText(editor, "Team");
        StickerView sticker = stickers(editor).get(0);
        Rect box = new Rect();
        sticker.getGlobalVisibleRect(box);
        // Rotate handle: from left of the centre to 87 degrees round, which snaps to 90.
        View rotate = sticker.getChildAt(5);
        // The points are screen coordinates from getGlobalVisibleRect; MotionEvent.obtain gives
        // the event the same raw and local values.
        touch(rotate, MotionEvent.ACTION_DOWN, box.exactCenterX() - 100, box.exactCenterY());
        double turn = Math.toRadians(87);
        // Going from (cx-100, cy) to about (cx-5.2, cy-99.9), the drag point turns 87° from
        // straight left of the centre to nearly straight above it, and the sticker must snap that
        // to 90.
        touch(rotate, MotionEvent.ACTION_MOVE, box.exactCenterX() - (float) (100 * Math.cos(turn)), box.exactCenterY() - (float) (100 * Math.sin(turn)));
        assertEquals(90, sticker.getRotation(), 0.01f);
        touch(rotate, MotionEvent.ACTION_UP, 0, 0);
        sticker.setRotation(0);

        // Scale handle: a 20 px drag right widens by 40 and keeps the centre; kept on release.
        View scale = sticker.getChildAt(7);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        int width = sticker.getWidth();
        touch(scale, MotionEvent.ACTION_DOWN, 300, 300);
        // The 20 px drag grows the width by 40, 20 on each side, and moves leftMargin from 0 to
        // -20 so the centre stays put; only the release writes the new width into TextInfo.
        touch(scale, MotionEvent.ACTION_MOVE, 320, 300);
        assertEquals(width + 40, params.width);
        assertEquals(-20, params.leftMargin);
        touch(scale, MotionEvent.ACTION_UP, 320, 300);
        assertEquals(width + 40, sticker.getTextInfo().getWIDTH());
    }

    @Test
    public void colourValueLockAndTextureControlsReachTheSelectedSticker() {
        CreateLogoActivity editor = start(new Intent());
        tool(editor, "Bold");
        // With nothing selected, a tool only toasts select_text_first.
        assertEquals(editor.getString(R.string.select_text_first), ShadowToast.getTextOfLatestToast());
        addText(editor, "Team");
        StickerView sticker = stickers(editor).get(0);
        ViewGroup palette = editor.findViewById(R.id.ll_palette);
        // Text is the starting colour target, so palette child 2, the expected red, goes to the
        // text colour.
        palette.getChildAt(2).performClick();
        assertEquals(0xFFD32F2F, sticker.getTextColor());
        // Each btn_color_target click moves to the next target: one click reaches the shadow, and
        // two more pass one further target and reach the background.
        editor.findViewById(R.id.btn_color_target).performClick();
        palette.getChildAt(6).performClick();
        assertEquals(0xFF1976D2, sticker.getTextShadowColor());
        editor.findViewById(R.id.btn_color_target).performClick();
        editor.findViewById(R.id.btn_color_target).performClick();
        palette.getChildAt(4).performClick();
        assertEquals(0xFFFDD835, sticker.getBgColor());

        // The first value target is text opacity as a percentage: 50 % of 255 is 127.5, kept as
        // 127.
        editor.applyValue(50);
        assertEquals(127, sticker.getTextAlpha());
        // Eight more clicks reach the curve target and one more reaches the X rotation; both store
        // the value unchanged.
        for (int i = 0; i < 8; i++) {
            editor.findViewById(R.id.btn_value_target).performClick();
        }
        editor.applyValue(100);
        assertEquals(100, sticker.getCurveRotateProg());
        editor.findViewById(R.id.btn_value_target).performClick();
        editor.applyValue(50);
        assertEquals(50, sticker.getXRotateProg());

        tool(editor, "Texture 2");
        assertEquals("texture_2", sticker.getBgDrawable());
        tool(editor, "Lock");
        // Lock turns off the sticker's touch handling and records 1 in its TextInfo.
        assertFalse(sticker.touchEnabled);
        assertEquals(1, sticker.getTextInfo().isLockUnlock());
        // Deselected, the locked sticker is selected again by a tap, and Lock unlocks it.
        editor.findViewById(R.id.rl_canvas).performClick();
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 60);
        touch(sticker, MotionEvent.ACTION_UP, 100, 60);
        shadowOf(editor.getMainLooper()).idle();
        assertTrue(sticker.getBorderVisibility());
        tool(editor, "Lock");
        assertTrue(sticker.touchEnabled);
    }

    @Test
    public void draggingMovesTheStickerAndShowsTheCentreGuides() {
        CreateLogoActivity editor = start(new Intent());
        addText(editor, "Team");
        StickerView sticker = stickers(editor).get(0);
        View canvas = editor.findViewById(R.id.rl_canvas);
        View vertical = editor.findViewById(R.id.guide_vertical);
        View horizontal = editor.findViewById(R.id.guide_horizontal);
        float centreX = (canvas.getWidth() - sticker.getWidth()) / 2f;
        float centreY = (canvas.getHeight() - sticker.getHeight()) / 2f;
        assertNotEquals(0, sticker.getWidth());

        // The sticker starts at the canvas origin, and the checks need each move to put its
        // top-left at the move's coordinates; the move to (3, 3) ends with POS_X 3 once released.
        touch(sticker, MotionEvent.ACTION_DOWN, 0, 0);
        touch(sticker, MotionEvent.ACTION_MOVE, centreX, 0);
        assertEquals(centreX, sticker.getX(), 0.5f);
        // The vertical guide shows only while the sticker is centred across the canvas, and the
        // horizontal one only while it is centred top to bottom.
        assertEquals(View.VISIBLE, vertical.getVisibility());
        assertEquals(View.GONE, horizontal.getVisibility());
        touch(sticker, MotionEvent.ACTION_MOVE, centreX, centreY);
        assertEquals(View.VISIBLE, horizontal.getVisibility());
        assertEquals(View.VISIBLE, vertical.getVisibility());
        touch(sticker, MotionEvent.ACTION_MOVE, 0, centreY);
        assertEquals(View.GONE, vertical.getVisibility());
        touch(sticker, MotionEvent.ACTION_MOVE, 3, 3);
        assertEquals(View.GONE, horizontal.getVisibility());
        touch(sticker, MotionEvent.ACTION_UP, 3, 3);
        assertEquals(3, sticker.getTextInfo().getPOS_X(), 0.5f);
    }

    @Test
    public void theDeleteHandleRemovesTheSticker() throws Exception {
        CreateLogoActivity editor = start(new Intent());
        addText(editor, "Team");
        // The handles follow the background, border, text and curve views; delete is the seventh.
        stickers(editor).get(0).getChildAt(6).performClick();
        // Removal is awaited with Loop.until rather than checked right after the click.
        assertTrue(Loop.until(() -> stickers(editor).isEmpty()));
    }

    @Test
    public void saveWritesThePngAndTheDesign() throws Exception {
        CreateLogoActivity editor = start(new Intent());
        addText(editor, "Team");
        addText(editor, "Cup");
        editor.findViewById(R.id.btn_save).performClick();
        // Saving leaves one non-empty PNG in the work directory, a JSON design beside it with the
        // same base name, and a toast naming the PNG's path.
        File[] pngs = CreateLogoActivity.getWorkDir(editor).listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, pngs.length);
        assertTrue(pngs[0].length() > 0);
        File json = new File(pngs[0].getPath().replace(".png", ".json"));
        CreateLogoActivity.Design design = new Gson().fromJson(new String(Files.readAllBytes(json.toPath())), CreateLogoActivity.Design.class);
        // Stickers are saved in the order they were added, and the design's width is the canvas
        // layout width, which WorkFlyerActivityTest uses to rescale a design.
        assertEquals(2, design.stickers.size());
        assertEquals("Team", design.stickers.get(0).getTEXT());
        assertEquals("Cup", design.stickers.get(1).getTEXT());
        assertEquals(editor.findViewById(R.id.rl_canvas).getLayoutParams().width, design.width);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(pngs[0].getPath()));
        // A sticker never aligned is saved, and reopens, centred.
        StickerView reopened = stickers(start(new Intent().putExtra("design", json.getPath()))).get(0);
        // No alignment tool was used, yet the reopened sticker has alignment 2, the centred value.
        assertEquals(2, reopened.getTextInfo().getFontAlignment());
    }
}
