// Stand-in for PictureSelector 2.x's event bus (com.luck.picture.lib.rxbus2), which no registry
// serves; holds only the members the app calls.
package com.luck.picture.lib.rxbus2;

/** The thread a subscriber method wants its events on. */
public enum ThreadMode {
    MAIN
}
