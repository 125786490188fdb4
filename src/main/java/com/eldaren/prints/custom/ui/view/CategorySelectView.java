/*
 * Shows a list of Category entries in a ListView and reports the clicked category's id and name to
 * an OnCategorySelectListener. Construction inflates the layout and, when a list is given,
 * bindAdapter builds a CategoryAdapter, highlights the row whose id equals selectedId and routes
 * row clicks back through CategoryItemClickBridge to onItemClick. selectedName keeps the last
 * known category name, starting from a string resource, and getCategoryName returns it for ids not
 * in the list. setData swaps the list and rebuilds the adapter with the current selectedId.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.CategoryAdapter;
import com.eldaren.prints.custom.models.mall.Category;

import java.util.List;

public class CategorySelectView extends RelativeLayout implements PullLoadStateListener {
    private Context context;

    private List<Category> categories;

    private ListView listView;

    private CategoryAdapter adapter;

    private OnCategorySelectListener listener;

    /**
     * -1 means nothing is selected; setSelectValue then skips the search.
     */
    private int selectedId = -1;
    private String selectedName = null;

    public CategorySelectView(Context context, List<Category> categories, int curid) {
        super(context);
        init(context, categories, curid);
    }

    private void init(Context context, List<Category> categories, int curid) {
        this.context = context;
        this.categories = categories;
        this.selectedId = curid;
        // Default label returned by getCategoryName until a category is matched or clicked.
        this.selectedName = context.getString(R.string.text_mall_goods_categroy);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_category, this, true);
        listView = (ListView) findViewById(R.id.listView);

        // A null list means no adapter yet, so setSelectValue has no effect until setData is
        // called.
        if (null != this.categories) {
            bindAdapter();
        }
    }

    final void onItemClick(View v, int position) {
        // With no listener set, a click changes nothing, not even selectedName.
        if (null != listener) {
            selectedName = categories.get(position).getCurname();
            listener.onSelected(categories.get(position).getCurid(),
                    categories.get(position).getCurname());
        }
    }

    private int findCategoryIndex(int id) {
        int index = -1;
        if (null != categories) {
            for (int i = 0; i < categories.size(); i++) {
                if (id == categories.get(i).getCurid()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void bindAdapter() {
        adapter = new CategoryAdapter(context, categories);
        listView.setAdapter(adapter);
        // Must run after the adapter exists, since setSelectValue calls adapter.updateSelection.
        setSelectValue(selectedId);
        adapter.setSelectionListener(CategoryItemClickBridge.create(this));
    }

    public String getCategoryName(int id) {
        // Example: with categories of id 2 and 9, getCategoryName(9) returns the second name and
        // getCategoryName(4) returns selectedName.
        String categoryName = selectedName;
        int index = findCategoryIndex(id);
        if (index > -1) {
            categoryName = categories.get(index).getCurname();
        }
        return categoryName;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    public void setData(List<Category> categories) {
        this.categories = categories;
        bindAdapter();
    }

    public void setOnSelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    public void setSelectValue(int id) {
        // A null list leaves selectedId unchanged; an id with no match updates selectedId but
        // keeps the adapter selection and selectedName, and only the first matching row is used.
        if (null != categories) {
            selectedId = id;
            if (selectedId != -1) {
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).getCurid() == selectedId) {
                        adapter.updateSelection(i);
                        selectedName = categories.get(i).getCurname();
                        return;
                    }
                }
            }
        }
    }

    public interface OnCategorySelectListener {
        public void onSelected(int curid, String curname);
    }
}
