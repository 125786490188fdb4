/*
 * Exposes methods to JavaScript in a WebView. Getters hand the page the app type, company id,
 * token and user id. jsCallApp turns a JSON request carrying a numeric code into navigation from
 * the hosting activity.
 */
package com.eldaren.prints.custom.manager;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.JsParamModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.ui.WebViewActivity;
import com.eldaren.prints.custom.ui.auth.AuthingActivity;
import com.eldaren.prints.custom.ui.company_account.gifts.ServicePackagesActivity;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.ToastUtils;

/**
 * @Function: 为 JS 注入 Java 方法
 */
public class PrintsJsSet {

    /**
     * The activity used to start screens; closeWebPage acts only when it is a WebViewActivity.
     */
    private Activity context;

    public PrintsJsSet(Activity context) {
        assert (context != null);
        this.context = context;
    }

    /**
     * 关闭网页
     */
    @JavascriptInterface
    public void closeWebPage() {
        // Pages hosted by any other activity cannot close it.
        if (null != context && context instanceof WebViewActivity) {
            context.finish();
        }
    }

    /**
     * 获取客户端类型
     */
    @JavascriptInterface
    public int getAppType() {
        return UrlConfig.defaultValue;
    }

    /**
     * 获取公司的 Id
     * @return companyId
     */
    @JavascriptInterface
    public int getCompanyId() {
        final UserModel model = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();

        // Returns 0 when no current user is stored.
        return model == null ? 0 : model.getCompanyid();
    }

    /**
     * get api token string.
     * @return string sid
     */
    @JavascriptInterface
    public String getSid() {
        return AppPrefs.getToken();
    }

    /**
     * get api stored user id.
     * @return int uid
     */
    @JavascriptInterface
    public int getUid() {
        return AppPrefs.getUid();
    }

    /**
     * 执行 Java 代码
     * @param jsonStr  JS 传递过来的参数
     */
    @JavascriptInterface
    public void jsCallApp(String jsonStr) {
        Gson gson = new Gson();
        JsParamModel model = null;

        try {
            // Malformed JSON is logged and leaves model null, so the call does nothing.
            model = gson.fromJson(jsonStr, JsParamModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != model) {
            // Codes 1 to 6 open, in order, pay mode selection, service packages, the goods detail
            // for goodsid, authentication, the goods list filtered by promotion_id, and the
            // shopping cart; any other code is ignored.
            switch (model.getCode()) {
                case 1:
                    // 选择支付方式
                    ActivityNavigator.openPayModeSelect(context, true, 1);
                    break;
                case 2:
                    // 购买服务套餐
                    context.startActivity(new Intent(context, ServicePackagesActivity.class));
                    break;
                case 3:
                    // 查看商品详情
                    int goodsId = model.getGoodsid();
                    ActivityNavigator.openGoodsDetailSimple(context, false, 0, goodsId, 0);
                    break;
                case 4:
                    // 认证
                    context.startActivity(new Intent(context, AuthingActivity.class));
                    break;
                case 5:
                    // 跳转到商城
                    int promotionId = model.getPromotion_id();
                    ActivityNavigator.openGoodsList(context, 0, 0, promotionId, 0);
                    break;
                case 6:
                    // 跳转到购物车
                    ActivityNavigator.openShoppingCart(context);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示提示
     *
     * @param toastMsg toast 信息
     */
    @JavascriptInterface
    public void showToast(String toastMsg) {
        ToastUtils.showToast(toastMsg);
    }
}
