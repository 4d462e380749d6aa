// Stand-in for Aliyun VOD upload (com.alibaba.sdk.android.vod.upload), which no registry serves;
// holds only the members the app calls.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

/** Uploads queued files one after another, reporting to the callback given to init. */
public interface VODUploadClient {
    void init(VODUploadCallback callback);

    /** Queues a local file; vodInfo (title, tags...) may be null. */
    void addFile(String filePath, Object vodInfo);

    /** The credentials and address of the file being started, given from onUploadStarted. */
    void setUploadAuthAndAddress(UploadFileInfo uploadFileInfo, String uploadAuth, String uploadAddress);

    /** Goes on with new credentials after onUploadTokenExpired. */
    void resumeWithAuth(String uploadAuth);

    /** Uploads the files queued and not yet uploaded. */
    void start();
}
