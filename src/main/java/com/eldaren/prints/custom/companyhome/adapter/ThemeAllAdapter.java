/*
 * Lists all topics, one row per ThemeAllModel, showing its name, essence count, speakers, and
 * start, end and creation times. setThemes swaps the list and redraws, and getView fills a
 * recycled row through a holder with six text views. Every view is set on each bind, so a recycled
 * row keeps nothing from its previous topic.
 */
package com.eldaren.prints.custom.companyhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.company_home.ThemeAllModel;

import java.util.List;

/**
 * 专题模块：全部专题列表 适配器
 *
 */
public class ThemeAllAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until setThemes is called; getCount and getItem treat null as empty.
	 */
	private List<ThemeAllModel> themes;

	public ThemeAllAdapter (Context mContext) {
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
		ThemeAllViewHolder holder;
		// A new row finds its six text views once and stores them in the tag; recycled rows read
		// them back.
		if (convertView == null) {
			holder = new ThemeAllViewHolder();
			convertView = View.inflate(this.context, R.layout.view_theme_all_list, null);
			holder.orderNumText = (TextView) convertView.findViewById(R.id.id_tv_order_num);
			holder.topicDescText = (TextView) convertView.findViewById(R.id.id_tv_taolun_desc);
			holder.personDescText = (TextView) convertView.findViewById(R.id.id_tv_person_desc);
			holder.startTimeText = (TextView) convertView.findViewById(R.id.id_tv_start_desc);
			holder.endTimeText = (TextView) convertView.findViewById(R.id.id_tv_end_desc);
			holder.createTimeText = (TextView) convertView.findViewById(R.id.order_time);
			convertView.setTag(holder);
		} else {
			holder = (ThemeAllViewHolder) convertView.getTag();
		}

		ThemeAllModel theme = themes.get(position);
		// The view with id id_tv_order_num shows the topic name.
		holder.orderNumText.setText(theme.getName());
		// The essence count fills the placeholder of text_company_home_taolun_nums.
		holder.topicDescText.setText(context.getString(R.string.text_company_home_taolun_nums, theme.getEssence_num()));
		holder.personDescText.setText(theme.getSpeaker_name_str());
		// Start, end and creation times are shown as the model's strings, with no formatting here.
		holder.startTimeText.setText(theme.getStart_time());
		holder.endTimeText.setText(theme.getEnd_time());
		holder.createTimeText.setText(theme.getCreate_time());

		return convertView;
	}

	class ThemeAllViewHolder {
		TextView orderNumText;
		TextView topicDescText;
		TextView personDescText;
		TextView startTimeText;
		TextView endTimeText;
		TextView createTimeText;
	}
}
