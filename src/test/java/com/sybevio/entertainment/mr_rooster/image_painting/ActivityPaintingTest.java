/*
 * Checks the painting screen with native graphics. Strokes on the cover view land in the
 * activity's drawBitmap, undo and redo replay them, and saving writes a PNG only once the write
 * permission is granted. open() starts picture "3" and idles 500 ms before anything is drawn. One
 * test skips that idle to stroke first, and expects the stroke to leave no undo step. stroke()
 * sends a down, one move and an up, so each call draws one straight line between its two points.
 * Icons are checked by the drawable resource each ImageView was created from.
 */
package com.sybevio.entertainment.mr_rooster.image_painting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sybevio.entertainment.mr_rooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPaintingTest {

    private static ActivityPainting open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPainting.class)
                .putExtra(ActivityPainting.PARAM_PIC_ID, "3");
        ActivityPainting activity = Robolectric.buildActivity(ActivityPainting.class, intent).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return activity;
    }

    private static void stroke(ActivityPainting a, float x1, float y1, float x2, float y2) {
        View cover = a.findViewById(R.id.img_cover);
        long t = SystemClock.uptimeMillis();
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x2, y2, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static int icon(ActivityPainting a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void strokeThenSaveWritesAPng() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityPainting a = open();
        // Pen 4 draws #43A047. The midpoint (70, 20) of the line from (20, 20) to (120, 20) must
        // hold exactly that colour.
        a.findViewById(R.id.btn_pen_4).performClick();
        stroke(a, 20, 20, 120, 20);
        assertEquals(Color.parseColor("#43A047"), a.drawBitmap.getPixel(70, 20));

        // Saving first shows a dialog. OK starts the write, and the idle runs any work the save
        // posted.
        a.findViewById(R.id.img_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Documents/mr_rooster/painting").listFiles();
        assertEquals(1, saved.length);
        // A PNG file begins with the signature byte 0x89 followed by the letters PNG.
        byte[] head = new byte[4];
        new FileInputStream(saved[0]).read(head);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void saveWithoutPermissionOnlyAsksForIt() {
        ActivityPainting a = open();
        a.findViewById(R.id.img_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(ActivityPainting.PERMISSION_WRITE,
                shadowOf(a).getLastRequestedPermission().requestCode);
        // Without the grant nothing is written, so the painting folder does not exist and
        // listFiles returns null.
        assertNull(new File(Environment.getExternalStorageDirectory(), "Documents/mr_rooster/painting").listFiles());
    }

    @Test
    public void aStrokeBeforeTheCanvasIsMadeIsIgnored() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPainting.class)
                .putExtra(ActivityPainting.PARAM_PIC_ID, "3");
        ActivityPainting a = Robolectric.buildActivity(ActivityPainting.class, intent).setup().get();
        // The stroke comes straight after setup, before the 500 ms idle. Idling afterwards must
        // still leave nothing to undo.
        stroke(a, 20, 20, 120, 20);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0, a.undoStack.size());
    }

    @Test
    public void undoAndRedoReplayStrokesAndSwitchTheirIcons() {
        ActivityPainting a = open();
        // Two horizontal lines, at y 20 and y 60. Each stroke is its own undo step.
        stroke(a, 20, 20, 120, 20);
        stroke(a, 20, 60, 120, 60);
        assertEquals(R.drawable.undo_enable, icon(a, R.id.img_undo));

        // The first undo removes the later line at y 60 and enables redo. The second removes the
        // line at y 20 and disables undo, leaving transparent 0 pixels behind.
        a.findViewById(R.id.img_undo).performClick();
        assertEquals(R.drawable.redo_enable, icon(a, R.id.img_redo));
        assertEquals(0, a.drawBitmap.getPixel(70, 60));
        assertNotEquals(0, a.drawBitmap.getPixel(70, 20));
        a.findViewById(R.id.img_undo).performClick();
        assertEquals(R.drawable.undo_disable, icon(a, R.id.img_undo));
        assertEquals(0, a.drawBitmap.getPixel(70, 20));

        // Two redos replay both strokes in their original order. With no redo left, the redo icon
        // is disabled again.
        a.findViewById(R.id.img_redo).performClick();
        a.findViewById(R.id.img_redo).performClick();
        assertEquals(R.drawable.undo_enable, icon(a, R.id.img_undo));
        assertEquals(R.drawable.redo_disable, icon(a, R.id.img_redo));
        assertNotEquals(0, a.drawBitmap.getPixel(70, 60));
    }

    @Test
    public void colourPickerConfirmSetsThePenAndTheEraserClears() {
        ActivityPainting a = open();
        a.findViewById(R.id.img_colorpicker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the picker without changing it applies the colour the picker opened with,
        // which the next stroke draws as 0xFFFF2317.
        ShadowLooper.idleMainLooper();
        stroke(a, 20, 20, 120, 20);
        assertEquals(0xFFFF2317, a.drawBitmap.getPixel(70, 20));

        // With the eraser selected, the same line turns its pixels back to transparent 0.
        a.findViewById(R.id.btn_eraser).performClick();
        stroke(a, 20, 20, 120, 20);
        assertEquals(0, a.drawBitmap.getPixel(70, 20));
    }
}
