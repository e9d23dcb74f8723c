/*
 * Robolectric tests of the tools menu: the nine tiles with their titles, icons and screens, the
 * settings pin gate and the other buttons, and the search filter with its input limits. Each test
 * builds a fresh activity through open(), so no state carries between tests.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.sybevio.entertainment.mr_rooster.animalquize.FirstActivityAnimalQuize;
import com.sybevio.entertainment.mr_rooster.gallery_online.ActivityGallery;
import com.sybevio.entertainment.mr_rooster.image_painting.ActivityPaintRecycler;
import com.sybevio.entertainment.mr_rooster.lock_screen.PinViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityAnimalToolsTest {

    private static ActivityAnimalTools open() {
        return Robolectric.buildActivity(ActivityAnimalTools.class).setup().get();
    }

    @Test
    public void eachTileShowsItsTitleAndIconAndOpensItsScreen() {
        ActivityAnimalTools tools = open();
        // Expected screen for each tile in adapter order; tile i has key i + 1.
        Class<?>[] screens = {ActivityBubble.class, ActivityBallon.class, FirstActivityAnimalQuize.class,
                ActivityExamine.class, ActivityFeed.class, ActivityGallery.class, ActivityPaintRecycler.class,
                ActivityMemoryGameLevel.class, ActivityPhoneKids.class};
        RecyclerView grid = tools.findViewById(R.id.recycler_view);
        assertEquals(9, grid.getAdapter().getItemCount());
        // Measuring and laying out the grid lets it create holders for all nine tiles; without a
        // size, findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 1200);
        for (int i = 0; i < 9; i++) {
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            String name = "" + (i + 1);
            // The expected title is found by name as t_toolsN.
            assertEquals(tools.getString(tools.getResources().getIdentifier("t_tools" + name, "string", tools.getPackageName())),
                    ((TextView) tile.findViewById(R.id.item_txt_title)).getText().toString());
            ImageView icon = tile.findViewById(R.id.img_user);
            assertEquals(tools.getResources().getIdentifier("item_" + name, "drawable", tools.getPackageName()),
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Only the icon starts a screen, checked here by class name.
            icon.performClick();
            assertEquals(screens[i].getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
            tile.performClick();
            // null means the tap on the rest of the tile started nothing, since the icon's intent
            // was already taken.
            assertNull(shadowOf(tools).getNextStartedActivity());
        }
    }

    @Test
    public void settingsGoThroughThePinGateAndTheOtherButtonsDoTheirPart() {
        ActivityAnimalTools tools = open();
        // The credit line shows the string with each dash turned into a line break.
        assertEquals(tools.getString(R.string.start_developer_line).replace("-", "\n"),
                ((TextView) tools.findViewById(R.id.txtFarad)).getText().toString());

        tools.findViewById(R.id.imgSettings).performClick();
        // The gate is started through the application, so it is read from the application's
        // shadow.
        Intent gate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PinViewActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("settings", PinViewActivity.pendingTarget);

        tools.findViewById(R.id.lin_ads_video).performClick();
        // With no ad loaded under the test, the video button shows the not-ready toast.
        assertEquals(tools.getString(R.string.ad_wasnt_ready), ShadowToast.getTextOfLatestToast());

        tools.findViewById(R.id.btn_back).performClick();
        assertTrue(tools.isFinishing());
        assertEquals(R.anim.slide_in_right, shadowOf(tools).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void searchFiltersTilesByTitleAndTakesFortyLettersOrDigitsAtMost() {
        ActivityAnimalTools tools = open();
        RecyclerView grid = tools.findViewById(R.id.recycler_view);
        SearchView search = (SearchView) shadowOf(tools).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // Matching ignores case, so "QUIZ" leaves one tile.
        search.setQuery("QUIZ", false);
        assertEquals(1, grid.getAdapter().getItemCount());
        search.setQuery("al", false);
        // "al" matches four of the nine titles.
        assertEquals(4, grid.getAdapter().getItemCount());
        // An empty query restores all nine tiles.
        search.setQuery("", false);
        assertEquals(9, grid.getAdapter().getItemCount());

        EditText box = search.findViewById(R.id.search_src_text);
        // Input with a character that is neither a letter nor a digit is dropped whole, so "ab c"
        // leaves the box empty.
        box.setText("ab c");
        assertEquals("", box.getText().toString());
        // A 50-character entry is cut to its first 40 characters.
        box.setText("a1234567890123456789012345678901234567890123456789");
        assertEquals(40, box.getText().length());
    }
}
