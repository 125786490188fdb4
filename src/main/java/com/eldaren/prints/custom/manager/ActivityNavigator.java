/*
 * Turns caller arguments into explicit Intents and starts the matching screens or services, so
 * every screen reads its inputs from one place. Each method builds one Intent for one target and
 * stores its arguments as extras under fixed string keys, which the target must read with the same
 * spelling. Most methods then call startActivityForResult when startForResult is true and
 * startActivity otherwise. Many return silently on a null Activity, and some also require
 * UserSessionUtils.checkAuthenticated to return true. The chat entry points look up or create a
 * RecvInfoModel in the contacts table before opening a chat, and checkAuthThen routes the user by
 * the auth status of the stored current user.
 */
package com.eldaren.prints.custom.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.booking.BookingModel;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.models.image.ImageParamObject;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.services.PushService;
import com.eldaren.prints.custom.services.SendMsgService;
import com.eldaren.prints.custom.ui.AddMachineActivity;
import com.eldaren.prints.custom.ui.ContactsActivity;
import com.eldaren.prints.custom.ui.EditActivity;
import com.eldaren.prints.custom.ui.MachineListActivity;
import com.eldaren.prints.custom.ui.PayHelperActivity;
import com.eldaren.prints.custom.ui.ReportTroubleActivity;
import com.eldaren.prints.custom.ui.SearchFromListActivity;
import com.eldaren.prints.custom.ui.TroubleDetailActivity;
import com.eldaren.prints.custom.ui.ViewImageActivity;
import com.eldaren.prints.custom.ui.ViewImageActivity1;
import com.eldaren.prints.custom.ui.WebViewActivity;
import com.eldaren.prints.custom.ui.auth.AuthingActivity;
import com.eldaren.prints.custom.ui.auth.ReAuthActivity;
import com.eldaren.prints.custom.ui.bookings.BookingDetailActivity;
import com.eldaren.prints.custom.ui.bookings.BookingListActivityNew;
import com.eldaren.prints.custom.ui.bookings.BookingOrderActivity;
import com.eldaren.prints.custom.ui.bookings.BookingOrderPayActivity;
import com.eldaren.prints.custom.ui.bookings.GeneralBookingActivity;
import com.eldaren.prints.custom.ui.bookings.GeneralBookingSubmitActivity;
import com.eldaren.prints.custom.ui.communicate.ChatMsgViewActivity;
import com.eldaren.prints.custom.ui.communicate.ChatMsgViewHalfActivity;
import com.eldaren.prints.custom.ui.company_account.CompanyAccountActivity;
import com.eldaren.prints.custom.ui.company_account.gifts.ServicePackagesActivity;
import com.eldaren.prints.custom.ui.company_home.ChooseCommunityTypeActivity;
import com.eldaren.prints.custom.ui.company_home.CompanyHomeActivity;
import com.eldaren.prints.custom.ui.company_home.SetStewardActivity;
import com.eldaren.prints.custom.ui.company_home.ThemeAllActivity;
import com.eldaren.prints.custom.ui.company_home.ThemeNewActivity;
import com.eldaren.prints.custom.ui.create_order.OrderCreateActivity;
import com.eldaren.prints.custom.ui.create_work.WorkInfoActivity;
import com.eldaren.prints.custom.ui.mall.AskPriceActivity;
import com.eldaren.prints.custom.ui.mall.AskPriceDetailActivity;
import com.eldaren.prints.custom.ui.mall.AskPriceRecordActivity;
import com.eldaren.prints.custom.ui.mall.BrandGoodsListActivity;
import com.eldaren.prints.custom.ui.mall.DestineGoodsListActivity;
import com.eldaren.prints.custom.ui.mall.GoodsDetailActivity;
import com.eldaren.prints.custom.ui.mall.GoodsListActivity;
import com.eldaren.prints.custom.ui.mall.LogisticsActivity;
import com.eldaren.prints.custom.ui.mall.MallBaseActivity;
import com.eldaren.prints.custom.ui.mall.MyOrdersActivity;
import com.eldaren.prints.custom.ui.mall.OrderDetailActivity;
import com.eldaren.prints.custom.ui.mall.PayDetailsActivity;
import com.eldaren.prints.custom.ui.mall.PurchaseSuggestActivity;
import com.eldaren.prints.custom.ui.mall.PurchaseSuggestListActivity;
import com.eldaren.prints.custom.ui.mall.ShoppingCartActivity;
import com.eldaren.prints.custom.ui.mall.pay_rechange.PayModeSelectMergeActivity;
import com.eldaren.prints.custom.ui.order.dispatch.DispatchOrderDetailPayActivity;
import com.eldaren.prints.custom.ui.order.dispatch.DispatchOrderPayActivity;
import com.eldaren.prints.custom.ui.paper_credit.CreditPaperRepayActivity;
import com.eldaren.prints.custom.ui.personservice.AllPersonForGroupActivity;
import com.eldaren.prints.custom.ui.personservice.GroupChatSettingsActivity;
import com.eldaren.prints.custom.ui.personservice.GroupDetailActivity;
import com.eldaren.prints.custom.ui.personservice.IsReadActivity;
import com.eldaren.prints.custom.ui.personservice.PersonDetailActivity;
import com.eldaren.prints.custom.ui.personservice.ServiceInfoActivity;
import com.eldaren.prints.custom.ui.select_contract.AddChatContractActivity;
import com.eldaren.prints.custom.ui.select_contract.DeleteChatContractActivity;
import com.eldaren.prints.custom.ui.service_map.PopularityListActivity;
import com.eldaren.prints.custom.ui.service_map.ServiceMapActivity;
import com.eldaren.prints.custom.utils.UserSessionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 页面跳转
 */
