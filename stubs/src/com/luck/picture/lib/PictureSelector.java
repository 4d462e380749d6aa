// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves; holds only
// the members the app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import stubs.PickedFiles;

/**
 * Starts a pick from an Activity or a support Fragment; the picked files come back in the result
 * Intent, as the device's gallery returns them (stubs.PickedFiles reads them).
 */
public final class PictureSelector {
    private static Context appContext;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        Context context = activity != null ? activity : fragment.getContext();
        if (context != null) appContext = context.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** mimeType is PictureMimeType.ofImage() or ofVideo(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, fragment, mimeType);
    }

    /** The files picked, in order; empty when the Intent holds none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        for (String path : PickedFiles.paths(appContext, data)) result.add(new LocalMedia(path));
        return result;
    }
}
