/*
 * Tests that a design saved by CreateLogoActivity appears in WorkFlyerActivity's list and reopens
 * from it. saveDesign builds an editor, styles one sticker with the shared CreateLogoActivityTest
 * helpers and saves it. openWork then builds the list and idles the main looper so its loading has
 * finished. reopenFirst clicks the first row, takes the intent that click recorded and builds a
 * new editor from it, expecting exactly one sticker. Each test expects to start with no saved
 * designs.
 */
package com.welmebex.esportlogomaker._c_design_work;

import static com.welmebex.esportlogomaker._b_edit.CreateLogoActivityTest.addText;
import static com.welmebex.esportlogomaker._b_edit.CreateLogoActivityTest.stickers;
import static com.welmebex.esportlogomaker._b_edit.CreateLogoActivityTest.tool;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welmebex.esportlogomaker.R;
import com.welmebex.esportlogomaker._b_edit.CreateLogoActivity;
import com.welmebex.esportlogomaker.model.TextInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WorkFlyerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private WorkFlyerActivity openWork() {
        WorkFlyerActivity work = Robolectric.buildActivity(WorkFlyerActivity.class).setup().get();
        shadowOf(work.getMainLooper()).idle();
        return work;
    }

    /** Saves a bold, italic, underlined, struck, red, right-aligned, moved and turned sticker. */
    private TextInfo saveDesign() {
        CreateLogoActivity editor = Robolectric.buildActivity(CreateLogoActivity.class, new Intent()).setup().get();
        addText(editor, "Team");
        // "Move right" and "Down" shift the sticker so the saved position is not the default one,
        // and palette child 2 sets a text colour.
        for (String name : new String[]{"Bold", "Italic", "Underline", "Strike", "Right", "Move right", "Down"}) {
            tool(editor, name);
        }
        ((ViewGroup) editor.findViewById(R.id.ll_palette)).getChildAt(2).performClick();
        StickerView sticker = stickers(editor).get(0);
        // No tool turns the sticker, so the rotation is set on the view directly, and the reopen
        // test expects exactly 30 back.
        sticker.setRotation(30);
        TextInfo saved = sticker.getTextInfo();
        editor.findViewById(R.id.btn_save).performClick();
        return saved;
    }

    private StickerView reopenFirst() {
        RecyclerView list = openWork().findViewById(R.id.rv_work);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric only records activities started from a click, so the recorded intent is
        // taken here and the editor is built from it by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        CreateLogoActivity editor = Robolectric.buildActivity(CreateLogoActivity.class, intent).setup().get();
        assertEquals(1, stickers(editor).size());
        return stickers(editor).get(0);
    }

    @Test
    public void withNoDesignTheListSaysSoAndADesignSavedMeanwhileIsListedOnResume() {
        // The controller is kept so the same list can be paused and resumed after a design is
        // saved behind it; resuming is what refreshes the list.
        ActivityController<WorkFlyerActivity> controller = Robolectric.buildActivity(WorkFlyerActivity.class).setup();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.txt_empty).getVisibility());
        saveDesign();
        controller.pause().resume();
        assertEquals(View.GONE, controller.get().findViewById(R.id.txt_empty).getVisibility());
        assertEquals(1, ((RecyclerView) controller.get().findViewById(R.id.rv_work)).getAdapter().getItemCount());
    }

    @Test
    public void aSavedDesignIsListedAndReopensAsItWasSaved() {
        TextInfo saved = saveDesign();
        WorkFlyerActivity work = openWork();
        assertEquals(View.GONE, work.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(1, ((RecyclerView) work.findViewById(R.id.rv_work)).getAdapter().getItemCount());

        TextInfo info = reopenFirst().getTextInfo();
        assertEquals("Team", info.getTEXT());
        assertEquals(saved.getPOS_X(), info.getPOS_X(), 0.01f);
        assertEquals(saved.getPOS_Y(), info.getPOS_Y(), 0.01f);
        assertEquals(saved.getWIDTH(), info.getWIDTH());
        assertEquals(saved.getHEIGHT(), info.getHEIGHT());
        assertEquals(30, info.getROTATION(), 0.01f);
        assertEquals(saved.getTEXT_COLOR(), info.getTEXT_COLOR());
        assertEquals(3, info.getFontAlignment());
        assertEquals(1, info.getBold());
        assertEquals(1, info.getItalic());
        assertEquals(1, info.getUnderline());
        assertEquals(1, info.getStrike());
    }

    @Test
    public void aDesignSavedAtAnotherSizeIsScaledToThisCanvas() throws Exception {
        TextInfo saved = saveDesign();
        File json = CreateLogoActivity.getWorkDir(app).listFiles((dir, name) -> name.endsWith(".json"))[0];
        String design = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
        // The greedy leading (?s).* makes the group capture the last "width": number in the file,
        // even across line breaks; the replace then doubles every occurrence of that exact text,
        // so "width":900 becomes "width":1800.
        String width = design.replaceAll("(?s).*\"width\":(\\d+).*", "$1");
        String doubled = design.replace("\"width\":" + width, "\"width\":" + 2 * Integer.parseInt(width));
        Files.write(json.toPath(), doubled.getBytes(StandardCharsets.UTF_8));

        StickerView sticker = reopenFirst();
        // With the saved width doubled and the height left alone, the editor must halve widths
        // (integer division) and x positions but keep heights, so each axis is scaled on its own.
        assertEquals(saved.getWIDTH() / 2, sticker.getLayoutParams().width);
        assertEquals(saved.getHEIGHT(), sticker.getLayoutParams().height);
        assertEquals(saved.getPOS_X() / 2, sticker.getX(), 0.5f);
    }
}
