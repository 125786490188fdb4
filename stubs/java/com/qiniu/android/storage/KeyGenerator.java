// Stand-in for the Qiniu upload SDK's recorder key generator type (replaced, see UploadManager);
// the replacement records nothing.
package com.qiniu.android.storage;

public interface KeyGenerator {
}
