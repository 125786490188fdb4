/*
 * Shows a paged list of troubles, all of them or only the user's own depending on type, with
 * pull-to-refresh, load-more, a status-change bottom dialog and an empty view. Paging state lives
 * in pageNum, lastTime, isRefreshing and hasMore. A reset puts these back to page 0 with time "0",
 * and each list reply either replaces or extends troubles. Every reply, successful or failed, ends
 * in finishLoad, which stops the indicators and picks between the list and the empty view. Tapping
 * a trouble stores it as selectedTrouble and opens the dialog. The chosen row comes back through
 * StatusDialogCallback to onDialogItemClick.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.adapter.AutoCompleteAdapter;
import com.eldaren.prints.custom.adapter.TroubleListAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.SimpleTraceModel;
import com.eldaren.prints.custom.models.TroubleListSimpleModel;
import com.eldaren.prints.custom.models.TroubleModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.InputUnresolvedReasonActivity;
import com.eldaren.prints.custom.ui.auth.AuthingActivity;
import com.eldaren.prints.custom.ui.bottomdialog.BottomDialogs;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.JsonUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障列表碎片
 */
@android.annotation.SuppressLint("ValidFragment")
public class TroubleListFragment extends BaseFragment implements AdapterView.OnItemClickListener, TroubleListAdapter.TroubleClickListener,
        ApiClient.ResponseCallback, XListView.XListViewListener {

    private XListView listView;
    private TroubleListAdapter adapter;
    /**
     * The page to request next: 0 after a reset, and after each list reply the server's page plus
     * one, so page 2 gives 3.
     */
    private int pageNum;
    /**
     * When true, the next list reply replaces troubles instead of appending to it; only onLoadMore
     * sets it to false.
     */
    private boolean isRefreshing;
    /**
     * True when the last list reply held at least one item, so paging stops only after an empty
     * page or a failed reply.
     */
    private boolean hasMore;
    private RelativeLayout noDataLayout;
    private Button actionButton;
    /**
     * The trouble that the status dialog acts on; it is cleared on dismiss, on any touch of the
     * list and after a successful status update.
     */
    private TroubleModel selectedTrouble;
    private com.orhanobut.dialogplus.DialogPlus dialog;

    /**
     * The same list object is given to the adapter in onCreateView and passed again with
     * setTroubles after every list reply.
     */
    private ArrayList<TroubleModel> troubles = new ArrayList<>();

    /**
     * The dtime of the last loaded trouble, sent with each list request along with pageNum.
     */
    private String lastTime = "0";

    // 1-我的故障，0-全部故障
    private int type;

    @SuppressLint("ValidFragment")
    public TroubleListFragment(int type) {
        this.type = type;
    }

    /**
     * Leaves type at 0.
     */
    public TroubleListFragment() {
    }

    /**
     * Dismisses the stored dialog field rather than the dialog argument. Row 0 sends a status
     * update right away. Row 1 opens the reason screen with the new status instead of sending one.
     */
    void onDialogItemClick(final boolean isFinished, com.orhanobut.dialogplus.DialogPlus dialog, Object item, View view, int which) {
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (which) {
            case 0:
                // Example: a finished trouble is sent status 2, any other trouble status 5; the
                // empty string is passed as is.
                final int status = isFinished ? 2 : 5;
                showDialog(getString(R.string.text_dialog_waiting), false);
                ApiRequest.requestUpdateTroubleStatus(getActivity(), selectedTrouble.getId(), status, "", this, "update_trouble_status");
                break;
            case 1:
                int newStatus;
                if (isFinished) {
                    newStatus = 7;
                } else {
                    newStatus = 6;
                }

                // 跳转到输入信息界面
                Intent intent = new Intent(getActivity(), InputUnresolvedReasonActivity.class);
                intent.putExtra("extra_set_status", newStatus);
                intent.putExtra("extra_trouble_id", selectedTrouble.getId());
                // Started through the activity, so request code 2 comes back to the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 2);
                break;
        }
    }

    void onDismissDialog(View v) {
        selectedTrouble = null;
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false leaves the touch to the list's own scrolling and clicks.
     */
    boolean dealListViewTouched(View view, MotionEvent motionEvent) {
        // 触摸列表时清除选中的故障
        selectedTrouble = null;
        return false;
    }

    /**
     * When the list is empty, the auth button text is refreshed too.
     */
    private void updateEmptyView() {
        if (troubles == null || troubles.size() == 0) {
            listView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            updateAuthButton();
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The first row is always "finish" and the second appears only when isOnline is true, which
     * fixes the which values seen in onDialogItemClick. The dialog is kept in a field so that it
     * can be dismissed later.
     */
    private void showStatusDialog() {
        if (selectedTrouble == null) {
            return;
        }

        boolean isFinished = selectedTrouble.isOnline();
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), R.layout.view_selected_user_phone_item);
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.text_change_trouble_status_dialog_msg_finish));
        if (isFinished) {
            names.add(getString(R.string.text_change_trouble_status_dialog_msg_need_worker));
        }
        adapter.setItems(names);
        dialog = BottomDialogs.showListDialog(getActivity(), R.string.text_change_status,
                R.string.text_cancel, adapter, StatusDialogCallback.create(this, isFinished), TroubleDialogDismissClickListener.create(this));
        dialog.show();
    }

    @Override
    public void onTroubleClicked(TroubleModel trouble) {
        selectedTrouble = trouble;
        showStatusDialog();
    }

    /**
     * Pull-load is re-enabled on every call because finishLoad turns it off once hasMore is false.
     */
    public void loadTroubles(boolean showLoading) {
        if (!isAdded()) {
            return;
        }

        if (listView != null) {
            listView.setPullLoadEnable(true);
        }

        if (showLoading) {
            showDialog(getString(R.string.text_dialog_waiting), false);
        }

        ApiRequest.requestTroubleList(type, pageNum, lastTime, getActivity(), this, "get_trouble_list");
    }

    /**
     * Resets paging so the reply replaces the whole list; the footer state is set after the
     * request has been sent.
     */
    @Override
    public void onRefresh() {
        if (!isAdded()) {
            return;
        }

        lastTime = "0";
        pageNum = 0;
        isRefreshing = true;
        loadTroubles(true);
        listView.getFooterView().setState(4, "");
    }

    /**
     * With hasMore false no request is sent and the list is finished at once.
     */
    @Override
    public void onLoadMore() {
        isRefreshing = false;
        if (hasMore) {
            loadTroubles(true);
        } else {
            listView.getFooterView().setState(3, "123");
            finishLoad();
        }
    }

    /**
     * Performs the same reset as onRefresh, but the caller decides whether the waiting dialog
     * appears.
     */
    public void reloadTroubles(boolean showDialog) {
        if (!isAdded()) {
            return;
        }

        lastTime = "0";
        pageNum = 0;
        isRefreshing = true;
        loadTroubles(showDialog);
        listView.getFooterView().setState(4, "");
    }

    public void loadIfEmpty() {
        if (!isAdded()) {
            return;
        }

        if (troubles == null || troubles.size() == 0) {
            reloadTroubles(false);
        }
    }

    /**
     * Needs listView, so it must not run before onCreateView. When hasMore is false, pull-load is
     * switched off until the next loadTroubles.
     */
    public void finishLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }

        updateEmptyView();
    }

    /**
     * 更新认证按钮文本
     */
    public void updateAuthButton() {
        // Auth 0 or 3 shows the go-auth text, 1 shows the authing text and 2 shows the report
        // text; any other value leaves the text as it is.
        if (actionButton != null) {
            UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
            if (userModel != null) {
                switch (userModel.getAuth()) {
                    case 3:
                    case 0:
                        actionButton.setText(R.string.text_go_auth);
                        break;
                    case 1:
                        actionButton.setText(R.string.text_company_auth_state_company_authing);
                        break;
                    case 2:
                        actionButton.setText(R.string.text_no_trouble_start_report);
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prints, container, false);
        // A type other than 0 or 1 keeps the layout's own image and prompt.
        switch (type) {
            case 0:
                ((ImageView) view.findViewById(R.id.no_data_iv)).setImageResource(R.mipmap.icon_no_trouble_all);
                ((TextView) view.findViewById(R.id.no_data_tv)).setText(R.string.text_no_trouble_all_prompt);
                break;
            case 1:
                ((ImageView) view.findViewById(R.id.no_data_iv)).setImageResource(R.mipmap.icon_no_trouble_my);
                ((TextView) view.findViewById(R.id.no_data_tv)).setText(R.string.text_no_trouble_my_prompt);
                break;
        }

        updateAuthButton();

        listView = (XListView) view.findViewById(R.id.x_list);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.no_data_layout);
        adapter = new TroubleListAdapter(getActivity(), troubles, this);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnTouchListener(TroubleTouchListener.create(this));
        listView.setOnItemClickListener(this);
        // The first load resets paging like onRefresh but shows no waiting dialog.
        lastTime = "0";
        pageNum = 0;
        isRefreshing = true;
        loadTroubles(false);

        return view;
    }

    /**
     * hasMore keeps its value, so load-more can be tried again after a network error.
     */
    @Override
    public void onError() {
        dismissDialog();
        listView.getFooterView().setState(4, "123");
        finishLoad();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onSuccess(JSONObject obj, int code, String msg, String url) {
        dismissDialog();
        if (code == 0) {
            if ("get_trouble_list".equals(url)) {
                // Cleared before parsing, so a reply whose list fails to parse still leaves the
                // list empty after a refresh.
                if (isRefreshing) {
                    troubles.clear();
                }

                List<TroubleModel> items = null;
                try {
                    items = new Gson().fromJson(obj.getString("trblist"),
                            new TypeToken<List<TroubleModel>>() {
                            }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A reply without page gives 0, so the next request asks for page 1.
                pageNum = JsonUtils.getIntFromJsonObject(obj, "page", 0);
                pageNum += 1;

                if (items != null && !items.isEmpty()) {
                    hasMore = true;
                    // Taken from the last item of this page only, before the page is appended.
                    lastTime = items.get(items.size() - 1).getDtime();
                    troubles.addAll(items);
                } else {
                    hasMore = false;
                }

                // 处理trace
                if (troubles != null && troubles.size() > 0) {
                    for (TroubleModel trouble : troubles) {
                        ArrayList<SimpleTraceModel> traces = new ArrayList<>();

                        TroubleListSimpleModel model = trouble.getTrace();
                        if (null != model) {
                            List<SimpleTraceModel> cur = model.getCur();
                            if (null != cur && cur.size() > 0) {
                                for (SimpleTraceModel m : cur) {
                                    m.setIsFinished(true);
                                }
                                traces.addAll(cur);
                            }

                            List<SimpleTraceModel> next = model.getNext();
                            if (null != next && next.size() > 0) {
                                for (SimpleTraceModel m : next) {
                                    m.setIsFinished(false);
                                }
                                traces.addAll(next);
                            }
                        }
                        trouble.setSimpleTraceModels(traces);
                    }
                }
                adapter.setTroubles(troubles);
            } else if ("check_auth_and_report".equals(url)) {
                // The user is read again from the database, so the branch follows the auth state
                // stored at the time of the reply.
                UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
                // 重新更新按钮文本
                updateAuthButton();
                if (userModel != null) {
                    switch (userModel.getAuth()) {
                        case 0:
                        case 3:
                            if (actionButton != null) {
                                actionButton.setText(R.string.text_go_auth);
                            }
                            if (getActivity() != null) {
                                startActivity(new Intent(getActivity(), AuthingActivity.class));
                            }
                            break;
                        case 1:
                            if (actionButton != null) {
                                actionButton.setText(R.string.text_no_trouble_start_report);
                            }
                            ToastUtils.showToastRes(R.string.text_company_auth_state_authing_report);
                            break;
                        case 2:
                            if (getActivity() != null) {
                                ActivityNavigator.openReportTrouble(getActivity());
                            }
                            break;
                    }
                }
            } else if ("update_trouble_status".equals(url)) {
                // A successful update clears the selection and reloads from page 0.
                selectedTrouble = null;
                onRefresh();
            }
        } else {
            // Any non-zero code stops paging and shows the server's message, or the list-failure
            // text when msg is empty, whatever request failed.
            hasMore = false;
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showToastRes(R.string.text_get_trouble_list_failed);
            } else {
                ToastUtils.showToast(msg);
            }
        }

        // Runs after every reply, including the auth and status-update ones.
        finishLoad();
    }

}
