/*
 * Number stepper, built from the view_up_down_num1 layout, whose value is kept at 1 or more on its
 * button, setNum and text-watcher paths. Minus and plus step the value, typing is allowed, and an
 * OnNumChangeListener hears about changes. The text watcher re-parses every edit into num and
 * calls onNumTextChanged, which carries no value, so the listener reads it through getNum. Clicks,
 * setNum and the done action call onNumChanged with the value, after the watcher has already run
 * because refreshNum sets the text.
 */
package com.eldaren.prints.custom.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.utils.ToastUtils;

public class UpDwonNumView1 extends LinearLayout implements View.OnClickListener{
    private static final String TAG = UpDwonNumView1.class.getSimpleName();
    private ImageButton downButton;
    private ImageButton upButton;
    private EditText numberEdit;
    /**
     * Initial value 1, shown in the text field by setupViews during construction.
     */
    private int num = 1;
    private OnNumChangeListener changeListener = null;
    private Context context;
    public UpDwonNumView1(Context context) {
        super(context);
        this.context = context;
        setupViews(context);
    }

    public UpDwonNumView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews(context);
    }

    /**
     * Skipped entirely for values of 10000 or more, while num keeps the new value. Results of 1 or
     * less are raised to 1 and the down button is disabled: minus at 1 gives 0, which shows as 1.
     */
    private void refreshNum() {
        if (num < 10000) {
            if (num <= 1) {
                num = 1;
                downButton.setEnabled(false);
            } else {
                downButton.setEnabled(true);
            }
            String numStr = String.valueOf(num);
            numberEdit.setText(numStr);
            // Puts the cursor after the last digit.
            numberEdit.setSelection(numStr.length());
            if (changeListener != null) {
                changeListener.onNumChanged(num);
            }
        }
    }


    /**
     * Package-private and reached through UpDwonNumView1EditorActionListener. Every action id is
     * consumed, but only done or no-action ids do work. Empty text or exactly "0" becomes "1" and
     * the text_mall_error8 message is toasted. If parsing fails, num stays at what the watcher
     * last stored.
     */
    final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NONE) {
            String edit = numberEdit.getText().toString();
            if (TextUtils.isEmpty(edit) || "0".equals(edit)) {
                edit = "1";
                ToastUtils.showToastRes(R.string.text_mall_error8);
            }
            numberEdit.setText(edit);
            numberEdit.setSelection(edit.length());
            try {
                num = Integer.valueOf(edit);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //隐藏键盘
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard for the text field's window.
            manager.hideSoftInputFromWindow(numberEdit.getWindowToken(), 0);
            if (changeListener != null) {
                changeListener.onNumChanged(num);
            }
        }
        return true;
    }

    /**
     * Parses the text again on each call. It returns 0 for empty text, and the previous num if the
     * text does not parse.
     */
    public int getNum() {
        String edit = numberEdit.getText().toString();
        if (TextUtils.isEmpty(edit)) {
            edit = "0";

        }
        try {
            num = Integer.valueOf(edit);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    @Override
    public void onClick(View view) {
        // Ignored while the field is empty. The typed value is the base: typing 3 and then
        // pressing plus gives 4.
        if (!TextUtils.isEmpty(numberEdit.getText().toString())) {
            num = Integer.valueOf(numberEdit.getText().toString());

            switch (view.getId()) {
                case R.id.up_ib:
                    num += 1;
                    refreshNum();
                    break;
                case R.id.down_ib:
                    num -= 1;
                    refreshNum();
                    break;

            }
        }


    }

    public void setNum(int num) {
        this.num = num;
        refreshNum();
    }

    public void setOnChangeListener(OnNumChangeListener listener) {
        changeListener = listener;
    }

    @SuppressLint("InflateParams")
    public void setupViews(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added as this layout's only child by addView below.
        View view = inflater.inflate(R.layout.view_up_down_num1, null);
        downButton = (ImageButton) view.findViewById(R.id.down_ib);
        upButton = (ImageButton) view.findViewById(R.id.up_ib);
        numberEdit = (EditText) view.findViewById(R.id.num_et);

        // Editor actions are forwarded to this view's onEditorAction.
        numberEdit.setOnEditorActionListener(UpDwonNumView1EditorActionListener.create(this));
        numberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This local String hides the num field, so the field is written as
                // UpDwonNumView1.this.num.
                String num = s.toString();
                if (TextUtils.isEmpty(num)) {
                    num = "0";
                }
                try {
                    UpDwonNumView1.this.num = Integer.valueOf(num);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Zero, negative and empty input are stored as 1 and the down button is turned
                // off, the same rule as refreshNum.
                if (UpDwonNumView1.this.num <= 1) {
                    UpDwonNumView1.this.num = 1;
                    downButton.setEnabled(false);
                } else {
                    downButton.setEnabled(true);
                }

                if (changeListener != null) {
                    // Carries no value, so a listener that needs the number calls getNum.
                    changeListener.onNumTextChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        downButton.setOnClickListener(this);
        upButton.setOnClickListener(this);
        // No listener can be set yet during construction, so the start value only reaches the text
        // field.
        setNum(num);
        addView(view);
    }


    /**
     * onNumTextChanged fires on every text edit, including those made by refreshNum. onNumChanged
     * fires for clicks, setNum and the keyboard action.
     */
    public interface OnNumChangeListener {
        void onNumTextChanged();

        void onNumChanged(int num);
    }


}
