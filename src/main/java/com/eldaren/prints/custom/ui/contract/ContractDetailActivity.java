/*
 * Shows the detail of one service contract chosen on the list screen. onCreate reads the type and
 * name extras, loadDetail sends the request, and onSuccess parses the whole reply with Gson into
 * the contract field before updateViews redraws from it. updateViews fills the contract-wide
 * limits and the comment, then rebuilds the row list by calling createItemView for each
 * ComconModel entry and then each DevconModel entry. Each row shows what its entry has used and
 * what remains against those limits: a zero limit hides a line and a negative one means no limit.
 * The waiting dialog from loadDetail is closed by onSuccess or onError.
 */
package com.eldaren.prints.custom.ui.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.contract.BaseConModel;
import com.eldaren.prints.custom.models.contract.ComconModel;
import com.eldaren.prints.custom.models.contract.ContractModel;
import com.eldaren.prints.custom.models.contract.DevconModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 服务协议详情
 */
public class ContractDetailActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {
    /**
     * Contract type from the intent extra, -1 when the extra is absent, and the key of the detail
     * request that loadDetail sends.
     */
    private int contractType;
    private String contractName;
    /**
     * Each contract-wide limit has a layout and a text view: updateViews hides the layout when the
     * limit is zero and otherwise writes the text view.
     */
    private LinearLayout contractContentLayout;
    private TextView contentTv;
    private LinearLayout insptimesLayout;
    private TextView insptimesTv;
    private LinearLayout annualtimesLayout;
    private TextView annualtimesTv;
    private LinearLayout dispatchLayout;
    private TextView dispatchTv;
    private LinearLayout disptimesLayout;
    private TextView disptimesTv;
    private LinearLayout keeptimesLayout;
    private TextView keeptimesTv;
    private LinearLayout commentLayout;
    private TextView commentTv;
    /**
     * Shows the contract name passed from the list screen and is hidden when that name is empty.
     */
    private Button contractNameBtn;
    private LinearLayout contractItemParentLayout;
    /**
     * Parsed detail reply, null until the first successful parse; updateViews and createItemView
     * do nothing while it or its service is null.
     */
    private ContractModel contract;

