/*
 * Base screen for the person-service activities, giving them screen size fields and shared empty,
 * waiting, error and title helpers. onCreate always runs in a fixed order: it records the display
 * size, then calls the subclass's initView, then its loadData. Because of that order, initView
 * must set the content view before any helper here that looks up views is called.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

public abstract class PersonActivity extends BaseActivity {
    /**
     * Filled from the default display in onCreate before initView runs, so initView and loadData
     * can already read both values.
     */
    public int screenWidth;
    public int screenHeight;

    protected abstract void initView();

    protected void showEmptyText(int resId) {
        showEmpty(resId, null);
    }

    /**
     * 显示waiting 窗口
     */
    protected void showWaitingDialog(boolean cancel) {
        showDialog(R.string.text_dialog_waiting, cancel);
    }

    /**
     * Shows the shared extras-error toast and closes the screen, for subclasses whose launch
     * extras are unusable.
     */
    protected void showErrorAndFinish() {
        ToastUtils.showToastRes(R.string.text_extra_error);
        finish();
    }

    protected void initTitle(int titleRes) {
        setPrintsTitle(titleRes);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    protected abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        this.initView();
        this.loadData();
    }

    /**
     * The text is set only when the layout has an empty_tv view. A null listener hides btn_reload;
     * a non-null listener is attached to it, and its visibility is left as the layout sets it.
     */
    protected void showEmpty(int title, View.OnClickListener listener) {

        TextView mVw_empty = (TextView) findViewById(R.id.empty_tv);
        if (mVw_empty != null) {
            mVw_empty.setText(getString(title));
        }
        if (listener == null) {
            findViewById(R.id.btn_reload).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_reload).setOnClickListener(listener);
        }
    }

}
