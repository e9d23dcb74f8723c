/*
 * Resolves the manifest's launcher intent, builds the screen it names and lets 2.5 s pass. It then
 * builds the screen that the splash started. Before anything is built, MediaPlayer sources are
 * given a 1000 ms duration and the Choreographer is paused. launch resets the recorded dialogs so
 * each screen shows only its own. show prints the window through print, draws it with every open
 * dialog and writes a PNG named after the activity.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app on this host as Android would: G as the application, the manifest's launcher
 * intent, the splash's 2.5 s, then ActivityMain. It prints the screen that is up and draws it
 * (with the dialogs open on it) into target/start/ActivityMain.png. Not a test of the suite: run it
 * with  mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The host's part: media last a second, and frames run as the clock moves on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // This is null if the manifest declares no launcher activity, and launch then fails on it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launch);
        show(splash);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // getNextStartedActivity takes the intent the splash sent after its delay; if nothing was
        // started it is null and launch fails.
        Activity main = launch(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        show(main);
    }

    private static Activity launch(Intent intent) throws Exception {
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ShadowDialog.reset();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Prints the screen's views that have an id, and the open dialogs; draws them into a PNG. */
    private static void show(Activity activity) throws Exception {
        // A short idle lets the window finish layout, so its size is known before the bitmap is
        // made.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        View window = activity.getWindow().getDecorView();
        System.out.println("Screen up: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        print(window, "  ");
        // createBitmap throws when the window's width or height is zero.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        window.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shadow's list, so only the ones still showing are
            // drawn.
            if (!dialog.isShowing()) continue;
            View box = dialog.getWindow().getDecorView();
            System.out.println(" Dialog:");
            print(box, "  ");
            canvas.save();
            // Centres the dialog on the screen: a 1600 px window and a 1000 px dialog give an
            // offset of (1600 - 1000) / 2 = 300 px.
            canvas.translate((window.getWidth() - box.getWidth()) / 2f, (window.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory, so the file lands under target/start of
        // wherever the run starts.
        File file = new File("target/start/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(" Picture: " + file.getPath() + " (" + window.getWidth() + "x" + window.getHeight() + ")");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Ids whose top byte is 0x7f belong to the app's own resources; other views are not
        // printed, but their children are still visited.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            String name = view.getResources().getResourceEntryName(view.getId());
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String children = view instanceof ViewGroup ? " (" + ((ViewGroup) view).getChildCount() + " inside)" : "";
            System.out.println(indent + name + ": " + view.getClass().getSimpleName() + text + children);
        }
        // Groups with 20 or more children are not descended into.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() < 20) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
