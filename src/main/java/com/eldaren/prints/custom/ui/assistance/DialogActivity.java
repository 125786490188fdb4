/*
 * Opens an AssistantDialog with a fixed name and invitation text, then writes the text and star
 * count confirmed in it into two text views. DialogCallbackAdapter carries the dialog's confirm
 * callback into updateContent. Both views must therefore be found in onCreate before any confirm
 * can arrive.
 */
package com.eldaren.prints.custom.ui.assistance;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.view.AssistantDialog;

public class DialogActivity extends AppCompatActivity {
    private TextView mStarTv;
    private TextView mMessageTv;


    final void updateContent(String content, int star) {
        mMessageTv.setText(content);
        // The star count is shown as its decimal digits, so 4 becomes "4".
        mStarTv.setText(Integer.toString(star));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        mStarTv = (TextView) findViewById(R.id.star_tv);
        mMessageTv = (TextView) findViewById(R.id.message_tv);
    }

    public void btnDialog(View view) {
        AssistantDialog dialog = new AssistantDialog(this, DialogCallbackAdapter.wrap(this));
        dialog.show();
        dialog.setName("小黑");
        dialog.setInvitation("请您为小黑做个评价吧~");
    }
}
