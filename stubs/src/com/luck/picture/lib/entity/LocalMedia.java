// Stand-in for PictureSelector 2.x (com.luck.picture.lib.entity), which no registry serves; holds
// only the members the app calls.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** A picked file, by its path on the device. */
public class LocalMedia implements Serializable {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
