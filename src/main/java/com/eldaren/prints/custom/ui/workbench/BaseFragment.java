package com.eldaren.prints.custom.ui.workbench;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the workbench pages. The page builds its view once in createView (kept in rootView and
 * handed back when the pager recreates the view), looks its views up with findView, and hears
 * onVisible when the pager shows it. The loading dialog comes from the shared fragment base.
 */
public abstract class BaseFragment extends com.eldaren.prints.custom.ui.fragments.BaseFragment {

    protected View rootView;

    /**
     * Builds the page, sets rootView and returns it.
     */
    protected abstract View createView();

    /**
     * Called when the page becomes visible to the user.
     */
    protected void onVisible() {
    }

    protected View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Closes the loading dialog, if one is showing.
     */
    protected void stopLoading() {
        dismissDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createView();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null) {
            onVisible();
        }
    }
}
