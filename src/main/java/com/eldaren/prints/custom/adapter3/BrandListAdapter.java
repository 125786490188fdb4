/*
 * Backs a single-choice list of machine brands, one row per MachineBrandModel showing its
 * description and a select icon. Every row click goes through one shared listener, which reads the
 * row index back from the view's content description. It then records the brand code at that
 * index, asks the list to redraw, and finally notifies an optional OnBrandSelectedListener.
 * Highlighting compares brand codes, not positions, so selectPosition and setCurrentPosition only
 * resolve an index to a code once.
 */
package com.eldaren.prints.custom.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.MachineBrandModel;

import java.util.List;

public class BrandListAdapter extends BaseAdapter {
    private List<MachineBrandModel> brands;
    private Context context;
    /**
     * Index of the last chosen row, or -1 until a row is chosen.
     */
    private int selectedPosition = -1;
    /**
     * Brand code that getView compares against each row. The value -1 means no highlight, so a
     * brand whose own code is -1 is never highlighted.
     */
    private int selectedBrandCode = -1;

    /**
     * A single listener instance, created in the constructor and attached to every row in getView.
     */
    private View.OnClickListener itemClickListener;
    private OnBrandSelectedListener brandSelectedListener;

    public BrandListAdapter(Context context, List<MachineBrandModel> brands) {
        this.context = context;
        this.brands = brands;
        initItemClickListener();
    }

    private void initItemClickListener() {
        itemClickListener = view -> handleItemClick(view);
    }

    // the item position is kept in the view's content description
    private void handleItemClick(View view) {
        if (view.getContentDescription() != null){
            // getView writes the row index as text, so for example "3" parses back to 3. A
            // description that is not a number throws NumberFormatException here.
            selectedPosition = Integer.valueOf(view.getContentDescription().toString());
            selectPosition(selectedPosition);

            // The listener runs after the redraw has been requested and receives the clicked view
            // and its index.
            if (brandSelectedListener != null){
                brandSelectedListener.onSelected(view, selectedPosition);
            }
        }
    }

    public void selectPosition(int position){
        // A position at or past the end of the list is ignored, and the previous selection stays.
        if (brands != null && position < brands.size()){
            selectedPosition = position;
            MachineBrandModel machineBrandModel = brands.get(position);
            selectedBrandCode = machineBrandModel.getBrand_code();
            notifyDataSetChanged();
        }
    }

    public void setOnBrandSelectedListener(OnBrandSelectedListener l){
        this.brandSelectedListener = l;
    }

    /**
     * Maps an index to a code the same way as selectPosition but without notifyDataSetChanged, so
     * visible rows change only on the next getView pass. selectedPosition is stored even when the
     * index is out of range.
     */
    public void setCurrentPosition(int position){
        selectedPosition = position;
        if (brands != null && position < brands.size()){
            MachineBrandModel machineBrandModel = brands.get(position);
            selectedBrandCode = machineBrandModel.getBrand_code();
        }
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int i) {
        return brands.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BrandViewHolder holder;
        if (view == null) {
            holder = new BrandViewHolder();
            view = View.inflate(context, R.layout.view_category_choose_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.title_tv);
            holder.selectIcon= (ImageView) view.findViewById(R.id.select_iv);
            view.setTag(holder);
        } else {
            holder = (BrandViewHolder) view.getTag();
        }

        String brandDesc = null;
        int brandCode = -1;

        if (brands != null && i < brands.size()){
            MachineBrandModel machineBrandModel = brands.get(i);
            brandCode = machineBrandModel.getBrand_code();
            brandDesc = machineBrandModel.getBrand_desc();
        }

        // Written on every bind, including for recycled views, so handleItemClick reads this row's
        // index and not the one the view held before.
        view.setContentDescription(String.valueOf(i));
        holder.titleView.setText(brandDesc);

        // Matching is by code. If two rows share the selected code, both show the icon and the
        // highlight color.
        if (selectedBrandCode != -1 && selectedBrandCode == brandCode){
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.prints_get_code_btn_up_color));
        }else {
            holder.selectIcon.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.prints_theme_dark));
        }

        view.setOnClickListener(itemClickListener);
        return view;
    }


    class BrandViewHolder{
        public TextView titleView;
        public ImageView selectIcon;
    }

    public interface OnBrandSelectedListener{
        public void onSelected(View view, int position);
    }
}