    /**
     * Builds one row for a ComconModel or DevconModel entry and returns null while contract, its
     * service or cm is null, so that updateViews skips it. The row is inflated without a parent,
     * and updateViews adds it to the list layout.
     */
    private View createItemView(BaseConModel cm) {
        View item = null;
        if (contract != null && contract.getService() != null && cm != null) {
            item = View.inflate(this, R.layout.view_contract_detail_item, null);
            String containMachineText = null;
            TextView containMachineTv = (TextView) item.findViewById(R.id.contain_machine_tv);
            TextView containMachineSubTitleTv = (TextView) item.findViewById(R.id.contain_machine_sub_title_tv);
            // A ComconModel shows a device count with the subtitle visible, and a DevconModel
            // shows its sn with the subtitle hidden; any other subclass leaves the text null,
            // which the check below turns into an empty string.
            if (cm instanceof ComconModel) {
                containMachineSubTitleTv.setVisibility(View.VISIBLE);
                containMachineText = getString(R.string.text_machine_count_format, ((ComconModel) cm).getDevnum());
            } else if (cm instanceof DevconModel) {
                containMachineSubTitleTv.setVisibility(View.GONE);
                containMachineText = ((DevconModel) cm).getSn();
            }
            if (!TextUtils.isEmpty(containMachineText)) {
                containMachineTv.setText(containMachineText);
            } else {
                containMachineTv.setText("");
            }

            LinearLayout contractTimeLayout = (LinearLayout) item.findViewById(R.id.contract_time_layout);
            TextView contractTimeTv = (TextView) item.findViewById(R.id.contract_time_tv);
            String contractTimeText = null;
            String startTime = cm.getStarttime();
            String endTime = cm.getEndtime();
            // The period line needs both a start and an end; if either is empty, contractTimeText
            // stays null and the line is hidden.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                contractTimeText = getString(R.string.text_contract_time_format, startTime, endTime);
            }
            if (TextUtils.isEmpty(contractTimeText)) {
                contractTimeLayout.setVisibility(View.GONE);
            } else {
                contractTimeLayout.setVisibility(View.VISIBLE);
                contractTimeTv.setText(contractTimeText);
            }

            LinearLayout consumeInsptimesLayout = (LinearLayout) item.findViewById(R.id.consume_insptimes_layout);
            TextView consumeInsptimesTv = (TextView) item.findViewById(R.id.consume_insptimes_tv);
            LinearLayout consumeAnnualtimesLayout = (LinearLayout) item.findViewById(R.id.consume_annualtimes_layout);
            TextView consumeAnnualtimesTv = (TextView) item.findViewById(R.id.consume_annualtimes_tv);
            LinearLayout consumeDispatchLayout = (LinearLayout) item.findViewById(R.id.consume_dispatch_layout);
            TextView consumeDispatchTv = (TextView) item.findViewById(R.id.consume_dispatch_tv);
            LinearLayout consumeDisptimesLayout = (LinearLayout) item.findViewById(R.id.consume_disptimes_layout);
            TextView consumeDisptimesTv = (TextView) item.findViewById(R.id.consume_disptimes_tv);
            LinearLayout consumeKeeptimesLayout = (LinearLayout) item.findViewById(R.id.consume_keeptimes_layout);
            TextView consumeKeeptimesTv = (TextView) item.findViewById(R.id.consume_keeptimes_tv);

            // The two panels are alternatives, a per-line remaining panel and a single no-limit
            // panel, and exactly one of them is made visible below.
            LinearLayout overParentLayout = (LinearLayout) item.findViewById(R.id.over_parent_layout);
            LinearLayout noLimitOverParentLayout = (LinearLayout) item.findViewById(R.id.no_limit_over_parent_layout);

            LinearLayout overInsptimesLayout = (LinearLayout) item.findViewById(R.id.over_insptimes_layout);
            TextView overInsptimesTv = (TextView) item.findViewById(R.id.over_insptimes_tv);
            LinearLayout overAnnualtimesLayout = (LinearLayout) item.findViewById(R.id.over_annualtimes_layout);
            TextView overAnnualtimesTv = (TextView) item.findViewById(R.id.over_annualtimes_tv);
            LinearLayout overDispatchLayout = (LinearLayout) item.findViewById(R.id.over_dispatch_layout);
            TextView overDispatchTv = (TextView) item.findViewById(R.id.over_dispatch_tv);
            LinearLayout overDisptimesLayout = (LinearLayout) item.findViewById(R.id.over_disptimes_layout);
            TextView overDisptimesTv = (TextView) item.findViewById(R.id.over_disptimes_tv);
            LinearLayout overKeeptimesLayout = (LinearLayout) item.findViewById(R.id.over_keeptimes_layout);
            TextView overKeeptimesTv = (TextView) item.findViewById(R.id.over_keeptimes_tv);

            // Remaining amounts are measured against the contract-wide service limits. Each limit
            // follows one rule: zero hides its line, negative shows the no-limit text, and
            // positive shows the limit minus what cm has used.
            int serviceInsptimes = contract.getService().getInsptimes();
            int serviceAnnualtimes = contract.getService().getAnnualtimes();
            long serviceDispatch = contract.getService().getDispatch();
            int serviceDisptimes = contract.getService().getDisptimes();
            int serviceKeeptimes = contract.getService().getKeeptimes();
            // The per-line panel is swapped for the no-limit panel only when all five limits are
            // negative; a single zero or positive limit keeps the per-line panel. For example,
            // limits -1, -1, 0, -1, -1 show the per-line panel with the dispatch line hidden and
            // the other four reading no limit.
            if (serviceInsptimes < 0 && serviceAnnualtimes < 0 && serviceDispatch < 0 && serviceDisptimes < 0 && serviceKeeptimes < 0) {
                overParentLayout.setVisibility(View.GONE);
                noLimitOverParentLayout.setVisibility(View.VISIBLE);
            } else {
                overParentLayout.setVisibility(View.VISIBLE);
                noLimitOverParentLayout.setVisibility(View.GONE);
                //普通计算剩余次数的方式
                if (serviceInsptimes == 0) {
                    overInsptimesLayout.setVisibility(View.GONE);
                } else {
                    overInsptimesLayout.setVisibility(View.VISIBLE);
                    if (serviceInsptimes < 0) {
                        overInsptimesTv.setText(R.string.text_contract_no_limit_over_service_title);
                    } else {
                        // Example: a limit of 10 with 3 used by cm shows 7 in the count format.
                        // The difference is shown as computed, so usage above the limit gives a
                        // negative count.
                        overInsptimesTv.setText(getString(R.string.text_contract_count_format, serviceInsptimes - cm.getInsptimes()));
                    }
                }
                if (serviceAnnualtimes == 0) {
                    overAnnualtimesLayout.setVisibility(View.GONE);
                } else {
                    overAnnualtimesLayout.setVisibility(View.VISIBLE);
                    if (serviceAnnualtimes < 0) {
                        overAnnualtimesTv.setText(R.string.text_contract_no_limit_over_service_title);
                    } else {
                        overAnnualtimesTv.setText(getString(R.string.text_contract_count_format, serviceAnnualtimes - cm.getAnnualtimes()));
                    }
                }
                // As with the counts, a dispatch limit of zero hides its remaining line and a
                // negative one shows the no-limit text.
                if (serviceDispatch == 0) {
                    overDispatchLayout.setVisibility(View.GONE);
                } else {
                    overDispatchLayout.setVisibility(View.VISIBLE);
                    if (serviceDispatch < 0) {
                        overDispatchTv.setText(R.string.text_contract_no_limit_over_service_title);
                    } else {
                        // Dispatch is a long, and the difference goes through
                        // DateTimeUtils.formatHours before the hour format is applied.
                        String hoursText = DateTimeUtils.formatHours(serviceDispatch - cm.getDispatch());
                        overDispatchTv.setText(getString(R.string.text_contract_hour_format, hoursText));
                    }
                }
                if (serviceDisptimes == 0) {
                    overDisptimesLayout.setVisibility(View.GONE);
                } else {
                    overDisptimesLayout.setVisibility(View.VISIBLE);
                    if (serviceDisptimes < 0) {
                        overDisptimesTv.setText(R.string.text_contract_no_limit_over_service_title);
                    } else {
                        overDisptimesTv.setText(getString(R.string.text_contract_count_format, serviceDisptimes - cm.getDisptimes()));
                    }
                }
                if (serviceKeeptimes == 0) {
                    overKeeptimesLayout.setVisibility(View.GONE);
                } else {
                    overKeeptimesLayout.setVisibility(View.VISIBLE);
                    if (serviceKeeptimes < 0) {
                        consumeKeeptimesTv.setText(R.string.text_contract_no_limit_over_service_title);
                        overKeeptimesTv.setText(R.string.text_contract_no_limit_over_service_title);
                    } else {
                        // Same subtraction as the other counts; for example, a limit of 4 with 4
                        // used shows 0.
                        overKeeptimesTv.setText(getString(R.string.text_contract_count_format, serviceKeeptimes - cm.getKeeptimes()));
                    }
                }
            }


            // Counts how many consumed lines end up visible, which sets the height of the no-limit
            // panel below.
            int consumeNum = 0;

            //信息栏
            int insptimes = cm.getInsptimes();
            // Consumed lines use only cm's own values: zero hides a line, and any other value is
            // shown and counted.
            if (insptimes == 0) {
                consumeInsptimesLayout.setVisibility(View.GONE);
            } else {
                consumeInsptimesLayout.setVisibility(View.VISIBLE);
                consumeInsptimesTv.setText(getString(R.string.text_contract_count_format, insptimes));
                consumeNum += 1;
            }

            int annualtimes = cm.getAnnualtimes();
            if (annualtimes == 0) {
                consumeAnnualtimesLayout.setVisibility(View.GONE);
            } else {
                consumeAnnualtimesLayout.setVisibility(View.VISIBLE);
                consumeAnnualtimesTv.setText(getString(R.string.text_contract_count_format, annualtimes));
                consumeNum += 1;
            }
            // Consumed dispatch is formatted as hours in the same way as the remaining dispatch,
            // so both lines use one unit.
            long dispatch = cm.getDispatch();
            if (dispatch == 0) {
                consumeDispatchLayout.setVisibility(View.GONE);
            } else {
                consumeDispatchLayout.setVisibility(View.VISIBLE);
                String hoursText = DateTimeUtils.formatHours(dispatch);
                consumeDispatchTv.setText(getString(R.string.text_contract_hour_format, hoursText));
                consumeNum += 1;
            }
            int disptimes = cm.getDisptimes();
            if (disptimes == 0) {
                consumeDisptimesLayout.setVisibility(View.GONE);
            } else {
                consumeDisptimesLayout.setVisibility(View.VISIBLE);
                consumeDisptimesTv.setText(getString(R.string.text_contract_count_format, disptimes));
                consumeNum += 1;
            }
            int keeptimes = cm.getKeeptimes();
            if (keeptimes == 0) {
                consumeKeeptimesLayout.setVisibility(View.GONE);
            } else {
                consumeKeeptimesLayout.setVisibility(View.VISIBLE);
                consumeKeeptimesTv.setText(getString(R.string.text_contract_count_format, keeptimes));
                consumeNum += 1;
            }

            // Reads the visibility chosen in the limits block above, so that block must run first.
            // The no-limit panel gets one row height per visible consumed line: three lines give
            // three times contract_no_limit_height, and zero lines give height 0.
            if (noLimitOverParentLayout.getVisibility() == View.VISIBLE) {
                // The cast assumes the panel's parent in view_contract_detail_item is a
                // LinearLayout; otherwise it throws ClassCastException.
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) noLimitOverParentLayout.getLayoutParams();
                llp.height = consumeNum * getResources().getDimensionPixelSize(R.dimen.contract_no_limit_height);
                noLimitOverParentLayout.setLayoutParams(llp);
            }


        }
        return item;
    }

    /**
     * Caches the views that updateViews writes to; onCreate calls it only for a valid contract
     * type, so on the -1 path these fields stay null.
     */
    private void initViews() {
        setPrintsTitle(R.string.text_contract_detail);
        findViewById(R.id.back_layout).setOnClickListener(this);
        contractNameBtn = (Button) findViewById(R.id.contract_name_btn);
        contractContentLayout = (LinearLayout) findViewById(R.id.contract_content_layout);
        insptimesLayout = (LinearLayout) findViewById(R.id.insptimes_layout);
        annualtimesLayout = (LinearLayout) findViewById(R.id.annualtimes_layout);
        dispatchLayout = (LinearLayout) findViewById(R.id.dispatch_layout);
        disptimesLayout = (LinearLayout) findViewById(R.id.disptimes_layout);
        keeptimesLayout = (LinearLayout) findViewById(R.id.keeptimes_layout);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        contractItemParentLayout = (LinearLayout) findViewById(R.id.contract_item_parent_layout);
        contentTv = (TextView) findViewById(R.id.content_tv);
        insptimesTv = (TextView) findViewById(R.id.insptimes_tv);
        annualtimesTv = (TextView) findViewById(R.id.annualtimes_tv);
        dispatchTv = (TextView) findViewById(R.id.dispatch_tv);
        disptimesTv = (TextView) findViewById(R.id.disptimes_tv);
        keeptimesTv = (TextView) findViewById(R.id.keeptimes_tv);
        commentTv = (TextView) findViewById(R.id.comment_tv);
    }

    /**
     * Opens the waiting dialog and requests the detail for contractType under the
     * get_contract_detail name that onSuccess checks.
     */
    private void loadDetail() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestContractDetail(this, contractType, this, "get_contract_detail");
    }

    /**
     * Only the back layout has a listener, and it closes the screen.
     */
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
        setContentView(R.layout.activity_contract_detail);
        // The extras are read before any view lookup, because initViews and loadDetail run only
        // for a valid type.
        Intent intent = getIntent();
        if (intent != null) {
            // A missing type extra gives -1, which finishes the screen with an error toast before
            // any views are cached or any request is sent.
            contractType = intent.getIntExtra("extra_contract_type", -1);
            contractName = intent.getStringExtra("extra_contract_name");
        }
        if (contractType == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            initViews();
            // An empty or missing name hides the button.
            if (!TextUtils.isEmpty(contractName)) {
                contractNameBtn.setText(contractName);
            } else {
                contractNameBtn.setVisibility(View.GONE);
            }
            loadDetail();
        }
    }

    /**
     * A failed request only closes the dialog; the screen keeps what it showed and no message
     * appears.
     */
    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(final JSONObject result, int errorCode, String errorMessage, String requestName) {
        closeDialog();

        // On code 0, a parse failure keeps the previous contract, which is null the first time, so
        // updateViews draws nothing new; updateViews also runs when the request name does not
        // match.
        if (0 == errorCode) {
            if ("get_contract_detail".equals(requestName)) {
                try {
                    // The whole reply, not a nested object, is mapped onto ContractModel.
                    contract = new Gson().fromJson(result.toString(), ContractModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            updateViews();
        } else {
            // Nonzero codes only show a toast: -1 and -2 have their own messages, every other code
            // gets the generic server error, and the screen keeps what it showed before.
            int msgRes;
            switch (errorCode) {
                case -1:
                    msgRes = R.string.text_extra_error;
                    break;
                case -2:
                    msgRes = R.string.text_error_no_qual;
                    break;
                default:
                    msgRes = R.string.text_server_error;
                    break;
            }
            ToastUtils.showToastRes(msgRes);
        }
    }

    /**
     * Redraws everything from contract and does nothing while it or its service is null. The free-text content
     * block is always hidden here.
     */
    public void updateViews() {
        if (contract != null && contract.getService() != null) {
            contractContentLayout.setVisibility(View.GONE);

            // For each contract-wide limit, zero hides its line, positive shows the number and
            // negative shows the no-limit text; createItemView applies the same rule to the
            // remaining lines.
            int insptimes = contract.getService().getInsptimes();
            if (insptimes == 0) {
                insptimesLayout.setVisibility(View.GONE);
            } else {
                insptimesLayout.setVisibility(View.VISIBLE);
                if (insptimes > 0) {
                    insptimesTv.setText(getString(R.string.text_contract_count_format, insptimes));
                } else {
                    insptimesTv.setText(R.string.text_contract_no_limit_over_service_title);
                }
            }

            int annualtimes = contract.getService().getAnnualtimes();
            if (annualtimes == 0) {
                annualtimesLayout.setVisibility(View.GONE);
            } else {
                annualtimesLayout.setVisibility(View.VISIBLE);
                if (annualtimes > 0) {
                    annualtimesTv.setText(getString(R.string.text_contract_count_format, annualtimes));
                } else {
                    annualtimesTv.setText(R.string.text_contract_no_limit_over_service_title);
                }
            }

            // Unlike the integer counts, dispatch is a long and is formatted as hours through
            // DateTimeUtils.formatHours.
            long dispatch = contract.getService().getDispatch();
            if (dispatch == 0) {
                dispatchLayout.setVisibility(View.GONE);
            } else {
                dispatchLayout.setVisibility(View.VISIBLE);
                if (dispatch > 0) {
                    String hours = DateTimeUtils.formatHours(dispatch);
                    dispatchTv.setText(getString(R.string.text_contract_hour_format, hours));
                } else {
                    dispatchTv.setText(R.string.text_contract_no_limit_over_service_title);
                }
            }

            int disptimes = contract.getService().getDisptimes();
            if (disptimes == 0) {
                disptimesLayout.setVisibility(View.GONE);
            } else {
                disptimesLayout.setVisibility(View.VISIBLE);
                if (disptimes > 0) {
                    disptimesTv.setText(getString(R.string.text_contract_count_format, disptimes));
                } else {
                    disptimesTv.setText(R.string.text_contract_no_limit_over_service_title);
                }
            }

            int keeptimes = contract.getService().getKeeptimes();
            if (keeptimes == 0) {
                keeptimesLayout.setVisibility(View.GONE);
            } else {
                keeptimesLayout.setVisibility(View.VISIBLE);
                if (keeptimes > 0) {
                    keeptimesTv.setText(getString(R.string.text_contract_count_format, keeptimes));
                } else {
                    keeptimesTv.setText(R.string.text_contract_no_limit_over_service_title);
                }
            }

            // An empty or null comment hides its block.
            String comment = contract.getService().getComment();
            if (TextUtils.isEmpty(comment)) {
                commentLayout.setVisibility(View.GONE);
            } else {
                commentLayout.setVisibility(View.VISIBLE);
                commentTv.setText(comment);
            }

            //Item列表
            contractItemParentLayout.removeAllViews();
            // The rows were cleared just above, so repeated updateViews calls rebuild the list
            // instead of appending to it; ComconModel rows are added before DevconModel rows.
            List<ComconModel> comcons = contract.getComcon();
            if (comcons != null && comcons.size() > 0) {
                for (ComconModel cm : comcons) {
                    View view = createItemView(cm);
                    // createItemView returns null only when contract or its service is null, which
                    // the check at the top of updateViews already rules out, or when an entry in
                    // the list is null.
                    if (view != null) {
                        contractItemParentLayout.addView(view);
                    }
                }
            }
            List<DevconModel> devcons = contract.getDevcon();
            if (devcons != null && devcons.size() > 0) {
                for (DevconModel dm : devcons) {
                    View view = createItemView(dm);
                    if (view != null) {
                        contractItemParentLayout.addView(view);
                    }
                }
            }
        }
    }
}
