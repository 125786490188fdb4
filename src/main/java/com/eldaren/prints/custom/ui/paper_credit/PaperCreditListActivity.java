/*
 * Lists the user's paper credits and opens a credit's amount screen when one is tapped. The list
 * is fetched on create and again on every resume. A successful response with credit_list replaces
 * creditList and feeds the adapter, and the empty state is then chosen from that list. Nonzero
 * codes only close the wait dialog.
 */
package com.eldaren.prints.custom.ui.paper_credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.papercredit.PaperCreditListAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.paper_credit.PaperCreditListModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.ListViewInScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 纸额度管理
 * 纸信用资料
 */
public class PaperCreditListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResponseCallback {

    private ScrollView hasCreditLayout;
    private ListViewInScrollView listView;
    private LinearLayout emptyLayout;
    private PaperCreditListAdapter listAdapter;

    /**
     * Starts empty and is replaced by each parsed response; item clicks index into it, so it must
     * match what the adapter shows.
     */
    private List<PaperCreditListModel> creditList = new ArrayList<>();

    private void initViews() {
        setPrintsTitle(R.string.text_paper_credit_list_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        listView = (ListViewInScrollView) findViewById(R.id.id_my_listView);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        hasCreditLayout = (ScrollView) findViewById(R.id.id_paper_credit_has);
        listView.setOnItemClickListener(this);
        listAdapter = new PaperCreditListAdapter(this);
        listView.setAdapter(listAdapter);
    }

    /**
     * Null or empty shows the empty layout and hides the scroll area; anything else does the
     * reverse.
     */
    private void updateEmptyState(List<PaperCreditListModel> datas) {
        if (datas == null || datas.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            hasCreditLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            hasCreditLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadCreditList() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.getPaperCreditList(this, this, "get_paper_credit_list");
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
        setContentView(R.layout.activity_paper_credit_list);
        initViews();
        // onResume follows onCreate, so the first launch sends two list requests.
        loadCreditList();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (creditList != null) {

            // The position maps straight to a list index, because the adapter was given this same
            // list.
            PaperCreditListModel model = creditList.get(position);

            Intent in = new Intent(this, PaperCreditAmountActivity.class);
            // The extra key matches the one PaperCreditAmountActivity reads as its ticket id.
            in.putExtra("extra_talk_paper_credit_amount", model.getTicket_id());
            startActivity(in);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCreditList();
    }

    @Override
    public void onSuccess(JSONObject obj, int code, String resultString, String method) {
        closeDialog();
        if (code == 0) {
            if ("get_paper_credit_list".equals(method)) {
                if (obj.has("credit_list")) {
                    try {
                        Gson gson = new Gson();
                        String jsonGroup = obj.get("credit_list").toString();
                        Type type = new TypeToken<List<PaperCreditListModel>>() {
                        }.getType();
                        // On a parse failure the previous list is kept and shown again.
                        creditList = gson.fromJson(jsonGroup, type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listAdapter.setCredits(creditList);
                    listAdapter.notifyDataSetChanged();
                }
                // Runs even when credit_list is absent, using whatever list was already held.
                updateEmptyState(creditList);

            }
        }
    }
}
