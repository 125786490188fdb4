/*
 * Offers edit and delete actions for one product. readIntent takes the product id and the detail
 * model that the caller passes. Edit opens AddProductIntroductionActivity in mode 2 with request
 * code 1, and delete asks for confirmation before calling updateOrDelProduct. Results go back
 * through extra_type: 0 after a successful edit, so the caller reloads, and 1 after a deletion, so
 * the caller closes as well.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.company_home.ProductDetailModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;

import java.util.List;

import org.json.JSONObject;

public class ProductDetailMoreActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private int productId;

    /**
     * Parcelable detail from the caller, forwarded to the edit screen.
     */
    private ProductDetailModel productDetail;

    private void initView() {
        setPrintsTitle(R.string.text_more);

        ButterKnife.bind(this);
    }

    private void initData() {

    }

    private void readIntent() {
        productId = getIntent().getIntExtra("extra_product_id", 0);
        productDetail = getIntent().getParcelableExtra("extra_data");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful edit the result is set, but this screen stays open; the caller sees
        // extra_type 0 once the user leaves.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        setResult(Activity.RESULT_OK, new Intent().putExtra("extra_type", 0));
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

            case R.id.tv_product_detail_more_edit:
                // Passes mode 2, the product id and the current detail; request code 1 is what
                // onActivityResult checks.
                startActivityForResult(new Intent(getApplicationContext(), AddProductIntroductionActivity.class)
                        .putExtra("extra_mode", 2)
                        .putExtra(AddProductIntroductionActivity.EXTRA_PRODUCT_ID,productId)
                        .putExtra("extra_data", productDetail), 1);
                break;

            case R.id.btn_product_detail_more_delete:
                final ConfirmDialog dialog = ConfirmDialog.create((Context) this);
                dialog.setMessage(R.string.text_product_delete_dialog).setOnConfirmClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The confirmation dialog is dismissed before the waiting dialog opens, so
                        // only one is shown at a time.
                        dialog.dismiss();
                        showDialog(getString(R.string.text_dialog_waiting), false);
                        // Sends the product id with the value 1 and nulls for the remaining
                        // fields; onSuccess recognises the response by the "updateOrDelProduct"
                        // tag.
                        ApiRequest.updateOrDelProduct(getApplicationContext(), 1, productId, (String) null, (String) null, (List) null, ProductDetailMoreActivity.this, "updateOrDelProduct");
                    }
                }).show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_more);
        initView();
        initData();
        // readIntent runs after initView; the fields it sets are read only later, on clicks.
        readIntent();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject result, int mErrorCode, String errorMessage, String mRequestTag) {
        closeDialog();
        // A non-zero error code closes the dialog and leaves the screen open with no message.
        if (mErrorCode == 0) {
            if ("updateOrDelProduct".equals(mRequestTag)) {
                // extra_type 1 tells ProductDetailActivity to finish as well.
                setResult(Activity.RESULT_OK, new Intent().putExtra("extra_type", 1));
                finish();
            }
        }
    }

}
