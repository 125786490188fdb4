/*
 * Shows service helper items as cells with a title and a remote image. setFunctions swaps the list
 * and redraws, and a null list reports no cells. A new cell gets a holder that finds its views
 * once, and every bind reads that holder back from the view's tag.
 */
package com.eldaren.prints.custom.adapters.function;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.assistance.ServiceItemHelperModel;

import java.util.List;

public class FunctionAdapter extends BaseAdapter {
	private List<ServiceItemHelperModel> functions;
	private Context context;

	public FunctionAdapter(Context context, List<ServiceItemHelperModel> functions) {
		this.context = context;
		this.functions = functions;
	}

	public void setFunctions(List<ServiceItemHelperModel> functions) {
		this.functions = functions;
		notifyDataSetChanged();
	}

	@Override public int getCount() {
		return functions != null ? functions.size() : 0;
	}

	@Override public Object getItem(int position) {
		return functions.get(position);
	}

	@Override public long getItemId(int position) {
		return position;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		FunctionViewHolder holder;
		if (view == null) {
			// Inflated against the parent without attaching it, so the root gets layout params
			// suited to the parent's type.
			view = LayoutInflater.from(context).inflate(R.layout.view_function_item, parent, false);
			holder = new FunctionViewHolder(view);
			view.setTag(holder);
		}
		holder = (FunctionViewHolder) view.getTag();
		// The tag icon is hidden on every bind, so no cell ever shows it.
		holder.tagIconView.setVisibility(View.GONE);
		holder.nameView.setText(functions.get(position).getTitle());
		// The default loading icon is passed for both image resource arguments.
		ImageLoader.getInstance().loadImage(functions.get(position).getPic(), holder.iconView, R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);
		return view;
	}

	class FunctionViewHolder {
		ImageView tagIconView;
		TextView nameView;
		ImageView iconView;

		public FunctionViewHolder(View view) {
			tagIconView = (ImageView) view.findViewById(R.id.item_tag_icon_iv);
			nameView = (TextView) view.findViewById(R.id.item_name_tv);
			iconView = (ImageView) view.findViewById(R.id.item_icon_iv);
		}
	}

}
