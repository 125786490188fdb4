// Stand-in for the Qiniu upload SDK's resumable-upload recorder type (replaced, see
// UploadManager); the replacement sends each file in one request and records nothing.
package com.qiniu.android.storage;

public interface Recorder {
}