public class ActivityNavigator {

    public static void openReportTrouble(Activity activity) {
        if (null != activity) {
            // Uses a fixed request code of 1, so the caller's onActivityResult must check for 1.
            // openReportTroubleForResult opens the same screen with a request code chosen by the
            // caller.
            activity.startActivityForResult(new Intent(activity, ReportTroubleActivity.class), 1);
        }
    }

    public static void openAddMachine(Activity activity, int requestCode) {
        // Short-circuit order matters: checkAuthenticated runs only for a non-null activity.
        // Nothing is started unless it returns true, and the caller is not told when that happens.
        if (null != activity && UserSessionUtils.checkAuthenticated(activity)) {
            Intent intent = new Intent(activity, AddMachineActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void openGoodsList(Activity activity, int catId, int c2cId,
                                     int hotId, int brandId) {
        if (null != activity) {
            Intent intent = new Intent(activity, GoodsListActivity.class);
            // The four ids go under the keys extra_fstid, extra_sndid, extra_actid and
            // extra_brandid in parameter order. openGoodsListDefault passes 0 for all four.
            intent.putExtra("extra_fstid", catId);
            intent.putExtra("extra_sndid", c2cId);
            intent.putExtra("extra_actid", hotId);
            intent.putExtra("extra_brandid", brandId);
            activity.startActivity(intent);
        }
    }

    public static void openOrderCreate(Activity activity, int orderGenre, int frompage,
                                       int toUid, int gType, int comId, int service, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, OrderCreateActivity.class);
            // The extra keys differ from the parameter names: frompage is stored under chat_type,
            // comId under factory_id and service under servicer_id. The target reads those keys,
            // not the Java names.
            intent.putExtra("genre", orderGenre);
            intent.putExtra("chat_type", frompage);
            intent.putExtra("to", toUid);
            intent.putExtra("gtype", gType);
            intent.putExtra("factory_id", comId);
            intent.putExtra("servicer_id", service);
            // requestCode only matters on this branch. With startForResult false it is ignored,
            // and no result comes back to the caller.
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }

        }
    }

    public static void openAddChatContractWithMembers(Activity activity, int talkType,
                                                      int talkGType, int talkGid, int talkCompanyId, int parentMemberSize,
                                                      String memberType, List<UserModel> members, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, AddChatContractActivity.class);
            intent.putExtra("extra_talk_type", talkType);
            intent.putExtra("extra_talk_g_type", talkGType);
            intent.putExtra("extra_talk_gid", talkGid);
            intent.putExtra("extra_talk_company_id", talkCompanyId);
            // extra_is_local is always true here, which marks the member list passed below as a
            // local selection. openAddChatContract omits this key and the list.
            intent.putExtra("extra_is_local", true);
            intent.putExtra("extra_theme_member_size", parentMemberSize);
            intent.putExtra("extra_theme_member_type", memberType);
            // The cast throws ClassCastException at runtime if the List implementation is not
            // Serializable. For example, an ArrayList passes and a view from subList does not. The
            // list is written into the Intent, so the receiving screen works on its own
            // deserialized copy.
            intent.putExtra("extra_local_selected_list", (Serializable) members);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openGroupChatSettings(Activity activity, int frompage,
                                             int gid, int subGid, int masterUid, int roomId, String title, boolean startForResult,
                                             int requestCode) {
        if (null != activity) {
            Intent settingsIntent = new Intent(activity, GroupChatSettingsActivity.class);
            settingsIntent.putExtra("extra_from_type", frompage);
            settingsIntent.putExtra("extra_gid", gid);
            // subGid is stored under extra_gtype, not under a gid key. masterUid goes to extra_uid
            // and roomId to extra_talk_id.
            settingsIntent.putExtra("extra_gtype", subGid);
            settingsIntent.putExtra("extra_uid", masterUid);
            settingsIntent.putExtra("extra_talk_id", roomId);
            // The title key is spelled extar_title. The settings screen must read exactly this
            // spelling, or it gets no title.
            settingsIntent.putExtra("extar_title", title);
            if (startForResult) {
                activity.startActivityForResult(settingsIntent, requestCode);
            } else {
                activity.startActivity(settingsIntent);
            }
        }
    }

