// Stand-in for Album 2.0.x (com.yanzhenjie.album): the served build's picker screen extends a
// class no registry serves, so it cannot start. Holds only the members the app calls.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yanzhenjie.album.ui.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks images or videos. start() opens AlbumActivity, which lets the device's own gallery pick
 * (ACTION_GET_CONTENT) and hands the files to onResult, or calls onCancel when nothing is picked.
 */
public final class Album {

    private Album() {
    }

    public static Choice image(Context context) {
        return new Choice(context, "image/*");
    }

    public static Choice video(Context context) {
        return new Choice(context, "video/*");
    }

    /** The settings of one pick. */
    public static final class Choice {
        private final Context context;
        private final String mimeType;
        private int requestCode;
        private int selectCount = Integer.MAX_VALUE;
        private Action<ArrayList<AlbumFile>> result;
        private Action<String> cancel;

        Choice(Context context, String mimeType) {
            this.context = context;
            this.mimeType = mimeType;
        }

        public Choice multipleChoice() {
            return this;
        }

        /** Settings of the library's own gallery screen, which the device's gallery does not take. */
        public Choice columnCount(int count) {
            return this;
        }

        public Choice checkedList(ArrayList<AlbumFile> checked) {
            return this;
        }

        public Choice camera(boolean hasCamera) {
            return this;
        }

        public Choice requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /** At most this many files are handed on. */
        public Choice selectCount(int count) {
            this.selectCount = count;
            return this;
        }

        public Choice onResult(Action<ArrayList<AlbumFile>> result) {
            this.result = result;
            return this;
        }

        public Choice onCancel(Action<String> cancel) {
            this.cancel = cancel;
            return this;
        }

        public void start() {
            AlbumActivity.request(mimeType, requestCode, selectCount, result, cancel);
            Intent intent = new Intent(context, AlbumActivity.class);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
