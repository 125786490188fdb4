/*
 * Shows the stages of an order's process, each row with a formatted title, a nested list of that
 * stage's entries built by ProcessItemAdapter, and up to three photo thumbnails. Tapping a
 * thumbnail turns the stage's picture list into an array and opens the image viewer at that
 * picture's index. Each getView call inflates a new row.
 */
package com.eldaren.prints.custom.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.create_order.OrderInfoProcess;

import java.util.List;

public class ProcessAdapter extends BaseAdapter {
    private Context context;

    private List<OrderInfoProcess> processes;

    public ProcessAdapter(Context context, List<OrderInfoProcess> processes) {
        this.context = context;
        this.processes = processes;
    }

    @Override
    public int getCount() {
        return null == processes ? 0 : processes.size();
    }

    @Override
    public Object getItem(int position) {
        return processes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes a raw List and casts each element to String, so a non-string element throws
     * ClassCastException. The whole list goes to the viewer along with the index, so pictures
     * beyond the three thumbnails can still be reached.
     */
    final void showProcessImages(List list, final int index, View v) {
        int size = list.size();
        String[] urls = new String[size];
        for (int i = 0; i < list.size(); i++) {
            urls[i] = (String) list.get(i);
        }
        String label = context.getResources().getString(R.string.text_view_image);
        ActivityNavigator.openImageViewerArray(context, label, urls, index, true);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = View.inflate(context, R.layout.view_order_process_item, null);
        TextView name = (TextView) v.findViewById(R.id.name);
        ListView lv = (ListView) v.findViewById(R.id.lv);
        LinearLayout iv_vg = (LinearLayout) v.findViewById(R.id.iv_vg);

        OrderInfoProcess process = processes.get(position);
        name.setText(context.getString(R.string.text_order_title4, process.getName()));
        // Each bind creates a new inner adapter from the stage's entries and name.
        lv.setAdapter(new ProcessItemAdapter(context, process.getList(), process.getName()));
        final List<String> pics = process.getPic();
        // A null or empty picture list hides the whole thumbnail strip.
        if (null != pics && pics.size() > 0) {
            iv_vg.setVisibility(View.VISIBLE);
            ImageView[] ivs = new ImageView[3];
            ivs[0] = (ImageView) v.findViewById(R.id.iv1);
            ivs[1] = (ImageView) v.findViewById(R.id.iv2);
            ivs[2] = (ImageView) v.findViewById(R.id.iv3);
            // Only the first three pictures get thumbnails: with five pictures, iv1 to iv3 show
            // indexes 0 to 2, while 3 and 4 are reachable only inside the viewer. With fewer than
            // three, the remaining image views keep their layout defaults.
            for (int i = 0; i < pics.size() && i < ivs.length; i++) {
                // A final copy of the loop index for the anonymous listener, so each thumbnail
                // opens the viewer at its own picture.
                final int index = i;
                ivs[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().loadImage(pics.get(i), ivs[i]);
                ivs[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProcessImages(pics, index, v);
                    }
                });
            }
        } else {
            iv_vg.setVisibility(View.GONE);
        }
        return v;
    }
}