    public static void openChatByRecvInfo(Activity activity, int from_id,
                                          int type, int gtype, int gid, String name) {
        if (null != activity) {
            // Find-or-create: the contacts table is searched by the four-part key (from_id, type,
            // gtype, gid). The name is used only when no row matches, so a stored name is never
            // overwritten by the name passed in.
            RecvInfoModel recvInfoModel = DatabaseHelper.getInstance()
                    .getContactsInfoTable().findRecvInfo(from_id, type, gtype, gid);
            if (recvInfoModel == null) {
                recvInfoModel = new RecvInfoModel();
                recvInfoModel.setFromId(from_id);
                recvInfoModel.setType(type);
                recvInfoModel.setgType(gtype);
                recvInfoModel.setGid(gid);
                recvInfoModel.setName(name);

                // The new model is saved before the chat opens. A second call with the same four
                // values then finds this row instead of inserting a duplicate.
                DatabaseHelper.getInstance().getContactsInfoTable()
                        .insertRecvInfo(recvInfoModel);
            }
            // Always opens the half-height chat with other set to false.
            // openChatByRecvInfoFromContext does the same lookup but opens the full chat view.
            ActivityNavigator.openChatMsgViewHalf(activity, recvInfoModel, false);
        }
    }

    public static void openAddChatContract(Activity activity, int talkType,
                                           int talkGType, int talkGid, int companyId, boolean canAddFriend,
                                           int shieldUid, boolean from_Talk, boolean startForResult,
                                           int requestCode) {
        if (null != activity) {
            Intent activityIntent = new Intent(activity,
                    AddChatContractActivity.class);
            activityIntent.putExtra("extra_talk_type",
                    talkType);
            activityIntent.putExtra("extra_talk_g_type",
                    talkGType);
            activityIntent
                    .putExtra("extra_talk_gid", talkGid);
            activityIntent.putExtra("extra_talk_company_id", companyId);
            // canAddFriend, shieldUid and from_Talk go under extra_can_add_friends,
            // extra_shield_uid and extra_is_private. Unlike the member-list variants, this call
            // sets no extra_is_local flag and passes no preselected list.
            activityIntent.putExtra("extra_can_add_friends", canAddFriend);
            activityIntent.putExtra("extra_shield_uid", shieldUid);
            activityIntent.putExtra("extra_is_private", from_Talk);
            if (startForResult) {
                activity.startActivityForResult(activityIntent, requestCode);
            } else {
                activity.startActivity(activityIntent);
            }
        }
    }

