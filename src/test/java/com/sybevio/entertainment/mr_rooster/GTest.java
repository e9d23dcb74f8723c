/*
 * Tests the application class G as Robolectric creates it. It covers the statics that onCreate
 * fills and the market code that initMarketCode chooses. It also covers the store links of
 * openMarketPage and rateApp and the toast shown when a rewarded ad is not ready. Tests that
 * change G's static fields restore them in a finally block, so later tests see the values that
 * onCreate set.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GTest {

    @Test
    public void onCreateRunsAsTheApplication() {
        G app = (G) RuntimeEnvironment.getApplication();
        assertSame(app, G.instance);
        assertEquals("com.sybevio.entertainment.mr_rooster", G.packageName);
        assertEquals(4, G.marketType);
        assertEquals(502, G.marketCode);
        assertNotNull(G.englishFont);
        assertNotNull(G.boldFont);
        assertNotNull(G.titleFont);
        assertNotNull(G.clickAnim);
        assertNotNull(G.expandReverseAnimalFoodAnim);
    }

    @Test
    public void marketCodeFollowsTheStoreOnlyForThisPackage() {
        G app = (G) RuntimeEnvironment.getApplication();
        // Each row holds a marketType and the marketCode expected for it; types 3 and 5 share 300.
        int[][] expected = {{1, 2}, {2, 102}, {3, 300}, {4, 502}, {5, 300}};
        try {
            for (int[] row : expected) {
                G.marketType = row[0];
                app.initMarketCode();
                assertEquals(row[1], G.marketCode);
            }
            // With type 5 still set from the loop, a different package name gives 450 instead of
            // 300.
            G.packageName = "other.package";
            app.initMarketCode();
            assertEquals(450, G.marketCode);
        } finally {
            G.marketType = 4;
            G.packageName = app.getPackageName();
            app.initMarketCode();
        }
    }

    @Test
    public void storeType3WithoutItsAppStartsNothing() {
        G app = (G) RuntimeEnvironment.getApplication();
        // With activity checking on, an intent that nothing resolves fails to start instead of
        // being recorded.
        shadowOf(app).checkActivities(true);
        G.marketType = 3;
        try {
            app.openMarketPage(G.packageName, null);
            app.rateApp();
        } finally {
            G.marketType = 4;
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rateWithoutPlayStoreOpensItsWebPage() {
        G app = (G) RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + G.packageName));
        // Only this web intent is made resolvable, and its data is what rateApp must end up
        // starting.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        app.rateApp();
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void rewardedAdWithoutAnAdShowsNotReady() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.loadRewardedAd(activity);
        // Idling runs the load's callbacks before showRewardedAd is called.
        ShadowLooper.idleMainLooper();
        activity.showRewardedAd();
        assertEquals(activity.getString(R.string.ad_wasnt_ready), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
