/*
 * setupTabs fills two parallel lists: toggle buttons, and the dimmed layouts that wrap each tab's
 * view. The index stored as each button's tag links the two. A tab click goes to onToggleClick,
 * which records that button and index as the selection and calls startAnimation. That call opens,
 * swaps or closes a single PopupWindow, whose content is replaced with the selected layout each
 * time. A click on the dimmed layout goes through onLayoutClick to hidePopup. Every checked-state
 * change recolours the tab title through updateToggleStyle.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * Row of filter tabs. Each tab is a toggle with a title; checking it opens a drop-down under the
 * row holding that tab's view (e.g. a category or brand list). Tapping the dimmed area under the
 * view, or the open tab again, closes the drop-down. Views that implement PullLoadStateListener
 * are told when they are shown and hidden.
 */
public class ExpandTabView extends LinearLayout {

    private final ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();
    private final ArrayList<RelativeLayout> contentLayouts = new ArrayList<RelativeLayout>();
    /**
     * Null and -1 until the first tab click; afterwards they name the most recently clicked tab,
     * even after the drop-down closes.
     */
    private ToggleButton selectedButton;
    private int selectedPosition = -1;
    private PopupWindow popupWindow;

    public ExpandTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds one tab per title; titles and views are parallel lists. */
    public void setupTabs(ArrayList<String> titles, ArrayList<View> views) {
        removeAllViews();
        toggleButtons.clear();
        contentLayouts.clear();
        Context context = getContext();
        for (int i = 0; i < views.size(); i++) {
            RelativeLayout contentLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = views.get(i);
            // A view can have only one parent, so it is detached from any earlier one before being
            // wrapped.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentLayout.addView(view, lp);
            contentLayout.setBackgroundColor(Color.parseColor("#80000000"));
            contentLayout.setOnClickListener(ExpandTabContentClickListener.create(this));
            contentLayouts.add(contentLayout);

            ToggleButton tButton = new ToggleButton(context);
            tButton.setBackgroundColor(Color.WHITE);
            tButton.setTextColor(Color.parseColor("#333333"));
            // The number of views decides the number of tabs, so missing titles become empty tabs
            // and extra titles are ignored.
            String title = i < titles.size() ? titles.get(i) : "";
            // textOn and textOff get the same title so toggling never changes the label.
            tButton.setTextOn(title);
            tButton.setTextOff(title);
            tButton.setText(title);
            tButton.setTag(i);
            tButton.setOnClickListener(ExpandTabTitleClickListener.create(this));
            tButton.setOnCheckedChangeListener(ExpandTabCheckedListener.create(this));
            // Zero width with weight 1 gives each tab an equal share of the row.
            addView(tButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            toggleButtons.add(tButton);
        }
    }

    public String getTitle(int index) {
        // An index past the end gives an empty string.
        if (index < toggleButtons.size() && toggleButtons.get(index).getText() != null) {
            return toggleButtons.get(index).getText().toString();
        }
        return "";
    }

    public void setTitleAt(String title, int index) {
        if (index < toggleButtons.size()) {
            ToggleButton tButton = toggleButtons.get(index);
            tButton.setTextOn(title);
            tButton.setTextOff(title);
            tButton.setText(title);
        }
    }

    /** Closes the drop-down; returns whether one was open. */
    public boolean hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            hideView();
            // Unchecking the button also fires its checked listener, which restores the unselected
            // colour.
            if (selectedButton != null) {
                selectedButton.setChecked(false);
            }
            return true;
        }
        return false;
    }

    final void onToggleClick(View v) {
        ToggleButton tButton = (ToggleButton) v;
        // Unchecks the previously open tab so that only one tab looks selected. The clicked toggle
        // has already flipped its own checked state before this handler runs, and startAnimation
        // reads that new state.
        if (selectedButton != null && selectedButton != tButton) {
            selectedButton.setChecked(false);
        }
        selectedButton = tButton;
        selectedPosition = (Integer) tButton.getTag();
        startAnimation();
    }

    final void onLayoutClick(View v) {
        hidePopup();
    }

    final void updateToggleStyle(CompoundButton buttonView, boolean isChecked) {
        buttonView.setTextColor(isChecked ? Color.parseColor("#1976D2") : Color.parseColor("#333333"));
    }

    private void startAnimation() {
        // The PopupWindow and its FrameLayout container are built once and reused for every tab.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(new FrameLayout(getContext()),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // There are three cases. Checked while closed opens the drop-down. Checked while open
        // means another tab was chosen, so the drop-down is rebuilt with that tab's layout.
        // Unchecked while open closes it.
        if (selectedButton.isChecked()) {
            FrameLayout container = (FrameLayout) popupWindow.getContentView();
            if (!popupWindow.isShowing()) {
                showPopup(container);
            } else {
                popupWindow.dismiss();
                // The previous tab's view is fetched here because showPopup clears the container
                // first.
                View previous = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
                if (previous instanceof PullLoadStateListener) {
                    ((PullLoadStateListener) previous).onHide();
                }
                showPopup(container);
            }
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            hideView();
        }
    }

    private void showPopup(FrameLayout container) {
        container.removeAllViews();
        RelativeLayout contentLayout = contentLayouts.get(selectedPosition);
        if (contentLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        }
        container.addView(contentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View view = contentLayout.getChildAt(0);
        if (view instanceof PullLoadStateListener) {
            ((PullLoadStateListener) view).onShow();
        }
        // Anchored to this tab row, so the drop-down opens directly below it.
        popupWindow.showAsDropDown(this, 0, 0, Gravity.START);
    }

    private void hideView() {
        // The range check covers selectedPosition still being -1 and an index left over from an
        // earlier, longer setupTabs call.
        if (selectedPosition >= 0 && selectedPosition < contentLayouts.size()) {
            View view = contentLayouts.get(selectedPosition).getChildAt(0);
            if (view instanceof PullLoadStateListener) {
                ((PullLoadStateListener) view).onHide();
            }
        }
    }
}