    public static void openDeleteChatContract(Activity activity, int gid,
                                              int gType, int companyId, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent activityIntent = new Intent(activity,
                    DeleteChatContractActivity.class);
            activityIntent.putExtra("extra_talk_gid", gid);
            // Here gType is stored under extra_gtype and the company under extra_company_id. The
            // add-contract screens use extra_talk_g_type and extra_talk_company_id for the same
            // values, so the keys are not interchangeable between the two screens.
            activityIntent.putExtra("extra_gtype", gType);
            activityIntent.putExtra("extra_company_id", companyId);
            if (startForResult) {
                activity.startActivityForResult(activityIntent, requestCode);
            } else {
                activity.startActivity(activityIntent);
            }
        }
    }

    public static void openStewardSetupDefault(Activity activity, int stewardType, int companyId, boolean startForResult, int requestCode) {
        // Delegates to openPersonDetail with memberId 0. In the target Intent stewardType lands in
        // extra_key and companyId in extra_from.
        openPersonDetail(activity, stewardType, 0, companyId, startForResult, requestCode);
    }

    public static void openServiceInfo(Activity activity, int sid, int gtype, boolean showFuncBtn, String name, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, ServiceInfoActivity.class);
            // Keys for this screen use a key_ prefix. showFuncBtn is stored under key_only.
            intent.putExtra("key_sid", sid);
            intent.putExtra("key_gtype", gtype);
            intent.putExtra("key_only", showFuncBtn);
            intent.putExtra("key_name", name);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openGroupDetail(Activity activity, int sid, int gtype,
                                       boolean showFuncBtn, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, GroupDetailActivity.class);
            // This screen reads sid_key and gtype_key, a suffix style that differs from
            // openServiceInfo's key_sid and key_gtype.
            intent.putExtra("sid_key", sid);
            intent.putExtra("gtype_key", gtype);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openAddChatContractForCompany(Activity activity, int companyId, List<UserModel> companyList, int maxNum, String title, boolean hasSelf, int usedIn, boolean startForResult, int requestCode) {

        if (null != activity) {
            Intent activityIntent = new Intent(activity, AddChatContractActivity.class);
            // Configures the shared contact picker for company use. It passes a preselected list
            // (cast to Serializable with the same runtime requirement as above), a selection cap
            // in extra_max_num, a title, whether the current user counts (extra_has_self), and a
            // usage code in extra_use_in.
            activityIntent.putExtra("extra_talk_company_id", companyId);
            activityIntent.putExtra("extra_is_local", true);
            activityIntent.putExtra("extra_local_selected_list",
                    (Serializable) companyList);
            activityIntent.putExtra("extra_max_num", maxNum);
            activityIntent.putExtra("extra_title", title);
            activityIntent.putExtra("extra_has_self", hasSelf);
            activityIntent.putExtra("extra_use_in", usedIn);
            if (startForResult) {
                activity.startActivityForResult(activityIntent, requestCode);
            } else {
                activity.startActivity(activityIntent);
            }
        }
    }

    public static void openCreditPaperRepay(Activity activity, int ticketId, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, CreditPaperRepayActivity.class);
            // The ticket id is the only input to the repay screen.
            intent.putExtra("extra_ticket_id", ticketId);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openChooseCommunityType(Activity activity, int type, boolean canEdit, int id, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, ChooseCommunityTypeActivity.class);
            intent.putExtra("extra_community_type", type);
            // canEdit is stored under extra_community_is_exist, so the target treats the flag as
            // "community already exists".
            intent.putExtra("extra_community_is_exist", canEdit);
            intent.putExtra("extra_community_id", id);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Asynchronous: returns at once, and the callback runs later only when the user-info request
     * reports code 0 and the stored current user has auth status 2. On an error, a non-zero code,
     * a missing user or any other status the callback never runs, and the caller gets no notice.
     */
    public static void checkAuthThen(Activity activity, final AuthPassedCallback callback) {
        ApiRequest.requestUserInfo(activity, new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject, int code, String msg,
                                  String data) {
                // Only code 0 is treated as success. Any other code falls through with no screen
                // and no callback.
                if (code == 0) {
                    // The status is read from the current user in the local message table, not
                    // parsed from the response.
                    UserModel userModel = DatabaseHelper.getInstance().getMessageTable()
                            .getCurrentUser();
                    if (null != userModel) {
                        // Status routing: 0 and 3 open the re-authentication screen, 1 opens the
                        // in-progress screen, 2 proceeds. For example, a user with status 3 lands
                        // on ReAuthActivity and the callback is skipped.
                        switch (userModel.getAuth()) {
                            case 0:
                            case 3:
                                activity.startActivity(new Intent(activity, ReAuthActivity.class));
                                break;
                            case 1:
                                activity.startActivity(new Intent(activity, AuthingActivity.class));
                                break;
                            case 2:
                                callback.onAuthPassed();
                                break;
                            // Unknown status values are ignored without feedback.
                            default:
                                break;
                        }
                    }
                }
            }

            // Errors are swallowed, so a network failure leaves the user on the current screen
            // with nothing started.
            @Override
            public void onError() {
            }
        }, "");
    }

    /**
     * Implemented by callers of checkAuthThen. onAuthPassed is called at most once per
     * checkAuthThen call, and only on the auth status 2 path.
     */
    public interface AuthPassedCallback {
        void onAuthPassed();
    }

    public static void openMachineList(Activity activity, FuncModel model) {
        if (null != activity && UserSessionUtils.checkAuthenticated(activity)) {
            Intent intent = new Intent(activity, MachineListActivity.class);
            // The key is spelled func_moudle. Several screens here read the FuncModel under this
            // exact key.
            intent.putExtra("func_moudle", model);
            activity.startActivity(intent);
        }
    }

    public static void openGeneralBookingSubmit(Activity activity, FuncModel funcModel, RecvInfoModel recvInfoModel, int subType, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, GeneralBookingSubmitActivity.class);
            // Carries both the selected function and the chat peer model to the submit screen.
            // subType goes under extra_machine_choose_type.
            intent.putExtra("extra_func_model", funcModel);
            intent.putExtra("extra_recv_model", recvInfoModel);
            intent.putExtra("extra_machine_choose_type", subType);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openGeneralBooking(Activity activity, FuncModel model, boolean startForResult, int requestCode) {
        if (null != activity && UserSessionUtils.checkAuthenticated(activity)) {
            Intent intent = new Intent(activity, GeneralBookingActivity.class);
            // This screen and the booking list read the model under extra_func_model, not under
            // the func_moudle key used by the other FuncModel screens.
            intent.putExtra("extra_func_model", model);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openBookingOrderPay(Activity activity, BookingModel bookingModel, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, BookingOrderPayActivity.class);
            intent.putExtra("extra_order_model", bookingModel);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openIsRead(Activity activity, MessageModel msgModel, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, IsReadActivity.class);
            // Passes the whole message model so the target can show read state for that message.
            intent.putExtra("key_msg", msgModel);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openChatMsgViewHalf(Activity activity, RecvInfoModel recvInfoModel, boolean other) {
        // Unlike most methods, this one also returns when the model is null, because a chat cannot
        // be opened without a peer.
        if (null != activity && null != recvInfoModel) {
            Intent intent = new Intent();
            Bundle recvBundle = new Bundle();
            recvBundle.putSerializable("extra_recv_info", recvInfoModel);
            // other is stored under from_notify, the same key openChatMsgView uses for fromNotify.
            recvBundle.putBoolean("from_notify", other);
            intent.putExtras(recvBundle);
            // setFlags replaces any flags already set. With CLEAR_TOP, if this chat activity
            // already exists in the task, the activities above it are finished instead of another
            // copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(activity, ChatMsgViewHalfActivity.class);
            activity.startActivity(intent);
            // overridePendingTransition must follow startActivity immediately to apply. It gives
            // the half-height chat a slide-up entry and slide-down exit.
            activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }
    }

    public static void openBrandGoodsList(Activity activity, String title, int brandId) {
        if (null != activity) {
            Intent intent = new Intent(activity, BrandGoodsListActivity.class);
            // Brand id and title only. The other category ids of openGoodsList are not set here.
            intent.putExtra("extra_brandid", brandId);
            intent.putExtra("extra_title", title);
            activity.startActivity(intent);
        }
    }

    public static void openEdit(Activity activity, String oldMsg, int maxLength,
                                String title, String hint, int editType, int requestCode) {
        if (null != activity) {
            Intent editIntent = new Intent(activity, EditActivity.class);
            editIntent.putExtra("extra_edit_old", oldMsg);
            editIntent.putExtra("extra_page_title", title);
            editIntent.putExtra("extra_edit_title", hint);
            editIntent.putExtra("extra_edit_limit", maxLength);
            editIntent.putExtra("extra_use_in", editType);
            activity.startActivityForResult(editIntent, requestCode);
        }
    }

    public static void openPurchaseSuggestList(Activity activity, String title, FuncModel model) {
        if (null != activity && UserSessionUtils.checkAuthenticated(activity)) {
            Intent intent = new Intent(
                    activity,
                    PurchaseSuggestListActivity.class);
            // Carries a page title and the FuncModel under func_moudle, and only after the same
            // authentication gate as the other FuncModel screens.
            intent.putExtra("extra_page_title", title);
            intent.putExtra("func_moudle", model);
            activity.startActivity(intent);
        }
    }

    public static void openLogistics(Activity activity, String orderNum, String separateNumber) {
        // This method has no null check on activity. Both order numbers are passed as given, and
        // separateNumber picks one split shipment of the order.
        Intent logisticsIntent = new Intent();
        logisticsIntent
                .setClass(activity, LogisticsActivity.class);
        logisticsIntent.putExtra("extra_order_num", orderNum);
        logisticsIntent.putExtra("extra_order_separate_number", separateNumber);
        activity.startActivity(logisticsIntent);
    }

    public static void openDispatchOrderDetailPay(Activity activity, String orderId, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(
                    activity,
                    DispatchOrderDetailPayActivity.class);
            // The order id is stored under extra_order_num, the same key openDispatchOrderPay
            // uses.
            intent.putExtra("extra_order_num", orderId);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openSearchFromList(Activity activity, List list, int modelType, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(
                    activity,
                    SearchFromListActivity.class);
            // The raw List is cast to Serializable, so its elements must be serializable too or
            // writing the extras fails. modelType tells the search screen how to read the untyped
            // elements.
            intent.putExtra("extra_list", (Serializable) list);
            intent.putExtra("extra_list_type", modelType);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openDeleteChatContractWithMembers(Activity activity, List<UserModel> srcMemberList, String title, boolean canDelSelf, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent activityIntent = new Intent(activity,
                    DeleteChatContractActivity.class);
            activityIntent.putExtra("extra_member_list",
                    (Serializable) srcMemberList);
            // The title is stored under extra_theme_member_type. canDelSelf goes to
            // extra_ensure_del_mine, which decides whether the current user may remove themself.
            activityIntent.putExtra("extra_theme_member_type", title);
            activityIntent.putExtra("extra_ensure_del_mine", canDelSelf);
            activityIntent.putExtra("extra_is_local", true);
            if (startForResult) {
                activity.startActivityForResult(activityIntent, requestCode);
            } else {
                activity.startActivity(activityIntent);
            }
        }
    }

    public static void openDeleteChatContractForUse(Activity activity, List<UserModel> srcMemberList, boolean canDelSelf, int usedIn, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent activityIntent = new Intent(activity,
                    DeleteChatContractActivity.class);
            activityIntent.putExtra("extra_member_list",
                    (Serializable) srcMemberList);
            activityIntent.putExtra("extra_ensure_del_mine", canDelSelf);
            activityIntent.putExtra("extra_is_local", true);
            // Same as the variant above but with a usage code in extra_use_in instead of a title.
            activityIntent.putExtra("extra_use_in", usedIn);
            if (startForResult) {
                activity.startActivityForResult(activityIntent, requestCode);
            } else {
                activity.startActivity(activityIntent);
            }
        }
    }

    public static void openPayModeSelect(Activity activity, boolean startForResult, int requestCode) {
        if (null != activity && UserSessionUtils.checkAuthenticated(activity)) {
            Intent intent = new Intent();
            // No extras: the pay-mode screen gets no order context from this call.
            intent.setClass(activity, PayModeSelectMergeActivity.class);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void startPushService(Context context) {
        // Starts PushService with an empty Intent. There is no null guard on context.
        context.startService(new Intent(context, PushService.class));
    }

    /**
     * Takes a Context rather than an Activity, so it can be called from places without an
     * Activity. No result can be requested.
     */
    public static void openTroubleDetail(Context context, int troublerId) {
        if (null != context) {
            Intent intent = new Intent();
            intent.setClass(context, TroubleDetailActivity.class);
            intent.putExtra("extra_trouble_id", troublerId);
            context.startActivity(intent);
        }
    }

    /**
     * Context twin of openChatByRecvInfo with the same find-or-create rule. It ends in the full
     * chat view because openChatMsgViewHalf needs an Activity for its transition.
     */
    public static void openChatByRecvInfoFromContext(Context context, int from_id, int type, int gtype, int gid, String name) {
        if (null != context) {
            RecvInfoModel recvInfoModel = DatabaseHelper.getInstance()
                    .getContactsInfoTable().findRecvInfo(from_id, type, gtype, gid);
            if (recvInfoModel == null) {
                recvInfoModel = new RecvInfoModel();
                recvInfoModel.setFromId(from_id);
                recvInfoModel.setType(type);
                recvInfoModel.setgType(gtype);
                recvInfoModel.setGid(gid);
                recvInfoModel.setName(name);

                DatabaseHelper.getInstance().getContactsInfoTable()
                        .insertRecvInfo(recvInfoModel);
            }
            ActivityNavigator.openChatMsgView(context, recvInfoModel, false);
        }
    }

    public static void sendMessage(Context context, MessageModel model) {
        if (null != context && null != model) {
            Intent msgService = new Intent(context, SendMsgService.class);
            // Sending is handed to SendMsgService: the model goes in the Intent extra, and this
            // method returns without waiting for delivery.
            msgService.putExtra("extra_msg_model", model);
            context.startService(msgService);
        }
    }

    public static void openChatMsgView(Context context, RecvInfoModel model, boolean fromNotify) {
        if (null != context && null != model) {
            Intent intent = new Intent();
            Bundle recvBundle = new Bundle();
            recvBundle.putSerializable("extra_recv_info", model);
            recvBundle.putBoolean("from_notify", fromNotify);
            intent.putExtras(recvBundle);
            // No CLEAR_TOP flag and no custom animation, unlike the half-height variant. Repeated
            // calls can stack several chat screens.
            intent.setClass(context, ChatMsgViewActivity.class);
            context.startActivity(intent);
        }
    }

    public static void openPayDetails(Context context, String orderId) {
        if (null != context) {
            Intent intent = new Intent();
            intent.setClass(context, PayDetailsActivity.class);
            intent.putExtra("pay_order_id", orderId);
            // The order type is fixed at 0 for every caller.
            intent.putExtra("pay_order_type", 0);
            context.startActivity(intent);
        }
    }

    public static void openWebView(Context context, String url, String title,
                                   String desc, String imageUrl, boolean showShareBtn, boolean showTitle) {
        // No null guard. showShareBtn is stored under extra_share, and desc plus imageUrl go to
        // extra_desc and extra_img_url, so the page can be shared with a description and an image.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_share", showShareBtn);
        intent.putExtra("extra_desc", desc);
        intent.putExtra("extra_img_url", imageUrl);
        intent.putExtra("extra_show_title", showTitle);
        context.startActivity(intent);
    }

    public static void openWebViewSimple(Context context, String url, String title,
                                         boolean showShareBtn) {
        // Passes null description and image and always shows the title.
        openWebView(context, url, title, null, null, showShareBtn, true);
    }

    /**
     * The context must be an Activity: the cast below throws ClassCastException otherwise.
     * position indexes into images, where 0 opens the first image.
     */
    public static void openImageViewer(Context context, String pageTitle, ArrayList<ImageParamObject> images, int position, boolean canSave) {
        Intent intent = new Intent(context, ViewImageActivity1.class);
        intent.putExtra("extra_view_page_title", pageTitle);
        intent.putExtra("extra_image_array", images);
        intent.putExtra("extra_image_pos", position);
        intent.putExtra("extra_can_save", canSave);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    public static void openImageViewerArray(Context context, String pageTitle, String[] images, int position, boolean canSave) {
        // Uses the other viewer class with a plain String[] of images, and no cast, so any Context
        // works.
        Intent intent = new Intent(context, ViewImageActivity.class);
        intent.putExtra("extra_view_page_title", pageTitle);
        intent.putExtra("extra_image_array", images);
        intent.putExtra("extra_image_pos", position);
        intent.putExtra("extra_can_save", canSave);
        context.startActivity(intent);
    }

    public static void openGoodsDetailSimple(Context context, boolean startForResult, int requestCode, int goodsId, int tabId) {
        // Defaults: buy quantity 1, recommendation id 0, more button shown.
        openGoodsDetail(context, startForResult, requestCode, goodsId, tabId, 1, 0, false);
    }

    public static void openGoodsDetail(Context context, boolean startForResult, int requestCode, int goodsId, int tabId, int buyNum, int c2cInfoId, boolean hideMoreBtn) {
        Intent intent = new Intent();
        intent.setClass(context, GoodsDetailActivity.class);
        // The keys come from GoodsDetailActivity constants, so renaming them there keeps both
        // sides in sync. tabId goes to EXTRA_TRB_ID and hideMoreBtn to EXTRA_HIDE_NUM.
        intent.putExtra(GoodsDetailActivity.EXTRA_ID, goodsId);
        intent.putExtra(GoodsDetailActivity.EXTRA_RECOMMEND_ID, c2cInfoId);
        intent.putExtra(GoodsDetailActivity.EXTRA_TRB_ID, tabId);
        intent.putExtra(GoodsDetailActivity.EXTRA_ADD_NUM, buyNum);
        intent.putExtra(GoodsDetailActivity.EXTRA_HIDE_NUM, hideMoreBtn);

        // Requesting a result casts context to Activity. A non-Activity Context with
        // startForResult true throws ClassCastException.
        if (startForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openPurchaseSuggest(Context context, boolean startForResult, int requestCode, int recommendId, boolean goback) {
        if (null != context) {
            Intent suggestIntent = new Intent();
            suggestIntent
                    .setClass(context, PurchaseSuggestActivity.class);
            suggestIntent
                    .putExtra(PurchaseSuggestActivity.recommendIdExtra, recommendId);
            // goback is stored under updateExtra. As with goods detail, startForResult requires an
            // Activity context.
            suggestIntent.putExtra(PurchaseSuggestActivity.updateExtra, goback);
            if (startForResult) {
                ((Activity) context).startActivityForResult(suggestIntent, requestCode);
            } else {
                context.startActivity(suggestIntent);
            }
        }
    }

    public static void broadcastRequestFinish(Activity activity) {
        Intent intent = new Intent();
        // Sends an implicit broadcast, so only receivers registered for this action string get it.
        // The resultCode extra is always RESULT_OK, which is -1.
        intent.setAction("com.eldaren.prints.custom.REQ_FINISH_ACTION");
        intent.putExtra("resultCode", Activity.RESULT_OK);
        activity.sendBroadcast(intent);
    }

    public static void openReportTroubleForResult(Activity activity, int requestCode) {
        if (null != activity) {
            activity.startActivityForResult(new Intent(activity, ReportTroubleActivity.class), requestCode);
        }
    }

    public static void openPersonDetail(Activity activity, int type, int memberId, int compId, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, PersonDetailActivity.class);
            // Keys do not follow the parameter names: type goes to extra_key, memberId to
            // extra_edit and compId to extra_from. A memberId of 0 is what openStewardSetupDefault
            // sends.
            intent.putExtra("extra_key", type);
            intent.putExtra("extra_edit", memberId);
            intent.putExtra("extra_from", compId);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openStewardSettings(Activity activity, int stewardType, int companyId, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent1 = new Intent(activity,
                    SetStewardActivity.class);
            // The member type is always 0 here, and stewardType goes under extra_set_type.
            intent1.putExtra("extra_member_type", 0);
            intent1.putExtra("extra_set_type", stewardType);
            intent1.putExtra("extra_company_id", companyId);
            if (startForResult) {
                activity.startActivityForResult(intent1, requestCode);
            } else {
                activity.startActivity(intent1);
            }
        }
    }

    public static void openCompanyHome(Activity activity, int companyId, boolean startFroResult, int requestCode) {
        if (null != activity) {
            Intent mainIntent = new Intent(activity, CompanyHomeActivity.class);
            // key_hide_bt is always true for this entry point.
            mainIntent.putExtra("key_hide_bt", true);
            mainIntent.putExtra("key_c_id", companyId);
            if (startFroResult) {
                activity.startActivityForResult(mainIntent, requestCode);
            } else {
                activity.startActivity(mainIntent);
            }
        }
    }

    public static void openPayHelper(Activity activity, FuncModel funcModel) {
        if (null != activity && UserSessionUtils.checkAuthenticated(activity)) {
            Intent intent = new Intent(activity, PayHelperActivity.class);
            intent.putExtra("func_moudle", funcModel);
            activity.startActivity(intent);
        }
    }

    public static void openDestineGoodsList(Activity activity, String title, FuncModel model) {
        if (null != activity && UserSessionUtils.checkAuthenticated(activity)) {
            Intent intent = new Intent(activity, DestineGoodsListActivity.class);
            intent.putExtra("extra_page_title", title);
            intent.putExtra("func_moudle", model);
            activity.startActivity(intent);
        }
    }

    public static void openDispatchOrderPay(Activity activity, String orderId, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, DispatchOrderPayActivity.class);
            intent.putExtra("extra_order_num", orderId);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openAskPriceDetail(Context context, int askSeq) {
        if (null != context) {
            Intent intent = new Intent(context, AskPriceDetailActivity.class);
            intent.putExtra(AskPriceDetailActivity.extraSeq, askSeq);
            context.startActivity(intent);
        }
    }

    public static void openShoppingCart(Activity activity) {
        if (null != activity) {
            activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
        }
    }

    public static void openCompanyAccount(Activity activity, FuncModel model) {
        if (null != activity && UserSessionUtils.checkAuthenticated(activity)) {
            Intent intent = new Intent(activity, CompanyAccountActivity.class);
            intent.putExtra("func_moudle", model);
            activity.startActivity(intent);
        }
    }

    public static void openOrderDetail(Activity activity, String orderId, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent orderDetailIntent = new Intent();
            orderDetailIntent
                    .setClass(activity, OrderDetailActivity.class);
            orderDetailIntent.putExtra(OrderDetailActivity.EXTRA_ORDER_ID, orderId);
            // The request code is also put into the Intent, so the detail screen knows it even
            // when started without a result.
            orderDetailIntent.putExtra(MallBaseActivity.EXTRA_REQUEST_CODE, requestCode);

            if (startForResult) {
                activity.startActivityForResult(orderDetailIntent, requestCode);
            } else {
                activity.startActivity(orderDetailIntent);
            }
        }
    }

    public static void openBookingDetail(Activity activity, int orderId) {
        if (null != activity) {
            Intent intent = new Intent(activity, BookingDetailActivity.class);
            // The booking order id is an int here, while openBookingOrder passes a String order
            // number.
            intent.putExtra("extra_order_id", orderId);
            activity.startActivity(intent);
        }
    }

    public static void openThemeAll(Activity activity, int comId, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent themeAllIntent = new Intent(activity, ThemeAllActivity.class);
            // The community key is spelled extra_commiunt_id and must be read with that spelling.
            themeAllIntent.putExtra("extra_commiunt_id", comId);
            if (startForResult) {
                activity.startActivityForResult(themeAllIntent, requestCode);
            } else {
                activity.startActivity(themeAllIntent);
            }
        }
    }

    public static void openAllPersonForGroup(Activity activity, int gtype, int gid, int fromType, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity,
                    AllPersonForGroupActivity.class);
            // Keys here have no extra_ prefix: gtype, gid and from_type.
            intent.putExtra("gtype", gtype);
            intent.putExtra("gid", gid);
            intent.putExtra("from_type", fromType);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openGoodsListDefault(Activity activity) {
        if (null != activity) {
            // All four ids are 0. With values from openGoodsList, this opens the list with no
            // category, activity or brand filter set.
            openGoodsList(activity, 0, 0, 0, 0);
        }
    }

    public static void openServicePackages(Activity activity, FuncModel model) {
        if (null != activity && UserSessionUtils.checkAuthenticated(activity)) {
            Intent intent = new Intent(activity, ServicePackagesActivity.class);
            intent.putExtra("func_moudle", model);
            activity.startActivity(intent);
        }
    }

    public static void openAskPrice(Activity activity, String title, boolean startForResult, int requestCode) {
        if (null != activity && UserSessionUtils.checkAuthenticated(activity)) {
            if (startForResult) {
                // The same Intent is built on both branches. The title goes under
                // extra_page_title.
                activity.startActivityForResult(new Intent(activity, AskPriceActivity.class).putExtra("extra_page_title", title), requestCode);
            } else {
                activity.startActivity(new Intent(activity, AskPriceActivity.class).putExtra("extra_page_title", title));
            }

        }
    }

    public static void openContacts(Activity activity, int currentOptType) {
        if (null != activity) {
            Intent intent = new Intent(activity,
                    ContactsActivity.class);
            // currentOptType selects the contacts mode through extra_contact_type.
            intent.putExtra("extra_contact_type",
                    currentOptType);
            activity.startActivity(intent);
        }
    }

    public static void openThemeNew(Activity activity, int companyId, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent themeAddIntent = new Intent(activity, ThemeNewActivity.class);
            // companyId is stored under community_id.
            themeAddIntent.putExtra("community_id", companyId);
            if (startForResult) {
                activity.startActivityForResult(themeAddIntent, requestCode);
            } else {
                activity.startActivity(themeAddIntent);
            }
        }
    }

    public static void openPopularityList(Activity activity) {
        // Gated only on checkAuthenticated, and this method does no null check of its own.
        if (UserSessionUtils.checkAuthenticated(activity)) {
            activity.startActivity(new Intent(activity, PopularityListActivity.class));
        }
    }

    public static void openMyOrders(Activity activity, FuncModel model) {
        if (null != activity && UserSessionUtils.checkAuthenticated(activity)) {
            Intent intent = new Intent(activity, MyOrdersActivity.class);
            intent.putExtra("func_moudle", model);
            activity.startActivity(intent);
        }
    }

    public static void openBookingOrder(Activity activity, String orderNumber, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, BookingOrderActivity.class);
            // The order number is passed as a String under extra_order_num.
            intent.putExtra("extra_order_num", orderNumber);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openWorkInfo(Activity activity, int id, boolean startForResult, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, WorkInfoActivity.class);
            // The work id is the only extra, under key_id.
            intent.putExtra("key_id", id);
            if (startForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openServiceMap(Activity activity) {
        // Like openPopularityList, the only guard is checkAuthenticated.
        if (UserSessionUtils.checkAuthenticated(activity)) {
            activity.startActivity(new Intent(activity, ServiceMapActivity.class));
        }
    }

    public static void openAskPriceRecord(Activity activity, FuncModel model) {
        if (null != activity && UserSessionUtils.checkAuthenticated(activity)) {
            Intent intent = new Intent(activity, AskPriceRecordActivity.class);
            // Auth-gated like the other FuncModel screens, with the model under func_moudle.
            intent.putExtra("func_moudle", model);
            activity.startActivity(intent);
        }
    }

    public static void openBookingList(Activity activity, FuncModel model) {
        if (null != activity && UserSessionUtils.checkAuthenticated(activity)) {
            Intent intent = new Intent(activity, BookingListActivityNew.class);
            // Uses extra_func_model, matching openGeneralBooking rather than the func_moudle key.
            intent.putExtra("extra_func_model", model);
            activity.startActivity(intent);
        }
    }
}
