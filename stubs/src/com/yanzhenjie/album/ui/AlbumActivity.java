// Stand-in for Album 2.0.x (com.yanzhenjie.album.ui): the served build's picker screen extends a
// class no registry serves, so it cannot start. This one has no screen of its own.
package com.yanzhenjie.album.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Serves the pick started last by Album...start(): opens the device's gallery for a result and
 * hands the picked files (a content: Uri copied into the app's cache first) to onResult with the
 * request code, or calls onCancel when nothing is picked; then closes. Registered in the app's
 * manifest.
 */
public class AlbumActivity extends Activity {
    private static final int PICK = 1;

    private static String sMimeType;
    private static int sRequestCode;
    private static int sSelectCount;
    private static Action<ArrayList<AlbumFile>> sResult;
    private static Action<String> sCancel;

    /** Keeps the pick Album...start() is about to open this screen for. */
    public static void request(String mimeType, int requestCode, int selectCount,
                               Action<ArrayList<AlbumFile>> result, Action<String> cancel) {
        sMimeType = mimeType;
        sRequestCode = requestCode;
        sSelectCount = selectCount;
        sResult = result;
        sCancel = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        if (sMimeType == null) {
            finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(sMimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, sSelectCount > 1);
        try {
            startActivityForResult(intent, PICK);
        } catch (ActivityNotFoundException e) {
            deliver(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        deliver(resultCode == RESULT_OK ? data : null);
    }

    private void deliver(Intent data) {
        ArrayList<AlbumFile> files = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null && clip.getItemCount() > 0) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) files.add(new AlbumFile(pathOf(clip.getItemAt(i).getUri())));
                }
            } else if (data.getData() != null) {
                files.add(new AlbumFile(pathOf(data.getData())));
            }
        }
        while (files.size() > sSelectCount) files.remove(files.size() - 1);
        Action<ArrayList<AlbumFile>> result = sResult;
        Action<String> cancel = sCancel;
        int code = sRequestCode;
        request(null, 0, 0, null, null);
        if (!files.isEmpty()) {
            if (result != null) result.onAction(code, files);
        } else if (cancel != null) {
            cancel.onAction(code, "User canceled.");
        }
        finish();
    }

    /** A file: Uri gives its path; any other is copied into the cache and the copy's path given. */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) return uri.getPath();
        try {
            File dir = new File(getCacheDir(), "picked");
            if (!dir.exists()) dir.mkdirs();
            String name = uri.getLastPathSegment();
            File copy = new File(dir, System.currentTimeMillis() + "_"
                    + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_")));
            InputStream in = getContentResolver().openInputStream(uri);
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
