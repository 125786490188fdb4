package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.eldaren.prints.custom.R;

/**
 * List header telling that the network is unavailable. Its content (R.id.no_connection_content)
 * starts hidden; the conversation list shows it while there is no network.
 */
public class NoConnectionHeader extends LinearLayout {

    public NoConnectionHeader(Context context) {
        super(context);
        init(context);
    }

    public NoConnectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.view_no_connection_header, this);
    }
}
