/*
 * Qiniu upload completion handler that reports each finished upload, with its key, response info
 * and JSON body, to OrderCreateActivity.onImageUploaded, tagged with the position given at
 * creation.
 */
package com.eldaren.prints.custom.ui.create_order;

import org.json.JSONObject;

final class CreateOrderUploadCallback implements com.qiniu.android.storage.UpCompletionHandler{

    private final OrderCreateActivity activity ;

    private final int position ;

    private CreateOrderUploadCallback( OrderCreateActivity activity ,int position) {this.activity = activity ; this.position = position ;}

    public static com.qiniu.android.storage.UpCompletionHandler create(OrderCreateActivity activity ,int position){

        return new CreateOrderUploadCallback(activity ,position) ;
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject res) {

        // The fixed position is the only link from this result back to its image slot.
        activity.onImageUploaded(position ,key ,info ,res);
    }
}
