// Stand-in for Album 2.0.x (com.yanzhenjie.album.ui): the served build's picker screen extends a
// class no registry serves, so it cannot start. This one has no screen of its own.
package com.yanzhenjie.album.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

import stubs.PickedFiles;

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
        for (String path : PickedFiles.paths(this, data)) files.add(new AlbumFile(path));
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
}
