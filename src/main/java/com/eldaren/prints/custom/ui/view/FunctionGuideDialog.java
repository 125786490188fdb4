/*
 * Non-cancelable dialog that shows a guide image loaded from imageUrl, with a close button and a
 * button that opens UserGuideActivity. The layout is set in onCreate, so initViews can find its
 * views only after setContentView. Both buttons dismiss the dialog; the guide button first starts
 * the activity with userGuideUrl under the extra key user_guide_url.
 */
package com.eldaren.prints.custom.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.ui.UserGuideActivity;

public class FunctionGuideDialog extends Dialog implements View.OnClickListener {

    private String imageUrl;
    private String userGuideUrl;

    public FunctionGuideDialog(Context context, int theme, String imageUrl, String userGuideUrl) {
        super(context, theme);
        this.imageUrl = imageUrl;
        this.userGuideUrl = userGuideUrl;
        // The back key and touches outside do not close the dialog; only the buttons' dismiss
        // calls do.
        setCancelable(false);
    }

    private void initViews() {
        findViewById(R.id.close_dialog_iv).setOnClickListener(this);
        findViewById(R.id.show_guide_btn).setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.guide_in_iv);
        ImageLoader.getInstance().loadImage(imageUrl, imageView, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through and leave the dialog open.
        switch (v.getId()) {
            case R.id.show_guide_btn:
                Intent intent = new Intent(getContext(), UserGuideActivity.class);
                intent.putExtra("user_guide_url", userGuideUrl);
                // The activity starts from the dialog's context, and dismiss then closes the
                // dialog behind it.
                getContext().startActivity(intent);
                dismiss();
                break;
            case R.id.close_dialog_iv:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_function_guide);
        initViews();
    }

}
