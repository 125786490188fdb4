/*
 * Long-click listener that starts a DragGrid drag using the touch-down event captured when it was
 * installed. Its return value tells AdapterView whether the long click was consumed.
 */
package com.eldaren.prints.custom.ui.view.draggridview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

final class DragGridLongClickListener implements AdapterView.OnItemLongClickListener {

    private final DragGrid grid;
    private final MotionEvent event;

    private DragGridLongClickListener(DragGrid grid, MotionEvent event) {
        this.grid = grid;
        this.event = event;
    }

    public static AdapterView.OnItemLongClickListener create(DragGrid grid, MotionEvent event) {
        return new DragGridLongClickListener(grid, event);
    }

    @Override
    public boolean onItemLongClick(AdapterView a, View v, int position, long id) {
        return grid.startDrag(event, a, v, position, id);
    }
}
