/*
 * Forwards a click to ReportImageAdapter.onDeleteClick, along with the image position captured
 * when the listener was created.
 */
package com.eldaren.prints.custom.adapter;

import android.view.View;

/**
 * delete click listener
 */
final class ReportImageDeleteListener implements View.OnClickListener {
    private final ReportImageAdapter adapter;
    private final int position;

    private ReportImageDeleteListener(ReportImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * One instance is made per bind, and each holds its own fixed position.
     */
    public static View.OnClickListener create(ReportImageAdapter reportImageAdapter, int position){
        return new ReportImageDeleteListener(reportImageAdapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.onDeleteClick(position, v);
    }
}
