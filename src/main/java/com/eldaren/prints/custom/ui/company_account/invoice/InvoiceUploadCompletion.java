/*
 * Forwards the completion of a Qiniu upload to the enclosing InvoiceInfoActivity$1: create
 * captures an ak and a token, and when the upload finishes, complete hands those two values to
 * onUploadComplete together with the key, the response info and the JSON response.
 */
package com.eldaren.prints.custom.ui.company_account.invoice;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

final class InvoiceUploadCompletion implements UpCompletionHandler {
    private final InvoiceInfoActivity$1 outer;
    private final String ak;
    private final String token;

    private InvoiceUploadCompletion(InvoiceInfoActivity$1 outer, String ak, String token) {
        this.outer = outer;
        this.ak = ak;
        this.token = token;
    }

    public static UpCompletionHandler create(InvoiceInfoActivity$1 outer, String ak, String token) {
        return new InvoiceUploadCompletion(outer, ak, token);
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        this.outer.onUploadComplete(this.ak, this.token, key, info, response);
    }
}
