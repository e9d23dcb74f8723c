/*
 * Checks the PIN gate in front of settings and the contact email. The activity shows a four-digit
 * PIN in its guide text, and typing it on the PinView keypad starts the target named in the static
 * pendingTarget and then finishes the activity. tapDigit turns a digit into a touch at the centre
 * of its key. open() sets the target before building the activity and idles afterwards. The tests
 * cover the right PIN, a wrong one, a restart in the middle of entry, and the colour the pad's
 * title draws in.
 */
package com.sybevio.entertainment.mr_rooster.lock_screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sybevio.entertainment.mr_rooster.ActivitySettings;
import com.sybevio.entertainment.mr_rooster.R;
import com.telritro.passcodeview.PinView;
import com.telritro.passcodeview.internal.PatternTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PinViewActivityTest {

    /** Taps the key of a digit where the 4 x 3 keypad lays it out (the top fifth holds the title). */
    static void tapDigit(View pad, int digit) {
        // Keys 1 to 9 fill rows 0 to 2 from left to right, and 0 sits in the middle of row 3. For
        // example, 5 gives row (5-1)/3 = 1 and column (5-1)%3 = 1, while 0 gives row 3, column 1.
        int row = digit == 0 ? 3 : (digit - 1) / 3;
        int column = digit == 0 ? 1 : (digit - 1) % 3;
        int top = (int) (pad.getHeight() * 0.2f);
        // Both divisions use int operands, so the cell sizes are truncated. On a 1000 x 600 pad,
        // top is 200 and each cell is 200 x 200, so 5 is tapped at (300, 500).
        float cellHeight = (pad.getHeight() - top) / 4;
        float cellWidth = pad.getWidth() / 3;
        float x = column * cellWidth + cellWidth / 2;
        float y = top + row * cellHeight + cellHeight / 2;
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String shownPin(PinViewActivity activity) {
        String guide = ((TextView) activity.findViewById(R.id.txtPinGuide)).getText().toString();
        // The guide must read "Enter", two spaces and four digits, and its last four characters
        // are the PIN.
        assertTrue(guide, guide.matches("Enter  [0-9]{4}"));
        return guide.substring(guide.length() - 4);
    }

    private static ActivityController<PinViewActivity> open() {
        return open("settings");
    }

    private static ActivityController<PinViewActivity> open(String target) {
        // Static and set before the build, so the new activity sees it. open() with no argument
        // uses "settings".
        PinViewActivity.pendingTarget = target;
        ActivityController<PinViewActivity> controller =
                Robolectric.buildActivity(PinViewActivity.class).setup();
        // Runs the work posted during setup, so the guide text and the pad are ready before any
        // tap.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void typingTheShownDigitsOpensSettings() {
        PinViewActivity activity = open().get();
        PinView pad = activity.findViewById(R.id.pattern_view);
        for (char c : shownPin(activity).toCharArray()) {
            tapDigit(pad, c - '0');
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typingTheShownDigitsAfterContactOpensAnEmail() {
        PinViewActivity activity = open("contact").get();
        PinView pad = activity.findViewById(R.id.pattern_view);
        for (char c : shownPin(activity).toCharArray()) {
            tapDigit(pad, c - '0');
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, next.getAction());
        assertEquals("mailto", next.getData().getScheme());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPinLeavesTheGateOpenAndClearsTheDigits() {
        PinViewActivity activity = open().get();
        PinView pad = activity.findViewById(R.id.pattern_view);
        String pin = shownPin(activity);
        for (char c : pin.toCharArray()) {
            // Each digit is shifted up by one, with 9 wrapping to 0, so none of them matches.
            // After four wrong digits the typed entry is empty again.
            tapDigit(pad, (c - '0' + 1) % 10);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(0, pad.getCurrentTypedPin().length);
    }

    @Test
    public void typedDigitsSurviveARestart() {
        ActivityController<PinViewActivity> controller = open();
        PinView pad = controller.get().findViewById(R.id.pattern_view);
        int first = shownPin(controller.get()).charAt(0) - '0';
        tapDigit(pad, first);
        // Recreating goes through saved state, and the restored pad must still hold the single
        // digit typed before.
        controller.recreate();
        PinView restored = controller.get().findViewById(R.id.pattern_view);
        assertArrayEquals(new int[]{first}, restored.getCurrentTypedPin());
    }

    @Test
    public void aResetTitleDrawsInTheColourItReports() {
        // The title is laid out in a 300 x 1000 area, set to red and then reset. drawText on a
        // stub canvas records the paint colour, so the drawn colour can be compared with what
        // getTitleColor reports after the reset.
        PatternTitle title = new PatternTitle(new PinView(RuntimeEnvironment.getApplication(), null));
        title.init();
        title.layout(new Rect(0, 0, 300, 1000));
        title.setTitleColor(Color.RED);
        title.resetTitle();
        final int[] drawn = new int[1];
        title.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn[0] = paint.getColor();
            }
        });
        assertEquals(title.getTitleColor(), drawn[0]);
    }
}
