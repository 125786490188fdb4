/*
 * Lets callers listen with a callback typed for MyRadioGroupNew; all selection logic stays in
 * MyRadioGroup.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * MyRadioGroup for the pay-way rows: its listener receives this group's own type.
 */
public class MyRadioGroupNew extends MyRadioGroup {

    public MyRadioGroupNew(Context context) {
        super(context);
    }

    public MyRadioGroupNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // This overloads the parent's setter, since the parameter type differs; the wrapper passes
        // this group and the id through, and null clears the listener.
        super.setOnCheckedChangeListener(listener == null ? null
                : (MyRadioGroup.OnCheckedChangeListener) (group, checkedId) ->
                        listener.onCheckedChanged(MyRadioGroupNew.this, checkedId));
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroupNew group, int checkedId);
    }
}
