// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves; holds only
// the members the app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts a pick from an Activity or a support Fragment; the picked files come back in the result
 * Intent: its data Uri for one file, its ClipData for several (what the device's gallery
 * returns). A file: Uri gives its path; a content: Uri is copied into the app's cache first, so
 * every LocalMedia path is a readable file.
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
        if (data == null) return result;
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) result.add(new LocalMedia(pathOf(uri)));
            }
        } else if (data.getData() != null) {
            result.add(new LocalMedia(pathOf(data.getData())));
        }
        return result;
    }

    private static String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) return uri.getPath();
        if (appContext == null) return uri.toString();
        try {
            File dir = new File(appContext.getCacheDir(), "picked");
            if (!dir.exists()) dir.mkdirs();
            String name = uri.getLastPathSegment();
            File copy = new File(dir, System.currentTimeMillis() + "_"
                    + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_")));
            InputStream in = appContext.getContentResolver().openInputStream(uri);
            if (in == null) return uri.toString();
            try (InputStream input = in; OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return uri.toString();
        }
    }
}
