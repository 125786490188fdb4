package com.eldaren.prints.custom.api;

import android.content.Context;
import android.os.Build;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.callbacks.RecvInfoCallback;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.message.MessageManager;
import com.eldaren.prints.custom.models.MachineModel;
import com.eldaren.prints.custom.models.TroubleImageModel;
import com.eldaren.prints.custom.models.TroubleModel;
import com.eldaren.prints.custom.models.UnReportTroubleModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.models.mall.AddressModel;
import com.eldaren.prints.custom.models.mall.GoodsAskModel;
import com.eldaren.prints.custom.models.mall.InvoiceModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.Logger;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Builds every request the app sends to its server.
 *
 * <p>HTTP: a JSON POST through {@link ApiClient} to {@link UrlConfig#httpConnUrl} (or to the URL
 * named in brackets in the table below):
 * <pre>
 *   {"head": {"pid": &lt;the caller's tag&gt;, "uid": &lt;AppPrefs uid&gt;, "sid": &lt;AppPrefs token&gt;,
 *             "cmd": "&lt;command&gt;"},
 *    "body": {&lt;the method's arguments under the names in the table&gt;}}
 * </pre>
 * The answer is read by ApiClient: top-level "ret" (0 = done) and "errmsg", "head.pid" echoing the
 * request's pid (login also reads head.uid and head.sid), then the fields each caller parses.
 * Values: int[] and lists go as JSON arrays, models as JSON objects of their fields (Gson names),
 * null as JSON null.
 *
 * <p>WebSocket ({@link UrlConfig#wsConnUrl}, answers read by message.MessageManager): the same
 * head with a numeric cmd: 101 login, 102 heartbeat, 103 a chat message (body: the message's
 * fields, msgkey included), 104 pull of chat history (body: type, id, gtype, since, last_seq).
 *
 * <p>Commands: cmd {body fields} - caller "pid". Where one cmd serves several screens with the same
 * fields, the pid tells them apart.
 * <pre>
 *  account_cash {} - BookingOrderPayActivity "get_account_cash"
 *  add_chat_group {type, uids, gtype, gid} - MyPeerActivity "request_add_or_create_chat_group"
 *  add_community {name, desc, user_ids, community_type} - AddCommunityActivity "add_community"
 *  add_goods_to_cart {goods, c2c_info_id, trb_id} - GoodsDetailActivity "tag_add_goods_to_shopping_cart"
 *  add_group {type, sids} - GroupDetailActivity "add_this_group"
 *  add_invoice {invoice} - InvoiceInfoActivity "add_invoice_detail"
 *  add_machine {nid, brand_id, model, sn, alias} - AddMachineActivity "add_machine"
 *  add_machine_type {dev_class, type, brand} - AddMachineTypeActivity "add_new_machine_type"
 *  add_or_create_chat_group {type, uids, gtype, gid} - AddChatContractActivity "add_or_create_chat_group"
 *  add_persons {type, uids} - PersonDetailActivity "add_person"
 *  add_to_bbs_chat {gid, uids} - AddChatContractActivity "add_to_bbs_chat"
 *  agree_third_engineer {trouble_id} - AgreeThirdEngineerActivity "agree_third_engineer"
 *  alipay_prepayment [alipayOrderUrl] {amount} - PayModeView "req_tag_get_alipay_prepayment"
 *  alipay_result [wxOrderCheckUrl if pay_way 0, else alipayOrderCheckUrl] {pay_way, order_type, order_num} - PayModeView "tag_get_alipay_result"
 *  app_info [appUpdateUrl] {version_code, version_name, os, os_version, device} - MainActivity/UpdateManager "report_app_info" (answer: code != 0 = update, version, content, url, update_type)
 *  apply_join_community {community_id, reason} - InputApplyCommunityReasonActivity ""
 *  apply_list {page} - CommunityApplyListActivity ""
 *  ask_price {ask, images} - AskPriceActivity "submit_ask_price"
 *  ask_price {devid, desc, images, source, model} - GoodsDetailActivity "tag_ask_price"
 *  assigned_person_list {company_id, type} - CommunityAdminActivity "code_assigned_person_list"
 *  audio_token {file_name} - QiniuUploader "get_qiniu_audio_token"
 *  basic_head {} - TroubleGroupActivity "get_user_info"; SelectEquipmentActivity "get_business_type"
 *  bill_title {address} - BillActivity "set_bill_title"
 *  bind_or_unbind_machine {action, devids} - MachineInfoActivity "bind_or_unbind_machine"
 *  bind_server {company, keyman_name, keyman_phone} - BindServerActivity "bind_server"
 *  bind_server_list {next_seq} - ServerListActivity "get_bind_server_list"
 *  binding_machine_list {} - ChooseActivity "get_machine_list"
 *  booking_detail {order_num, res_id} - BookingOrderPayDetailActivity "request_booking_order_detail"
 *  booking_list {status, last_seq, svr_type} - BookingFragment "get_booking_list"; BookingListActivityNew "get_booking_list"
 *  booking_order_detail {order_num} - BookingOrderActivity "get_booking_order_detail"
 *  brand_goods_list {brand_id, category_index, page_index} - BrandGoodsListActivity "getBrandGoodsList"
 *  brand_list {nid} - ChooseActivity "get_brand_list"; AddMachineActivity "get_brand_list"
 *  cancel_order {order_id, reason} - OrderDeleteActivity ""
 *  cancel_reasons {} - CancelOrderActivity "cancel_reason"
 *  cart {} - ShoppingCartActivity "get_shopping_cart"
 *  cart_count {} - ShoppingCartView "get_goods_num_in_shoping"
 *  change_group_name {gtype, gid, name} - ChangeGroupChatNameActivity "request_change_group_name"
 *  chat_group {community_id, uids} - CommunityInfoActivity "add_or_create_chat_group"
 *  check_in_community {community_id} - MessageItemView ""
 *  code {type} - WelcomeActivity "get_notification_info"
 *  colleague_auth {} - ContactsFragment ""
 *  collect_message {gid, theme_id, message} - ChatMsgViewActivity ""
 *  commit_person_list {is_add_mode, target_id, uids} - CommunityAdminActivity "code_commit_person_list"
 *  commit_persons {person_id, status, pids, my_company_flag} - ChoosePersonActivity "code_commit_person_list"
 *  communicate_list {} - MyPeerActivity "request_communicate_list"
 *  community {community_id} - CommunityDetailActivity "get_info"; CommunityInfoActivity "get_info"; CommunityManagerActivity "get_info"
 *  community_status {community_id} - MessageClickListener ""
 *  community_y {gid} - GroupChatSettingsActivity "request_get_bbs_chat_info"
 *  company_account_cash {} - UserActivity "get_company_account_cash"
 *  company_address {company_name} - CompanyAuthAddressInfoActivity "get_company_address"
 *  company_auth_check {} - MessageClickListener ""
 *  company_community_list {company_id} - CommunityCommunicationListActivity "get_company_community_list"
 *  company_home_info {company_id} - CompanyHomeActivity "get_company_home_info"
 *  company_list {} - ChooseActivity "get_company_list"
 *  company_member_list {company_id, type} - ContactsActivity "get_company_member_list"
 *  company_members {company_id, type} - ContactsFragment "request_get_company_member_list"
 *  company_name {company_name} - CommonAuthFragment "select_company_name"
 *  company_names {company_name} - CompanyAuthBaseInfoActivity "select_company_name"
 *  company_page {} - InvoiceHomeActivity "get_invoice_detail"
 *  company_page {seq} - PrepaymentDetailActivity "get_prepayment_detail"
 *  company_page {id, page} - OrderListFragment "get_order_list" (id = pay type: mall orders); ContactsListActivity1 "request_get_company_member_list" (id = company id, page 0: company members)
 *  company_type {set_type, company_id} - SetStewardActivity "request_business_group_list"
 *  confirm_receipt {order_separate_number} - OrderDetailActivity "confirm_receipt"
 *  connect_company {type, company_id} - CompanyHomeActivity ""
 *  contact_info {uid, gtype} - EditContactActivity "get_info"; ContactInfoActivity "get_contact_info"; MessageItemView2 "get_contact_info"
 *  contact_list {type} - ContactsListActivity1 "request_get_contacts_list"/"request_get_friends_list"; ContactsFragment "request_get_contacts_list"/"request_get_friends_list"
 *  contract {} - ContractActivity "get_contract"
 *  contract_detail {contract_type} - ContractDetailActivity "get_contract_detail"
 *  create_order {genre, chat_type, target_id, gtype, factory_id, servicer_id, equipment_type, desc, prepay, prepay_amount, book_time, devids, images} - OrderCreateActivity "create_order"
 *  create_product {content, desc, images} - AddProductIntroductionActivity "createProduct"
 *  create_theme {community_id, member_uids, name, desc, start_time, end_time, send_mode} - ThemeNewActivity "create_theme"
 *  delete_contact {uid} - EditContactActivity "delete_contact"
 *  delete_goods {sids} - ShoppingCartActivity "delete_goods_to_shopping_cart"
 *  delete_groups {type, gids, gtype} - ServiceDetailActivity "delete_this_group"; CompanyHomeActivity ""
 *  delete_machine {devid} - UpdateMachineActivity "delete_machine"
 *  delete_members_from_bbs {gid, uids} - DeleteChatContractActivity "delete_members_from_bbs"
 *  delete_persons {type, uids, gtype} - PersonDetailMoreActivity "delete_person"
 *  destine_goods {last_seq} - DestineGoodsListActivity "get_destine_goods_list"
 *  edit_community {type, id, name, desc} - CommunitySetActivity "edit_about"
 *  engineer {last_seq} - ReceiptListActivity "get_receipt_list"
 *  engineer {id, cid} - MessageItemView2 ""
 *  essence {type, last_id} - ServicePackagesFragment "get_my_service_packages"
 *  essence {community_id, theme_id, essence_id} - ThemeInfoActivity "collect_quxiao"
 *  feedback {id, type, code} - TroubleSoluActivity "report_call_trace" (id = trouble id, type = peer uid, code = call result); DeleteChatContractActivity "get_chat_group_member_list" (id = gid, type = gtype, code = company id)
 *  find_pwd {account, pwd, code} - GetCodeActivity "req_tag_find_pwd"
 *  friends_list {type} - ContactsActivity "get_friends_list"
 *  from_group {from_type, gtype, gid} - GroupChatSettingsActivity "request_group_chat_detail_info"
 *  get_agree_third_engineer {trouble_id} - AgreeThirdEngineerActivity "get_agree_third_engineer"
 *  get_alipay_prepayment [alipayOrderUrl] {amount} - PayActivity "req_tag_get_alipay_prepayment"
 *  get_bank_prepayment {cash} - PayActivity "req_tag_get_bank_prepayment"
 *  get_cancel_reasons {} - OrderDeleteActivity ""
 *  get_cash_flow_list {last_seq} - CompanyAccountActivity "get_cash_flow_list"
 *  get_colleague_list {talk_type, gtype, gid, company_id} - AddChatContractActivity "get_colleague_list"
 *  get_community_list {} - RecommendCommunityListActivity "tag_get_community_list"
 *  get_company_account_cash {} - CompanyAccountActivity "get_company_account_cash"; GiftsOrderPayActivity "get_company_account_cash"; MallOrderPayActivity "get_company_account_cash"; PayDetailsActivity "get_company_account_cash"; DispatchOrderPayActivity "get_company_account_cash"
 *  get_company_account_cash {ticket_id} - CreditPaperRepayActivity "get_company_account_cash"
 *  get_contract {} - ContractListFragment "get_contract"
 *  get_device_type_list {} - AddContactActivity ""
 *  get_freight_pay_detail {order_id} - PayDetailsActivity "get_freight_pay_detail"
 *  get_friends_list {talk_type, gtype, gid} - AddChatContractActivity "get_friends_list"
 *  get_gifts_order_detail {order_id} - GiftsOrderPayActivity "get_gifts_order_detail"
 *  get_invite_list {} - CompanyAuthActivity "get_invite_list"
 *  get_mall_order_detail {order_id} - OrderDetailActivity "get_mall_order_detail"; MallOrderPayActivity "get_mall_order_detail"
 *  get_mall_pay_detail {order_id} - PayDetailsActivity "get_mall_pay_detail"
 *  get_order_history {last_seq, status, type, company_id} - OrderHistoryActivity "order_history_info"; OrderListActivity "order_history_info"
 *  get_paper_credit_amount_list {credit_ticket_id} - PaperCreditAmountActivity "get_paper_credit_amount_list"
 *  get_paper_credit_info {credit_id} - PaperCreditInfoActivity "get_paper_credit_info"
 *  get_paper_credit_list {} - PaperCreditListActivity "get_paper_credit_list"
 *  get_pay_order_detail {order_num} - DispatchOrderDetailPaySimpleActivity "get_pay_order_detail"; DispatchOrderResultActivity "get_pay_order_detail"; DispatchOrderDetailPayActivity "get_pay_order_detail"; DispatchOrderPayActivity "get_pay_order_detail"
 *  get_pay_way_list {} - InputRechargeAmountActivity "req_tag_get_pay_way_list"; PrintsPayView "get_pay_way_list"
 *  get_payment_result [wxOrderCheckUrl if pay_way 0, else alipayOrderCheckUrl] {pay_way, order_type, order_num} - PayActivity "req_tag_get_alipay_result"; MallOrderPayActivity "get_alipay_result"
 *  get_person_detail {uid, type} - PersonDetailActivity "get_person_detail"
 *  get_power_list {} - PowerListActivity "get_power_list"
 *  get_product_detail {company_id, product_id} - ProductDetailActivity "getProductDetail"
 *  get_product_introduction_list {company_id, last_seq} - ProductIntroductionListActivity "getProductIntroductionList"
 *  get_read_count {chat_type, from_id, gtype, gid, begin_seq, end_seq} - ChatMsgViewActivity "get_unread_msg_count"
 *  get_recommend_list {main_id, type_id} - AddContactActivity ""
 *  get_self_info {} - ChatMsgViewActivity ""
 *  get_service_assistance_items {} - ServiceAssistantActivity "get_service_assistance_item"
 *  get_service_assistant {type, company_id, gid, desc} - ReAuthActivity "get_service_assistant"; AuthingActivity "get_service_assistant"; ServiceAssistantActivity "get_service_assistant"
 *  get_service_packages_detail {sp_id, fid} - ServicePackagesDetailActivity "get_service_packages_detail"
 *  get_service_packages_detail_list {sp_type, sp_id, last_fid} - ServicePackagesDetailListActivity "get_service_packages_detail_list"
 *  get_trouble_info {trouble_id, auto_get_detail} - TroubleTraceActivity "get_trouble_info"
 *  get_trouble_trace {trouble_id} - TroubleTraceActivity "get_trouble_trace"
 *  get_trouble_type_list {type_id} - AddContactActivity ""
 *  get_unread_count {chat_type, from_id, gtype, gid, begin_seq, end_seq} - ChatMsgViewHalfActivity "get_unread_msg_count"
 *  get_user_info {} - UpdateUserInfoActivity "get_user_info"
 *  get_user_info {uid, gtype} - ChatMsgViewActivity ""
 *  get_wechat_prepayment [wxOrderUrl] {amount} - PayActivity "req_tag_get_wechat_prepayment"
 *  goods_detail {goods_id} - GoodsDetailActivity "tag_get_goods_detail"
 *  group_by_ids {type, uids, gtype, gid} - MessageClickListener ""
 *  group_flag {check_id} - JoinEnterpriseCheckActivity "get_join_company_info"
 *  group_flag {company_id, type} - AddEquipmentsActivity "get_build_machine_list"
 *  group_info {trb_id, seq} - PurchaseSuggestListActivity "get_recommend_purchase_suggest_list"
 *  group_main_list {} - GroupMainActivity "request_get_group_main_list"
 *  group_member_list {gid, gtype} - ChooseContactActivity "get_company_member_list"; ChooseActivity "get_group_member_list"
 *  group_members {company_id} - BusinessGroupActivity "tag_get_member"
 *  group_sid {gtype, sid} - ServiceDetailActivity "get_group_data"; ServiceIntroductionActivity ""; BrandDetailActivity "request_original_info"; BrandSimpleInfoActivity "request_original_info"; GroupDetailActivity "get_group_data"
 *  group_type {gtype, gid, important} - GroupChatSettingsActivity "request_add_or_delete_important_group"
 *  head_log {} - ServiceSubscribeActivity "get_service_list"
 *  hide_invite {vid, type} - InviteDetailActivity "hide_invite"
 *  hot_search_goods {} - GoodsListActivity "get_hot_search_goods_list"
 *  inform {last_seq} - PrepaymentListActivity "get_prepayment_list"
 *  inform {id, type} - TroubleListActivity "get_trouble_list" (id = machine devid, type = trouble list type); PointReporter "set_main_func_point" (id = function point, type 0)
 *  inform {gid, uids} - TroubleListActivity "get_trouble_list"; DeleteChatContractActivity "delete_members_from_chat_group"; PointReporter "set_main_func_point"
 *  invite_list {} - MainActivity "get_invite_list"
 *  invite_status {vid, status} - InviteDetailActivity "invite_status"
 *  invite_user {name, phone, level} - AddContactActivity "invite_user"; AddColleaguesForPhoneActivity "invite_user"
 *  level_list {} - ChooseActivity "get_level_list"
 *  login {account, pwd} - LoginActivity "tag_login"; GetCodeActivity "tag_login"
 *  logistics_track {order_num, order_separate_number} - LogisticsActivity "get_logistics_track_info"
 *  machine_info {devid} - MachineInfoActivity "get_machine_info"
 *  machine_kind {} - AddMachineTypeActivity "get_machine_kind"
 *  machine_list {company_id} - MachineListActivity "get_machine_list"; ChooseActivity "get_machine_list"
 *  machine_num {} - AskPriceActivity "get_company_machine_num"
 *  machine_type_list {} - ChooseActivity "get_machine_type_list"; AddMachineActivity "get_machine_type_list"
 *  main_ad_list {} - HomeFragment "get_main_ad_list"
 *  main_func_config {type, version} - HomeFragment "get_main_func_config"
 *  mall_address {type} - AddressListActivity "get_mall_address"
 *  mall_address_update {address} - AddressActivity "set_mall_address"
 *  mall_brand_list {} - GoodsListActivity "getMallBrandList"
 *  mall_sub_category {level, parent_id} - GoodsListActivity "get_mall_sub_category"
 *  mark_message_read {message, to} - MessageItemView ""
 *  mark_read {message, uid} - IsReadActivity ""
 *  message_by_seq {last_seq} - AskPriceRecordActivity "get_ask_price_record"
 *  model_name {brand_id, name} - AddMachineActivity "select_model_name"
 *  my_community_list {} - CommunityCommunicationListActivity "get_my_community_list"
 *  my_rank {} - MyRankActivity "get_my_rank"
 *  news {version_code} - LoginActivity, GetCodeActivity, MainActivity "request_news"
 *  one_key_order {recommend_id, goods, pay_type} - PurchaseSuggestActivity "oneKeySubmitOrder"; PurchaseSuggestListActivity "oneKeySubmitOrder"
 *  order_detail {order_id} - OrderSetActivity ""
 *  order_submit {order_id, desc, book_time, devids, images} - OrderSetActivity ""
 *  order_work_nums {} - OrderWorkFragment "get_order_work_nums"
 *  pay_booking_order {order_num} - BookingOrderPayActivity "pay_booking_order"
 *  pay_dispatch_order {order_num} - DispatchOrderPayActivity "pay_dispatch_order"
 *  pay_gifts_order {sp_id} - GiftsOrderPayActivity "pay_gifts_order"
 *  pay_order {order_num} - OrderPrepayNewActivity "request_pay_order"
 *  pay_order_detail {order_num} - OrderPrepayNewActivity "request_pay_order_detail"
 *  pay_order_freight {order_separate_number, amount} - PayDetailsActivity "pay_order_freight"
 *  pay_order_list {order_type, page} - PayOrderListFragment "get_pay_order_list"
 *  pay_order_mall {order_num, amount, recv_name, recv_phone, recv_addr} - MallOrderPayActivity "pay_mall_order"; PayDetailsActivity "pay_order_mall"
 *  person_search {keyword, type} - AddFriendSearchActivity "search_persom"
 *  popularity_list {next_seq} - PopularityListActivity "get_popularity_list"
 *  prepay_mall_order [wxShopOrderUrl if pay_type 0, else alipayShopOrderUrl] {pay_type, order_num, amount, recv_name, recv_phone, recv_addr} - MallOrderPayActivity "mall_order_prepay_by_alipay"/"mall_order_prepay_by_wechat"
 *  prepayment_detail {} - PayModeTransferActivity "get_prepayment_detail"
 *  present_theme {seq} - PrepaymentDetailActivity "del_prepayment_detail"
 *  present_theme {set_now, theme_id} - ThemeEditorActivity "get_theme_edit_set_now"; ThemeSetThemeActivity "get_theme_edit_set_now"
 *  product_detail {order_num, order_id} - BookingDetailActivity "get_booking_detail"
 *  purchase_suggest {recommend_id} - PurchaseSuggestActivity "get_purchase_suggest_order"
 *  query_pay_result [wxOrderCheckUrl if pay_way 0, else alipayOrderCheckUrl] {pay_way, order_type, order_num} - WXPayEntryActivity "get_wechat_pay_result"
 *  quit_bbs_chat {gid} - GroupChatSettingsActivity "request_quit_bbs_chat"
 *  quit_company {pwd} - UserInfoActivity "quite_company"
 *  quit_group {gtype, gid} - GroupChatSettingsActivity "request_quit_group"
 *  read_status {gtype, seq, guid} - IsReadActivity ""
 *  recommend_community_to_chat {chat_type, gtype, peer_uid, community_id} - RecommendCommunityListActivity "tag_recommend_community_to_chat"
 *  record_type {apply_id, status} - CommunityApplyDetailActivity ""; CommunityApplyAdapter ""
 *  recv_info {type, from_id, gtype, gid} - ChatMsgViewActivity, ChatMsgViewHalfActivity, ConversationFragment, ChangeGroupChatNameActivity "get_recv_info" (answer "info": RecvInfoModel fields)
 *  refuse_dispatch_order {order_num} - DispatchOrderDetailPayActivity "refuse_dispatch_order"
 *  register {account, pwd, code} - GetCodeActivity "req_tag_register"
 *  repay_credit_paper {ticket_id, amount} - CreditPaperRepayActivity "repay_credit_paper"
 *  report_call_trace {trouble_id, peer_uid, code} - TroubleTraceActivity "report_call_trace"
 *  report_read {chat_type, from_id, gtype, gid, begin_seq, end_seq} - ChatMsgViewActivity "report_read_msg"; ChatMsgViewHalfActivity "report_read_msg"
 *  request_cancel_order {order_id, reason} - CancelOrderActivity "cancel_mall_order"
 *  request_update_trouble_status {trouble_id, status, reason} - TroubleListFragment "update_trouble_status"
 *  request_update_user_info {user} - UserInfoActivity "update_user_info"
 *  resource {res_id} - MessageClickListener "request_pay_auto"
 *  role_company {role_acc_id} - SetPowerActivity "get_power_owner_list"
 *  search {keyword, type} - PersonSearchActivity "search_persom"
 *  search_community {name} - CommunitySearchActivity "search_persom"
 *  search_goods {keyword, activity_id, first_category_id, second_category_id, sort_type, brand_id, page} - GoodsListActivity "get_search_goods_list"
 *  seq_h {last_seq} - ServiceMapActivity "get_service_radar_list"
 *  seq_record {seq} - AskPriceDetailActivity "getAskPriceDetail"
 *  service_assistant {type, company_id, gid, desc} - CommonAuthFragment "get_service_assistant"; QuickAuthFragment "get_service_assistant"; PayModeTransferActivity "get_service_assistant"
 *  service_business_p {order_id} - OrderInfoActivity ""
 *  service_list {} - ServiceListActivity "get_service_list"
 *  service_type {module_id} - ChooseMachineBrandTypeActivity "get_booking_machine_type_list"
 *  service_type_e {svr_type} - GeneralBookingActivity "get_def_brand"
 *  set_business_group {set_type, company_id, uids} - SetStewardActivity "request_set_business_group"
 *  set_contact_level {uid, level} - EditContactActivity "set_contact_level"
 *  set_order_address {order_type, order_num, p_order_id, address} - AddressListActivity "set_oder_rec_address"
 *  set_private {community_id, community_type} - ChooseCommunityTypeActivity ""
 *  share_info {type} - MachineListActivity "getShareInfo"; ChooseActivity "getShareInfo"
 *  sid_gtype {sid, gtype} - GetOnlyServiceActivity, ServiceInfoActivity "" (apply for the service); ThemeMessageView "get_contact_info" (the user sid)
 *  sid_type {gtype, sid} - ServiceInfoActivity "http_get_data"
 *  simple_g {} - SendApplyCommunitySuccessActivity ""; SearchCommunityActivity ""
 *  sp_community {check_id, action} - JoinEnterpriseCheckActivity "check_join_info"
 *  sp_community {type, community_id, page} - ThemeSetThemeActivity "get_theme_list"; ThemeAllActivity "get_theme_list"
 *  sp_type {gtype, gid, from_type} - AllPersonForGroupActivity ""; AddChatContractActivity "theme_add_list"
 *  sub_category {sex, parent_id} - BrandGoodsListActivity "get_mall_sub_category"
 *  submit_auth_info {company_name, level, province_code, city_code, address, longitude, latitude, person_name} - CompanyAuthAddressInfoActivity "submit_auth_info"
 *  submit_booking {has_recv, recv_type, recv_id, gtype, from_type, svr_type, brand_type_id, brand_id, devid, book_time, book_note} - GeneralBookingSubmitActivity "submit_booking"
 *  submit_message {work_id, task_type_status, type, text, images} - WorkInfoActivity ""
 *  submit_order {goods} - ShoppingCartActivity "submit_order"
 *  submit_pay_voucher {seq, images} - PrepaymentDetailActivity "submit_pay_voucher"
 *  submit_power_owner_list {role_acc_id, owners} - SetPowerActivity "submit_power_owner_list"
 *  submit_trouble {trouble, images} - ReportTroubleActivity "submit_trouble"
 *  task_by_company {person_id, my_company_flag} - ChoosePersonActivity "code_assigned_person_list"
 *  task_page {last_id} - ServicePackagesFragment "get_service_packages"
 *  task_page {work_type, page} - OrderWorkFragment "get_order_work_info"
 *  task_seq {work_id, node_offset} - WorkInfoActivity "get_work_info"
 *  task_status {cash_seq} - CashFlowDetailActivity "get_cash_flow_detail"; RechargeDetailActivity "get_cash_flow_detail"
 *  task_status_list {task_type} - WorkTypeGridActivity "get_task_status_list"
 *  task_type_list {} - WorkTypeListActivity "get_task_type_list"
 *  team_type {last_seq} - InvoiceHistroyActivity "get_invoice_histroy"
 *  team_type {type, id} - OrderDetailActivity ""; GoodsDetailActivity ""; BusinessGroupActivity "tag_send_msg"; DestineGoodsListAdapter ""
 *  theme {theme_id} - ThemeEditActivity "get_theme_edit"
 *  theme_editor {theme_id, member_ids, name, desc, start_time, end_time} - ThemeEditActivity "theme_editor"
 *  theme_page {theme_id, page} - ThemeInfoActivity "get_theme_list_info"
 *  trace {trouble_id, peer_uid, timestamp} - PushService "report_call_trace"
 *  trouble_detail {trouble_id} - MessageClickListener "dispatch_again"
 *  trouble_info {trouble_id, auto_get_detail} - TroubleDetailActivity "get_trouble_info"
 *  trouble_list {type, page_num, last_time} - TroubleListFragment "get_trouble_list"
 *  trouble_solu {trouble_id} - TroubleSoluActivity "get_trouble_solu"
 *  trouble_status {trouble_id, status, reason} - TroubleDetailActivity "update_trouble_status"; InputUnresolvedReasonActivity "update_trouble_status"
 *  type_id {page_index} - MallActivity "getMallHome"; SubMallHomeFragment "getSubMallHome"
 *  type_task_list {task_type, status, page} - WorkListActivity "get_type_task_list"
 *  unread_check {} - MainActivity "unread_check" (the server then pushes undelivered chat messages, WS 105)
 *  update_avatar {avatar} - UserInfoActivity "update_user_info"
 *  update_company_introduce {company_id, about} - CompanyHomeSetActivity ""
 *  update_machine_info {machine} - MachineListActivity "update_machine_info"; UpdateMachineActivity "update_machine_info"
 *  update_num {goods} - ShoppingCartActivity "update_shoping_num"
 *  update_or_del_product {action, product_id, content, desc, images} - ProductDetailMoreActivity "updateOrDelProduct"
 *  update_product {action, product_id, content, desc, images} - AddProductIntroductionActivity "createProduct"
 *  update_progress {work_id, original_status, status, remark} - SetProgressActivity ""
 *  update_trouble_status {trouble_id, status, reason} - NeedSendWorkerActivity "update_trouble_status"; TroubleTraceActivity "update_trouble_status"
 *  update_user_info {user} - UpdateUserInfoActivity "update_user_info"
 *  upload_auth_pics {images} - QuickAuthFragment "upload_auth_pic"
 *  user_auth {} - ContactsListActivity1 ""
 *  user_info {} - MainActivity "check_get_user_info"/"get_user_info"; InviteDetailActivity "get_user_info"/"tag"; UserActivity ""/"get_user_info"; UserInfoActivity "get_user_info"; LoginActivity "get_user_info"; GetCodeActivity "get_user_info"; WelcomeActivity "get_user_info"; ActivityNavigator ""
 *  user_info {uid} - GroupChatSettingsActivity "request_chat_detail_info"
 *  ver_code [vcodeUrl] {account, type} - GetCodeActivity "req_tag_get_vcode"
 *  wechat_prepayment [wxOrderUrl] {amount} - PayModeView "req_tag_get_wechat_prepayment"
 *  withdraw_message {type, gtype, guid, seq} - ChatMsgViewActivity "withdraw_msg"; ChatMsgViewHalfActivity "withdraw_msg"
 *  work_state_list {progress} - SetProgressActivity "get_work_state_list"
 *  workbench {type, workbench_id} - OrderWorkFragment ""
 *  WS 101 login {} - PushService "ws_login"
 *  WS 102 heartbeat {} - PushService "ws_ping" (answer cmd 102)
 *  WS 103 chat message {the MessageModel fields (msgkey, type, from, to, msgtype, msg, gtype, guid, ext, w, h, fileTime, ...)} - SendMsgService "send_msg"
 *  WS 104 pull history {type, id, gtype, since, last_seq} - ChatMsgViewActivity, ChatMsgViewHalfActivity "pull_msg_manually"
 * </pre>
 */
public class ApiRequest {

    private static final String TAG = ApiRequest.class.getSimpleName();

    private static final Gson gson = new Gson();

    /** Key of the last chat message built here; keys only grow. */
    private static long lastMsgKey;

    // ------------------------------------------------------------------ request format

    /**
     * The request: head (caller's tag as pid, the logged-in uid and token, the command) and body
     * (name/value pairs).
     */
    private static JSONObject build(Object cmd, String tag, Object... fields) {
        JSONObject request = new JSONObject();
        try {
            JSONObject head = new JSONObject();
            head.put("pid", tag == null ? "" : tag);
            head.put("uid", AppPrefs.getUid());
            head.put("sid", AppPrefs.getToken());
            head.put("cmd", cmd);
            JSONObject body = new JSONObject();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                body.put((String) fields[i], toJson(fields[i + 1]));
            }
            request.put("head", head);
            request.put("body", body);
        } catch (JSONException e) {
            Logger.warn(TAG, "cannot build " + cmd + ": " + e.getMessage());
        }
        return request;
    }

    private static Object toJson(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof int[]) {
            JSONArray array = new JSONArray();
            for (int item : (int[]) value) {
                array.put(item);
            }
            return array;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        return new JSONObject(gson.toJson(value));
    }

    private static void post(Context context, String cmd, ApiClient.ResponseCallback callback, String tag,
            Object... fields) {
        ApiClient.getInstance().postRequest(context, build(cmd, tag, fields), callback);
    }

    private static void postTo(String url, boolean useToken, Context context, String cmd,
            ApiClient.ResponseCallback callback, String tag, Object... fields) {
        ApiClient.getInstance().postRequestToUrl(url, context, build(cmd, tag, fields), useToken, callback);
    }

    /** A WebSocket frame; sent only while the socket is open. */
    private static void send(JSONObject frame) {
        if (MyApplication.session != null) {
            MyApplication.session.sendText(frame.toString());
        }
    }

    /** Payment checks: WeChat (pay way 0) or Alipay. */
    private static String payCheckUrl(int payWay) {
        return payWay == 0 ? UrlConfig.wxOrderCheckUrl : UrlConfig.alipayOrderCheckUrl;
    }

    // ------------------------------------------------------------------ WebSocket and push

    /** After a log out (each caller clears the login first): the old user's link is closed, so the next login signs in anew. */
    public static void startPushService() {
        clearSession();
        ActivityNavigator.startPushService(MyApplication.getInstance());
    }

    public static void clearSession() {
        if (MyApplication.session != null) {
            MyApplication.session.disconnect();
        }
    }

    public static void sendLogin() {
        send(build(MessageManager.CMD_LOGIN, "ws_login"));
    }

    public static void sendPing() {
        send(build(MessageManager.CMD_HEARTBEAT, "ws_ping"));
    }

    public static void sendMessage2(MessageModel model) {
        JSONObject frame = build(MessageManager.CMD_SEND_MSG, "send_msg");
        try {
            frame.put("body", toJson(model));
        } catch (JSONException e) {
            Logger.warn(TAG, "cannot send message: " + e.getMessage());
            return;
        }
        send(frame);
    }

    /** History of a conversation (id: peer uid, or gid for a group) before lastSeq. */
    public static void pullMessages(int type, int id, int gtype, long since, long lastSeq, String tag) {
        send(build(MessageManager.CMD_PULL_MSG, tag, "type", type, "id", id, "gtype", gtype,
                "since", since, "last_seq", lastSeq));
    }

    // ------------------------------------------------------------------ chat messages built here

    /** A new message from the logged-in user, waiting to be sent (send state 2). */
    private static MessageModel newMessage(int type, int msgType, int to, int gtype, int guid, String msg,
            String path, int unReadCount) {
        MessageModel model = new MessageModel();
        synchronized (ApiRequest.class) {
            lastMsgKey = Math.max(System.currentTimeMillis(), lastMsgKey + 1);
            model.setMsgkey(lastMsgKey);
        }
        model.setType(type);
        model.setMsgtype(msgType);
        model.setFrom(AppPrefs.getUid());
        model.setTo(to);
        model.setGtype(gtype);
        model.setGuid(guid);
        model.setMsg(msg);
        model.setPath(path);
        model.setUnReadCount(unReadCount);
        model.setTimestamp(System.currentTimeMillis());
        model.setSendType(0);
        model.setSendState(2);
        model.setIsRead(1);
        return model;
    }

    /** The same content as source, as a new message to another conversation. */
    private static MessageModel forwardOf(MessageModel source, int to, int type, int gtype, int guid) {
        MessageModel model = newMessage(type, source.getMsgtype(), to, gtype, guid, source.getMsg(),
                source.getPath(), -1);
        model.setExt(source.getExt());
        model.setW(source.getW());
        model.setH(source.getH());
        model.setFileTime(source.getFileTime());
        return model;
    }

    public static MessageModel buildMessage(int type, int msgType, int to, int gtype, int guid, String msg,
            String path, int unReadCount) {
        return newMessage(type, msgType, to, gtype, guid, msg, path, unReadCount);
    }

    public static MessageModel createMessage(int type, int msgType, int to, int gtype, int guid, String msg,
            String path, int unReadCount) {
        return newMessage(type, msgType, to, gtype, guid, msg, path, unReadCount);
    }

    public static MessageModel newMessageModel(int type, int msgType, int to, int gtype, int guid, String msg,
            String path, int unReadCount) {
        return newMessage(type, msgType, to, gtype, guid, msg, path, unReadCount);
    }

    public static MessageModel buildForwardMessage(MessageModel source, int to, int type, int gtype, int guid) {
        return forwardOf(source, to, type, gtype, guid);
    }

    public static MessageModel createForwardMessage(MessageModel source, int to, int type, int gtype, int guid) {
        return forwardOf(source, to, type, gtype, guid);
    }

    // ------------------------------------------------------------------ requests with their own handling

    /**
     * Asks the server for a conversation's details ("info": RecvInfoModel fields by their Java
     * names, e.g. name, avatar, fromType, is_member, theme, present_theme_info), lays them over the
     * local ones and hands them to the callback; what is stored is the row as it stands when the
     * answer comes (counts and last text that changed meanwhile stay) with the details laid over it.
     */
    public static void fetchRecvInfo(final RecvInfoModel recvInfo, final RecvInfoCallback callback) {
        if (recvInfo == null) {
            return;
        }
        post(MyApplication.getInstance(), "recv_info", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int code, String errorMsg, String pid) {
                JSONObject info = response.optJSONObject("info");
                if (code != 0 || info == null) {
                    return;
                }
                try {
                    RecvInfoModel updated = withInfo(recvInfo, recvInfo, info);
                    RecvInfoModel stored = DatabaseHelper.getInstance().getContactsInfoTable().queryRecvInfo(
                            recvInfo.getFromId(), recvInfo.getType(), recvInfo.getgType(), recvInfo.getGid());
                    DatabaseHelper.getInstance().getContactsInfoTable().updateRecvInfo(
                            stored != null ? withInfo(stored, recvInfo, info) : updated);
                    if (callback != null) {
                        callback.onInfoReceived(updated);
                    }
                } catch (JSONException e) {
                    Logger.warn(TAG, "bad recv info: " + e.getMessage());
                }
            }

            @Override
            public void onError() {
            }
        }, "get_recv_info", "type", recvInfo.getType(), "from_id", recvInfo.getFromId(),
                "gtype", recvInfo.getgType(), "gid", recvInfo.getGid());
    }

    /** base with the server's info laid over it, keeping the conversation's keys of recvInfo. */
    private static RecvInfoModel withInfo(RecvInfoModel base, RecvInfoModel recvInfo, JSONObject info) throws JSONException {
        JSONObject merged = new JSONObject(gson.toJson(base));
        for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
            String key = keys.next();
            merged.put(key, info.get(key));
        }
        RecvInfoModel updated = gson.fromJson(merged.toString(), RecvInfoModel.class);
        updated.setFromId(recvInfo.getFromId());
        updated.setType(recvInfo.getType());
        updated.setgType(recvInfo.getgType());
        updated.setGid(recvInfo.getGid());
        return updated;
    }

    public static void requestRecvInfo(RecvInfoModel recvInfo, RecvInfoCallback callback) {
        fetchRecvInfo(recvInfo, callback);
    }

    public static void sendRecvInfo(RecvInfoModel recvInfo, RecvInfoCallback callback) {
        fetchRecvInfo(recvInfo, callback);
    }

    /** Asks for this version's notices; once answered they are not asked again (AppPrefs). */
    public static void requestNews(Context context) {
        post(context, "news", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int code, String errorMsg, String pid) {
                if (code == 0) {
                    AppPrefs.saveNoticeVersion();
                }
            }

            @Override
            public void onError() {
            }
        }, "request_news", "version_code", MyApplication.versionCode);
    }

    /** Asks the server to push the messages this user has not received yet over the WebSocket. */
    public static void requestUnreadCheck(Context context) {
        post(context, "unread_check", null, "unread_check");
    }

    /**
     * Reports the app version to the update URL; the answer (null on failure) goes to the update
     * manager as message 10000.
     */
    public static void reportAppInfo(Context context) {
        postTo(UrlConfig.appUpdateUrl, true, context, "app_info", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int code, String errorMsg, String pid) {
                MessageManager.getInstance().getHandler().obtainMessage(10000, response).sendToTarget();
            }

            @Override
            public void onError() {
                MessageManager.getInstance().getHandler().obtainMessage(10000, null).sendToTarget();
            }
        }, "report_app_info", "version_code", MyApplication.versionCode, "version_name", MyApplication.versionName,
                "os", "android", "os_version", Build.VERSION.SDK_INT, "device", Build.MODEL);
    }

    /** Reports the oldest stored unreported call trace; it is deleted once the server has it. */
    public static void reportTrace(Context context, String tag) {
        final UnReportTroubleModel trace = DatabaseHelper.getInstance().getMainFuncConfigTable().queryFirst();
        if (trace == null) {
            return;
        }
        post(context, "trace", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int code, String errorMsg, String pid) {
                if (code == 0) {
                    DatabaseHelper.getInstance().getMainFuncConfigTable().deleteByTimestamp(trace.getTimestamp());
                }
            }

            @Override
            public void onError() {
            }
        }, tag, "trouble_id", trace.getTrbid(), "peer_uid", trace.getPeeruid(), "timestamp", trace.getTimestamp());
    }

    public static void requestTroubleList(int type, int pageNum, String lastTime, Context context,
            ApiClient.ResponseCallback callback, String tag) {
        post(context, "trouble_list", callback, tag, "type", type, "page_num", pageNum, "last_time", lastTime);
    }

    // ------------------------------------------------------------------ one method per request

    public static void add_community(Context context, String name, String desc, JSONArray userIds, int communityType, ApiClient.ResponseCallback callback, String tag) {
        post(context, "add_community", callback, tag, "name", name, "desc", desc, "user_ids", userIds, "community_type", communityType);
    }

    public static void addGoodsToCart(Context context, JSONArray goods, int c2cInfoId, int trbId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "add_goods_to_cart", callback, tag, "goods", goods, "c2c_info_id", c2cInfoId, "trb_id", trbId);
    }

    public static void addOrCreateChatGroup(Context context, int type, int[] uids, int gtype, int gid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "add_or_create_chat_group", callback, tag, "type", type, "uids", uids, "gtype", gtype, "gid", gid);
    }

    public static void addPersons(Context context, int type, int[] uids, ApiClient.ResponseCallback callback, String tag) {
        post(context, "add_persons", callback, tag, "type", type, "uids", uids);
    }

    public static void addToBbsChat(Context context, int gid, int[] uids, ApiClient.ResponseCallback callback, String tag) {
        post(context, "add_to_bbs_chat", callback, tag, "gid", gid, "uids", uids);
    }

    public static void applyJoinCommunity(Context context, int communityId, String reason, ApiClient.ResponseCallback callback, String tag) {
        post(context, "apply_join_community", callback, tag, "community_id", communityId, "reason", reason);
    }

    public static void bindOrUnbindMachine(Context context, int action, int[] devids, ApiClient.ResponseCallback callback, String tag) {
        post(context, "bind_or_unbind_machine", callback, tag, "action", action, "devids", devids);
    }

    public static void cancelOrder(Context context, int orderId, String reason, ApiClient.ResponseCallback callback, String tag) {
        post(context, "cancel_order", callback, tag, "order_id", orderId, "reason", reason);
    }

    public static void checkInCommunity(Context context, int communityId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "check_in_community", callback, tag, "community_id", communityId);
    }

    public static void collectMessage(Context context, int gid, int themeId, MessageModel message, ApiClient.ResponseCallback callback, String tag) {
        post(context, "collect_message", callback, tag, "gid", gid, "theme_id", themeId, "message", message);
    }

    public static void confirmReceipt(Context context, String orderSeparateNumber, ApiClient.ResponseCallback callback, String tag) {
        post(context, "confirm_receipt", callback, tag, "order_separate_number", orderSeparateNumber);
    }

    public static void connectCompany(Context context, int type, int companyId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "connect_company", callback, tag, "type", type, "company_id", companyId);
    }

    public static void createOrder(Context context, int genre, int chatType, int targetId, int gtype, int factoryId, int servicerId, int equipmentType, String desc, int prepay, double prepayAmount, String bookTime, int[] devids, List<String> images, ApiClient.ResponseCallback callback, String tag) {
        post(context, "create_order", callback, tag, "genre", genre, "chat_type", chatType, "target_id", targetId, "gtype", gtype, "factory_id", factoryId, "servicer_id", servicerId, "equipment_type", equipmentType, "desc", desc, "prepay", prepay, "prepay_amount", prepayAmount, "book_time", bookTime, "devids", devids, "images", images);
    }

    public static void createProduct(Context context, String content, String desc, List<String> images, ApiClient.ResponseCallback callback, String tag) {
        post(context, "create_product", callback, tag, "content", content, "desc", desc, "images", images);
    }

    public static void createTheme(Context context, int communityId, int[] memberUids, String name, String desc, String startTime, String endTime, int sendMode, ApiClient.ResponseCallback callback, String tag) {
        post(context, "create_theme", callback, tag, "community_id", communityId, "member_uids", memberUids, "name", name, "desc", desc, "start_time", startTime, "end_time", endTime, "send_mode", sendMode);
    }

    public static void deleteGroups(Context context, int type, int[] gids, int gtype, ApiClient.ResponseCallback callback, String tag) {
        post(context, "delete_groups", callback, tag, "type", type, "gids", gids, "gtype", gtype);
    }

    public static void deleteMachine(Context context, int devid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "delete_machine", callback, tag, "devid", devid);
    }

    public static void deleteMembersFromBbs(Context context, int gid, int[] uids, ApiClient.ResponseCallback callback, String tag) {
        post(context, "delete_members_from_bbs", callback, tag, "gid", gid, "uids", uids);
    }

    public static void deletePersons(Context context, int type, int[] uids, int gtype, ApiClient.ResponseCallback callback, String tag) {
        post(context, "delete_persons", callback, tag, "type", type, "uids", uids, "gtype", gtype);
    }

    public static void editCommunity(Context context, int type, int id, String name, String desc, ApiClient.ResponseCallback callback, String tag) {
        post(context, "edit_community", callback, tag, "type", type, "id", id, "name", name, "desc", desc);
    }

    public static void getAlipayPrepayment(Context context, double amount, ApiClient.ResponseCallback callback, String tag) {
        postTo(UrlConfig.alipayOrderUrl, true, context, "get_alipay_prepayment", callback, tag, "amount", amount);
    }

    public static void getBankPrepayment(Context context, int cash, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_bank_prepayment", callback, tag, "cash", cash);
    }

    public static void getCancelReasons(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_cancel_reasons", callback, tag);
    }

    public static void getColleagueList(Context context, int talkType, int gtype, int gid, int companyId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_colleague_list", callback, tag, "talk_type", talkType, "gtype", gtype, "gid", gid, "company_id", companyId);
    }

    public static void getCommunityList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_community_list", callback, tag);
    }

    public static void getCompanyAccountCash(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_company_account_cash", callback, tag);
    }

    public static void getCompanyAccountCash(Context context, int ticketId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_company_account_cash", callback, tag, "ticket_id", ticketId);
    }

    public static void getContract(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_contract", callback, tag);
    }

    public static void getDeviceTypeList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_device_type_list", callback, tag);
    }

    public static void getFreightPayDetail(Context context, String orderId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_freight_pay_detail", callback, tag, "order_id", orderId);
    }

    public static void getFriendsList(Context context, int talkType, int gtype, int gid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_friends_list", callback, tag, "talk_type", talkType, "gtype", gtype, "gid", gid);
    }

    public static void getGiftsOrderDetail(Context context, int orderId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_gifts_order_detail", callback, tag, "order_id", orderId);
    }

    public static void getInviteList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_invite_list", callback, tag);
    }

    public static void getMallOrderDetail(Context context, String orderId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_mall_order_detail", callback, tag, "order_id", orderId);
    }

    public static void getMallPayDetail(Context context, String orderId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_mall_pay_detail", callback, tag, "order_id", orderId);
    }

    public static void getOrderHistory(Context context, int lastSeq, int status, int type, int companyId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_order_history", callback, tag, "last_seq", lastSeq, "status", status, "type", type, "company_id", companyId);
    }

    public static void getPaperCreditAmountList(Context context, int creditTicketId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_paper_credit_amount_list", callback, tag, "credit_ticket_id", creditTicketId);
    }

    public static void getPaperCreditInfo(Context context, int creditId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_paper_credit_info", callback, tag, "credit_id", creditId);
    }

    public static void getPaperCreditList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_paper_credit_list", callback, tag);
    }

    public static void getPaymentResult(Context context, int payWay, int orderType, String orderNum, ApiClient.ResponseCallback callback, String tag) {
        postTo(payCheckUrl(payWay), true, context, "get_payment_result", callback, tag, "pay_way", payWay, "order_type", orderType, "order_num", orderNum);
    }

    public static void getPayOrderDetail(Context context, String orderNum, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_pay_order_detail", callback, tag, "order_num", orderNum);
    }

    public static void getPayWayList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_pay_way_list", callback, tag);
    }

    public static void getPersonDetail(Context context, int uid, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_person_detail", callback, tag, "uid", uid, "type", type);
    }

    public static void getPowerList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_power_list", callback, tag);
    }

    public static void getProductDetail(Context context, int companyId, int productId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_product_detail", callback, tag, "company_id", companyId, "product_id", productId);
    }

    public static void getProductIntroductionList(Context context, int companyId, int lastSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_product_introduction_list", callback, tag, "company_id", companyId, "last_seq", lastSeq);
    }

    public static void getReadCount(Context context, int chatType, int fromId, int gtype, int gid, long beginSeq, long endSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_read_count", callback, tag, "chat_type", chatType, "from_id", fromId, "gtype", gtype, "gid", gid, "begin_seq", beginSeq, "end_seq", endSeq);
    }

    public static void getRecommendList(Context context, int mainId, int typeId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_recommend_list", callback, tag, "main_id", mainId, "type_id", typeId);
    }

    public static void getSelfInfo(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_self_info", callback, tag);
    }

    public static void getServiceAssistanceItems(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_service_assistance_items", callback, tag);
    }

    public static void getServiceAssistant(Context context, int type, int companyId, int gid, String desc, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_service_assistant", callback, tag, "type", type, "company_id", companyId, "gid", gid, "desc", desc);
    }

    public static void getServicePackagesDetail(Context context, int spId, int fid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_service_packages_detail", callback, tag, "sp_id", spId, "fid", fid);
    }

    public static void getServicePackagesDetailList(Context context, int spType, int spId, int lastFid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_service_packages_detail_list", callback, tag, "sp_type", spType, "sp_id", spId, "last_fid", lastFid);
    }

    public static void getTroubleInfo(Context context, int troubleId, boolean autoGetDetail, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_trouble_info", callback, tag, "trouble_id", troubleId, "auto_get_detail", autoGetDetail);
    }

    public static void getTroubleTrace(Context context, int troubleId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_trouble_trace", callback, tag, "trouble_id", troubleId);
    }

    public static void getTroubleTypeList(Context context, int typeId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_trouble_type_list", callback, tag, "type_id", typeId);
    }

    public static void getUnreadCount(Context context, int chatType, int fromId, int gtype, int gid, long beginSeq, long endSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_unread_count", callback, tag, "chat_type", chatType, "from_id", fromId, "gtype", gtype, "gid", gid, "begin_seq", beginSeq, "end_seq", endSeq);
    }

    public static void getUserInfo(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_user_info", callback, tag);
    }

    public static void getUserInfo(Context context, int uid, int gtype, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_user_info", callback, tag, "uid", uid, "gtype", gtype);
    }

    public static void getWechatPrepayment(Context context, long amount, ApiClient.ResponseCallback callback, String tag) {
        postTo(UrlConfig.wxOrderUrl, true, context, "get_wechat_prepayment", callback, tag, "amount", amount);
    }

    public static void inviteUser(Context context, String name, String phone, int level, ApiClient.ResponseCallback callback, String tag) {
        post(context, "invite_user", callback, tag, "name", name, "phone", phone, "level", level);
    }

    public static void markMessageRead(Context context, MessageModel message, int to, ApiClient.ResponseCallback callback, String tag) {
        post(context, "mark_message_read", callback, tag, "message", message, "to", to);
    }

    public static void payDispatchOrder(Context context, String orderNum, ApiClient.ResponseCallback callback, String tag) {
        post(context, "pay_dispatch_order", callback, tag, "order_num", orderNum);
    }

    public static void payGiftsOrder(Context context, int spId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "pay_gifts_order", callback, tag, "sp_id", spId);
    }

    public static void payOrderFreight(Context context, String orderSeparateNumber, long amount, ApiClient.ResponseCallback callback, String tag) {
        post(context, "pay_order_freight", callback, tag, "order_separate_number", orderSeparateNumber, "amount", amount);
    }

    public static void payOrderMall(Context context, String orderNum, long amount, String recvName, String recvPhone, String recvAddr, ApiClient.ResponseCallback callback, String tag) {
        post(context, "pay_order_mall", callback, tag, "order_num", orderNum, "amount", amount, "recv_name", recvName, "recv_phone", recvPhone, "recv_addr", recvAddr);
    }

    public static void prepayMallOrder(Context context, int payType, String orderNum, int amount, String recvName, String recvPhone, String recvAddr, ApiClient.ResponseCallback callback, String tag) {
        postTo(payType == 0 ? UrlConfig.wxShopOrderUrl : UrlConfig.alipayShopOrderUrl, true, context, "prepay_mall_order", callback, tag, "pay_type", payType, "order_num", orderNum, "amount", amount, "recv_name", recvName, "recv_phone", recvPhone, "recv_addr", recvAddr);
    }

    public static void queryPayResult(Context context, int payWay, int orderType, String orderNum, ApiClient.ResponseCallback callback, String tag) {
        postTo(payCheckUrl(payWay), true, context, "query_pay_result", callback, tag, "pay_way", payWay, "order_type", orderType, "order_num", orderNum);
    }

    public static void recommendCommunityToChat(Context context, int chatType, int gtype, int peerUid, int communityId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "recommend_community_to_chat", callback, tag, "chat_type", chatType, "gtype", gtype, "peer_uid", peerUid, "community_id", communityId);
    }

    public static void repayCreditPaper(Context context, int ticketId, long amount, ApiClient.ResponseCallback callback, String tag) {
        post(context, "repay_credit_paper", callback, tag, "ticket_id", ticketId, "amount", amount);
    }

    public static void reportCallTrace(Context context, int troubleId, int peerUid, int code, ApiClient.ResponseCallback callback, String tag) {
        post(context, "report_call_trace", callback, tag, "trouble_id", troubleId, "peer_uid", peerUid, "code", code);
    }

    public static void reportRead(Context context, int chatType, int fromId, int gtype, int gid, long beginSeq, long endSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "report_read", callback, tag, "chat_type", chatType, "from_id", fromId, "gtype", gtype, "gid", gid, "begin_seq", beginSeq, "end_seq", endSeq);
    }

    public static void requestAccountCash(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "account_cash", callback, tag);
    }

    public static void requestAddChatGroup(Context context, int type, int[] uids, int gtype, int gid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "add_chat_group", callback, tag, "type", type, "uids", uids, "gtype", gtype, "gid", gid);
    }

    public static void requestAddGroup(Context context, int type, int[] sids, ApiClient.ResponseCallback callback, String tag) {
        post(context, "add_group", callback, tag, "type", type, "sids", sids);
    }

    public static void requestAddInvoice(Context context, InvoiceModel invoice, ApiClient.ResponseCallback callback, String tag) {
        post(context, "add_invoice", callback, tag, "invoice", invoice);
    }

    public static void requestAddMachine(Context context, int nid, int brandId, String model, String sn, String alias, ApiClient.ResponseCallback callback, String tag) {
        post(context, "add_machine", callback, tag, "nid", nid, "brand_id", brandId, "model", model, "sn", sn, "alias", alias);
    }

    public static void requestAddMachineType(Context context, int devClass, String type, String brand, ApiClient.ResponseCallback callback, String tag) {
        post(context, "add_machine_type", callback, tag, "dev_class", devClass, "type", type, "brand", brand);
    }

    public static void requestAgreeThirdEngineer(Context context, int troubleId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "agree_third_engineer", callback, tag, "trouble_id", troubleId);
    }

    public static void requestAlipayPrepayment(Context context, double amount, ApiClient.ResponseCallback callback, String tag) {
        postTo(UrlConfig.alipayOrderUrl, true, context, "alipay_prepayment", callback, tag, "amount", amount);
    }

    public static void requestAlipayResult(Context context, int payWay, int orderType, String orderNum, ApiClient.ResponseCallback callback, String tag) {
        postTo(payCheckUrl(payWay), true, context, "alipay_result", callback, tag, "pay_way", payWay, "order_type", orderType, "order_num", orderNum);
    }

    public static void requestApplyList(Context context, int page, ApiClient.ResponseCallback callback, String tag) {
        post(context, "apply_list", callback, tag, "page", page);
    }

    public static void requestAskPrice(Context context, GoodsAskModel ask, List<TroubleImageModel> images, ApiClient.ResponseCallback callback, String tag) {
        post(context, "ask_price", callback, tag, "ask", ask, "images", images);
    }

    public static void requestAskPrice(Context context, int devid, String desc, List<String> images, int source, String model, ApiClient.ResponseCallback callback, String tag) {
        post(context, "ask_price", callback, tag, "devid", devid, "desc", desc, "images", images, "source", source, "model", model);
    }

    public static void requestAssignedPersonList(Context context, int companyId, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "assigned_person_list", callback, tag, "company_id", companyId, "type", type);
    }

    public static void requestAudioToken(Context context, String fileName, ApiClient.ResponseCallback callback, String tag) {
        post(context, "audio_token", callback, tag, "file_name", fileName);
    }

    public static void requestBasicHead(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "basic_head", callback, tag);
    }

    public static void requestBillTitle(Context context, String address, ApiClient.ResponseCallback callback, String tag) {
        post(context, "bill_title", callback, tag, "address", address);
    }

    public static void requestBindingMachineList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "binding_machine_list", callback, tag);
    }

    public static void requestBindServer(Context context, String company, String keymanName, String keymanPhone, ApiClient.ResponseCallback callback, String tag) {
        post(context, "bind_server", callback, tag, "company", company, "keyman_name", keymanName, "keyman_phone", keymanPhone);
    }

    public static void requestBindServerList(Context context, int nextSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "bind_server_list", callback, tag, "next_seq", nextSeq);
    }

    public static void requestBookingDetail(Context context, String orderNum, int resId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "booking_detail", callback, tag, "order_num", orderNum, "res_id", resId);
    }

    public static void requestBookingList(Context context, int status, int lastSeq, int svrType, ApiClient.ResponseCallback callback, String tag) {
        post(context, "booking_list", callback, tag, "status", status, "last_seq", lastSeq, "svr_type", svrType);
    }

    public static void requestBookingOrderDetail(Context context, String orderNum, ApiClient.ResponseCallback callback, String tag) {
        post(context, "booking_order_detail", callback, tag, "order_num", orderNum);
    }

    public static void requestBrandGoodsList(Context context, int brandId, int categoryIndex, int pageIndex, ApiClient.ResponseCallback callback, String tag) {
        post(context, "brand_goods_list", callback, tag, "brand_id", brandId, "category_index", categoryIndex, "page_index", pageIndex);
    }

    public static void requestBrandList(Context context, int nid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "brand_list", callback, tag, "nid", nid);
    }

    public static void requestCancelOrder(Context context, String orderId, String reason, ApiClient.ResponseCallback callback, String tag) {
        post(context, "request_cancel_order", callback, tag, "order_id", orderId, "reason", reason);
    }

    public static void requestCancelReasons(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "cancel_reasons", callback, tag);
    }

    public static void requestCart(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "cart", callback, tag);
    }

    public static void requestCartCount(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "cart_count", callback, tag);
    }

    public static void requestChangeGroupName(Context context, int gtype, int gid, String name, ApiClient.ResponseCallback callback, String tag) {
        post(context, "change_group_name", callback, tag, "gtype", gtype, "gid", gid, "name", name);
    }

    public static void requestChatGroup(Context context, int communityId, int[] uids, ApiClient.ResponseCallback callback, String tag) {
        post(context, "chat_group", callback, tag, "community_id", communityId, "uids", uids);
    }

    public static void requestCode(Context context, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "code", callback, tag, "type", type);
    }

    public static void requestColleagueAuth(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "colleague_auth", callback, tag);
    }

    public static void requestCommitPersonList(Context context, int isAddMode, int targetId, JSONArray uids, ApiClient.ResponseCallback callback, String tag) {
        post(context, "commit_person_list", callback, tag, "is_add_mode", isAddMode, "target_id", targetId, "uids", uids);
    }

    public static void requestCommitPersons(Context context, int personId, int status, int[] pids, int myCompanyFlag, ApiClient.ResponseCallback callback, String tag) {
        post(context, "commit_persons", callback, tag, "person_id", personId, "status", status, "pids", pids, "my_company_flag", myCompanyFlag);
    }

    public static void requestCommunicateList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "communicate_list", callback, tag);
    }

    public static void requestCommunity(Context context, int communityId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "community", callback, tag, "community_id", communityId);
    }

    public static void requestCommunityStatus(Context context, int communityId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "community_status", callback, tag, "community_id", communityId);
    }

    public static void requestCommunityY(Context context, int gid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "community_y", callback, tag, "gid", gid);
    }

    public static void requestCompanyAccountCash(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_account_cash", callback, tag);
    }

    public static void requestCompanyAddress(Context context, String companyName, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_address", callback, tag, "company_name", companyName);
    }

    public static void requestCompanyAuthCheck(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_auth_check", callback, tag);
    }

    public static void requestCompanyCommunityList(Context context, int companyId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_community_list", callback, tag, "company_id", companyId);
    }

    public static void requestCompanyHomeInfo(Context context, int companyId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_home_info", callback, tag, "company_id", companyId);
    }

    public static void requestCompanyList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_list", callback, tag);
    }

    public static void requestCompanyMemberList(Context context, int companyId, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_member_list", callback, tag, "company_id", companyId, "type", type);
    }

    public static void requestCompanyMembers(Context context, int companyId, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_members", callback, tag, "company_id", companyId, "type", type);
    }

    public static void requestCompanyName(Context context, String companyName, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_name", callback, tag, "company_name", companyName);
    }

    public static void requestCompanyNames(Context context, String companyName, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_names", callback, tag, "company_name", companyName);
    }

    public static void requestCompanyPage(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_page", callback, tag);
    }

    public static void requestCompanyPage(Context context, int seq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_page", callback, tag, "seq", seq);
    }

    public static void requestCompanyPage(Context context, int id, int page, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_page", callback, tag, "id", id, "page", page);
    }

    public static void requestCompanyType(Context context, int setType, int companyId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "company_type", callback, tag, "set_type", setType, "company_id", companyId);
    }

    public static void requestContactInfo(Context context, int uid, int gtype, ApiClient.ResponseCallback callback, String tag) {
        post(context, "contact_info", callback, tag, "uid", uid, "gtype", gtype);
    }

    public static void requestContactList(Context context, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "contact_list", callback, tag, "type", type);
    }

    public static void requestContract(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "contract", callback, tag);
    }

    public static void requestContractDetail(Context context, int contractType, ApiClient.ResponseCallback callback, String tag) {
        post(context, "contract_detail", callback, tag, "contract_type", contractType);
    }

    public static void requestDeleteContact(Context context, int uid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "delete_contact", callback, tag, "uid", uid);
    }

    public static void requestDeleteGoods(Context context, int[] sids, ApiClient.ResponseCallback callback, String tag) {
        post(context, "delete_goods", callback, tag, "sids", sids);
    }

    public static void requestDestineGoods(Context context, long lastSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "destine_goods", callback, tag, "last_seq", lastSeq);
    }

    public static void requestEngineer(Context context, int lastSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "engineer", callback, tag, "last_seq", lastSeq);
    }

    public static void requestEngineer(Context context, int id, int cid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "engineer", callback, tag, "id", id, "cid", cid);
    }

    public static void requestEssence(Context context, int type, int lastId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "essence", callback, tag, "type", type, "last_id", lastId);
    }

    public static void requestEssence(Context context, int communityId, int themeId, int essenceId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "essence", callback, tag, "community_id", communityId, "theme_id", themeId, "essence_id", essenceId);
    }

    public static void requestFeedback(Context context, int id, int type, int code, ApiClient.ResponseCallback callback, String tag) {
        post(context, "feedback", callback, tag, "id", id, "type", type, "code", code);
    }

    public static void requestFindPwd(Context context, String account, String pwd, String code, ApiClient.ResponseCallback callback, String tag) {
        post(context, "find_pwd", callback, tag, "account", account, "pwd", pwd, "code", code);
    }

    public static void requestFriendsList(Context context, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "friends_list", callback, tag, "type", type);
    }

    public static void requestFromGroup(Context context, int fromType, int gtype, int gid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "from_group", callback, tag, "from_type", fromType, "gtype", gtype, "gid", gid);
    }

    public static void requestGetAgreeThirdEngineer(Context context, int troubleId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_agree_third_engineer", callback, tag, "trouble_id", troubleId);
    }

    public static void requestGoodsDetail(Context context, int goodsId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "goods_detail", callback, tag, "goods_id", goodsId);
    }

    public static void requestGroupByIds(Context context, int type, int[] uids, int gtype, int gid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "group_by_ids", callback, tag, "type", type, "uids", uids, "gtype", gtype, "gid", gid);
    }

    public static void requestGroupFlag(Context context, int checkId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "group_flag", callback, tag, "check_id", checkId);
    }

    public static void requestGroupFlag(Context context, int companyId, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "group_flag", callback, tag, "company_id", companyId, "type", type);
    }

    public static void requestGroupInfo(Context context, int trbId, int seq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "group_info", callback, tag, "trb_id", trbId, "seq", seq);
    }

    public static void requestGroupMainList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "group_main_list", callback, tag);
    }

    public static void requestGroupMemberList(Context context, int gid, int gtype, ApiClient.ResponseCallback callback, String tag) {
        post(context, "group_member_list", callback, tag, "gid", gid, "gtype", gtype);
    }

    public static void requestGroupMembers(Context context, int companyId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "group_members", callback, tag, "company_id", companyId);
    }

    public static void requestGroupSid(Context context, int gtype, int sid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "group_sid", callback, tag, "gtype", gtype, "sid", sid);
    }

    public static void requestGroupType(Context context, int gtype, int gid, int important, ApiClient.ResponseCallback callback, String tag) {
        post(context, "group_type", callback, tag, "gtype", gtype, "gid", gid, "important", important);
    }

    public static void requestHeadLog(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "head_log", callback, tag);
    }

    public static void requestHideInvite(Context context, int vid, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "hide_invite", callback, tag, "vid", vid, "type", type);
    }

    public static void requestHotSearchGoods(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "hot_search_goods", callback, tag);
    }

    public static void requestInform(Context context, int lastSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "inform", callback, tag, "last_seq", lastSeq);
    }

    public static void requestInform(Context context, int id, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "inform", callback, tag, "id", id, "type", type);
    }

    public static void requestInform(Context context, int gid, int[] uids, ApiClient.ResponseCallback callback, String tag) {
        post(context, "inform", callback, tag, "gid", gid, "uids", uids);
    }

    public static void requestInviteList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "invite_list", callback, tag);
    }

    public static void requestInviteStatus(Context context, int vid, int status, ApiClient.ResponseCallback callback, String tag) {
        post(context, "invite_status", callback, tag, "vid", vid, "status", status);
    }

    public static void requestLevelList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "level_list", callback, tag);
    }

    public static void requestLogin(Context context, String account, String pwd, ApiClient.ResponseCallback callback, String tag) {
        post(context, "login", callback, tag, "account", account, "pwd", pwd);
    }

    public static void requestLogisticsTrack(Context context, String orderNum, String orderSeparateNumber, ApiClient.ResponseCallback callback, String tag) {
        post(context, "logistics_track", callback, tag, "order_num", orderNum, "order_separate_number", orderSeparateNumber);
    }

    public static void requestMachineInfo(Context context, int devid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "machine_info", callback, tag, "devid", devid);
    }

    public static void requestMachineKind(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "machine_kind", callback, tag);
    }

    public static void requestMachineList(Context context, int companyId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "machine_list", callback, tag, "company_id", companyId);
    }

    public static void requestMachineNum(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "machine_num", callback, tag);
    }

    public static void requestMachineTypeList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "machine_type_list", callback, tag);
    }

    public static void requestMainAdList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "main_ad_list", callback, tag);
    }

    public static void requestMainFuncConfig(Context context, int type, int version, ApiClient.ResponseCallback callback, String tag) {
        post(context, "main_func_config", callback, tag, "type", type, "version", version);
    }

    public static void requestMallAddress(Context context, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "mall_address", callback, tag, "type", type);
    }

    public static void requestMallAddressUpdate(Context context, AddressModel address, ApiClient.ResponseCallback callback, String tag) {
        post(context, "mall_address_update", callback, tag, "address", address);
    }

    public static void requestMallBrandList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "mall_brand_list", callback, tag);
    }

    public static void requestMallSubCategory(Context context, int level, int parentId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "mall_sub_category", callback, tag, "level", level, "parent_id", parentId);
    }

    public static void requestMarkRead(Context context, MessageModel message, int uid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "mark_read", callback, tag, "message", message, "uid", uid);
    }

    public static void requestMessageBySeq(Context context, int lastSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "message_by_seq", callback, tag, "last_seq", lastSeq);
    }

    public static void requestModelName(Context context, int brandId, String name, ApiClient.ResponseCallback callback, String tag) {
        post(context, "model_name", callback, tag, "brand_id", brandId, "name", name);
    }

    public static void requestMyCommunityList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "my_community_list", callback, tag);
    }

    public static void requestMyRank(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "my_rank", callback, tag);
    }

    public static void requestOneKeyOrder(Context context, int recommendId, JSONArray goods, int payType, ApiClient.ResponseCallback callback, String tag) {
        post(context, "one_key_order", callback, tag, "recommend_id", recommendId, "goods", goods, "pay_type", payType);
    }

    public static void requestOrderDetail(Context context, int orderId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "order_detail", callback, tag, "order_id", orderId);
    }

    public static void requestOrderSubmit(Context context, int orderId, String desc, String bookTime, int[] devids, List<String> images, ApiClient.ResponseCallback callback, String tag) {
        post(context, "order_submit", callback, tag, "order_id", orderId, "desc", desc, "book_time", bookTime, "devids", devids, "images", images);
    }

    public static void requestOrderWorkNums(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "order_work_nums", callback, tag);
    }

    public static void requestPayBookingOrder(Context context, String orderNum, ApiClient.ResponseCallback callback, String tag) {
        post(context, "pay_booking_order", callback, tag, "order_num", orderNum);
    }

    public static void requestPayOrder(Context context, String orderNum, ApiClient.ResponseCallback callback, String tag) {
        post(context, "pay_order", callback, tag, "order_num", orderNum);
    }

    public static void requestPayOrderDetail(Context context, String orderNum, ApiClient.ResponseCallback callback, String tag) {
        post(context, "pay_order_detail", callback, tag, "order_num", orderNum);
    }

    public static void requestPayOrderList(Context context, int orderType, int page, ApiClient.ResponseCallback callback, String tag) {
        post(context, "pay_order_list", callback, tag, "order_type", orderType, "page", page);
    }

    public static void requestPersonSearch(Context context, String keyword, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "person_search", callback, tag, "keyword", keyword, "type", type);
    }

    public static void requestPopularityList(Context context, int nextSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "popularity_list", callback, tag, "next_seq", nextSeq);
    }

    public static void requestPrepaymentDetail(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "prepayment_detail", callback, tag);
    }

    public static void requestPresentTheme(Context context, int seq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "present_theme", callback, tag, "seq", seq);
    }

    public static void requestPresentTheme(Context context, int setNow, int themeId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "present_theme", callback, tag, "set_now", setNow, "theme_id", themeId);
    }

    public static void requestProductDetail(Context context, String orderNum, int orderId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "product_detail", callback, tag, "order_num", orderNum, "order_id", orderId);
    }

    public static void requestPurchaseSuggest(Context context, int recommendId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "purchase_suggest", callback, tag, "recommend_id", recommendId);
    }

    public static void requestQuitBbsChat(Context context, int gid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "quit_bbs_chat", callback, tag, "gid", gid);
    }

    public static void requestQuitCompany(Context context, String pwd, ApiClient.ResponseCallback callback, String tag) {
        post(context, "quit_company", callback, tag, "pwd", pwd);
    }

    public static void requestQuitGroup(Context context, int gtype, int gid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "quit_group", callback, tag, "gtype", gtype, "gid", gid);
    }

    public static void requestReadStatus(Context context, int gtype, long seq, int guid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "read_status", callback, tag, "gtype", gtype, "seq", seq, "guid", guid);
    }

    public static void requestRecordType(Context context, int applyId, int status, ApiClient.ResponseCallback callback, String tag) {
        post(context, "record_type", callback, tag, "apply_id", applyId, "status", status);
    }

    public static void requestRegister(Context context, String account, String pwd, String code, ApiClient.ResponseCallback callback, String tag) {
        post(context, "register", callback, tag, "account", account, "pwd", pwd, "code", code);
    }

    public static void requestResource(Context context, int resId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "resource", callback, tag, "res_id", resId);
    }

    public static void requestRoleCompany(Context context, int roleAccId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "role_company", callback, tag, "role_acc_id", roleAccId);
    }

    public static void requestSearchGoods(Context context, String keyword, int activityId, int firstCategoryId, int secondCategoryId, int sortType, int brandId, int page, ApiClient.ResponseCallback callback, String tag) {
        post(context, "search_goods", callback, tag, "keyword", keyword, "activity_id", activityId, "first_category_id", firstCategoryId, "second_category_id", secondCategoryId, "sort_type", sortType, "brand_id", brandId, "page", page);
    }

    public static void requestSeqH(Context context, int lastSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "seq_h", callback, tag, "last_seq", lastSeq);
    }

    public static void requestSeqRecord(Context context, int seq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "seq_record", callback, tag, "seq", seq);
    }

    public static void requestServiceAssistant(Context context, int type, int companyId, int gid, String desc, ApiClient.ResponseCallback callback, String tag) {
        post(context, "service_assistant", callback, tag, "type", type, "company_id", companyId, "gid", gid, "desc", desc);
    }

    public static void requestServiceBusinessP(Context context, int orderId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "service_business_p", callback, tag, "order_id", orderId);
    }

    public static void requestServiceList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "service_list", callback, tag);
    }

    public static void requestServiceType(Context context, int moduleId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "service_type", callback, tag, "module_id", moduleId);
    }

    public static void requestServiceTypeE(Context context, int svrType, ApiClient.ResponseCallback callback, String tag) {
        post(context, "service_type_e", callback, tag, "svr_type", svrType);
    }

    public static void requestSetContactLevel(Context context, int uid, int level, ApiClient.ResponseCallback callback, String tag) {
        post(context, "set_contact_level", callback, tag, "uid", uid, "level", level);
    }

    public static void requestSetOrderAddress(Context context, int orderType, String orderNum, String pOrderId, AddressModel address, ApiClient.ResponseCallback callback, String tag) {
        post(context, "set_order_address", callback, tag, "order_type", orderType, "order_num", orderNum, "p_order_id", pOrderId, "address", address);
    }

    public static void requestSetPrivate(Context context, int communityId, int communityType, ApiClient.ResponseCallback callback, String tag) {
        post(context, "set_private", callback, tag, "community_id", communityId, "community_type", communityType);
    }

    public static void requestShareInfo(Context context, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "share_info", callback, tag, "type", type);
    }

    public static void requestSidGtype(Context context, int sid, int gtype, ApiClient.ResponseCallback callback, String tag) {
        post(context, "sid_gtype", callback, tag, "sid", sid, "gtype", gtype);
    }

    public static void requestSidType(Context context, int gtype, int sid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "sid_type", callback, tag, "gtype", gtype, "sid", sid);
    }

    public static void requestSimpleG(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "simple_g", callback, tag);
    }

    public static void requestSpCommunity(Context context, int checkId, int action, ApiClient.ResponseCallback callback, String tag) {
        post(context, "sp_community", callback, tag, "check_id", checkId, "action", action);
    }

    public static void requestSpCommunity(Context context, int type, int communityId, int page, ApiClient.ResponseCallback callback, String tag) {
        post(context, "sp_community", callback, tag, "type", type, "community_id", communityId, "page", page);
    }

    public static void requestSpType(Context context, int gtype, int gid, int fromType, ApiClient.ResponseCallback callback, String tag) {
        post(context, "sp_type", callback, tag, "gtype", gtype, "gid", gid, "from_type", fromType);
    }

    public static void requestSubCategory(Context context, int sex, int parentId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "sub_category", callback, tag, "sex", sex, "parent_id", parentId);
    }

    public static void requestSubmitAuthInfo(Context context, String companyName, int level, int provinceCode, int cityCode, String address, double longitude, double latitude, String personName, ApiClient.ResponseCallback callback, String tag) {
        post(context, "submit_auth_info", callback, tag, "company_name", companyName, "level", level, "province_code", provinceCode, "city_code", cityCode, "address", address, "longitude", longitude, "latitude", latitude, "person_name", personName);
    }

    public static void requestSubmitBooking(Context context, int hasRecv, int recvType, int recvId, int gtype, int fromType, int svrType, int brandTypeId, int brandId, int devid, String bookTime, String bookNote, ApiClient.ResponseCallback callback, String tag) {
        post(context, "submit_booking", callback, tag, "has_recv", hasRecv, "recv_type", recvType, "recv_id", recvId, "gtype", gtype, "from_type", fromType, "svr_type", svrType, "brand_type_id", brandTypeId, "brand_id", brandId, "devid", devid, "book_time", bookTime, "book_note", bookNote);
    }

    public static void requestSubmitOrder(Context context, JSONArray goods, ApiClient.ResponseCallback callback, String tag) {
        post(context, "submit_order", callback, tag, "goods", goods);
    }

    public static void requestTaskByCompany(Context context, int personId, int myCompanyFlag, ApiClient.ResponseCallback callback, String tag) {
        post(context, "task_by_company", callback, tag, "person_id", personId, "my_company_flag", myCompanyFlag);
    }

    public static void requestTaskPage(Context context, int lastId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "task_page", callback, tag, "last_id", lastId);
    }

    public static void requestTaskPage(Context context, int workType, int page, ApiClient.ResponseCallback callback, String tag) {
        post(context, "task_page", callback, tag, "work_type", workType, "page", page);
    }

    public static void requestTaskSeq(Context context, int workId, int nodeOffset, ApiClient.ResponseCallback callback, String tag) {
        post(context, "task_seq", callback, tag, "work_id", workId, "node_offset", nodeOffset);
    }

    public static void requestTaskStatus(Context context, int cashSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "task_status", callback, tag, "cash_seq", cashSeq);
    }

    public static void requestTeamType(Context context, int lastSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "team_type", callback, tag, "last_seq", lastSeq);
    }

    public static void requestTeamType(Context context, int type, int id, ApiClient.ResponseCallback callback, String tag) {
        post(context, "team_type", callback, tag, "type", type, "id", id);
    }

    public static void requestTheme(Context context, int themeId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "theme", callback, tag, "theme_id", themeId);
    }

    public static void requestThemeEditor(Context context, int themeId, int[] memberIds, String name, String desc, String startTime, String endTime, ApiClient.ResponseCallback callback, String tag) {
        post(context, "theme_editor", callback, tag, "theme_id", themeId, "member_ids", memberIds, "name", name, "desc", desc, "start_time", startTime, "end_time", endTime);
    }

    public static void requestThemePage(Context context, int themeId, int page, ApiClient.ResponseCallback callback, String tag) {
        post(context, "theme_page", callback, tag, "theme_id", themeId, "page", page);
    }

    public static void requestTroubleDetail(Context context, int troubleId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "trouble_detail", callback, tag, "trouble_id", troubleId);
    }

    public static void requestTroubleInfo(Context context, int troubleId, boolean autoGetDetail, ApiClient.ResponseCallback callback, String tag) {
        post(context, "trouble_info", callback, tag, "trouble_id", troubleId, "auto_get_detail", autoGetDetail);
    }

    public static void requestTroubleSolu(Context context, int troubleId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "trouble_solu", callback, tag, "trouble_id", troubleId);
    }

    public static void requestTroubleStatus(Context context, int troubleId, int status, String reason, ApiClient.ResponseCallback callback, String tag) {
        post(context, "trouble_status", callback, tag, "trouble_id", troubleId, "status", status, "reason", reason);
    }

    public static void requestTypeId(Context context, int pageIndex, ApiClient.ResponseCallback callback, String tag) {
        post(context, "type_id", callback, tag, "page_index", pageIndex);
    }

    public static void requestUpdateAvatar(Context context, String avatar, ApiClient.ResponseCallback callback, String tag) {
        post(context, "update_avatar", callback, tag, "avatar", avatar);
    }

    public static void requestUpdateNum(Context context, JSONArray goods, ApiClient.ResponseCallback callback, String tag) {
        post(context, "update_num", callback, tag, "goods", goods);
    }

    public static void requestUpdateProgress(Context context, int workId, int originalStatus, int status, String remark, ApiClient.ResponseCallback callback, String tag) {
        post(context, "update_progress", callback, tag, "work_id", workId, "original_status", originalStatus, "status", status, "remark", remark);
    }

    public static void requestUpdateTroubleStatus(Context context, int troubleId, int status, String reason, ApiClient.ResponseCallback callback, String tag) {
        post(context, "request_update_trouble_status", callback, tag, "trouble_id", troubleId, "status", status, "reason", reason);
    }

    public static void requestUpdateUserInfo(Context context, UserModel user, ApiClient.ResponseCallback callback, String tag) {
        post(context, "request_update_user_info", callback, tag, "user", user);
    }

    public static void requestUploadAuthPics(Context context, List<TroubleImageModel> images, ApiClient.ResponseCallback callback, String tag) {
        post(context, "upload_auth_pics", callback, tag, "images", images);
    }

    public static void requestUserAuth(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "user_auth", callback, tag);
    }

    /** The signed-in user's information: stored as the current user before the caller reads it. */
    public static void requestUserInfo(Context context, final ApiClient.ResponseCallback callback, String tag) {
        post(context, "user_info", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int code, String errorMsg, String pid) {
                if (code == 0 && response.has("info")) {
                    UserModel user = gson.fromJson(response.optJSONObject("info").toString(), UserModel.class);
                    DatabaseHelper.getInstance().getMessageTable().saveUser(user);
                }
                if (callback != null) {
                    callback.onSuccess(response, code, errorMsg, pid);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        }, tag);
    }

    public static void requestUserInfo(Context context, int uid, ApiClient.ResponseCallback callback, String tag) {
        post(context, "user_info", callback, tag, "uid", uid);
    }

    public static void requestVerCode(Context context, String account, String type, ApiClient.ResponseCallback callback, String tag) {
        postTo(UrlConfig.vcodeUrl, false, context, "ver_code", callback, tag, "account", account, "type", type);
    }

    public static void requestWechatPrepayment(Context context, long amount, ApiClient.ResponseCallback callback, String tag) {
        postTo(UrlConfig.wxOrderUrl, true, context, "wechat_prepayment", callback, tag, "amount", amount);
    }

    public static void requestWorkbench(Context context, int type, int workbenchId, ApiClient.ResponseCallback callback, String tag) {
        post(context, "workbench", callback, tag, "type", type, "workbench_id", workbenchId);
    }

    public static void requestWorkStateList(Context context, int progress, ApiClient.ResponseCallback callback, String tag) {
        post(context, "work_state_list", callback, tag, "progress", progress);
    }

    public static void search(Context context, String keyword, int type, ApiClient.ResponseCallback callback, String tag) {
        post(context, "search", callback, tag, "keyword", keyword, "type", type);
    }

    public static void searchCommunity(Context context, String name, ApiClient.ResponseCallback callback, String tag) {
        post(context, "search_community", callback, tag, "name", name);
    }

    public static void setBusinessGroup(Context context, int setType, int companyId, int[] uids, ApiClient.ResponseCallback callback, String tag) {
        post(context, "set_business_group", callback, tag, "set_type", setType, "company_id", companyId, "uids", uids);
    }

    public static void submitMessage(Context context, int workId, int taskTypeStatus, int type, String text, List<String> images, ApiClient.ResponseCallback callback, String tag) {
        post(context, "submit_message", callback, tag, "work_id", workId, "task_type_status", taskTypeStatus, "type", type, "text", text, "images", images);
    }

    public static void submitPayVoucher(Context context, int seq, List<String> images, ApiClient.ResponseCallback callback, String tag) {
        post(context, "submit_pay_voucher", callback, tag, "seq", seq, "images", images);
    }

    public static void submitPowerOwnerList(Context context, int roleAccId, JSONArray owners, ApiClient.ResponseCallback callback, String tag) {
        post(context, "submit_power_owner_list", callback, tag, "role_acc_id", roleAccId, "owners", owners);
    }

    public static void submitTrouble(Context context, TroubleModel trouble, List<TroubleImageModel> images, ApiClient.ResponseCallback callback, String tag) {
        post(context, "submit_trouble", callback, tag, "trouble", trouble, "images", images);
    }

    public static void updateCompanyIntroduce(Context context, int companyId, String about, ApiClient.ResponseCallback callback, String tag) {
        post(context, "update_company_introduce", callback, tag, "company_id", companyId, "about", about);
    }

    public static void updateMachineInfo(Context context, MachineModel machine, ApiClient.ResponseCallback callback, String tag) {
        post(context, "update_machine_info", callback, tag, "machine", machine);
    }

    public static void updateOrDelProduct(Context context, int action, int productId, String content, String desc, List<String> images, ApiClient.ResponseCallback callback, String tag) {
        post(context, "update_or_del_product", callback, tag, "action", action, "product_id", productId, "content", content, "desc", desc, "images", images);
    }

    public static void updateProduct(Context context, int action, int productId, String content, String desc, List<String> images, ApiClient.ResponseCallback callback, String tag) {
        post(context, "update_product", callback, tag, "action", action, "product_id", productId, "content", content, "desc", desc, "images", images);
    }

    public static void updateTroubleStatus(Context context, int troubleId, int status, String reason, ApiClient.ResponseCallback callback, String tag) {
        post(context, "update_trouble_status", callback, tag, "trouble_id", troubleId, "status", status, "reason", reason);
    }

    public static void updateUserInfo(Context context, UserModel user, ApiClient.ResponseCallback callback, String tag) {
        post(context, "update_user_info", callback, tag, "user", user);
    }

    public static void withdrawMessage(Context context, int type, int gtype, int guid, long seq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "withdraw_message", callback, tag, "type", type, "gtype", gtype, "guid", guid, "seq", seq);
    }

    public static void requestTaskTypeList(Context context, ApiClient.ResponseCallback callback, String tag) {
        post(context, "task_type_list", callback, tag);
    }

    public static void requestTaskStatusList(Context context, int taskType, ApiClient.ResponseCallback callback, String tag) {
        post(context, "task_status_list", callback, tag, "task_type", taskType);
    }

    public static void requestTypeTaskList(Context context, int taskType, int status, int page, ApiClient.ResponseCallback callback, String tag) {
        post(context, "type_task_list", callback, tag, "task_type", taskType, "status", status, "page", page);
    }

    public static void getCashFlowList(Context context, int lastSeq, ApiClient.ResponseCallback callback, String tag) {
        post(context, "get_cash_flow_list", callback, tag, "last_seq", lastSeq);
    }

    public static void refuseDispatchOrder(Context context, String orderNum, ApiClient.ResponseCallback callback, String tag) {
        post(context, "refuse_dispatch_order", callback, tag, "order_num", orderNum);
    }
}
