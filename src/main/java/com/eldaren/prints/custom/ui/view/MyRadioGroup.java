/*
 * Makes RadioButtons anywhere in this layout's subtree act as one group. addView walks each added
 * child's subtree, gives buttons ids when needed and attaches childListener. A user check goes
 * through setCheckedId, which unchecks the previous button and notifies the listener; check and
 * clearCheck do the same from code. checkedId holds the selection, View.NO_ID for none.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup whose RadioButtons may sit inside nested layouts (rows, grids of amounts): checking
 * one unchecks the others and reports the checked button's id.
 */
public class MyRadioGroup extends LinearLayout {

    private int checkedId = View.NO_ID;
    /**
     * Set only around programmatic setChecked calls, so childListener ignores the changes they
     * cause and the listener hears each selection once.
     */
    private boolean protectFromCheckedChange = false;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecks are ignored because setCheckedId unchecks the old button itself.
                    if (protectFromCheckedChange || !isChecked) {
                        return;
                    }
                    setCheckedId(buttonView.getId());
                }
            };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup routes the other addView overloads through this one, so every direct child is
        // scanned; buttons are picked up only if they are already in the child's subtree when it
        // is added.
        super.addView(child, index, params);
        attachRadioButtons(child);
    }

    private void attachRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // setCheckedId and findViewById rely on each button having an id.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachRadioButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        // The listener is told even when id is already the checked one.
        if (checkedId != View.NO_ID && checkedId != id) {
            setCheckedStateForView(checkedId, false);
        }
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            protectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            protectFromCheckedChange = false;
        }
    }

    /** Checks the button with this id; View.NO_ID (-1) clears the selection. */
    public void check(int id) {
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        if (id == View.NO_ID) {
            clearCheck();
            return;
        }
        // Checks the button without childListener reacting; checkedId is recorded even if no
        // RadioButton with this id is found.
        setCheckedStateForView(id, true);
        setCheckedId(id);
    }

    public void clearCheck() {
        if (checkedId != View.NO_ID) {
            setCheckedStateForView(checkedId, false);
        }
        checkedId = View.NO_ID;
        // Reports View.NO_ID even when nothing was checked before.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
