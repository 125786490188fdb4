/*
 * Lists a company's products in a pull-to-refresh, load-more list and opens the detail screen for
 * a tapped product. Paging is keyed by seq: a refresh requests from lastSeq 0 and replaces the
 * list, while load-more requests from the seq of the last loaded product and appends. onSuccess
 * also records whether the viewer's company owns the list and has permission, which decides
 * whether the add button appears. Returning with RESULT_OK from the add screen (request 1) or the
 * detail screen (request 2) triggers a full refresh.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.companyhome.adapter.ProductAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.company_home.ProductModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.DensityUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductIntroductionListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ResponseCallback, XListView.XListViewListener {

    /**
     * Backing list shared with the adapter; a refresh clears it and load-more appends to it.
     */
    private List<ProductModel> productList;

    private ProductAdapter adapter;

    private int companyId;

    /**
     * Seq sent as the paging cursor; 0 asks for the first page.
     */
    private int lastSeq;

    @BindView(R.id.xlistview)
    XListView mListView;
    @BindView(R.id.empty_layout)
    View empty_layout;

    /**
     * True when the pending request should replace productList rather than append to it.
     */
    private boolean refreshing;

    /**
     * Set true by any non-empty page and false only by an empty one, so load-more stops one
     * request after the last products arrive.
     */
    private boolean hasMore;

    private boolean myCompany;
    private boolean isPower;

    /**
     * Opens the add screen in mode 1; a RESULT_OK back to request code 1 refreshes the list.
     */
    final void onAddClick(View v) {
        startActivityForResult(new Intent(getApplicationContext(), AddProductIntroductionActivity.class)
                .putExtra("extra_mode", 1), 1);
    }

    private void initView() {
        setPrintsTitle(R.string.text_product_introduce_title);

        ButterKnife.bind(this);

        // Load-more starts disabled; loadData enables it once a request goes out.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(ProductIntroductionTouchListener.getInstance());
    }

    private void initData() {

    }

    private void initList() {
        companyId = getIntent().getIntExtra("extra_company_id", 0);
        // Fits three thumbnails per row after subtracting 20 dp on each side and 10 dp twice
        // between them. For example, on a 1080 px screen where 20 dp is 60 px and 10 dp is 30 px:
        // (1080 - 120 - 60) / 3 = 300 px.
        int itemWidth = (ViewUtils.getScreenWidth(this) - DensityUtils.dpToPx(20) * 2 - DensityUtils.dpToPx(10) * 2) / 3;
        productList = new ArrayList<ProductModel>();
        adapter = new ProductAdapter(this, productList);
        adapter.setImageWidth(itemWidth);
        mListView.setAdapter(adapter);

        // The first load counts as a refresh, so the list is cleared before the first page is
        // added.
        refreshing = true;
        loadData();
    }

    private void requestProductList() {
        ApiRequest.getProductIntroductionList(this, companyId, lastSeq, this, "getProductIntroductionList");
    }

    private void updateEmptyView() {
        if (productList == null || productList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // Load-more is re-enabled on every request; finishLoading disables it again when hasMore
        // is false.
        if (mListView != null) {
            mListView.setPullLoadEnable(true);
        }
        showDialog(getString(R.string.text_dialog_waiting), false);
        requestProductList();
    }

    /**
     * Returns false, so a touch passed here is not consumed.
     */
    static boolean onListTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        lastSeq = 0;
        loadData();
        // The footer is put in state 4 after the request is sent.
        mListView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        Logger.warn("xxx", "onLoadMore");
        refreshing = false;
        if (hasMore) {
            // The cursor is the seq of the last loaded product; with an empty list it falls back
            // to 0, which requests the first page.
            if (productList != null && productList.size() > 0) {
                lastSeq = productList.get(productList.size() - 1).getSeq();
            } else {
                lastSeq = 0;
            }
            loadData();

        } else {
            // With no further page, the footer is set to state 3 and the indicators are stopped at
            // once, with no request.
            mListView.getFooterView().setState(3, "123");
            finishLoading();
        }
    }


    public void updateAdapter() {
        adapter.setProducts(productList);
        // Both flags come from the latest list response. The add button is set only when both are
        // true and is not removed if they later turn false.
        if (isPower && myCompany) {
            setNextButton_Image(R.drawable.icon_add_white_selector, ProductIntroductionClickListener.create(this));
        }
    }

    /**
     * Called after every response, success or failure, so the refresh and load-more indicators
     * stop in both cases.
     */
    public void finishLoading() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        if (!hasMore) {
            mListView.setPullLoadEnable(false);
            mListView.getFooterView().setState(3, "123");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes refresh on RESULT_OK; other results are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        onRefresh();
                        break;
                    case 2:
                        onRefresh();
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
        setContentView(R.layout.activity_product_introduction_list);
        initView();
        initData();
        initList();
    }

    @Override
    public void onError() {
        closeDialog();
        finishLoading();
        updateEmptyView();
    }

    @Override
    @OnItemClick
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("ProductIntroductionList", "onItemClick");
        // Position 0 opens nothing; other positions are looked up through the list's own adapter
        // rather than productList.
        int pos = position - 1;
        if (pos >= 0) {
            ProductModel product = (ProductModel) parent.getAdapter().getItem(position);
            if (product != null) {
                // With request code 2, onActivityResult refreshes the list when the detail screen
                // reports a change.
                startActivityForResult(new Intent(getApplicationContext(), ProductDetailActivity.class)
                                .putExtra("extra_company_id", companyId)
                                .putExtra("extra_product_id", product.getId())
                        , 2);
            }
        }
    }

    @Override
    public void onSuccess(JSONObject result, int mErrorCode, String errorMessage, String mRequestTag) {
        closeDialog();
        Logger.warn("xxx", result.toString());

        if (mErrorCode == 0) {
            if ("getProductIntroductionList".equals(mRequestTag)) {
                try {
                    // my_company and is_power are read as ints, with 1 meaning true. A missing key
                    // throws JSONException, which skips the list update but not finishLoading.
                    myCompany = result.getInt("my_company") == 1;
                    isPower = result.getInt("is_power") == 1;
                    List<ProductModel> products = new Gson().fromJson(result.getString("list"),
                            new TypeToken<List<ProductModel>>() {
                            }.getType());
                    // The list is cleared only after the flags and the new page have been read, so
                    // a response that fails there keeps the old products.
                    if (refreshing) {
                        productList.clear();
                    }
                    if (products != null && products.size() > 0) {
                        productList.addAll(products);
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    updateEmptyView();
                    updateAdapter();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // Runs for error codes as well, although updateEmptyView is not called in that case.
        finishLoading();
    }


}
