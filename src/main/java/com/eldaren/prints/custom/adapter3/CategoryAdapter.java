/*
 * Shows a list of categories and marks one of them as selected. The selection is kept both as a
 * row position and as the category's curid. getView highlights a row when its curid matches the
 * stored curid. Every row shares one click listener, and each row's content description holds its
 * position. onItemClicked reads that position back, selects the row, redraws the list and tells
 * the optional OnCategorySelectedListener.
 */
package com.eldaren.prints.custom.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.mall.Category;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private List<Category> categories;

    /**
     * -1 means nothing has been selected yet.
     */
    private int selectedPosition = -1;

    /**
     * The highlight is decided by this id, not by selectedPosition, so every row whose curid
     * matches is marked.
     */
    private int selectedCurid = -1;

    private OnCategorySelectedListener selectionListener;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;

        initClickListener();
    }

    public void selectPosition(int position) {
        // An index past the end, or a null list, is ignored and changes nothing. For example, with
        // curids [7, 9, 12], selectPosition(1) stores curid 9 and redraws the list so row 1 shows
        // the icon.
        if (categories == null || position >= categories.size()) return;
        this.selectedPosition = position;
        this.selectedCurid = this.categories.get(position).getCurid();

        this.notifyDataSetChanged();
    }

    public void setSelectionListener(OnCategorySelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    private View.OnClickListener itemClickListener;

    private void initClickListener() {
        itemClickListener = CategoryClickListener.create(this);
    }

    // The item's position is stored in its content description
    void onItemClicked(View v) {
        if (v.getContentDescription() != null) {
            // getView writes each row's position here as a decimal string, so the parse gives back
            // the index of the tapped row.
            selectedPosition = Integer.valueOf(v.getContentDescription().toString());
            selectPosition(selectedPosition);
            if (selectionListener != null) {
                selectionListener.onCategorySelected(v, selectedPosition);
            }
        }
    }

    public void updateSelection(int position) {
        // The position is stored even when it is out of range, but curid is only updated when it
        // is in range. No redraw is requested here, so the caller must call notifyDataSetChanged
        // itself.
        this.selectedPosition = position;
        if (categories == null || position >= categories.size()) return;
        this.selectedCurid = this.categories.get(position).getCurid();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_category_choose_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If the position is out of range, the row gets curid -1 and a null title, and so it is
        // never highlighted.
        int curid = -1;
        String curname = null;

        if (categories != null && position < categories.size()) {
            curid = categories.get(position).getCurid();
            curname = categories.get(position).getCurname();
        }

        // This content description is what onItemClicked parses back into the row index.
        convertView.setContentDescription(String.valueOf(position));

        holder.titleText.setText(curname);

        // Because of the != -1 check, a category whose curid is -1 is never highlighted, even
        // after it has been selected.
        if (selectedCurid != -1 && selectedCurid == curid) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.prints_get_code_btn_up_color));
        } else {
            holder.selectIcon.setVisibility(View.INVISIBLE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.prints_theme_dark));
        }

        convertView.setOnClickListener(itemClickListener);

        return convertView;
    }

    class ViewHolder {
        public TextView titleText;
        public ImageView selectIcon;
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(View view, int position);
    }
}
