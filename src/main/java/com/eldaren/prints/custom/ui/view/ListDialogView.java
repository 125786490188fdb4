/*
 * Supplies the body of a DialogPlus dialog: a ListView with optional title, cancel text, header,
 * footer and background colour. Title, cancel text, cancel listener and background are only stored
 * by their setters and applied when getView inflates the layout. Item clicks reach the
 * OnHolderListener with the adapter item at that position, and key events on the list go to
 * keyListener.
 */
package com.eldaren.prints.custom.ui.view;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;

/**
 * List dialog body. listView is created in getView(inflater, parent), so the header, footer and adapter
 * setters must be called after it.
 */
public class ListDialogView implements com.orhanobut.dialogplus.HolderAdapter, AdapterView.OnItemClickListener {

    private ListView listView;

    private com.orhanobut.dialogplus.OnHolderListener itemClickListener;

    private View headerView;
    private View footerView;

    /**
     * A value of 0 hides the matching view: getView sets the title or cancel text to GONE.
     */
    private int titleResId;
    private int cancelResId;

    /**
     * Colour resource id; getView replaces 0 with android.R.color.white.
     */
    private int backgroundColorRes;

    private View.OnClickListener cancelClickListener;

    private View.OnKeyListener keyListener;

    @Override
    public View getInflatedView() {
        // Null until getView has created the list.
        return listView;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_dialog_list, parent, false);
        listView = (ListView) view.findViewById(R.id.list);

        if (backgroundColorRes == 0) {
            // The default is written back to the field, so later getView calls also use white
            // unless setBackgroundResource changes it.
            backgroundColorRes = android.R.color.white;
        }

        TextView titleView = (TextView) view.findViewById(R.id.dialog_title_tv);
        if(titleResId == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleResId);
        }

        TextView cancelView = (TextView) view.findViewById(R.id.cancel_tv);
        if(cancelResId == 0) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(cancelResId);
            // Without a listener the cancel text is shown but a click on it runs nothing set here.
            if(cancelClickListener != null) {
                cancelView.setOnClickListener(cancelClickListener);
            }
        }

        // The colour is resolved through parent's resources, so getView needs a non-null parent.
        listView.setBackgroundColor(parent.getResources().getColor(backgroundColorRes));
        listView.setOnItemClickListener(this);
        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key event on the list throws if setOnKeyListener was never given a non-null
                // listener.
                if (keyListener == null) throw new NullPointerException("keyListener should not be null");
                return keyListener.onKey(v, keyCode, event);
            }
        });

        return view;
    }

    public void setTitleRes(int titleRes) {
        this.titleResId = titleRes;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        keyListener = listener;
    }

    @Override
    public void addHeader(View headerView) {
        // A null view is ignored; each non-null call adds another header to the list, but
        // getHeader returns only the latest one.
        if (headerView != null) {
            listView.addHeaderView(headerView);
            this.headerView = headerView;
        }
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(com.orhanobut.dialogplus.OnHolderListener listener) {
        itemClickListener = listener;
    }

    public void setCancelRes(int cancelRes) {
        this.cancelResId = cancelRes;
    }

    @Override
    public void setBackgroundResource(int colorResource) {
        this.backgroundColorRes = colorResource;
    }

    @Override
    public View getHeader() {
        return headerView;
    }

    @Override
    public View getFooter() {
        return footerView;
    }

    @Override
    public void addFooter(View footerView) {
        // Like addHeader, null is ignored and only the latest footer is kept for getFooter.
        if (footerView != null) {
            listView.addFooterView(footerView);
            this.footerView = footerView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            // Position counts header rows and is passed on unadjusted: with one header added
            // through addHeaderView(View), position 0 yields a null item and position 1 yields the
            // adapter's item 0.
            itemClickListener.onItemClick(parent.getItemAtPosition(position), view, position);
        }
    }
}
