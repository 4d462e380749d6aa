// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves; holds only
// the members the app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * The settings of one pick. forResult opens the device's own gallery (ACTION_GET_CONTENT for
 * images or videos) for a result, which comes back to the caller's onActivityResult with the
 * request code; PictureSelector.obtainMultipleResult reads the files from it.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private final Fragment fragment;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(Activity activity, Fragment fragment, int mimeType) {
        this.activity = activity;
        this.fragment = fragment;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** Settings of the library's own gallery screen, which the device's gallery does not take. */
    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean open) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType == PictureMimeType.ofVideo() ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,
                selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            // no gallery on this device: nothing can be picked
            e.printStackTrace();
        }
    }
}
