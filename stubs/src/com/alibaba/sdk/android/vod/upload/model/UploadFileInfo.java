// Stand-in for Aliyun VOD upload (com.alibaba.sdk.android.vod.upload.model), which no registry
// serves; what the upload callbacks are given.
package com.alibaba.sdk.android.vod.upload.model;

/** One file queued for upload, by its local path. */
public class UploadFileInfo {
    private final String filePath;

    public UploadFileInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
