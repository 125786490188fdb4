/*
 * Shows one mall item's details, fetched by the id passed in the launching intent, and lets the
 * user add it to the cart, ask for a price, call or chat with a servicer, or share it. onCreate
 * reads the extras and binds the views, and every onResume then sends the detail request: the
 * first one in full mode behind a waiting dialog, later ones in partial mode. Server replies to
 * the activity's own requests arrive in the single onSuccess callback, which routes them by
 * request tag. For the detail reply it parses the item into goodsModel and calls bindGoodsData.
 * The loadAll flag is set before each request and read when binding, and it decides whether
 * prices, attributes, banner and purchase controls are refreshed or only the name and stock line.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.message.MessageManager;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.chat.ExtModel;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.models.mall.ActionModel;
import com.eldaren.prints.custom.models.mall.GoodsModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.ChooseContactActivity;
import com.eldaren.prints.custom.ui.auth.AuthingActivity;
import com.eldaren.prints.custom.ui.view.AutoLineLayout;
import com.eldaren.prints.custom.ui.view.PrintsAutoPlay;
import com.eldaren.prints.custom.ui.view.ShoppingCartView;
import com.eldaren.prints.custom.ui.view.UpDwonNumView1;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.WechatShareUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends MallBaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    public static final String TAG5 = GoodsDetailActivity.class.getSimpleName();
    /**
     * Request tags: each outgoing request carries one, and onSuccess compares the returned tag
     * against them to decide which reply it is handling.
     */
    private final String tagGetGoodsDetail = "tag_get_goods_detail";
    private final String tagAddGoodsToShoppingCart = "tag_add_goods_to_shopping_cart";
    private final String tagGetAssistant = "tag_get_assistant";
    private final String tagAskPrice = "tag_ask_price";
    /**
     * Zero means not supplied for the ids below; onCreate treats a goodsId of zero as a bad launch
     * and finishes.
     */
    private final int zeroCode = 0;
    private int goodsId = zeroCode;
    private int trbId = zeroCode;
    private int recommendId = zeroCode;
    //商品数量
    private int addNum = 1;
    /**
     * Quantity read from the stepper when the add-to-cart check passes; the animation listener
     * reads it later to build the request body, so it must be set before the animation starts.
     */
    private int buyNum;
    /**
     * Intent extra keys for the item id, the trb id and recommend id sent with cart requests, the
     * starting quantity, and whether to hide the quantity row and cart icon.
     */
    public static String EXTRA_ID = "extra_id";
    public static String EXTRA_TRB_ID = "extra_trbid";
    public static String EXTRA_ADD_NUM = "extra_add_num";
    public static String EXTRA_RECOMMEND_ID = "extra_recommend_id";
    public static String EXTRA_HIDE_NUM = "hide_num";
    /**
     * Values accepted by loadGoods; any other string leaves loadAll unchanged but still sends the
     * request.
     */
    public static String LOAD_ALL = "load_all";
    public static String LOAD_PART = "load_part";
    /**
     * Last parsed item from a detail reply; null until the first successful reply, which is why
     * click handlers check it first.
     */
    private GoodsModel goodsModel;
    //全量加载
    private boolean loadAll;
    /**
     * True only until the first onResume, so the full load with its dialog runs once and later
     * resumes use the partial load.
     */
    private boolean firstResume = true;
    private boolean hideNum = false;
    private TextView vipTv, salesTv;
    private ImageView salesIv, salesHeadIv;
    private PrintsAutoPlay bannerView;
    private AutoLineLayout devicesGv;
    private TextView customServiceTv, devNameTv, goodsNumTv, promPriceTv, priceTv, companyTv;
    private TextView standardTv, weightTv, guaranteeTv, changeTv, installDesTv;
    private TextView alert1Tv, alert2Tv, alert3Tv;
    private View devicesLayout, standardLayout, weightLayout, timeLayout, installLayout, goodsLayout3;
    private ImageView cartAnimIconIv;
    private Animation cartAnim;
    private UpDwonNumView1 buyNumView;
    private Button addShoppingBtn;
    private View alertLine, devicesLine, standardLine, weightLine, goodsLayout5;
    private ShoppingCartView cartView;

    /**
     * Binds every view field and click listener. It must run after setContentView and after
     * hideNum and addNum are read from the intent, because it seeds the quantity stepper and hides
     * the purchase row and cart icon from them.
     */
    private void initViews() {
        setPrintsTitle(R.string.text_mall_goods_detail_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        // Title-bar cart icon; its count is re-queried on each resume and at the end of every
        // add-to-cart animation.
        cartView = new ShoppingCartView(this, "custom_shopping_cart_goods_detail_count");
        setNextButton_View(cartView, null);

        findViewById(R.id.assis_iv).setOnClickListener(this);
        findViewById(R.id.call_iv).setOnClickListener(this);

        customServiceTv = (TextView) findViewById(R.id.custom_service_tv);
        //loadAll
        devNameTv = (TextView) findViewById(R.id.dev_name_tv);
        priceTv = (TextView) findViewById(R.id.price_tv);
        promPriceTv = (TextView) findViewById(R.id.prom_price_tv);
        goodsNumTv = (TextView) findViewById(R.id.goods_num_tv);
        companyTv = (TextView) findViewById(R.id.company_tv);
        standardTv = (TextView) findViewById(R.id.standard_tv);
        weightTv = (TextView) findViewById(R.id.weight_tv);
        guaranteeTv = (TextView) findViewById(R.id.guarantee_tv);
        changeTv = (TextView) findViewById(R.id.change_tv);
        installDesTv = (TextView) findViewById(R.id.install_des_tv);

        //vip, 促销
        salesTv = (TextView) findViewById(R.id.sales_tv);
        vipTv = (TextView) findViewById(R.id.vip_tv);
        alert1Tv = (TextView) findViewById(R.id.alert_1_tv);
        alert2Tv = (TextView) findViewById(R.id.alert_2_tv);
        alert3Tv = (TextView) findViewById(R.id.alert_3_tv);
        salesHeadIv = (ImageView) findViewById(R.id.sales_head);
        salesIv = (ImageView) findViewById(R.id.sales_iv);
        devicesGv = (AutoLineLayout) findViewById(R.id.devices_gv);

        buyNumView = (UpDwonNumView1) findViewById(R.id.buy_num_udnv);
        buyNumView.setNum(addNum);
        addShoppingBtn = (Button) findViewById(R.id.add_shopping);
        addShoppingBtn.setOnClickListener(this);
        devicesLayout = findViewById(R.id.devices_layout);
        standardLayout = findViewById(R.id.standard_layout);
        weightLayout = findViewById(R.id.weight_layout);
        installLayout = findViewById(R.id.install_layout);
        timeLayout = findViewById(R.id.time_layout);
        goodsLayout3 = findViewById(R.id.goods_layout_3);
        cartAnimIconIv = (ImageView) findViewById(R.id.cart_anim_icon_iv);

        //分割线
        alertLine = findViewById(R.id.alert_line);
        devicesLine = findViewById(R.id.devices_line);
        standardLine = findViewById(R.id.standard_line);
        weightLine = findViewById(R.id.weight_line);

        findViewById(R.id.share_tv).setOnClickListener(this);

        bannerView = (PrintsAutoPlay) findViewById(R.id.banner_pap);
        bannerView.setDefaultImage(R.mipmap.icon_mall_goods_detail_banner);
        //h_w = 3/4
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        int screenWidth = SystemInfoUtils.getScreenMetrics(this).widthPixels;
        layoutParams.height = (screenWidth * 3) / 4;
        bannerView.setLayoutParams(layoutParams);
        bannerView.setPrintsOnClickListener((view, position) -> viewImage(view, position));

        goodsLayout5 = findViewById(R.id.goods_layout_5);
        // This sets only the initial state; bindGoodsData hides the purchase row again after a
        // full load because it changes that row's visibility itself.
        if (hideNum) {
            goodsLayout5.setVisibility(View.GONE);
            cartView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the image viewer on the item's picture array, passing the banner position minus one as
     * the starting index; nothing happens while the item has no pictures.
     */
    final void viewImage(View v, int position) {
        if (goodsModel.getPic() != null && goodsModel.getPic().length > 0) {
            ActivityNavigator.openImageViewerArray(this,
                    getString(R.string.text_mall_goods_view_image), goodsModel.getPic(), position - 1, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);

        // Extras are read before initViews because it uses addNum and hideNum. Missing extras fall
        // back to zero ids, a quantity of one and a visible purchase row.
        Intent intent = getIntent();
        if (intent != null) {
            goodsId = intent.getIntExtra(EXTRA_ID, 0);
            trbId = intent.getIntExtra(EXTRA_TRB_ID, 0);
            addNum = intent.getIntExtra(EXTRA_ADD_NUM, 1);
            recommendId = intent.getIntExtra(EXTRA_RECOMMEND_ID, 0);
            hideNum = intent.getBooleanExtra(EXTRA_HIDE_NUM, false);
        }
        // Without an item id nothing can be requested, so the screen shows an error and closes
        // without binding any views.
        if (goodsId == 0) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            initViews();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bannerView stays null when onCreate finished early without calling initViews, hence the
        // check before stopping autoplay.
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }

    /**
     * Records the load mode for bindGoodsData and sends the detail request, whose reply comes back
     * to onSuccess with tagGetGoodsDetail. Only the full mode shows the waiting dialog, which
     * onSuccess or onError close.
     */
    private void loadGoods(String loadType) {
        if (loadType.equals(LOAD_ALL)) {
            showDialog(R.string.text_dialog_waiting, false);
            loadAll = true;
        } else if (loadType.equals(LOAD_PART)) {
            loadAll = false;
        }
        ApiRequest.requestGoodsDetail(this, goodsId, this, tagGetGoodsDetail);
    }

    /**
     * Called only at the end of a full bind, so partial reloads do not reset the banner; an empty
     * picture array is handed over as null.
     */
    private void onLoadMore() {
        if (goodsModel != null) {
            String[] urls = null;
            if (goodsModel.getPic() != null && goodsModel.getPic().length > 0) {
                urls = goodsModel.getPic();
            }
            bannerView.setImagesUrl(urls);
            bannerView.startAutoPlay();
        }
    }

    /**
     * Copies the stepper's quantity into buyNum and starts the animation, which also sends the
     * cart request, only when the quantity is at least one; zero or less shows an error toast
     * instead.
     */
    private void checkAndAddToCart() {
        buyNum = buyNumView.getNum();
        if (buyNum <= 0) {
            ToastUtils.showToastRes(R.string.text_mall_buy_goods_num_error);
        } else {
            playCartAnimation();
        }
    }

    /**
     * The animation is loaded once and reused, but a fresh listener is attached on every call so
     * the current buyNum and goodsModel are sent. The cart request goes out when the animation
     * starts, and the count is re-queried when it ends.
     */
    private void playCartAnimation() {
        if (cartAnim == null) {
            cartAnim = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
        }
        cartAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The body is a one-element array: recommendId 5, part id 42 and buyNum 2 give
                // [{"recommend_id":5,"part_id":42,"num":2}]. A JSONException is only logged, and
                // the request is still sent, possibly with an empty array.
                JSONArray goodsJson = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.accumulate("recommend_id", recommendId);
                    jsonObject.accumulate("part_id", goodsModel.getPart_id());
                    jsonObject.accumulate("num", buyNum);
                    goodsJson.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiRequest.addGoodsToCart(GoodsDetailActivity.this, goodsJson, -1,
                        trbId, GoodsDetailActivity.this, tagAddGoodsToShoppingCart);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon is hidden again and the count re-queried after the add request issued
                // at animation start.
                cartAnimIconIv.setVisibility(View.INVISIBLE);
                //从而刷新数量
                cartView.requestCartCount();
            }
        });
        cartAnimIconIv.setVisibility(View.VISIBLE);
        cartAnimIconIv.startAnimation(cartAnim);
    }

    /**
     * Writes goodsModel into the views. The animation icon, name and stock line are always
     * refreshed. Prices, promotion badges, attribute rows, dividers, purchase row and banner are
     * refreshed only when loadAll is true.
     */
    private void bindGoodsData() {
        ImageLoader.getInstance().loadCircleImage(goodsModel.getAv(), cartAnimIconIv, R.mipmap.cart_anim_icon, R.mipmap.cart_anim_icon, true);

        devNameTv.setText(goodsModel.getPart_name());
        // Stock of zero or less shows the reservation text instead of a count.
        if (goodsModel.getNum() <= 0) {
            //预定
            goodsNumTv.setText(R.string.text_mall_goods_destine);
        } else {
            goodsNumTv.setText(getString(R.string.text_mall_goods_list_goods, String.valueOf(goodsModel.getNum())));
        }
        double sales = goodsModel.getPrice();
        if (loadAll) {
            //当前的价格(零售或折扣或特价)
            ActionModel actionModel = goodsModel.getAct_info();
            // All promotion views are hidden first so a badge from an earlier full bind does not
            // stay visible when the promotion changes or goes away.
            salesIv.setVisibility(View.GONE);
            salesTv.setVisibility(View.GONE);
            salesHeadIv.setVisibility(View.GONE);
            vipTv.setVisibility(View.GONE);
            if (actionModel != null) {
                // Type 0 shows the description as a sales tag with its header icon. Any other type
                // shows it on the badge, whose background is chosen by act_icon 1 to 3 and left
                // unchanged for other values. An empty description shows neither.
                if (actionModel.getAct_type() == 0) {
                    //优惠
                    if (!TextUtils.isEmpty(actionModel.getAct_desc())) {
                        salesHeadIv.setVisibility(View.VISIBLE);
                        salesTv.setVisibility(View.VISIBLE);
                        salesTv.setText(actionModel.getAct_desc());
                    }
                } else {
                    //优惠
                    if (!TextUtils.isEmpty(actionModel.getAct_desc())) {
                        vipTv.setVisibility(View.VISIBLE);
                        vipTv.setText(actionModel.getAct_desc());
                        if (actionModel.getAct_icon() == 1) {
                            vipTv.setBackgroundResource(R.mipmap.icon_mall_vip1);
                        } else if (actionModel.getAct_icon() == 2) {
                            vipTv.setBackgroundResource(R.mipmap.icon_mall_vip2);
                        } else if (actionModel.getAct_icon() == 3) {
                            vipTv.setBackgroundResource(R.mipmap.icon_mall_vip3);
                        }
                    }
                }
                //折扣价
                priceTv.setVisibility(View.VISIBLE);
                priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                priceTv.setText(getString(R.string.text_mall_original_price, Double.valueOf(sales)));
                promPriceTv.setText(getString(R.string.text_mall_money, Double.valueOf(actionModel.getAct_price())));
                buyNumView.setVisibility(View.VISIBLE);
            } else {
                //原价
                priceTv.setVisibility(View.INVISIBLE);
                if (sales > 0) {
                    promPriceTv.setText(getString(R.string.text_mall_money, Double.valueOf(sales)));
                    buyNumView.setVisibility(View.VISIBLE);
                } else {
                    promPriceTv.setText(R.string.text_mall_no_price);
                    buyNumView.setVisibility(View.GONE);
                }
            }
            companyTv.setText(getString(R.string.text_mall_goods_seller, String.valueOf(goodsModel.getSeller())));
            if (TextUtils.isEmpty(goodsModel.getPost_free())) {
                alert2Tv.setVisibility(View.GONE);
            } else {
                alert2Tv.setText(goodsModel.getPost_free());
                alert2Tv.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(goodsModel.getDelivery_time())) {
                alert1Tv.setVisibility(View.GONE);
            } else {
                alert1Tv.setText(goodsModel.getDelivery_time());
                alert1Tv.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(goodsModel.getUrgent())) {
                alert3Tv.setVisibility(View.GONE);
            } else {
                alert3Tv.setText(goodsModel.getUrgent());
                alert3Tv.setVisibility(View.VISIBLE);
            }
            // The divider under the three notices is hidden only when all three are empty.
            if (TextUtils.isEmpty(goodsModel.getPost_free()) && TextUtils.isEmpty(goodsModel.getDelivery_time()) && TextUtils
                    .isEmpty(goodsModel.getUrgent())) {
                alertLine.setVisibility(View.GONE);
            } else {
                alertLine.setVisibility(View.VISIBLE);
            }
            // The device box always gets exactly one item holding the whole dev string; the row
            // around it is hidden when that string is empty.
            devicesGv.removeAllViews();
            TextView textView = (TextView) View.inflate(this, R.layout.view_device_item, null);
            textView.setText(goodsModel.getDev());
            devicesGv.addView(textView);
            if (TextUtils.isEmpty(goodsModel.getDev())) {
                devicesLayout.setVisibility(View.GONE);
            } else {
                devicesLayout.setVisibility(View.VISIBLE);
            }
            // Each attribute row is hidden when its value is empty or zero. When a row is shown,
            // the divider helpers turn on the lines of the earlier rows that are visible, so rows
            // must be evaluated top to bottom as here.
            standardTv.setText(goodsModel.getSpec());
            if (TextUtils.isEmpty(goodsModel.getSpec())) {
                standardLayout.setVisibility(View.GONE);
            } else {
                showDevicesDivider();
                standardLayout.setVisibility(View.VISIBLE);
            }
            weightTv.setText(getString(R.string.text_mall_goods_weight, String.valueOf(goodsModel.getWeight())));
            if (goodsModel.getWeight() == 0) {
                weightLayout.setVisibility(View.GONE);
            } else {
                showStandardDivider();
                weightLayout.setVisibility(View.VISIBLE);
            }
            if (goodsModel.getWarranty() == 0) {
                guaranteeTv.setVisibility(View.GONE);
            } else {
                guaranteeTv.setVisibility(View.VISIBLE);
                guaranteeTv.setText(getString(R.string.text_mall_goods_detail_guarantee, Integer.valueOf(goodsModel.getWarranty())));
            }
            // A replacement value of "0" counts as empty, so this text appears only for a real
            // replacement value.
            if (TextUtils.isEmpty(goodsModel.getReplace()) || "0".equals(goodsModel.getReplace())) {
                changeTv.setVisibility(View.GONE);
            } else {
                changeTv.setVisibility(View.VISIBLE);
                changeTv.setText(getString(R.string.text_mall_goods_detail_change, goodsModel.getReplace()));
            }
            // The warranty-and-replacement row is hidden only when both values are absent under
            // the rules above.
            if (goodsModel.getWarranty() == 0 && (TextUtils.isEmpty(goodsModel.getReplace()) || "0".
                    equals(goodsModel.getReplace()))) {
                timeLayout.setVisibility(View.GONE);
            } else {
                showWeightDivider();
                timeLayout.setVisibility(View.VISIBLE);
            }
            installDesTv.setText(goodsModel.getInstall());
            if (TextUtils.isEmpty(goodsModel.getInstall())) {
                installLayout.setVisibility(View.GONE);
            } else {
                installLayout.setVisibility(View.VISIBLE);
            }
            // The attribute block is hidden when its four rows are all gone; the install row does
            // not count toward this check.
            if (devicesLayout.getVisibility() == View.GONE && standardLayout.getVisibility() == View.GONE &&
                    weightLayout.getVisibility() == View.GONE && timeLayout.getVisibility() == View.GONE)
                goodsLayout3.setVisibility(View.GONE);
            else
                goodsLayout3.setVisibility(View.VISIBLE);
            // Sale status 1 disables the add button and relabels it while keeping the purchase row
            // visible; otherwise the row is shown only for a positive price.
            if (goodsModel.getSale_status() == 1) {
                //下架
                addShoppingBtn.setEnabled(false);
                addShoppingBtn.setText(R.string.text_mall_goods_off_sales);
                goodsLayout5.setVisibility(View.VISIBLE);
            } else {
                if (sales <= 0) {
                    goodsLayout5.setVisibility(View.GONE);
                } else {
                    goodsLayout5.setVisibility(View.VISIBLE);
                }
            }
            // Applied last so the hide-number extra overrides every visibility set above.
            if (hideNum) goodsLayout5.setVisibility(View.GONE);
            //加载
            onLoadMore();
        }
    }

    /**
     * The divider helpers only ever make a line visible, and each depends on the visibility
     * already set for the rows above the caller's row.
     */
    private void showDevicesDivider() {
        if (devicesLayout.getVisibility() == View.VISIBLE) {
            devicesLine.setVisibility(View.VISIBLE);
        }
    }

    private void showStandardDivider() {
        showDevicesDivider();
        if (standardLayout.getVisibility() == View.VISIBLE) {
            standardLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Covers the device, standard and weight lines; used when the warranty row below them is
     * shown.
     */
    private void showWeightDivider() {
        showDevicesDivider();
        showStandardDivider();
        if (weightLayout.getVisibility() == View.VISIBLE) {
            weightLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the contact picker with the social-share entry enabled; its choice returns to
     * onActivityResult under request code 256. It does nothing before the item has loaded.
     */
    private void shareGoods() {
        if (goodsModel != null) {
            Intent intent = new Intent(this, ChooseContactActivity.class);
            //分享
            intent.putExtra("extra_show_social_inlet", true);
            startActivityForResult(intent, 256);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data is handled. Choose type 1 shares outside the app, type
        // 0 sends the item into an in-app conversation, and any other value does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 256: {
                    if (data != null) {
                        String goodsTitle = getString(R.string.text_mall_share_goods_title);
                        String goodsDesc = goodsModel.getPart_name();
                        int chooseType = data.getIntExtra("return_extra_choose_type", 0);
                        switch (chooseType) {
                            case 1: {
                                int shareResult = data.getIntExtra("return_extra_share_type", -1);
                                // The share image is the first picture with a fixed processing
                                // query appended; with no pictures pic stays null and is passed on
                                // as null.
                                String pic = null;
                                if (goodsModel.getPic() != null && goodsModel.getPic().length > 0) {
                                    pic = goodsModel.getPic()[0];
                                }
                                if (!TextUtils.isEmpty(pic)) {
                                    pic = pic + "?imageView2/1/w/10/h/10/q/20/format/jpg";
                                }
                                // The shared link is the product info base URL followed by the
                                // part id.
                                String shareUrl = UrlConfig.productInfoUrl + goodsModel.getPart_id();
                                // Types 2 and 3 go to QQ with a mode of 0 or 1; types 0 and 1 go
                                // to WeChat with the type passed through unchanged; other values
                                // share nothing.
                                switch (shareResult) {
                                    case 2: {
                                        WechatShareUtils.shareToQQ(this, 0, goodsTitle, goodsDesc, pic, shareUrl, "custom_goods_recommend_qq_count");
                                        break;
                                    }
                                    case 3: {
                                        WechatShareUtils.shareToQQ(this, 1, goodsTitle, goodsDesc, pic, shareUrl, "custom_goods_recommend_qzone_count");
                                        break;
                                    }
                                    case 0: {
                                        WechatShareUtils.shareWebpageToWeChat(this, shareUrl, goodsTitle, goodsDesc, pic, R.mipmap.ic_launcher, shareResult);
                                        break;
                                    }
                                    case 1: {
                                        WechatShareUtils.shareWebpageToWeChat(this, shareUrl, goodsTitle, goodsDesc, pic, R.mipmap.ic_launcher, shareResult);
                                        break;
                                    }
                                }
                                break;
                            }
                            //分享
                            case 0: {
                                // The picker returns the target conversation. A message with an
                                // ext payload carrying the item's avatar, title, name and part id
                                // is stored as pending and handed to the navigator to send.
                                int toid = data.getIntExtra("return_extra_talk_id", 0);
                                //会话类型
                                int talkType = data.getIntExtra("return_extra_talk_type", 0);
                                int shipType = data.getIntExtra("return_extra_g_type", 0);
                                int shipId = data.getIntExtra("return_extra_g_id", 0);

                                MessageModel messageModel = ApiRequest.newMessageModel(talkType,
                                        8, toid, shipType, shipId, goodsTitle, null, -1);
                                ExtModel extModel = new ExtModel();
                                extModel.setCode(17);
                                extModel.setImg(goodsModel.getAv());
                                extModel.setTitle(goodsTitle);
                                extModel.setDesc(goodsDesc);
                                extModel.setPart_id(goodsModel.getPart_id());
                                messageModel.setExt(extModel);
                                MessageManager.setPendingMessage(messageModel);
                                ActivityNavigator.sendMessage(this, messageModel);
                                // Talk type 0 is counted as a recommendation to a user and any
                                // other type as one to a company. The success toast is shown
                                // without waiting for a send result.
                                if (talkType == 0) {
                                    AnalyticsUtils.onEvent(this, "custom_goods_recommend_user_count");
                                } else {
                                    AnalyticsUtils.onEvent(this, "custom_goods_recommend_company_count");
                                }
                                ToastUtils.showToastRes(R.string.text_mall_recommend_success);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the screen's clickable views; the call and assistant buttons do nothing until the
        // item has loaded.
        switch (v.getId()) {
            case R.id.share_tv: {
                //share
                shareGoods();
                break;
            }
            case R.id.call_iv: {
                if (goodsModel != null) {
                    PhoneCallUtils.callPhone(this, goodsModel.getPhone());
                }
                break;
            }
            case R.id.assis_iv: {
                if (goodsModel != null) {
                    // This request uses its own callback, so its reply is handled there rather
                    // than in onSuccess. Code 0 opens a chat from the returned gtype and gid, code
                    // -1 shows a no-connection toast, and other codes are ignored.
                    ApiRequest.requestTeamType(this, 1, goodsModel.getServicer_id(),
                            new ApiClient.ResponseCallback() {

                                @Override
                                public void onError() {
                                    closeDialog();
                                }

                                @Override
                                public void onSuccess(JSONObject json, int code, String message, String tag) {
                                    closeDialog();
                                    if (code == 0) {
                                        int groupType = json.optInt("gtype");
                                        int groupId = json.optInt("gid");
                                        ActivityNavigator.openChatByRecvInfo(GoodsDetailActivity.this, 0,
                                                1, groupType, groupId, "");
                                    } else if (code == -1) {
                                        ToastUtils.showToast(getString(R.string.text_company_no_connet_toast));
                                    }
                                }
                            }, "");
                }
                break;
            }
            case R.id.add_shopping: {
                // A stored user whose company id is zero or less is sent to authentication and
                // nothing is added. When no user is stored, the flow continues to the checks
                // below.
                UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
                if (user != null) {
                    if (user.getCompanyid() <= 0) {
                        //	没有认证
                        startActivity(new Intent(GoodsDetailActivity.this, AuthingActivity.class));
                        break;
                    }
                }
                if (goodsModel == null) {
                    ToastUtils.showToastRes(R.string.text_extra_error);
                } else {
                    // Items without a positive price cannot be bought, so the button sends a price
                    // inquiry instead; onSuccess opens a chat from its reply.
                    if (goodsModel.getPrice() <= 0) {
                        //询价
                        ApiRequest.requestAskPrice(this, 0, null, null, 1,
                                goodsModel.getModel(), GoodsDetailActivity.this, tagAskPrice);
                    } else {
                        AnalyticsUtils.onEvent(this, "custom_goods_detail_add_shopping_cart_count");
                        checkAndAddToCart();
                    }
                }
                break;
            }
            case R.id.back_layout: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    protected void onResume() {
        // Each resume reloads the item, so the name and stock stay current after returning from
        // other screens, and re-queries the cart count. The full load runs only on the first
        // resume.
        super.onResume();
        AnalyticsUtils.onEvent(this, "custom_mall_goods_detail_count");
        if (firstResume) {
            loadGoods(LOAD_ALL);
            firstResume = false;
        } else {
            loadGoods(LOAD_PART);
        }
        cartView.requestCartCount();
    }

    @Override
    public void onSuccess(JSONObject json, int code, String message, String tag) {
        closeDialog();
        if (code == 0) {
            if (tagGetGoodsDetail.equals(tag)) {
                try {
                    // A reply without part_info leaves the previous goodsModel in place, and it is
                    // bound again below. custom_desc replaces the service text only when it is not
                    // blank.
                    if (json.has("part_info"))
                        goodsModel = new Gson().fromJson(json.get("part_info").toString(), GoodsModel.class);
                    if (json.has("custom_desc")) {
                        String titleStr = json.getString("custom_desc");
                        if (!TextUtils.isEmpty(titleStr.trim())) {
                            customServiceTv.setText(titleStr);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (goodsModel != null) {
                    bindGoodsData();
                    //非全部装载则不绑定图片
                }
            } else if (tagAddGoodsToShoppingCart.equals(tag)) {
                // A successful add only sets the cart screen's static needRefresh flag; the
                // title-bar count is refreshed separately when the animation ends.
                ShoppingCartActivity.needRefresh = true;
            } else if (tagGetAssistant.equals(tag)) {
                try {
                    if (json.has("group_id")) {
                        int groupId = json.getInt("group_id");
                        ActivityNavigator.openChatByRecvInfo(this, groupId, 1, 5, groupId, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tagAskPrice.equals(tag)) {
                // A positive seq opens a chat using that value as both ids; zero or less opens
                // nothing.
                if (json.has("seq")) {
                    try {
                        int groupId = json.getInt("seq");
                        if (groupId > 0) {
                            ActivityNavigator.openChatByRecvInfo(this, groupId, 1, 3, groupId, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Cart and assistant failures each have their own -2 message, while any other request
            // shares the -1 and generic texts.
            if (tagAddGoodsToShoppingCart.equals(tag)) {
                if (code == -1) {
                    ToastUtils.showToastRes(R.string.text_mall_error1);
                } else if (code == -2) {
                    ToastUtils.showToastRes(R.string.text_mall_error12);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
            } else if (tagGetAssistant.equals(tag)) {
                if (code == -1) {
                    ToastUtils.showToastRes(R.string.text_mall_error1);
                } else if (code == -2) {
                    ToastUtils.showToastRes(R.string.text_service_no_assistant);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
            } else {
                if (code == -1) {
                    ToastUtils.showToastRes(R.string.text_mall_error1);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
            }
        }
    }
}
