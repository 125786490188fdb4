/*
 * Shows one product of a company: its name, provider, introduction and an auto-playing picture
 * carousel. onCreate reads the company and product ids, builds the views and requests the detail.
 * onSuccess parses the "info" object into productDetail, which drives both the displayed fields
 * and updateEmptyView. When the current user belongs to the same company, a "more" button opens
 * ProductDetailMoreActivity with request code 1, and its result decides whether the detail is
 * reloaded or this screen closes.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.company_home.ProductDetailModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.PrintsAutoPlay;
import com.eldaren.prints.custom.utils.SystemInfoUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    /**
     * Null until a request succeeds; while it is null, updateEmptyView shows the empty layout
     * instead of the body.
     */
    private ProductDetailModel productDetail;

    @BindView(R.id.tv_product_detail_name)
    TextView mTvName;
    @BindView(R.id.tv_product_detail_provider)
    TextView mTvProvider;
    @BindView(R.id.tv_product_detail_introduce)
    TextView mTvIntroduce;
    @BindView(R.id.view_auto_play)
    PrintsAutoPlay mAutoPlay;
    @BindView(R.id.empty_layout)
    View empty_layout;
    @BindView(R.id.ll_body)
    View ll_body;
    @BindView(R.id.empty_tv)
    TextView empty_tv;

    private int companyId;

    private int productId;

    private void onReloadClick(View v) {
        loadProductDetail();
    }


    /**
     * Copies the picture URLs into an array and opens the viewer at position minus one, clamped at
     * 0: position 1 opens the first picture, position 3 the third, and 0 also the first. Nothing
     * opens when the detail has no pictures.
     */
    final void onImageClick(View v, int position) {
        List<String> pics = productDetail.getPic();
        if (pics != null && pics.size() != 0) {
            String[] imgUrls = new String[pics.size()];
            for (int i = 0; i < pics.size(); i++) {
                imgUrls[i] = pics.get(i);
            }
            int index = position > 0 ? position - 1 : 0;
            ActivityNavigator.openImageViewerArray(ProductDetailActivity.this, getString(R.string.text_view_image), imgUrls, index, true);
        }
    }

    private void initView() {
        setPrintsTitle(R.string.text_product_detail_title);
        // The more button is offered only when the stored current user's company id equals the
        // company id from the intent; with no stored user it is not shown.
        UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (user != null) {
            int companyid = user.getCompanyid();
            if (companyId == companyid) {
                setNextButton_Image(R.drawable.icon_more_selecotr, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // productDetail is passed as it stands at click time, together with the
                        // product id; request code 1 is what onActivityResult checks.
                        startActivityForResult(new Intent(getApplicationContext(), ProductDetailMoreActivity.class)
                                .putExtra("extra_product_id", productId)
                                .putExtra("extra_data", productDetail), 1);
                    }
                });
            }
        }


        // Binding happens here, so mAutoPlay and the other bound views are usable only from this
        // line on.
        ButterKnife.bind(this);

        mAutoPlay.setDefaultImage(R.mipmap.icon_mall_goods_detail_banner);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAutoPlay.getLayoutParams();
        // The carousel gets a 4:3 frame from the screen width; for example, 1080 px wide gives
        // 1080 * 3 / 4 = 810 px high.
        params.height = SystemInfoUtils.getScreenMetrics(this).widthPixels * 3 / 4;
        mAutoPlay.setLayoutParams(params);
        mAutoPlay.setPrintsOnClickListener(ProductDetailPlayListener.create(this));

    }

    private void initData() {

    }

    final void loadProductDetail() {
        // Opens a waiting dialog that onSuccess or onError closes; onSuccess matches the response
        // by the "getProductDetail" tag.
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.getProductDetail(this, companyId, productId, this, "getProductDetail");
    }

    /**
     * Switches between the body and the empty layout according to whether productDetail is set. In
     * the empty case it also wires the reload button and picks the message by whether the network
     * is available at that moment.
     */
    public void updateEmptyView() {
        if (productDetail == null) {
            findViewById(R.id.btn_reload).setOnClickListener(ProductDetailAccessClickListener.create(this));
            ll_body.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
            if (SystemInfoUtils.isNetworkAvailable(this)) {
                empty_tv.setText(R.string.text_no_body_tv1);
            } else {
                empty_tv.setText(R.string.text_no_body_tv2);
            }
        } else {
            ll_body.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * A null model leaves the current fields untouched.
     */
    public void showProductDetail(ProductDetailModel mProductIntroductionModel) {
        if (mProductIntroductionModel != null) {
            mTvName.setText(mProductIntroductionModel.getName());
            mTvProvider.setText(mProductIntroductionModel.getC_name());
            mTvIntroduce.setText(mProductIntroductionModel.getIntroduce());
            if (mProductIntroductionModel.getPic() != null && !mProductIntroductionModel.getPic().isEmpty()) {
                String[] imgUrls = mProductIntroductionModel.getPic().toArray(new String[mProductIntroductionModel.getPic().size()]);
                mAutoPlay.setImagesUrl(imgUrls);
            } else {
                // With no pictures the carousel still receives one entry, an empty string, so it
                // has at least one item before startAutoPlay.
                mAutoPlay.setImagesUrl(new String[]{""});
            }
            mAutoPlay.startAutoPlay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 1 is handled: extra_type 0 reloads the detail, and any other
        // value finishes this screen. RESULT_OK is set here first, so the list that opened this
        // screen refreshes in both cases.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        setResult(Activity.RESULT_OK);
                        if (data.getIntExtra("extra_type", 0) == 0) {
                            ApiRequest.getProductDetail(this, companyId, productId, this, "getProductDetail");
                        } else {
                            finish();
                        }
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_layout:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Missing extras default to 0 for both ids.
        companyId = getIntent().getIntExtra("extra_company_id", 0);
        productId = getIntent().getIntExtra("extra_product_id", 0);
        initView();
        initData();
        // initView must run before this request, because the callbacks use the views it binds.
        loadProductDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel's auto-play; the null check covers the case where the views were
        // never bound.
        if (mAutoPlay != null) {
            mAutoPlay.stopAutoPlay();
        }
    }

    @Override
    public void onError() {
        // A failed request keeps any detail that is already shown; only a null productDetail
        // switches to the empty layout.
        closeDialog();
        updateEmptyView();
    }

    @Override
    public void onSuccess(JSONObject result, int mErrorCode, String errorMessage, String mRequestTag) {
        closeDialog();
        // A non-zero error code only closes the dialog and changes nothing else on screen.
        if (mErrorCode == 0) {
            if ("getProductDetail".equals(mRequestTag)) {
                try {
                    // The "info" field is read as a string and handed to Gson, which maps the
                    // server's detail object onto ProductDetailModel by field name.
                    productDetail = new Gson().fromJson(result.getString("info"), new TypeToken<ProductDetailModel>() {
                    }.getType());
                    showProductDetail(productDetail);
                    updateEmptyView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
