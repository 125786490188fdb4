/*
 * Runs a chat-screen toggle button that opens a full-screen popup with three shortcuts, each
 * starting a different activity. A tap goes through onToggleClick, which rotates the icon 45
 * degrees and shows or hides the popup. Choosing a shortcut or tapping the backdrop goes through
 * dismiss, which rotates the icon back and hides the popup. Both paths share the opened and
 * canToggle fields: opened flips on every rotation, and canToggle is cleared for the 300 ms of
 * each rotation, so taps and dismiss calls made during it are ignored.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.company_home.SearchCommunityActivity;
import com.eldaren.prints.custom.ui.personservice.AddContactActivity;
import com.eldaren.prints.custom.ui.personservice.AddFriendActivity;
import com.eldaren.prints.custom.utils.DensityUtils;

public class ChatAddButton extends ImageView {

    private PopupWindow popupWindow;
    private Animation rotateAnimation;
    private View popupRoot;
    private View groupView;
    /**
     * True while the icon rests at 45 degrees; rotateButton flips it before the animation starts,
     * so it already holds the target state.
     */
    private boolean opened = false;
    private ToggleListener toggleListener;
    /**
     * Cleared when a rotation begins and set again when it ends; both onToggleClick and dismiss
     * check it.
     */
    private boolean canToggle = true;

    public ChatAddButton(Context context) {
        this(context, null);
        bindClick();
        initPopup();
    }

    public ChatAddButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindClick();
        initPopup();
        setImageResource(R.drawable.bg_chat_frg_add_selector);
        // The button is 30 dp wide and fills the parent's height, and the 15 dp padding above and
        // below shrinks the drawn image inside that space.
        setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dpToPx(30), ViewGroup.LayoutParams.MATCH_PARENT));

        int padding = DensityUtils.dpToPx(15);
        setPadding(0, padding, 0, padding);
    }

    private void initPopup() {
        View ppwView = View.inflate(getContext(), R.layout.view_chat_fragment_add_ppw, null);
        ppwView.findViewById(R.id.left).setOnClickListener(this::onAddContactClick);
        ppwView.findViewById(R.id.center).setOnClickListener(this::onSearchCommunityClick);
        ppwView.findViewById(R.id.right).setOnClickListener(this::onAddFriendClick);
        groupView = ppwView.findViewById(R.id.group);
        popupRoot = ppwView.findViewById(R.id.root);
        // Tapping anywhere on the full-screen backdrop closes the popup
        popupRoot.setOnClickListener(this::onDismissClick);
        // The context must be an Activity, because its window manager supplies the display size;
        // any other context makes this cast throw ClassCastException.
        WindowManager windowManager = ((Activity) getContext()).getWindowManager();
        // The popup is as large as the whole display, so its root covers the screen and works as a
        // backdrop.
        popupWindow = new PopupWindow(ppwView, windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight());
        popupWindow.setAnimationStyle(R.style.chat_frg_ppw_anim_style);
    }

    final void onDismissClick(View view) {
        dismiss();
    }

    /**
     * Each shortcut starts its activity first and then calls dismiss, which rotates the icon back
     * only if no rotation is running.
     */
    final void onAddContactClick(View view) {
        getContext().startActivity(new Intent(getContext(), AddContactActivity.class));
        dismiss();
    }

    final void onSearchCommunityClick(View view) {
        getContext().startActivity(new Intent(getContext(), SearchCommunityActivity.class));
        dismiss();
    }

    final void onAddFriendClick(View view) {
        getContext().startActivity(new Intent(getContext(), AddFriendActivity.class));
        dismiss();
    }

    final void onToggleClick(View view) {
        if (canToggle) {
            rotateButton();
            togglePopup();
        }
    }

    public boolean isOpen() {
        return opened;
    }

    /**
     * Does nothing while a rotation is in progress; otherwise it rotates the icon away from its
     * current state and hides the popup.
     */
    public void dismiss() {
        if (canToggle) {
            rotateButton();
            popupWindow.dismiss();
        }
    }

    public void setOpenClickListener(ToggleListener listener) {
        this.toggleListener = listener;
    }

    private void bindClick() {
        setOnClickListener(this::onToggleClick);
    }

    /**
     * Slides the shortcut group down from one group height above its resting place: it waits 100
     * ms, moves for 200 ms, and then stays in place because of setFillAfter.
     */
    private void animateGroup() {
        Animation slideToTopAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideToTopAnimation.setDuration(200);
        slideToTopAnimation.setStartOffset(100);
        slideToTopAnimation.setFillAfter(true);
        groupView.startAnimation(slideToTopAnimation);
    }

    /**
     * Picks the direction from the current state: closed turns 0 to 45 degrees and open turns 45
     * back to 0, both around the icon's center. For example, with opened false the icon turns to
     * 45 and opened becomes true, so the listener receives true when drawing starts.
     */
    private void rotateButton() {
        if (opened) {
            rotateAnimation = new RotateAnimation(45, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(0, 45,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                canToggle = false;
                if (toggleListener != null) {
                    toggleListener.onToggle(opened);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                canToggle = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        opened = !opened;
        startAnimation(rotateAnimation);
    }

    /**
     * The popup is anchored under this button with no offset, and the group animation runs only
     * when the popup is being shown.
     */
    private void togglePopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(this, 0, 0);
            animateGroup();
        }
    }

    /**
     * Receives the state the button is moving to, at the start of each rotation.
     */
    public interface ToggleListener {
        void onToggle(boolean opened);
    }
}
