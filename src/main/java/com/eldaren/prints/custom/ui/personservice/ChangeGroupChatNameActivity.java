/*
 * Lets the user rename a group chat. The group and conversation ids arrive as intent extras, the
 * name field is prefilled with the current name, and confirming sends the new name to the server.
 * On a zero return code the matching local conversation record is looked up by all four ids and
 * passed to ApiRequest.sendRecvInfo before the screen closes. Back and confirm clicks reach
 * onBackClick and onConfirmClick through listener wrapper classes created in onCreate.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

public class ChangeGroupChatNameActivity extends BaseActivity {
    int talkId;
    int talkType;
    int groupType;
    int groupId;
    private EditText groupNameEt;
    private String groupName;
    private Context context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_group_chat_name);
        Intent intent = getIntent();
        if (intent != null) {
            // Each id defaults to -1 when its extra is absent, which is the value the check below
            // tests for.
            talkId = intent.getIntExtra("extra_talk_id", -1);
            talkType = intent.getIntExtra("extra_talk_type", -1);
            groupType = intent.getIntExtra("extra_gtype", -1);
            groupId = intent.getIntExtra("extra_gid", -1);
            groupName = intent.getStringExtra("extra_group_name");
        }
        // Any single missing id is enough to show the error toast and finish, since all four are
        // needed later to find the local conversation record.
        if (groupType == -1 || groupId == -1 || talkId == -1 || talkType == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        }
        initViews();
        setPrintsTitle(R.string.text_change_group_chat_name);
        findViewById(R.id.back_iv).setOnClickListener(ChangeGroupChatNameBackClickListener.create(this));
        setNextButton_Button(R.string.text_ok, ChangeGroupChatNameConfirmClickListener.create(this));
    }


    private void initViews() {
        groupNameEt = (EditText) findViewById(R.id.group_name_et);
        if (!TextUtils.isEmpty(groupName)) {
            groupNameEt.setText(groupName);
            // Puts the cursor after the prefilled name, e.g. at index 4 for a four-character name,
            // so typing appends to it.
            groupNameEt.setSelection(groupName.length());
        }
    }


    final void onBackClick(View v) {
        finish();
    }

    final void onConfirmClick(View v) {
        // Emptiness is judged on the trimmed text, so a name of only spaces is rejected, but the
        // value sent below is untrimmed: " Team " goes out with its spaces.
        if (TextUtils.isEmpty(groupNameEt.getText().toString().trim())) {
            ToastUtils.showToastRes(R.string.text_cannot_set_empty_group_name);
        } else {
            final String newName = groupNameEt.getText().toString();
            ApiRequest.requestChangeGroupName(context, groupType, groupId, newName, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess(JSONObject response, int returnCode, String returnMsg, String requestTag) {
                    // Only code 0 counts as success; any other code shows the failure toast and
                    // leaves the screen open for another try.
                    if (returnCode == 0) {
                        ToastUtils.showToastRes(R.string.text_set_group_name_success);
                        RecvInfoModel recvInfo = DatabaseHelper.getInstance().
                                getContactsInfoTable().findRecvInfo(talkId, talkType, groupType, groupId);
                        // With no local record matching talkId, talkType, groupType and groupId,
                        // nothing can be pushed, so the error toast is shown and the screen closes
                        // even though the server accepted the name.
                        if (recvInfo == null) {
                            ToastUtils.showToastRes(R.string.text_extra_error);
                            finish();
                            return;
                        }
                        ApiRequest.sendRecvInfo(recvInfo, ChangeGroupChatNameRecvListener.getInstance());
                        finish();
                    } else {
                        ToastUtils.showToastRes(R.string.text_set_group_name_failed);
                    }
                }

                @Override
                public void onError() {
                    //nothing to do
                }
            }, "request_change_group_name");
        }
    }


    // Receives the updated conversation info; no further action is taken.
    static void notifyRecvInfo(RecvInfoModel recvInfo) {
    }

}
