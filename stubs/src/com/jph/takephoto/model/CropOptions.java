// Stand-in for TakePhoto's model classes (com.jph.takephoto.model), which no registry serves;
// holds only the members the app calls (and the getters its base activity reads them by).
package com.jph.takephoto.model;

/** How a picked photo is cropped: the aspect x:y, and whether the library's own crop screen is used. */
public class CropOptions {
    private int aspectX;
    private int aspectY;
    private boolean withOwnCrop;

    private CropOptions() {
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
