// Stand-in for DiscreteSeekBar (org.adw.library.widgets.discreteseekbar), which is not served here:
// the song player's layout holds one and the code only looks it up, so a plain seek bar does.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
