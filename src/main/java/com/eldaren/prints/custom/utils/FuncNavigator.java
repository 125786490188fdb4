/*
 * Routes a tapped function model to its screen. navigateToFunc first records a click report, then
 * branches on the jump type. It usually wraps the real action in ActivityNavigator.checkAuthThen,
 * so the action runs only after authentication passes. navigateByAction maps the model id to a
 * specific screen. openServiceBooking logs an analytics event for the booking type before opening
 * the booking list.
 */
package com.eldaren.prints.custom.utils;

import android.app.Activity;
import android.content.Intent;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncExtModel;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.ui.TroubleGroupActivity;
import com.eldaren.prints.custom.ui.assistance.ServiceAssistantActivity;
import com.eldaren.prints.custom.ui.company_home.CommunityCommunicationListActivity;
import com.eldaren.prints.custom.ui.create_order.OrderHistoryActivity;
import com.eldaren.prints.custom.ui.mall.MallActivity;
import com.eldaren.prints.custom.ui.personservice.AddColleaguesActivity;
import com.eldaren.prints.custom.ui.workbench.WorkTypeListActivity;

public class FuncNavigator {

    /**
     * Jump type 0 shows a coming-soon toast after auth, and 1 opens the external URL after auth.
     * Types 2 and 3 hand off to FuncLaunchAction and FuncAltLaunchAction after auth. Any other
     * value does nothing beyond the report.
     */
    public static void navigateToFunc(Activity activity, final FuncModel model) {
        // Sent before the switch, so a click is reported even when the jump type matches no case.
        PointReporter.reportPoint(activity, model.getId(), null, null); // 上行统计
        switch (model.getJump_type()) {
            case 0:
                // Auth is still required even though the only result is a toast.
                ActivityNavigator.checkAuthThen(activity, new ActivityNavigator.AuthPassedCallback() {
                    @Override
                    public void onAuthPassed() {
                        ToastUtils.showToastRes(R.string.text_coming_soon);
                    }
                });
                break;
            case 1:
                ActivityNavigator.checkAuthThen(activity, FuncNavigationAction.create(model, activity));
                break;
            case 2:
                // Ids 19 and 27 skip checkAuthThen and go straight to navigateByAction, which
                // opens ServiceAssistantActivity or MallActivity for them.
                if (model.getId() == 19 || model.getId() == 27/*商城*/) {
                    navigateByAction(activity, model.getName(), model.getId(), model);
                } else {
                    ActivityNavigator.checkAuthThen(activity, FuncLaunchAction.create(activity, model));
                }
                break;
            case 3:
                ActivityNavigator.checkAuthThen(activity, FuncAltLaunchAction.create(activity, model));
                break;
        }
    }

    /**
     * A model without ext is silently ignored.
     */
    private static void openExtUrl(FuncModel model, Activity activity) {
        FuncExtModel ext = model.getExt();
        if (ext != null) {
            ActivityNavigator.openWebViewSimple(activity, ext.getUrl(), ext.getTitle(), false);
        }
    }

    // lets the auth callback reach the private openExtUrl
    static void openExtUrlFromAction(FuncModel model, Activity activity) {
        openExtUrl(model, activity);
    }

    /**
     * Opens the booking list through openServiceBooking; it does not open the external URL.
     */
    static void openExtension(Activity activity, FuncModel model) {
        openServiceBooking(activity, model);
    }

    /**
     * Uses the model id as the action type, so the id must match a case in navigateByAction for
     * anything to open.
     */
    static void navigateByFuncName(Activity activity, FuncModel model) {
        int actionType = model.getId();
        String funcName = model.getName();
        navigateByAction(activity, funcName, actionType, model);
    }

