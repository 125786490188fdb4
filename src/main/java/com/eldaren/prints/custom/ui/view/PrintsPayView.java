/*
 * Shows a payment-method picker with an account-balance row, a WeChat row and an Alipay row, and
 * fetches the server's list of payment types as soon as the view is built. The response comes back
 * through onSuccess, is parsed with Gson and is passed to renderPayWays, which shows the online
 * rows the server returned or a reload panel if there are none. Tapping a row checks its radio
 * button. The radio group's change callback then turns the checked id into a payment code for the
 * registered PayWayChangeListener, and setPayWay does the same mapping in reverse.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.models.recharge.PayWayModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintsPayView extends LinearLayout implements View.OnClickListener, ApiClient.ResponseCallback {

    private Context mContext;

    private TextView accountTitle;
    private TextView accountSubTitle;
    private TextView wechatTitle;
    private TextView wechatSubTitle;
    private TextView alipayTitle;
    private TextView alipaySubTitle;

    private RadioButton accountRadio;
    private RadioButton wechatRadio;
    private RadioButton alipayRadio;

    private RelativeLayout accountLayout;
    private RelativeLayout wechatLayout;
    private RelativeLayout alipayLayout;
    private MyRadioGroupNew payWayGroup;

    /**
     * Optional: while it is null, checked rows are not reported, and a listener set later is not
     * told about the row already checked.
     */
    private PayWayChangeListener payWayChangeListener;

    private LinearLayout noDataLayout;

    public PrintsPayView(Context context) {
        super(context);

        initViews();
    }

    public PrintsPayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * All views are looked up and wired before the request is sent, because the response callback
     * renders straight into these fields.
     */
    private void initViews() {
        mContext = getContext();

        inflate(mContext, R.layout.view_pay_view, this);

        accountTitle = (TextView) findViewById(R.id.pay_way_account_title);
        accountSubTitle = (TextView) findViewById(R.id.pay_way_account_sub_title);
        wechatTitle = (TextView) findViewById(R.id.pay_way_wechat_title);
        wechatSubTitle = (TextView) findViewById(R.id.pay_way_wechat_sub_title);
        alipayTitle = (TextView) findViewById(R.id.pay_way_alipay_title);
        alipaySubTitle = (TextView) findViewById(R.id.pay_way_alipay_sub_title);

        payWayGroup = (MyRadioGroupNew) findViewById(R.id.pay_way_layout);
        accountLayout = (RelativeLayout) findViewById(R.id.pay_way_account_layout);
        wechatLayout = (RelativeLayout) findViewById(R.id.pay_way_wechat_layout);
        alipayLayout = (RelativeLayout) findViewById(R.id.pay_way_alipay_layout);

        accountLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);

        accountRadio = (RadioButton) findViewById(R.id.rb_pay_way_account);
        wechatRadio = (RadioButton) findViewById(R.id.rb_pay_way_wechat);
        alipayRadio = (RadioButton) findViewById(R.id.rb_pay_way_alipay);

        payWayGroup.setOnCheckedChangeListener(this::onPayWayChecked);

        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);

        findViewById(R.id.reload_data_btn).setOnClickListener(this);

        // Every instance built sends one request for the payment-type list, with this view as the
        // callback.
        requestPayWayList();
    }

    // pay way: 0 = account balance, 1 = WeChat, 2 = Alipay
    final void onPayWayChecked(MyRadioGroupNew group, int checkedId) {
        // A check made before a listener is set is dropped for good.
        if (payWayChangeListener == null) {
            return;
        }
        // Ids not listed here, such as a new radio added to the layout, are ignored and send no
        // callback.
        switch (checkedId) {
            case R.id.rb_pay_way_account:
                payWayChangeListener.onPayWayChanged(0);
                break;
            case R.id.rb_pay_way_wechat:
                payWayChangeListener.onPayWayChanged(1);
                break;
            case R.id.rb_pay_way_alipay:
                payWayChangeListener.onPayWayChanged(2);
                break;
        }
    }

    /**
     * Fills the picker from the server list; an empty or null list, which also covers a parse
     * failure in onSuccess, shows only the no-data panel.
     */
    private void renderPayWays(ArrayList<PayWayModel> payWayList) {
        if (payWayList == null || payWayList.size() == 0) {
            payWayGroup.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }

        payWayGroup.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);

        // The balance row is always shown once the list is non-empty. The online rows start
        // hidden, so only the types named in the list appear.
        accountLayout.setVisibility(View.VISIBLE);
        wechatLayout.setVisibility(View.GONE);
        alipayLayout.setVisibility(View.GONE);

        // server pay type: 0 = WeChat, 1 = Alipay
        for (PayWayModel payWayModel : payWayList) {
            // The server's codes differ from the listener's codes: an entry with ptype 1 shows the
            // Alipay row, but checking that row reports 2. Other ptype values are skipped, and if
            // the list repeats a type, the later entry's text wins.
            switch (payWayModel.getPtype()) {
                case 0:
                    wechatLayout.setVisibility(View.VISIBLE);

                    // A null description or remark leaves the row's current text as it is.
                    if (payWayModel.getPtypedesc() != null) {
                        wechatTitle.setText(payWayModel.getPtypedesc());
                    }

                    if (payWayModel.getRemarks() != null) {
                        wechatSubTitle.setText(payWayModel.getRemarks());
                    }
                    break;
                case 1:
                    alipayLayout.setVisibility(View.VISIBLE);

                    if (payWayModel.getPtypedesc() != null) {
                        alipayTitle.setText(payWayModel.getPtypedesc());
                    }

                    if (payWayModel.getRemarks() != null) {
                        alipaySubTitle.setText(payWayModel.getRemarks());
                    }
                    break;
            }
        }
    }

    /**
     * The tag passed here must match the string that onSuccess checks, or the response is never
     * rendered.
     */
    private void requestPayWayList() {
        ApiRequest.getPayWayList(mContext, this, "get_pay_way_list");
    }

    @Override
    public void onClick(View v) {
        // Tapping anywhere on a row checks its radio button, so the change goes through the group
        // listener just as a direct tap on the radio does.
        switch (v.getId()) {
            case R.id.reload_data_btn:
                requestPayWayList();
                break;
            case R.id.pay_way_account_layout:
                accountRadio.setChecked(true);
                break;
            case R.id.pay_way_wechat_layout:
                wechatRadio.setChecked(true);
                break;
            case R.id.pay_way_alipay_layout:
                alipayRadio.setChecked(true);
                break;
        }
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess(JSONObject result, int code, String message, String url) {
        // A non-zero code leaves the picker as it is and shows a failure toast, whatever the
        // request tag.
        if (code == 0) {
            // Successful responses to other tags are ignored.
            if ("get_pay_way_list".equals(url)) {
                ArrayList<PayWayModel> payWayList = null;
                // If the list field is missing or is not an array, the exception is only logged
                // and the null list sends the view to the no-data panel.
                try {
                    JSONArray jsonArray = result.getJSONArray("list");
                    Gson gson = new Gson();
                    payWayList = gson.fromJson(jsonArray.toString(), new TypeToken<List<PayWayModel>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                renderPayWays(payWayList);
            }
        } else {
            ToastUtils.showToastRes(R.string.text_cc_get_pay_way_failed);
        }
    }

    public void setBalance(String balance) {
        // A null balance keeps the text already shown.
        if (balance != null) {
            accountSubTitle.setText(balance);
        }
    }

    public void setOnPayWayChangeListener(PayWayChangeListener payWayChangeListener) {
        this.payWayChangeListener = payWayChangeListener;
    }

    public interface PayWayChangeListener {
        void onPayWayChanged(int payWay);
    }

    /**
     * Uses the listener's codes (0 balance, 1 WeChat, 2 Alipay), not the server's ptype. Any other
     * value changes nothing.
     */
    public void setPayWay(int payWay) {
        switch (payWay) {
            case 0:
                accountRadio.setChecked(true);
                break;
            case 1:
                wechatRadio.setChecked(true);
                break;
            case 2:
                alipayRadio.setChecked(true);
                break;
        }
    }
}
