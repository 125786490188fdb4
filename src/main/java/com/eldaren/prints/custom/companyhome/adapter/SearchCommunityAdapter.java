/*
 * Lists community search results; each row shows avatars, the community name with its member
 * count, and a divider. setItems swaps the list. getView empties and refills the avatar container
 * on every bind and picks one of two divider lines, so the last row gets a different divider from
 * the others.
 */
package com.eldaren.prints.custom.companyhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.company_home.SearchCommunityModel;

import java.util.List;

public class SearchCommunityAdapter extends BaseAdapter {
	private Context context;
	private List<SearchCommunityModel> items;

	/**
	 * Takes a raw List; its elements are cast to SearchCommunityModel only when getView reads
	 * them.
	 */
	public SearchCommunityAdapter (Context mContext, List mList) {
		this.context = mContext;
		this.items = mList;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchCommunityViewHolder holder;
		if (convertView == null) {
			holder = new SearchCommunityViewHolder();
			convertView = android.view.View.inflate(context, R.layout.view_community_item, null);
			holder.imageContainer = (FrameLayout) convertView.findViewById(R.id.vg_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.centerLine = convertView.findViewById(R.id.line_center);
			holder.lastLine = convertView.findViewById(R.id.line_last);

			convertView.setTag(holder);
		}
		else{
			holder = (SearchCommunityViewHolder) convertView.getTag() ;
		}
		SearchCommunityModel item = items.get(position);

		StringBuilder sb = new StringBuilder();
		// Example: a community named Dev with num 8 shows "Dev " followed by text_community_num
		// filled with 8.
		sb.append(item.getName()).append(" ").append(context.getString(R.string.text_community_num, item.getNum()));
		holder.nameText.setText(sb.toString());

		String[] avatarList = null;
		// This local hides the items field; the last-row check below uses this.items to reach the
		// field.
		List<String> items = item.getAv_list();
		// A null avatar list leaves avatarList null, and that null is passed to loadAvatars.
		if (items != null) {
			avatarList = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				avatarList[i] = items.get(i);
			}
		}
		// Empties the container of a recycled row before loadAvatars fills it.
		holder.imageContainer.removeAllViews();
		ImageLoader.getInstance().loadAvatars(holder.imageContainer, avatarList, R.mipmap.icon_house_keeper_multiple_default_avatar, R.mipmap.icon_house_keeper_multiple_default_avatar);
		// The last row shows lastLine and hides centerLine, and every other row does the reverse;
		// both are set each time because recycled rows keep their old visibility.
		if (position == this.items.size() - 1) {
			holder.lastLine.setVisibility(android.view.View.VISIBLE);
			holder.centerLine.setVisibility(android.view.View.GONE);
		} else {
			holder.lastLine.setVisibility(android.view.View.GONE);
			holder.centerLine.setVisibility(android.view.View.VISIBLE);
		}
		return convertView;
	}

	class SearchCommunityViewHolder
	{
		FrameLayout imageContainer;
		TextView nameText;
		android.view.View centerLine;
		android.view.View lastLine;
	}

}
