/*
 * Shows a list of MachineBrandModel entries in a ListView and reports the clicked brand's code and
 * description to an OnBrandSelectListener. Construction inflates the layout and, when a list is
 * given, bindAdapter builds a BrandListAdapter, marks the row whose code equals selectedCode and
 * routes row clicks back through BrandItemClickBridge to onItemClick. selectedText holds the last
 * known brand description, starting from a string resource, and getBrandName falls back to it for
 * codes not in the list. setData replaces the list and rebuilds the adapter using the current
 * selectedCode.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.BrandListAdapter;
import com.eldaren.prints.custom.models.MachineBrandModel;

import java.util.List;

public class BrandSelectView extends RelativeLayout implements PullLoadStateListener {
    private Context context;

    private List<MachineBrandModel> brands;

    private ListView listView;

    private BrandListAdapter adapter;

    private OnBrandSelectListener listener;

    /**
     * -1 means no brand is selected; setSelectValue skips the search for it.
     */
    private int selectedCode = -1;
    private String selectedText = null;

    public BrandSelectView(Context context, List<MachineBrandModel> brands, int brandCode) {
        super(context);
        init(context, brands, brandCode);
    }

    private void init(Context context, List<MachineBrandModel> brands, int brandCode) {
        this.context = context;
        this.brands = brands;
        this.selectedCode = brandCode;
        // Default label that getBrandName returns until a brand is matched by setSelectValue or
        // clicked.
        this.selectedText = context.getString(R.string.text_mall_goods_brand);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_category, this, true);
        listView = (ListView) findViewById(R.id.listView);

        // With a null list no adapter exists yet, and setSelectValue does nothing until setData
        // supplies one.
        if (null != this.brands) {
            bindAdapter();
        }
    }

    final void onItemClick(View v, int position) {
        // While no listener is set, clicks are ignored entirely, including the selectedText
        // update.
        if (null != listener) {
            selectedText = brands.get(position).getBrand_desc();
            listener.onSelected(brands.get(position).getBrand_code(),
                    brands.get(position).getBrand_desc());
        }
    }

    private int findBrandIndex(int brandCode) {
        int index = -1;
        if (null != brands) {
            for (int i = 0; i < brands.size(); i++) {
                if (brandCode == brands.get(i).getBrand_code()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void bindAdapter() {
        adapter = new BrandListAdapter(context, brands);
        listView.setAdapter(adapter);
        // Must follow the adapter's creation, because setSelectValue calls
        // adapter.setCurrentPosition.
        setSelectValue(selectedCode);
        adapter.setOnBrandSelectedListener(BrandItemClickBridge.create(this));
    }

    public String getBrandName(int brandCode) {
        // Example: with brands whose codes are 3 and 7, getBrandName(7) returns the second
        // description and getBrandName(5) returns selectedText.
        String brandName = selectedText;
        int index = findBrandIndex(brandCode);
        if (index > -1) {
            brandName = brands.get(index).getBrand_desc();
        }
        return brandName;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    public void setData(List<MachineBrandModel> brands) {
        this.brands = brands;
        bindAdapter();
    }

    public void setOnSelectListener(OnBrandSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectValue(int brandCode) {
        // A null list leaves selectedCode unchanged; a code with no match updates selectedCode but
        // leaves the adapter position and selectedText as they were, and the first matching row
        // wins.
        if (null != brands) {
            selectedCode = brandCode;
            if (selectedCode != -1) {
                for (int i = 0; i < brands.size(); i++) {
                    if (brands.get(i).getBrand_code() == selectedCode) {
                        adapter.setCurrentPosition(i);
                        selectedText = brands.get(i).getBrand_desc();
                        return;
                    }
                }
            }
        }
    }

    public interface OnBrandSelectListener {
        public void onSelected(int brandCode, String brandText);
    }
}
