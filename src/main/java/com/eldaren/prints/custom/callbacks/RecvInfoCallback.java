/*
 * Listener contract that receives one RecvInfoModel per onInfoReceived call.
 */
package com.eldaren.prints.custom.callbacks;

import com.eldaren.prints.custom.models.chat.RecvInfoModel;

public interface RecvInfoCallback {

    void onInfoReceived(RecvInfoModel info);
}
