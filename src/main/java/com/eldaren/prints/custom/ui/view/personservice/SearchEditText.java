/*
 * Edit text set up in every constructor as one line, with the keyboard's action key showing
 * search.
 */
package com.eldaren.prints.custom.ui.view.personservice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Single-line search box whose keyboard action key is "search".
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Both constructors call this, so boxes built from XML get the same settings.
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
}
