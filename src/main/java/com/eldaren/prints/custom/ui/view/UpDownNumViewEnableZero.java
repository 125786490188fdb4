/*
 * Number stepper whose value may go down to 0. Minus and plus buttons step the value by one, the
 * user can also type into the text field, and an OnNumChangeListener is told about changes. The
 * field num follows the text: the text watcher re-parses it on every edit and reports
 * onNumTextChanged. Button clicks, setNum and the keyboard's done action report onNumChanged.
 * refreshNum writes num back into the text, which runs the watcher again, so a click or setNum
 * gives onNumTextChanged first and onNumChanged after it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;

public class UpDownNumViewEnableZero extends LinearLayout implements View.OnClickListener {
    private static final String TAG = UpDwonNumView.class.getSimpleName();
    private ImageView downButton;
    private ImageView upButton;
    private EditText numberEdit;
    /**
     * Starts at 1, and setupViews pushes this value into the text field during construction.
     */
    private int num = 1;
    private OnNumChangeListener changeListener = null;
    private Context context;

    public UpDownNumViewEnableZero(Context context) {
        super(context);
        this.context = context;
        setupViews(context);
    }

    public UpDownNumViewEnableZero(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews(context);
    }

    /**
     * A value of 10000 or more skips the whole block, so the text and the listener keep the old
     * value while num holds the new one. Negative values are clamped to 0: pressing minus at 0
     * gives -1, which becomes 0 with the down button disabled. At exactly 0 the else branch
     * enables the button, but setText then runs the watcher, which disables it again.
     */
    private void refreshNum() {
        if (num < 10000) {
            if (num < 0) {
                num = 0;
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
     * Acts only on done or no-action ids, yet returns true for every id, so each editor action is
     * consumed. Empty text is written back as "0". If parsing fails, num keeps the last value the
     * watcher stored.
     */
    final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NONE) {
            String edit = numberEdit.getText().toString();
            if (TextUtils.isEmpty(edit)) {
                edit = "0";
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
            // Hides the soft keyboard that belongs to numberEdit's window.
            manager.hideSoftInputFromWindow(numberEdit.getWindowToken(), 0);
            if (changeListener != null) {
                changeListener.onNumChanged(num);
            }
        }
        return true;
    }

    /**
     * Re-reads the text instead of relying on num. It returns 0 for empty text, and the previous
     * num when the text does not parse.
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
        // Clicks do nothing while the text is empty. Otherwise the typed text becomes the base for
        // the step: typing 7 and then pressing plus gives 8.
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
        // Inflated without a parent and added last with addView, so the layout's root becomes this
        // LinearLayout's only child.
        View view = inflater.inflate(R.layout.view_up_down_num, null);
        downButton = (ImageView) view.findViewById(R.id.down_ib);
        upButton = (ImageView) view.findViewById(R.id.up_ib);
        numberEdit = (EditText) view.findViewById(R.id.num_et);

        // Editor actions go to the listener that UpDownNumViewEditorActionListener.create builds
        // from this view.
        numberEdit.setOnEditorActionListener(UpDownNumViewEditorActionListener.create(this));
        numberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This local String hides the num field, which is why the field is written below
                // as UpDownNumViewEnableZero.this.num.
                String num = s.toString();
                if (TextUtils.isEmpty(num)) {
                    num = "0";
                }
                try {
                    UpDownNumViewEnableZero.this.num = Integer.valueOf(num);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any value at or below 0 is stored as 0, and the down button is turned off.
                if (UpDownNumViewEnableZero.this.num <= 0) {
                    UpDownNumViewEnableZero.this.num = 0;
                    downButton.setEnabled(false);
                } else {
                    downButton.setEnabled(true);
                }

                if (changeListener != null) {
                    changeListener.onNumTextChanged(UpDownNumViewEnableZero.this.num);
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
        // Called from the constructors, where no listener has been set yet, so the first value
        // only reaches the text field.
        setNum(num);
        addView(view);
    }


    /**
     * Clicks, setNum and the keyboard action call onNumChanged. Every text edit calls
     * onNumTextChanged, including the edits made by refreshNum.
     */
    public interface OnNumChangeListener {
        void onNumChanged(int num);

        void onNumTextChanged(int num);
    }


}
