/*
 * Records a function point locally and reports it to the server. It updates the account-settings
 * table, then sends an inform request with the given callback and tag. A null context skips both
 * steps.
 */
package com.eldaren.prints.custom.utils;

import android.content.Context;

import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.network.ApiClient;

/**
 * 设置功能点上报辅助工具
 */
public class PointReporter {

    /**
     * @param tag is null 则使用默认设置功能点上报方案
     */
    public static void reportPoint(Context ctx, int point, ApiClient.ResponseCallback callback, String tag) {
        if (ctx == null) {
            return;
        }
        if (tag == null) {
            tag = "set_main_func_point";
        }
        DatabaseHelper.getInstance().getAccSetTable().updatePoint(1, point, 0);
        ApiRequest.requestInform(ctx, point, 0, callback, tag);
    }
}
