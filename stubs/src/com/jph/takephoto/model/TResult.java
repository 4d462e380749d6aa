// Stand-in for TakePhoto's model classes (com.jph.takephoto.model), which no registry serves;
// holds only the members the app calls.
package com.jph.takephoto.model;

/** What takeSuccess is given: the photo taken or picked. */
public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
