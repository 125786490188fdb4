/*
 * Shows the services available for a given RecvInfoModel as a grid loaded from the server, with a
 * title image above it; tapping a cell opens the booking submit screen for that service. onCreate
 * requires the model in the extra_recv_model intent extra and closes the screen without it.
 * initViews sends the get_service_list request and shows a waiting dialog that onSuccess and
 * onError both close. funcList is replaced by each parsed reply and read by onItemClick by
 * position.
 */
package com.eldaren.prints.custom.ui.service_map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter2.FunctionGridAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSubscribeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ApiClient.ResponseCallback {

    private ImageView titleImage;
    private MyGridView gridView;
    private LinearLayout introLayout;
    private RecvInfoModel recvInfo;

    private LinearLayout noDataLayout;
    /**
     * Starts empty and is replaced, not filled, when a reply is parsed; a new adapter is built
     * over each replacement.
     */
    private List<FuncModel> funcList = new ArrayList<>();

    private void initViews() {

        titleImage = (ImageView) findViewById(R.id.id_img_title);
        gridView = (MyGridView) findViewById(R.id.grid_subscribe);
        setPrintsTitle(R.string.title_activity_service);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_service_layout);
        introLayout = (LinearLayout) findViewById(R.id.id_lay_shuoming);
        findViewById(R.id.back_layout).setOnClickListener(this);

        ApiRequest.requestHeadLog(this, this, "get_service_list");
        showDialog(getString(R.string.text_dialog_waiting), false);
        gridView.setOnItemClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When request code 1 comes back with RESULT_OK this screen closes too; any other result
        // is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1:
                    finish();
                    break;
            }
        }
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
        setContentView(R.layout.activity_service_subscribe);

        Intent intent = getIntent();
        if (intent != null) {
            recvInfo = (RecvInfoModel) intent.getSerializableExtra("extra_recv_model");
        }

        // Without the extra, initViews never runs, so no request is made and the view fields stay
        // null.
        if (recvInfo == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            initViews();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (funcList != null) {
            // position is used as the index into funcList, the list the current grid adapter was
            // built from.
            FuncModel funcModel = funcList.get(position);
            // The last argument 1 is the same value onActivityResult checks as the request code.
            ActivityNavigator.openGeneralBookingSubmit(this, funcModel, this.recvInfo, funcModel.getSpecify_what(), true, 1);
        }
    }

    @Override
    public void onError() {
        closeDialog();
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(JSONObject response, int code, String message, String tag) {
        closeDialog();
        if (code == 0) {

            // The intro layout is shown for any zero-code reply, even one whose picture or list
            // fails to parse.
            introLayout.setVisibility(View.VISIBLE);


            try {
                // A missing picture key throws JSONException, so the image is skipped but the grid
                // below still loads.
                String picUrl = response.getString("picture");
                DisplayMetrics metrics = SystemInfoUtils.getScreenMetrics(this);
                int screenWidth = metrics.widthPixels;
                // The image is capped at screen width and five twelfths of it in height; a 1080 px
                // wide screen gives at most 1080 by 450.
                titleImage.setMaxHeight(screenWidth * 5 / 12);
                titleImage.setMaxWidth(screenWidth);

                ImageLoader.getInstance().loadImage(picUrl, titleImage);

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The grid is filled only for the get_service_list tag when chat_res_list is present;
            // otherwise funcList keeps its earlier contents.
            if ("get_service_list".equals(tag) && response.has("chat_res_list")) {
                try {
                    funcList = new Gson().fromJson(response.getString("chat_res_list"), new TypeToken<List<FuncModel>>() {
                    }.getType());

                    FunctionGridAdapter adapter = new FunctionGridAdapter(ServiceSubscribeActivity.this, funcList);

                    gridView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            // An empty server message falls back to the generic server error string.
            if (TextUtils.isEmpty(message)) {
                ToastUtils.showToastRes(R.string.text_server_error);
            } else {
                ToastUtils.showToast(message);
            }
        }
    }
}
