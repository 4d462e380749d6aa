// Part of the stand-ins in stubs/src: what the picker stand-ins (PictureSelector, Album) share.
package stubs;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The files a gallery's result Intent holds: its ClipData for several, its data Uri for one. A
 * file: Uri gives its path; a content: Uri is copied into the app's cache first, so every path is
 * a readable file.
 */
public final class PickedFiles {
    private PickedFiles() {
    }

    /** The paths, in order; empty when the Intent is null or holds none. */
    public static List<String> paths(Context context, Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) return paths;
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) paths.add(pathOf(context, uri));
            }
        } else if (data.getData() != null) {
            paths.add(pathOf(context, data.getData()));
        }
        return paths;
    }

    private static String pathOf(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) return uri.getPath();
        if (context == null) return uri.toString();
        try {
            File dir = new File(context.getCacheDir(), "picked");
            if (!dir.exists()) dir.mkdirs();
            String name = uri.getLastPathSegment();
            File copy = new File(dir, System.currentTimeMillis() + "_"
                    + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_")));
            InputStream in = context.getContentResolver().openInputStream(uri);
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
