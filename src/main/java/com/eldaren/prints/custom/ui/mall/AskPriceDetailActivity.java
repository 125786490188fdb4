/*
 * Shows the details of one ask-price record, chosen by the seq number passed in the intent. A
 * missing or zero seq closes the page with a toast. Otherwise the record is fetched with
 * ApiRequest.requestSeqRecord, and the reply, matched by requestName, fills the user, time,
 * machine, description and picture views.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ImageGridAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.mall.GoodsAskModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AskPriceDetailActivity extends MallBaseActivity implements View.OnClickListener,
        ApiClient.ResponseCallback {
    public static final String TAG = AskPriceDetailActivity.class.getSimpleName();
    public static String extraSeq = "extra_seq";
    private ImageView userIcon;
    private TextView userName;
    private TextView buyTime;
    private LinearLayout machineLayout;
    private TextView machineBuy;
    private TextView buyDesc;
    private MyGridView imageGrid;
    private GoodsAskModel askModel;
    private View avatarLayout;
    private int seq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_price_detail);
        Intent intent = getIntent();
        if (intent != null) {
            seq = intent.getIntExtra(extraSeq, 0);
        }
        // 0 is both the default when the extra is absent and the rejected value, so either case
        // ends here.
        if (seq == 0) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            initViews();
            loadDetail();
        }
    }

    /**
     * Tag sent with the request and checked again in onSuccess.
     */
    private String requestName = "getAskPriceDetail";

    private void initViews() {
        setPrintsTitle(R.string.text_mall_apd_title);//设置标题
        // 返回
        findViewById(R.id.back_layout).setOnClickListener(this);
        machineLayout = (LinearLayout) findViewById(R.id.machine_layout_parent);
        userIcon = (ImageView) findViewById(R.id.user_icon_iv);
        userName = (TextView) findViewById(R.id.user_name_tv);
        buyTime = (TextView) findViewById(R.id.buy_time_tv);
        machineBuy = (TextView) findViewById(R.id.machine_buy_tv);
        buyDesc = (TextView) findViewById(R.id.buy_desc_tv);
        imageGrid = (MyGridView) findViewById(R.id.buy_iamge_gv);
        findViewById(R.id.machine_buy_layout).setOnClickListener(this);
        avatarLayout = findViewById(R.id.avatar_layout);
    }

    /**
     * Opens the image viewer over the full picture array, starting at the tapped position.
     */
    final void onImageItemClick(String[] paths, AdapterView<?> parent, View view, int position, long id) {
        ActivityNavigator.openImageViewerArray(this, getResources().getString(R.string.text_mall_apd_title), paths, position, true);
    }

    private void loadDetail() {
        // The waiting dialog is closed again in onError or onSuccess.
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.requestSeqRecord(this, seq, this, requestName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            // Reopens the detail page for the loaded record's seq; before the detail has loaded,
            // nothing happens.
            case R.id.machine_trouble_layout:
                if (askModel != null) {
                    ActivityNavigator.openAskPriceDetail(this, askModel.getSeq());
                }
                break;
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject result, int errcode, String errmsg, String tag) {
        closeDialog();
        if (errcode == 0) {
            if (requestName.equals(tag)) {
                try {
                    // The "info" object is turned into a GoodsAskModel with Gson. If it is absent
                    // or cannot be read, askModel keeps its previous value, and when that is null
                    // no view is filled.
                    if (result.has("info")) {
                        askModel = new Gson().fromJson(result.get("info").toString(), GoodsAskModel.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (askModel != null) {
                    //加载图片
                    ImageLoader.getInstance().loadCircleImage(askModel.getAv(), userIcon, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
                    String buyMachine = askModel.getDev();
                    // The machine row is hidden when the record names no machine.
                    if (TextUtils.isEmpty(buyMachine)) {
                        machineLayout.setVisibility(View.GONE);
                    } else {
                        machineLayout.setVisibility(View.VISIBLE);
                        machineBuy.setText(buyMachine);
                    }
                    userName.setText(askModel.getName());//设置名字
                    buyTime.setText(askModel.getCt());//设置购买时间
                    buyDesc.setText(askModel.getDesc());
                    String[] paths = askModel.getPic();
                    ImageGridAdapter gridAdapter = new ImageGridAdapter(this, paths);
                    // With no pictures, the picture section is hidden. Otherwise the grid shows
                    // them and a tap opens the viewer; for pictures [p0, p1], tapping the second
                    // opens the viewer at position 1.
                    if (paths == null || paths.length == 0) {
                        avatarLayout.setVisibility(View.GONE);
                    } else {
                        avatarLayout.setVisibility(View.VISIBLE);
                        imageGrid.setAdapter(gridAdapter);
                        imageGrid.setOnItemClickListener(
                                (parent, view, position, id) -> onImageItemClick(paths, parent, view, position, id));
                    }
                }
            }
        } else {
            // -1 and every other error code show different toasts.
            if (errcode == -1) {
                ToastUtils.showToastRes(R.string.text_mall_error1);
            } else {
                ToastUtils.showToastRes(R.string.text_server_error);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
