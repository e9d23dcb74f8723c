/*
 * Checks the painting picture list: a grid of 75 pictures filtered by the search view in the
 * action bar, where a tap opens ActivityPainting with the picture id as an extra. startedPicId
 * asserts which activity was started and returns its PARAM_PIC_ID.
 */
package com.sybevio.entertainment.mr_rooster.image_painting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.sybevio.entertainment.mr_rooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityPaintRecyclerTest {

    /** The search box of the menu that the activity put in its action bar. */
    private static SearchView open(ActivityPaintRecycler activity) {
        // The search view is the action view of the action_search item, found in the options menu
        // that Robolectric recorded for the activity.
        return (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
    }

    private static String startedPicId(ActivityPaintRecycler activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPainting.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra(ActivityPainting.PARAM_PIC_ID);
    }

    @Test
    @Config(qualifiers = "w800dp-h450dp-land")
    public void searchFiltersAndAGridTapOpensThatPicture() {
        ActivityPaintRecycler activity = Robolectric.buildActivity(ActivityPaintRecycler.class).setup().get();
        // The blank option opens the painting screen with id "0".
        activity.findViewById(R.id.txtBlank).performClick();
        assertEquals("0", startedPicId(activity));
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        SearchView search = open(activity);
        search.setQuery("7", false);
        // The count fits ids 1 to 75 matched by substring. "7" keeps 13 of them: 7, 17, 27, 37,
        // 47, 57, 67 and 70 to 75. "75" keeps only 75.
        assertEquals(13, grid.getAdapter().getItemCount());
        search.setQuery("75", false);
        assertEquals(1, grid.getAdapter().getItemCount());

        // Idling lets the grid lay out, which gives it a height and creates the view holder for
        // the single filtered row.
        ShadowLooper.idleMainLooper();
        assertTrue(grid.getHeight() > 0);
        // After filtering, adapter position 0 holds picture 75, so the tap opens that picture.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_paint_item).performClick();
        assertEquals("75", startedPicId(activity));
    }

    @Test
    public void aQueryWithoutMatchEmptiesTheGridAndAnEmptyOneRestoresIt() {
        ActivityPaintRecycler activity = Robolectric.buildActivity(ActivityPaintRecycler.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        SearchView search = open(activity);
        search.setQuery("7", false);
        // A query with no match empties the grid, even right after another filter. An empty query
        // restores all 75 pictures.
        search.setQuery("zebra", false);
        assertEquals(0, grid.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(75, grid.getAdapter().getItemCount());
    }
}
