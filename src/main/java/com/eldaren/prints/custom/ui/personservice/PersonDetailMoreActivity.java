/*
 * Settings screen for one contact, whose uid arrives in the "key_sid" extra. The delete button
 * goes through PersonDetailMoreClickListener's confirmation dialog, which then calls deleteUser. A
 * successful delete sets result 100 and finishes, which tells PersonDetailActivity to fetch the
 * profile again.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.os.Bundle;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;

import org.json.JSONObject;

public class PersonDetailMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail_more);
        setPrintsTitle(R.string.text_person_info_setting);
        findViewById(R.id.delete_this_btn).setOnClickListener(new PersonDetailMoreClickListener(this));
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Package-private so the click listener in this package can call it after confirmation.
     */
    final void deleteUser() {
        showDialog(R.string.text_dialog_waiting, false);
        // Falls back to -1 when the extra is missing, and that value is still sent.
        int uid = getIntent().getIntExtra("key_sid", -1);
        ApiRequest.deletePersons(this, 0, new int[]{uid}, 0, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int code, String msg, String tag) {
                closeDialog();
                // On a non-zero code only the dialog is closed, and the screen stays open.
                if (code == 0) {
                    setResult(100);
                    finish();
                }
            }

            @Override
            public void onError() {
                closeDialog();
            }
        }, "delete_person");
    }
}
