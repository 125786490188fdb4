/*
 * Shows the current user's ranking. Name, company and avatar come from the local user record at
 * creation, while the position and points come from a "get_my_rank" request sent on every
 * onResume. The same response carries add_rank_url, which the increase button passes to
 * GoTopActivity as the share_url extra. Until a response with that key arrives, the extra is null.
 * A loading dialog is shown before each request and closed in both onSuccess and onError.
 */
package com.eldaren.prints.custom.ui.service_map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.service_map.PopularityDetailsModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRankActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    private TextView seqText;
    private TextView pointText;
    /**
     * Filled from the rank response and null until then.
     */
    private String addRankUrl;

    private void initViews(){
        setPrintsTitle(R.string.text_popularity_my_ranking);
        findViewById(R.id.increase_pop_btn).setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);

        TextView companyNameText = (TextView) findViewById(R.id.my_ranking_company_tv);
        seqText = (TextView) findViewById(R.id.my_ranking_seq_tv);
        ImageView headImageView = (ImageView) findViewById(R.id.my_ranking_head_icon_iv);
        TextView nameText = (TextView) findViewById(R.id.my_ranking_name_tv);
        pointText = (TextView) findViewById(R.id.my_ranking_point_tv);

        // Requires a stored current user, since it is dereferenced without a check. These header
        // fields are set once and are not refreshed on resume.
        UserModel currentUser = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        companyNameText.setText(currentUser.getCompanyname());
        nameText.setText(currentUser.getName());
        ImageLoader.getInstance().loadCircleImage(currentUser.getAv(), headImageView, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
    }

    /**
     * Sends only when the flag is true; onResume always passes true, so each return to the screen
     * fetches again.
     */
    private void loadRank(boolean isFistLoading){
        if(isFistLoading){
            showDialog(R.string.text_dialog_waiting,false);
            ApiRequest.requestMyRank(this,this,"get_my_rank");
        }
    }

    /**
     * Replaces the base close. Dismiss errors are printed, not thrown, and isShowDialog is reset
     * whether or not a dialog was showing.
     */
    @Override
    protected void closeDialog() {
        if(mDialog!=null&&mDialog.isShowing()){
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        isShowDialog = false;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.increase_pop_btn:
                Intent intent = new Intent(this, GoTopActivity.class);
                intent.putExtra("share_url",addRankUrl);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rank);
        initViews();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRank(true);
    }

    @Override
    public void onSuccess(JSONObject response, int what, String msg, String reqTag) {
        closeDialog();
        // The dialog is closed first in every case, but the body runs only for what 0 with the
        // get_my_rank tag.
        if(what == 0 && "get_my_rank".equals(reqTag)){
            try {
                if(response.has("my_rank")){
                    // my_rank is parsed by Gson from its JSON text into a single
                    // PopularityDetailsModel.
                    PopularityDetailsModel model = new Gson().fromJson(
                            response.get("my_rank").toString(),
                            new TypeToken<PopularityDetailsModel>() {}.getType());
                    if(model!=null){
                        // A seq of 0 leaves the previous position text in place, so a zero
                        // position is never displayed.
                        if(model.getSeq()!=0){
                            seqText.setText(Integer.toString(model.getSeq()));
                        }

                        pointText.setText(model.getPoint());
                    }
                }

                // A response without add_rank_url keeps the previous value.
                if(response.has("add_rank_url")){
                    addRankUrl = response.getString("add_rank_url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
