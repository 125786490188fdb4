// Stand-in for the Qiniu upload SDK's progress callback (replaced, see UploadManager).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
