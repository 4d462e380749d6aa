// Stand-in for Aliyun VOD upload (com.alibaba.sdk.android.vod.upload), which no registry serves;
// holds only the members the app calls.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

/**
 * Told, on the main thread, how each file's upload goes: onUploadStarted first (the place to
 * call setUploadAuthAndAddress), then onUploadProgress and onUploadSucceed, or onUploadFailed.
 */
public abstract class VODUploadCallback {
    public void onUploadStarted(UploadFileInfo uploadFileInfo) {
    }

    public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
    }

    public void onUploadRetry(String code, String message) {
    }

    public void onUploadTokenExpired() {
    }

    public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
    }

    public void onUploadRetryResume() {
    }

    public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
    }
}
