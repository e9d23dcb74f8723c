// Stand-in for the MovingButton library (com.thefinestartist:movingbutton), which the registry
// does not serve: the position the button was moved to.
package com.thefinestartist.movingbutton.enums;

public enum ButtonPosition {
    LEFT, RIGHT, ORIGIN
}
