/*
 * Single-field text editor: the caller passes titles, an old value, a length limit and a mode, and
 * confirming returns the trimmed text as "extra_edit_value" with RESULT_OK. In mode 1 the text
 * must pass MoneyFormat.validateNickname; in other modes it only needs to be non-empty. The back
 * button hides the keyboard and closes the screen without a result.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

public class EditActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = EditActivity.class.getSimpleName();

    private ImageView clearButton;
    private EditText editText;
    private InputMethodManager inputMethodManager;
    /**
     * Mode 1 uses nickname validation; any other value only requires non-empty text.
     */
    private int useIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        Intent intent=getIntent();
        if(intent==null) {
            finish();
            return;
        }

        inputMethodManager=(InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);

        String pageTitle=intent.getStringExtra("extra_page_title");

        String editTitle=intent.getStringExtra("extra_edit_title");

        String oldValue=intent.getStringExtra("extra_edit_old");

        // -1 when absent; any value of 0 or less means no length filter.
        int totalLimit=intent.getIntExtra("extra_edit_limit",-1);

        useIn=intent.getIntExtra("extra_use_in",0);

        if(!TextUtils.isEmpty(pageTitle))
            setPrintsTitle(pageTitle);

        TextView titileView=(TextView)findViewById(R.id.edit_title_tv);
        // When both titles are given, the edit title replaces the page title in the bar.
        if(!TextUtils.isEmpty(editTitle)) {
            setPrintsTitle(editTitle);
            titileView.setVisibility(View.VISIBLE);
            titileView.setText(editTitle);
        }
        else
            titileView.setVisibility(View.GONE);

        findViewById(R.id.back_layout).setOnClickListener(this);

        setNextButton_Button(R.string.text_ok, this);

        clearButton=(ImageView)findViewById(R.id.clear_imageview);
        clearButton.setOnClickListener(this);

        editText=(EditText)findViewById(R.id.edit_edittext);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Text that is only whitespace counts as empty, so the clear button is hidden for it.
            @Override
            public void afterTextChanged(Editable s) {
                String content=s.toString().trim();
                if(TextUtils.isEmpty(content))
                    clearButton.setVisibility(View.GONE);
                else
                    clearButton.setVisibility(View.VISIBLE);
            }
        });
        int contentLength=0;
        if(totalLimit>0) {
            // The filter is set before setText, so an old value longer than the limit is cut to
            // the limit. The cursor position is clamped the same way: limit 10 and a 14-character
            // value put the cursor at 10.
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(totalLimit) });

            if(!TextUtils.isEmpty(oldValue)) {
                editText.setText(oldValue);
                int currentContentLength = oldValue.length();

                contentLength=currentContentLength>totalLimit?totalLimit : currentContentLength;
                editText.setSelection(contentLength);
            }
        }
        else {
            if(!TextUtils.isEmpty(oldValue)) {
                editText.setText(oldValue);

                contentLength=oldValue.length();
                editText.setSelection(contentLength);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                // Hides the keyboard using the back view's window token before closing.
                InputMethodManager imm=(InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                finish();
                break;

            case R.id.next_step_layout:
                String contentString=editText.getText().toString().trim();

                if(useIn==1){
                    // If validation fails, the screen stays open and no result is set here.
                    boolean isOk = MoneyFormat.validateNickname(contentString);
                    if(isOk){
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                        Intent intent=new Intent();
                        intent.putExtra("extra_edit_value",contentString);
                        this.setResult(RESULT_OK, intent);

                        finish();
                    }
                }else{
                    // The trimmed text is checked, so an input of spaces is treated as empty.
                    if(!TextUtils.isEmpty(contentString)){
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                        Intent intent=new Intent();
                        intent.putExtra("extra_edit_value",contentString);
                        this.setResult(RESULT_OK, intent);

                        finish();
                    }else
                        ToastUtils.showToastRes(R.string.text_input_content);
                }
                break;

            case R.id.clear_imageview:
                // Clearing triggers afterTextChanged, which hides the clear button again.
                editText.setText("");
                break;
        }
    }
}
