// Stand-in for ytpa's Orientation: the screen orientation asked of the player activity (passed as
// the "orientation" extra; the stand-in player does not rotate).
package com.thefinestartist.ytpa.enums;

public enum Orientation {
    AUTO
}
