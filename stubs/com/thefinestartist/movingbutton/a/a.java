// Stand-in for the MovingButton library (com.thefinestartist:movingbutton), which the registry
// does not serve: the direction the button was moved to, under the name its callers use.
package com.thefinestartist.movingbutton.a;

public enum a {
    LEFT, RIGHT, ORIGIN
}
