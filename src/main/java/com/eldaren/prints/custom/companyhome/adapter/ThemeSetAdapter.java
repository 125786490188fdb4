/*
 * Lists topics for selection, showing each topic's name and a check icon on topics whose
 * is_present is 1. setThemes swaps the list, and getView reuses rows through a holder.
 */
package com.eldaren.prints.custom.companyhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.company_home.ThemeAllModel;

import java.util.List;

/**
 * 专题模块：专题选择页面 适配器
 *
 */
public class ThemeSetAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Null until setThemes is called; getCount and getItem treat null as empty.
	 */
	private List<ThemeAllModel> themes;

	public ThemeSetAdapter (Context mContext) {
		this.context = mContext;
	}

	public void setThemes(List<ThemeAllModel> themes) {
		this.themes = themes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return themes != null ? themes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return themes != null ? themes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeSetViewHolder holder;
		if (convertView == null) {
			holder = new ThemeSetViewHolder();
			convertView = View.inflate(this.context, R.layout.view_theme_set, null);
			holder.statusText = (TextView) convertView.findViewById(R.id.status_tv);
			holder.chooseIcon = (ImageView) convertView.findViewById(R.id.choose_iv);
			convertView.setTag(holder);
		} else {
			holder = (ThemeSetViewHolder) convertView.getTag();
		}

		ThemeAllModel theme = themes.get(position);
		// is_present 1 shows the choose icon and any other value hides it; setting both cases also
		// clears an icon left over in a recycled row.
		if(theme.getIs_present() == 1){
			holder.chooseIcon.setVisibility(View.VISIBLE);
		}else{
			holder.chooseIcon.setVisibility(View.GONE);
		}
		// The view with id status_tv holds the topic name.
		holder.statusText.setText(theme.getName());

		return convertView;
	}

	class ThemeSetViewHolder {
		TextView statusText;
		ImageView chooseIcon;
	}
}