    /**
     * actionType selects the screen, and ids with no case do nothing. Only cases 1 and 22 gate on
     * UserSessionUtils.checkAuthenticated, which may itself open an auth-status screen and return
     * false; the other cases open directly. Several cases record an analytics event first, and the
     * model is passed through to the screens that accept it.
     */
    public static void navigateByAction(Activity activity, String funcName, int actionType, FuncModel model) {
        switch (actionType) {
            case 1:
                AnalyticsUtils.onEvent(activity, "custom_home_report_trouble_click_count");
                if (UserSessionUtils.checkAuthenticated(activity)) {
                    Intent intent = new Intent(activity, TroubleGroupActivity.class);
                    intent.putExtra("func_moudle", model);
                    activity.startActivity(intent);
                }
                break;
            case 8:
                AnalyticsUtils.onEvent(activity, "custom_home_ask_price_click_count");
                ActivityNavigator.openAskPriceRecord(activity, model);
                break;
            case 9:
                ActivityNavigator.openPurchaseSuggestList(activity, funcName, model);
                break;
            case 10:
                AnalyticsUtils.onEvent(activity, "custom_mall_my_order_home_count");
                ActivityNavigator.openMyOrders(activity, model);
                break;
            case 11:
                AnalyticsUtils.onEvent(activity, "custom_mall_destine_home_record");
                ActivityNavigator.openDestineGoodsList(activity, funcName, model);
                break;
            case 13:
                AnalyticsUtils.onEvent(activity, "custom_company_account_home_view_count");
                ActivityNavigator.openCompanyAccount(activity, model);
                break;
            case 14:
                AnalyticsUtils.onEvent(activity, "custom_pay_helper_view_home_count");
                ActivityNavigator.openPayHelper(activity, model);
                break;
            case 15:
                ActivityNavigator.openServicePackages(activity, model);
                break;
            case 18:
                ActivityNavigator.openPopularityList(activity);
                break;
            case 19:
                activity.startActivity(new Intent(activity, ServiceAssistantActivity.class));
                break;
            case 20:
                ActivityNavigator.openMachineList(activity, model);
                break;
            case 22:
                if (UserSessionUtils.checkAuthenticated(activity)) {
                    activity.startActivity(new Intent(activity, AddColleaguesActivity.class)); // 添加同事
                }
                break;
            case 23:
                ActivityNavigator.openServiceMap(activity);
                break;
            case 24:
                Intent orderIntent = new Intent(activity, OrderHistoryActivity.class);
                activity.startActivity(orderIntent);
                break;
            case 25:
                // getCompanyId returns 0 when no user is stored, so this may open company home
                // with id 0.
                ActivityNavigator.openCompanyHome(activity, UserSessionUtils.getCompanyId(), false, 0);
                break;
            case 26:
                activity.startActivity(new Intent(activity, CommunityCommunicationListActivity.class));
                break;
            case 27:
                Intent mallIntent = new Intent(activity, MallActivity.class);
                activity.startActivity(mallIntent);
                break;
            case 28:
                activity.startActivity(new Intent(activity, WorkTypeListActivity.class));
                break;
        }
    }

    /*
    1	保养
    2	巡检
    3	年检
    4	搬迁
    5	调色
    6	培训
    7	安装
 */
    public static void openServiceBooking(Activity activity, FuncModel model) {
        // Does nothing when model or ext is null; svr_type values with no case skip analytics but
        // still open the booking list.
        if (model != null && model.getExt() != null) {
            int svrType = model.getExt().getSvr_type();
            switch (svrType) {
                case 1:
                    AnalyticsUtils.onEvent(activity, "custom_home_maintain_booking_click_count");
                    break;
                case 2:
                    AnalyticsUtils.onEvent(activity, "custom_home_on-site_Inspection_booking_click_count");
                    break;
                case 3:
                    AnalyticsUtils.onEvent(activity, "custom_home_yearly_Inspection_booking_click_count");
                    break;
                case 4:
                    AnalyticsUtils.onEvent(activity, "custom_home_relocation_booking_click_count");
                    break;
                case 5:
                    AnalyticsUtils.onEvent(activity, "custom_home_color_management_booking_click_count");
                    break;
                case 6:
                    AnalyticsUtils.onEvent(activity, "custom_home_train_booking_click_count");
                    break;
                case 7:
                    AnalyticsUtils.onEvent(activity, "custom_home_installation_booking_click_count");
                    break;
            }
            ActivityNavigator.openBookingList(activity, model);
        }
    }
}
