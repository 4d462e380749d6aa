// Stand-in for TakePhoto's model classes (com.jph.takephoto.model), which no registry serves;
// holds only the members the app calls.
package com.jph.takephoto.model;

/** A taken or picked photo, by the path of its file. */
public class TImage {
    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
