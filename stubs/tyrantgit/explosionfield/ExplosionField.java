// Stand-in for ExplosionField (tyrantgit.explosionfield), which is not served here: the two calls the
// games make, written from those callers. explode() makes the view burst away on the window.
package tyrantgit.explosionfield;

import android.app.Activity;
import android.view.View;

public class ExplosionField {

    private final Activity activity;

    private ExplosionField(Activity activity) {
        this.activity = activity;
    }

    /** Binds a field to the activity's window. */
    public static ExplosionField attach2Window(Activity activity) {
        return new ExplosionField(activity);
    }

    /** The view grows a little, then shrinks to nothing and fades out. */
    public void explode(final View view) {
        view.animate().cancel();
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(300).start();
            }
        }).start();
    }
}
