/*
 * Shows the account details of one paper credit: its name, total amount, start date and term in
 * days. The id comes from the launch intent and is fetched once, in onCreate. The response's
 * credit_info object is parsed with Gson and bound into four text views. Code -1 gets its own
 * toast; other failures show the server's text if there is any.
 */
package com.eldaren.prints.custom.ui.paper_credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.paper_credit.PaperCreditListModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 纸信用账户资料
 */
public class PaperCreditInfoActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
    private TextView creditNameText;
    private TextView totalText;
    private TextView startDateText;
    private TextView daysText;

    /**
     * Stays -1 when the extra is missing, and the request is still sent with it.
     */
    private int creditId;

    private void initViews() {
        setPrintsTitle(R.string.text_paper_credit_info_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        creditNameText = (TextView) findViewById(R.id.tv_paper_credit_title_faxing);
        totalText = (TextView) findViewById(R.id.tv_paper_credit_title_zongedu);
        startDateText = (TextView) findViewById(R.id.tv_paper_credit_title_riqi);
        daysText = (TextView) findViewById(R.id.tv_paper_credit_title_zhangqi);

        Intent intent = getIntent();
        if (intent != null) {
            creditId = intent.getIntExtra("extra_talk_paper_credit_info", -1);
        }
    }

    /**
     * A null model leaves the views as the layout set them.
     */
    private void bindCreditInfo(PaperCreditListModel listModel) {
        if (listModel != null) {
            creditNameText.setText(listModel.getCname());
            totalText.setText(MoneyFormat.formatCashLongText(this, listModel.getTotal()));
            startDateText.setText(listModel.getStart_date());
            // The day count becomes a string and fills the placeholder of the formatted resource.
            daysText.setText(getString(R.string.text_paper_credit_info_day, String.valueOf(listModel.getDays())));
        }
    }

    private void loadCreditInfo() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.getPaperCreditInfo(this, creditId, this, "get_paper_credit_info");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_credit_info);
        initViews();
        // Loaded only here and not in onResume, so returning to this screen does not refresh it.
        loadCreditInfo();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject obj, int code, String resultString, String method) {
        closeDialog();
        if (code == 0) {
            if ("get_paper_credit_info".equals(method)) {
                if (obj.has("credit_info")) {
                    try {
                        Gson gson = new Gson();
                        String jsonGroup = obj.get("credit_info").toString();
                        Type type = new TypeToken<PaperCreditListModel>() {
                        }.getType();
                        // A model that parses to null is passed on, and bindCreditInfo then does
                        // nothing.
                        PaperCreditListModel listModel = gson.fromJson(jsonGroup, type);
                        bindCreditInfo(listModel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Code -1 has its own toast; other nonzero codes show the server's text if there is
            // any.
            if(code == -1){
                ToastUtils.showToastRes(R.string.text_paper_credit_info_no);
            }else {
                if (!TextUtils.isEmpty(resultString)) {
                    ToastUtils.showToast(resultString);
                }
            }

        }
    }
}
