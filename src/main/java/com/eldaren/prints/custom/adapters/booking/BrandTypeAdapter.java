/*
 * Shows brand groups as list rows, each with a header and a grid of that group's brands, and acts
 * as a section indexer keyed by character codes. setTypes swaps the group list and redraws. Each
 * bind builds a new BrandAdapter for the group's brands and sends a grid tap, by its position in
 * that group's list, to the listener given at construction.
 */
package com.eldaren.prints.custom.adapters.booking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.MachineBrandModel;
import com.eldaren.prints.custom.models.MachineBrandTypeModel;
import com.eldaren.prints.custom.ui.view.MyGridView;

import java.util.List;

public class BrandTypeAdapter extends BaseAdapter implements SectionIndexer {
	public static final String TAG = BrandTypeAdapter.class.getSimpleName();
	private Context context = null;
	private List<MachineBrandTypeModel> typeList;
	private OnBrandSelectListener listener;

	public BrandTypeAdapter(Context context, OnBrandSelectListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getPositionForSection(int section) {
		if (typeList == null) return -1;
		return positionForLetter(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return letterForPosition(position);
	}

	@Override
	public Object[] getSections() {
		// No section label array is supplied; sections are the character codes used by the two
		// lookup methods.
		return null;
	}

	/**
	 * Returns the first group whose pinyin key reduces to the given character code, or -1. A key
	 * stays a letter only if it is exactly one character from A to Z; anything longer or lower
	 * case becomes "#". Example: "B" matches 66, while "BJ" becomes "#" and matches 35. An empty
	 * key ends the scan with -1.
	 */
	public int positionForLetter(int letter) {
		for (int i = 0; i < typeList.size(); i++) {
			String py = typeList.get(i).getNamePinyin();
			if (TextUtils.isEmpty(py)) return -1;
			if (!py.matches("[A-Z]")) py = "#";
			char first = py.toUpperCase().charAt(0);
			if (first == letter) return i;
		}
		return -1;
	}

	public void setTypes(List<MachineBrandTypeModel> types) {
		this.typeList = types;
		notifyDataSetChanged();
	}

	/**
	 * Uses the same reduction as positionForLetter in reverse: "B" gives 66 and "#" gives 35. An
	 * out-of-range position or an empty key gives -1.
	 */
	public int letterForPosition(int position) {
		if (position >= typeList.size()) return -1;
		String py = typeList.get(position).getNamePinyin();
		if (py == null || py.length() <= 0) return -1;
		if (!py.matches("[A-Z]")) py = "#";
		return py.charAt(0);
	}

	class BrandTypeViewHolder {
		TextView headerView;
		MyGridView gridView;
	}

	@Override
	public int getCount() {
		return typeList != null ? typeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandTypeViewHolder holder = null;
		if (convertView == null) {
			holder = new BrandTypeViewHolder();
			convertView = View.inflate(context, R.layout.view_machine_brand_type_list_item_new, null);
			holder.headerView = (TextView) convertView.findViewById(R.id.header_tv);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.my_gv);
			convertView.setTag(holder);
		} else holder = (BrandTypeViewHolder) convertView.getTag();

		MachineBrandTypeModel type = typeList.get(position);
		String headerName = type.getName();
		// A null name leaves the header text as it was.
		if (headerName != null) holder.headerView.setText(headerName);
		final List<MachineBrandModel> brandList = type.getMf_list();
		// A new grid adapter on each bind ties the grid to this row's group. A null or empty brand
		// list clears both the adapter and the click listener, so a reused row shows no earlier
		// brands.
		if (brandList != null && brandList.size() > 0) {
			BrandAdapter adapter = new BrandAdapter(context, R.layout.view_machine_brand_grid_item);
			adapter.setBrands(brandList);
			holder.gridView.setAdapter(adapter);
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> view, View v, int itemPosition, long id) {
					onBrandClick(brandList, view, v, itemPosition, id);
				}
			});
		} else {
			holder.gridView.setAdapter(null);
			holder.gridView.setOnItemClickListener(null);
		}
		return convertView;
	}

	/**
	 * Does nothing when there is no listener; the raw List entry is cast back to
	 * MachineBrandModel.
	 */
	final void onBrandClick(List brands, AdapterView<?> view, View v, int position, long id) {
		if (listener != null) listener.onBrandSelected((MachineBrandModel) brands.get(position));
	}

	public interface OnBrandSelectListener {
		void onBrandSelected(MachineBrandModel brand);
	}
}
