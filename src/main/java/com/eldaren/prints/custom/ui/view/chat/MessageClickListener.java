/*
 * Routes a tap on a received chat message to the screen or request that matches the code in the
 * message's ext. Each tap reads the view's current message, so one listener created per
 * MessageItemView2 serves every message that view is rebound to. Some codes open an activity
 * directly. Others send an ApiRequest whose callback object holds this listener so it can reach
 * the activity when the reply arrives, and code 25 uses the view itself as the callback. Several
 * codes also depend on the view's payQualified or readOnly flags.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.chat.ExtModel;
import com.eldaren.prints.custom.ui.AgreeThirdEngineerActivity;
import com.eldaren.prints.custom.ui.JoinEnterpriseCheckActivity;
import com.eldaren.prints.custom.ui.TroubleSoluActivity;
import com.eldaren.prints.custom.ui.bookings.BookingOrderPayDetailActivity;
import com.eldaren.prints.custom.ui.company_account.CompanyAccountActivity;
import com.eldaren.prints.custom.ui.create_order.OrderInfoActivity;
import com.eldaren.prints.custom.ui.media.RecordVideoActivity;
import com.eldaren.prints.custom.ui.paper_credit.PaperCreditListActivity;
import com.eldaren.prints.custom.ui.personservice.AddContactActivity;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.FuncNavigator;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.WechatShareUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

class MessageClickListener implements View.OnClickListener {
    /**
     * The bound message view. Its message, activity, payQualified and readOnly fields are read on
     * every click, so they reflect the message bound at the time of the tap.
     */
    final MessageItemView2 view;

    MessageClickListener(MessageItemView2 v) {
        view = v;
    }

    /**
     * Receives the camera permission result for code 6. When permission is granted, it logs an
     * analytics event and starts RecordVideoActivity for a result with request code 2, so the
     * result goes to the hosting activity. When permission is refused, it shows a dialog asking
     * the user to enable it.
     */
    final void onCameraPermission(Boolean granted) {
        if (granted) {
            AnalyticsUtils.onEvent(view.activity, "custom_record_video_count");
            view.activity.startActivityForResult(new Intent(view.activity, RecordVideoActivity.class), 2);
        } else {
            DialogHelper.showDialogByResId(view.activity, R.string.text_open_camera_permission, R.string
                    .text_open_app_permission, null);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view v is ignored, because contentContainer, actionBtn and phoneBtn all
        // share this listener and the action depends only on the ext code. A tap does nothing when
        // the view has no message or the message has no ext.
        if (view.message != null) {
            ExtModel ext = view.message.getExt();
            if (ext != null) {
                // Cases that only open an activity set intent and break, and the single
                // startActivity after the switch launches it. Cases that navigate or send a
                // request themselves leave intent null.
                Intent intent = null;
                switch (ext.getCode()) {
                    case 1:
                        intent = new Intent(view.activity, TroubleSoluActivity.class);
                        intent.putExtra("extra_trouble_model_id", ext.getTrbid());
                        break;
                    case 2: //请求报障详情
                        ActivityNavigator.openTroubleDetail(view.activity, ext.getTrbid
                                ());
                        break;
                    case 4:
                        intent = new Intent(view.activity, AgreeThirdEngineerActivity
                                .class);
                        intent.putExtra("extra_trouble_id", ext.getTrbid());
                        break;
                    case 6: //打开录制视频
                        // The permission request completes later, so the method returns here and
                        // onCameraPermission opens the recording screen.
                        RxPermissions.getInstance(view.activity).request(new String[]{Manifest.permission.CAMERA})
                                .subscribe(this::onCameraPermission);
                        return;
                    case 7: //企业认证申请检查
                        // CompanyAuthCheckCallback receives ext so that an authorised user can
                        // open the add-contact screen filled with the invitee's details.
                        ApiRequest.requestCompanyAuthCheck(view.activity,
                                new CompanyAuthCheckCallback(MessageClickListener.this, ext), "");
                        break;
                    case 8: { //打开网页
                        // The ext image is a storage key, and prefixing qiniuPicUrl gives the full
                        // URL. That URL goes to the web view together with the link, the
                        // description and the share flag.
                        String imgUrl = UrlConfig.qiniuPicUrl + ext.getImg();
                        ActivityNavigator.openWebView(view.activity, ext.getLink(), null, ext.getDesc(), imgUrl,
                                ext.isShare(), true);
                        break;
                    }
                    case 10: //拨打电话
                        PhoneCallUtils.callPhoneWithReport(view.activity, ext.getName(), ext
                                .getPhone());
                        break;
                    case 11: //打开账目详情
                        // Account details open only if the current user had pay qualification when
                        // the view was built. record_type 0 opens the dispatch order payment
                        // detail, 1 opens the payment details, and any other value does nothing.
                        if (view.payQualified) {
                            String order_num = ext.getOrder_num();
                            switch (ext.getRecord_type()) {
                                case 0:
                                    ActivityNavigator.openDispatchOrderDetailPay
                                            (view.activity, order_num, false, 0);
                                    break;
                                case 1:
                                    ActivityNavigator.openPayDetails(view.activity,
                                            order_num);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 12:
                        FuncNavigator.navigateByAction(view.activity, null, 1, null);
                        break;
                    case 13: //加入企业检查
                        intent = new Intent(view.activity, JoinEnterpriseCheckActivity.class);
                        intent.putExtra("extra_check_id", ext
                                .getApply_id());
                        break;
                    case 14: { //分享
                        AnalyticsUtils.onEvent(view.activity, "custom_click_fixed_trouble_to_share_count");
                        // The share link fills the shareSolveUrl format with the current uid and
                        // the trouble id. The second analytics event is logged only when
                        // shareWebpageToWeChat returns true.
                        String link = String.format(UrlConfig.shareSolveUrl, AppPrefs.getUid(), ext.getTrbid());
                        if (WechatShareUtils.shareWebpageToWeChat(view.activity, link,
                                ext.getDesc(), ext.getTitle(), ext.getImg(), R.mipmap
                                        .ic_launcher, 1)) {
                            //分享成功
                            AnalyticsUtils.onEvent(view.activity, "custom_fixed_trouble_shared_count");
                        }
                        break;
                    }
                    case 15: //进入企业账户中心
                        // Without pay qualification, intent stays null and the tap does nothing.
                        if (view.payQualified) {
                            intent = new Intent(view.activity, CompanyAccountActivity.class);
                        }
                        break;
                    case 17: //商城商品推荐
                        // In a read-only view the method returns without opening the goods page.
                        // Code 29 has the same guard for the order detail.
                        if (!view.readOnly) {
                            AnalyticsUtils.onEvent(view.activity, "custom_mall_goods_detail_recommend_msg_count");
                            ActivityNavigator.openGoodsDetailSimple(view
                                    .activity, false, 0, ext.getPart_id(), 0);
                            break;
                        }
                        return;
                    case 21: { //询价中心详情
                        int askPriceId = ext.getAsk_id();
                        ActivityNavigator.openAskPriceDetail(view.activity, askPriceId);
                        break;
                    }
                    case 22:
                        ext.getTrbid();
                        break;
                    case 25: { //重新报障
                        int troubleId = ext.getTrbid();
                        // The view itself is the callback. Its onSuccess matches the
                        // dispatch_again tag and shows either a success toast or an error chosen
                        // from the reply code.
                        ApiRequest.requestTroubleDetail(view.activity, troubleId, view,
                                "dispatch_again");
                        break;
                    }
                    case 26: { //打开聊天
                        int uid = ext.getUid();
                        ActivityNavigator.openChatByRecvInfo(view.activity, uid, 0, 0, 0,
                                null);
                        break;
                    }
                    case 28: //企业认证
                        // Code 28 sends the same auth check request as code 7, but
                        // AuthStateCallback handles the reply and never opens the add-contact
                        // screen.
                        ApiRequest.requestCompanyAuthCheck(view.activity,
                                new AuthStateCallback(
                                        MessageClickListener.this), "");
                        break;
                    case 29: //查看订单详情
                        if (!view.readOnly) {
                            ActivityNavigator.openOrderDetail(view
                                    .activity, ext.getOrder_id(), false, 0);
                            break;
                        }
                        return;
                    case 31: //进入约单详情
                        ActivityNavigator.openBookingDetail(view.activity, ext
                                .getRes_id());
                        break;
                    case 35:
                        // The request_pay_auto tag has to match the tag PayAutoCallback checks, or
                        // a successful reply shows no toast.
                        ApiRequest.requestResource(view.activity, ext.getRes_id(),
                                new PayAutoCallback(MessageClickListener.this), "request_pay_auto");
                        break;
                    case 36: //支付资源
                        intent = new Intent(view.activity, BookingOrderPayDetailActivity.class);
                        intent.putExtra("extra_res_id", ext.getRes_id());
                        break;
                    case 38:
                        intent = new Intent(view.activity, AddContactActivity.class);
                        break;
                    case 41: //云印商城推荐
                        ActivityNavigator.openPurchaseSuggest(view.activity, false, 0,
                                ext.getPart_recommend_id(), true);
                        break;
                    case 43:
                        intent = new Intent(view.activity, OrderInfoActivity.class);
                        intent.putExtra("key_id", ext
                                .getSvr_business_id());
                        break;
                    case 44: { //请求群
                        // The group request carries only the current user's uid, so this case
                        // assumes a current user is stored. RecvInfoCallback opens the returned
                        // group chat, saving a local record first if none exists.
                        int[] ids = {DatabaseHelper.getInstance().getMessageTable()
                                .getCurrentUser().getUid()};
                        ApiRequest.requestGroupByIds(view.activity, 2, ids,
                                ext.getGtype(), ext.getGid(), new RecvInfoCallback(MessageClickListener.this), "");
                        break;
                    }
                    case 47: //进入我的积分
                        intent = new Intent(view.activity, PaperCreditListActivity.class);
                        break;
                    case 52:
                        // CommunityCheckCallback receives ext so it can read the community id
                        // again when the membership reply arrives.
                        ApiRequest.requestCommunityStatus(view.activity, ext
                                .getCommunity_id(), new CommunityCheckCallback
                                (MessageClickListener.this, ext), "");
                        break;
                    default:
                        break;
                }

                if (intent != null) {
                    view.activity.startActivity(intent);
                }
            }
        }
    }
}
