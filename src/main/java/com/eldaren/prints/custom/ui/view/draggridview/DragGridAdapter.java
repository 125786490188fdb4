/*
 * Adapter that binds FuncModel entries into the grid's item layout and holds the data order that
 * DragGrid changes. moveItem relocates one entry and marks the end slot to be drawn blank on its
 * next bind, unless DragGrid has set hideDragItem. Two further blank states come from
 * lastItemVisible, which blanks the final item, and from blankPosition. getView resets icon
 * visibility and badge state on each bind, because the blank states hide parts that a normal bind
 * must show again.
 */
package com.eldaren.prints.custom.ui.view.draggridview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.FuncModel;

import java.util.List;

public class DragGridAdapter extends BaseAdapter {

    /**
     * Arrows of jump type 4 are tagged with this prefix plus the position, e.g. arrow_view5, tying
     * the arrow view to its adapter position.
     */
    private final String arrowTagPrefix = "arrow_view";
    public List<FuncModel> items;
    /**
     * Position drawn blank on every bind while it is set; -1 matches no position.
     */
    public int blankPosition = -1;
    /**
     * Destination of the last moveItem, which getView reads for the one-time blank.
     */
    private int endPosition;
    /**
     * Set false by DragGrid when a drag starts and true at the drop; while true, the pending blank
     * is not drawn.
     */
    private boolean hideDragItem = false;
    private Context context;
    private GridView gridView;
    // 移动完成后，结束位置的条目显示一次空白
    private boolean blankPending = false;
    /**
     * When false, the last position is drawn blank.
     */
    boolean lastItemVisible = true;

    public DragGridAdapter(Context context, List<FuncModel> items, GridView gv) {
        super();
        this.context = context;
        this.items = items;
        this.gridView = gv;
    }

    /**
     * Inserts before removing, so the removal index depends on direction. Forward, e.g. [A,B,C,D]
     * moving 1 to 3: adding B at 4 gives [A,B,C,D,B], and removing index 1 gives [A,C,D,B].
     * Backward, moving 3 to 1: adding D at 1 gives [A,D,B,C,D], the original now sits at 4, and
     * removing start+1 gives [A,D,B,C]. Equal positions leave the order unchanged.
     */
    public void moveItem(int startPostion, int endPostion) {
        this.endPosition = endPostion;
        FuncModel startItem = getItemModel(startPostion);
        Log.d("DragAdapter", "startPostion=" + startPostion + ";endPosition=" + endPostion);
        if (startPostion < endPostion) {
            this.items.add(endPostion + 1, startItem);
            this.items.remove(startPostion);
        } else {
            this.items.add(endPostion, startItem);
            this.items.remove(startPostion + 1);
        }
        // The refresh binds the end slot blank once if hideDragItem is false.
        this.blankPending = true;
        this.notifyDataSetChanged();
    }

    public void setHideDragItem(boolean b) {
        hideDragItem = b;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_function_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_name_tv);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon_iv);
            holder.tagIcon = (ImageView) convertView.findViewById(R.id.item_tag_icon_iv);
            holder.dotView = (TextView) convertView.findViewById(R.id.unread_msg_point_tv);
            holder.countText = (TextView) convertView.findViewById(R.id.unread_msg_count_tv);
            holder.arrowView = convertView.findViewById(R.id.arrow_icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FuncModel item = getItemModel(position);

        if (item.isShowArrow()) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
        // The tag is set only for jump type 4 and cleared otherwise, so a recycled view does not
        // keep an older item's tag.
        if (item.getJump_type() == 4) {
            holder.arrowView.setTag(arrowTagPrefix + position);
        } else {
            holder.arrowView.setTag(null);
        }

        holder.nameText.setText(item.getName());
        if(!TextUtils.isEmpty(item.getFont_color())) {
            // The color is stored without the leading #, e.g. ff0000 becomes #ff0000. A value that
            // Color.parseColor rejects is printed, and the view keeps whatever color it had.
            try {
                int color = Color.parseColor("#" + item.getFont_color());
                holder.nameText.setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int informNum = item.getInform_num();
        // dot_type 0 hides both badges, 1 shows a plain dot and 2 shows a number, each only when
        // informNum is above 0; counts above 99 show as 99+. Other values leave both badges as the
        // recycled view had them.
        switch (item.getDot_type()) {
            case 0:
                holder.dotView.setVisibility(View.GONE);
                holder.countText.setVisibility(View.GONE);
                break;
            case 1:
                holder.countText.setVisibility(View.GONE);
                if(informNum > 0) {
                    holder.dotView.setVisibility(View.VISIBLE);
                } else {
                    holder.dotView.setVisibility(View.GONE);
                }
                break;
            case 2:
                holder.dotView.setVisibility(View.GONE);
                if(informNum > 0) {
                    holder.countText.setVisibility(View.VISIBLE);
                    if(informNum > 99) {
                        holder.countText.setText("99+");
                    } else {
                        holder.countText.setText(String.valueOf(informNum));
                    }
                } else {
                    holder.countText.setVisibility(View.GONE);
                }
                break;
        }
        // Icons are made visible again on each bind because the blank states below hide them on
        // recycled views.
        holder.icon.setVisibility(View.VISIBLE);
        holder.tagIcon.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(item.getImg(),
                holder.icon, R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);
        ImageLoader.getInstance().loadImage(item.getImg_label(), holder.tagIcon);

        // 默认情况下，第一个和第二个不能更改
        holder.nameText.setSelected(false);
        if (position == 0 || position == 1) {
            holder.nameText.setEnabled(false);
        } else {
            holder.nameText.setEnabled(true);
        }
        // 在结束位置显示为空白
        if (blankPending && position == endPosition && !hideDragItem) {
            holder.nameText.setText("");
            holder.nameText.setSelected(true);
            holder.nameText.setEnabled(true);
            blankPending = false;
            holder.icon.setVisibility(View.INVISIBLE);
            holder.tagIcon.setVisibility(View.INVISIBLE);
            holder.dotView.setVisibility(View.INVISIBLE);
            holder.countText.setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(R.color.prints_transparent);
        }
        // 最后一个不可见时显示为空白
        if (!lastItemVisible && (position == items.size() - 1)) {
            holder.nameText.setText("");
            holder.nameText.setSelected(true);
            holder.nameText.setEnabled(true);
            holder.icon.setVisibility(View.INVISIBLE);
            holder.tagIcon.setVisibility(View.INVISIBLE);
            holder.dotView.setVisibility(View.INVISIBLE);
            holder.countText.setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(R.color.prints_transparent);
        }

        // Unlike the two states above, blankPosition blanks the content but leaves the name's
        // selected and enabled state as set earlier.
        if (blankPosition == position) {
            holder.nameText.setText("");
            holder.icon.setVisibility(View.INVISIBLE);
            holder.tagIcon.setVisibility(View.INVISIBLE);
            holder.dotView.setVisibility(View.INVISIBLE);
            holder.countText.setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(R.color.prints_transparent);
        }
        return convertView;
    }

    public FuncModel getItemModel(int position) {
        // Returns null for a missing or empty list; an index outside a non-empty list throws from
        // List.get.
        return items == null || items.size() == 0 ? null : items.get(position);
    }

    class ViewHolder {
        TextView nameText;
        ImageView icon;
        ImageView tagIcon;
        TextView dotView;
        TextView countText;
        View arrowView;
    }
}
