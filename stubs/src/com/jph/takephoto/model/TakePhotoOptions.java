// Stand-in for TakePhoto's model classes (com.jph.takephoto.model), which no registry serves;
// holds only the members the app calls (and the getter its base activity reads it by).
package com.jph.takephoto.model;

/** Whether photos are picked in the library's own gallery rather than the device's. */
public class TakePhotoOptions {
    private boolean withOwnGallery;

    private TakePhotoOptions() {
    }

    public boolean isWithOwnGallery() {
        return withOwnGallery;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
