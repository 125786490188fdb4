/*
 * Shows a company's home page, with its name, introduction and a grid of sections, and offers
 * share, connect, edit and delete actions. onCreate resolves companyId from the intent, or from
 * the current user's company when none is given, and requests the company info. onSuccess passes
 * the response to bindCompanyInfo, which parses it into info and decides which controls are
 * visible. info is the state shared by the handlers: edits, grid taps and sharing do nothing until
 * it is set, and the connect listener is only attached after it is parsed. Screens opened with
 * request code 111 cause a reload when they return.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.companyhome.adapter.CompanyInfoAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.company_home.CompanyInfoModel;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.WechatShareUtils;

import org.json.JSONObject;

public class CompanyHomeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback {

    @BindView(R.id.tv_cname)
    TextView mTvCname;
    @BindView(R.id.tv_c_about)
    TextView mTvCAbout;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.gv_work_list)
    GridView mGvWorkList;
    @BindView(R.id.bt_add)
    Button btAdd;
    @BindView(R.id.bt_delete)
    Button btDelete;
    private CompanyInfoAdapter workAdapter;
    private int companyId;//公司的id
    private CompanyInfoModel info;
    /**
     * These flags come from intent extras: hasDelete shows the delete button, hideBottomButton
     * always hides the add button, and isSearch changes how an already-added company is shown.
     */
    private boolean hasDelete = false, hideBottomButton = false, isSearch = false;//如果有删除按钮  如果有隐藏底部按钮
    /**
     * Sent as the only element of the id array when deleting.
     */
    private int gid;

    @Override
    @OnClick(R.id.tv_edit)
    public void onClick(View v) {
        // Only the edit link is handled; it opens the editor with the id, name and introduction
        // once info has loaded.
        switch (v.getId()) {
            case R.id.tv_edit://编辑公司介绍
                if (info != null) {
                    Intent intent = new Intent(this, CompanyHomeSetActivity.class);
                    intent.putExtra("key_c_id", companyId);
                    intent.putExtra("key_c_name", info.getName());
                    intent.putExtra("key_c_about", info.getIntroduce());
                    startActivityForResult(intent, 111);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_home);
        setPrintsTitle(R.string.text_company_home_title);
        findViewById(R.id.back_layout).setOnClickListener(v -> onBackClick(v));
        if (getIntent() != null) {
            companyId = getIntent().getIntExtra("key_c_id", 0);
            isSearch = getIntent().getBooleanExtra("key_is_search", false);
            hideBottomButton = getIntent().getBooleanExtra("key_hide_bt", false);
            hasDelete = getIntent().getBooleanExtra("key_has_delete", false);
            gid = getIntent().getIntExtra("key_gid", 0);
        }
        UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        // An id of 0 means none was passed, so the user's own company is used; with no signed-in
        // user, the request below is sent with id 0.
        if (companyId == 0 && user != null) {
            companyId = user.getCompanyid();
        }
        ButterKnife.bind(this);
        workAdapter = new CompanyInfoAdapter(this);
        mGvWorkList.setAdapter(workAdapter);//添加工作动态
        // The waiting dialog is closed by onSuccess or onError.
        showWaitingDailog(true);
        ApiRequest.requestCompanyHomeInfo(this, companyId, this, "get_company_home_info");
        setNextButton_Button(R.string.text_company_home_share, v -> {
            shareCompany(v);
        });
        // The delete button is made visible and wired only when the caller passes key_has_delete;
        // otherwise the layout's own visibility applies.
        if (hasDelete) {
            btDelete.setVisibility(View.VISIBLE);
            btDelete.setOnClickListener(v -> {
                showDeleteDialog(v);
            });
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject js, int status, String msg, String tag) {
        closeDialog();
        Logger.warn("xxx", js.toString());

        // Status 0 binds the info and -1 shows an error toast; any other status only closes the
        // dialog.
        if (status == 0) {
            if (tag.equals("get_company_home_info")) {
                bindCompanyInfo(js);
            }
        } else if (status == -1) {
            if (tag.equals("get_company_home_info")) {
                ToastUtils.showToastRes(R.string.text_add_error1);
            }
        }

    }

    @Override
    @OnItemClick(R.id.gv_work_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until info has loaded; grid positions 0, 1 and 2 open the communication
        // list, the product list and the business group, and other positions do nothing.
        if (info != null) {
            if (parent.getId() == R.id.gv_work_list) {
                if (position == 0) {
                    startActivityForResult(new Intent(this, CommunityCommunicationListActivity.class).putExtra("extra_is_mine", false).putExtra("extra_c_id", companyId), 111);
                } else if (position == 1) {
                    startActivityForResult(new Intent(this, ProductIntroductionListActivity.class).putExtra("extra_company_id", companyId), 111);
                } else if (position == 2) {
                    UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
                    boolean isMine = user != null && companyId == user.getCompanyid();
                    // Another company's business group opens only when docking_num is non-zero;
                    // for example, a foreign company with docking_num 0 shows a toast instead.
                    if (!isMine && info.getDocking_num() == 0) {
                        //不可以跳转
                        ToastUtils.showToastRes(R.string.text_no_company_connet);
                    } else {
                        startActivityForResult(new Intent(this, BusinessGroupActivity.class).putExtra("extra_company_id", companyId).putExtra("extra_is_power", info.getIs_power() == 1), 111);
                    }
                }
            }
        }

    }

    final void onBackClick(View view) {
        finish();
    }

    /**
     * 绑定公司信息
     */
    private void bindCompanyInfo(JSONObject js) {
        Gson gson = new Gson();
        // The whole response object is parsed as the model, so its fields are read from the top
        // level of the JSON.
        info = gson.fromJson(js.toString(), CompanyInfoModel.class);
        if (info != null) {
            mTvCname.setText(info.getName());//公司名
            String about = info.getIntroduce();
            mTvCAbout.setText(TextUtils.isEmpty(about) ? getString(R.string.text_no_company_about) : about);
            // The edit link appears only when my_company and is_power are both 1.
            if (info.getMy_company() == 1 && info.getIs_power() == 1) {
                mTvEdit.setVisibility(View.VISIBLE);
            } else {
                mTvEdit.setVisibility(View.GONE);
            }
            // Ids of 100000 or more never show the add button. Below that, an already-added
            // company (is_add 1) shows a half-transparent "added" label when opened from search
            // and hides the button otherwise; a company not yet added gets the connect listener.
            // For example, companyId 5000 with is_add 1 and isSearch false hides the button.
            if (companyId < 100000) {
                btAdd.setVisibility(View.VISIBLE);
                if (info.getIs_add() == 1) {
                    if (isSearch) {
                        btAdd.setText(getString(R.string.text_bt_is_add));
                        btAdd.setAlpha(0.5f);
                    } else {
                        btAdd.setVisibility(View.GONE);
                    }
                } else {
                    btAdd.setTag(R.string.text_bt_no_add);
                    btAdd.setOnClickListener(CompanyHomeConnectClickListener.create(this));
                }
            } else {
                btAdd.setVisibility(View.GONE);
            }
            // Checked after the branches above, so key_hide_bt overrides every earlier visibility
            // choice.
            if (hideBottomButton) {
                btAdd.setVisibility(View.GONE);
            }
            // Hands the parsed info to the grid adapter.
            workAdapter.setInfo(info);
        }
    }

    /**
     * 申请接入该业务
     */
    final void applyToConnect(View v) {
        // A docking_num of 0 shows a toast and sends no request. On status 0, the chat is opened
        // with the gtype and gid from the response, which optInt reads as 0 when they are absent;
        // status -1 shows a toast.
        if (info.getDocking_num() == 0) {
            ToastUtils.showToastRes(R.string.text_no_company_connet);
        } else {
            showWaitingDailog(true);
            ApiRequest.connectCompany(CompanyHomeActivity.this, 0, companyId, new ResponseCallback() {
                @Override
                public void onError() {
                    closeDialog();
                }

                @Override
                public void onSuccess(JSONObject js, int status, String msg, String tag) {
                    closeDialog();
                    if (status == 0) {
                        int type = js.optInt("gtype");
                        int id = js.optInt("gid");
                        ActivityNavigator.openChatByRecvInfoFromContext((Context) CompanyHomeActivity.this, 0, 1, type, id, "");
                    } else if (status == -1) {
                        ToastUtils.showToast(getString(R.string.text_company_no_connet_toast));
                    }
                }
            }, "");//连接该公司
        }
    }

    /**
     * 显示删除框
     */
    final void showDeleteDialog(View view) {
        // Confirming calls onDeleteConfirmed through the listener built from this activity and the
        // dialog.
        ConfirmDialog confirmDialog = ConfirmDialog.create((Context) this);
        confirmDialog.setTitleRes(R.string.text_persom_delete_title)
                .setMessage(R.string.text_persom_delete_msg);
        confirmDialog.setOnConfirmListener(CompanyHomeDeleteConfirmClickListener.create(this, confirmDialog));
        confirmDialog.show();
    }

    final void onDeleteConfirmed(ConfirmDialog confirmDialog, View v) {
        // Dismissal is wrapped in a try block so an exception while closing the dialog does not
        // stop the delete request.
        try {
            confirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showDialog(R.string.text_dialog_waiting, false);
        int[] intGid = {gid};
        ApiRequest.deleteGroups(CompanyHomeActivity.this, 1, intGid, 13, new ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
            }

            // Any response, whatever its status, closes the screen with result 100.
            @Override
            public void onSuccess(JSONObject js, int status, String msg, String tag) {
                closeDialog();
                setResult(100);
                finish();

            }
        }, "");
    }

    //分享
    final void shareCompany(View v) {
        // Sharing needs both a non-zero id and loaded info.
        if (companyId != 0 && info != null) {
            UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
            String shareUserName = "";
            try {
                // Prefers calias when non-empty and otherwise uses cname; if reading the user
                // throws, for example when there is no signed-in user, the name stays empty.
                shareUserName = !TextUtils.isEmpty(user.getCalias()) ? user.getCalias() : user.getCname();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // companyId and shareUserName are passed in that order to the findFactoryUrl
            // format.
            String shareUrl = String.format(UrlConfig.findFactoryUrl, companyId, shareUserName);
            Logger.warn("url", shareUrl);
            String shareText;
            // In either id range, the text uses the alias when it is non-empty and the company
            // name otherwise.
            if (companyId < 100000) {
                shareText = !TextUtils.isEmpty(info.getAlias()) ? getString(R.string.text_company_home_share_body_title, info.getAlias()) : getString(R.string.text_company_home_share_body_title, info.getName());
            } else {
                shareText = !TextUtils.isEmpty(info.getAlias()) ? getString(R.string.text_company_home_share_body_title, info.getAlias()) : getString(R.string.text_company_home_share_body_title, info.getName());
            }

            String shareTitle = getString(R.string.text_company_home_share_title);
            String shareBody = "";
            if (info != null) {
                shareBody = info.getIntroduce();
                if (TextUtils.isEmpty(shareBody)) {
                    shareBody = getString(R.string.text_no_company_about);
                }
            }
            // Uses the user's avatar when a user exists and "" otherwise; the app icon is also
            // passed.
            WechatShareUtils.showShareDialog(this, shareUrl, true, shareTitle, shareText, shareBody, user != null ? user.getAv() : "", R.mipmap.ic_launcher, "");
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every return from a screen opened with code 111 reloads the company info, whatever the
        // result code; no waiting dialog is shown for this reload.
        if (requestCode == 111) {
            ApiRequest.requestCompanyHomeInfo(this, companyId, this, "get_company_home_info");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
