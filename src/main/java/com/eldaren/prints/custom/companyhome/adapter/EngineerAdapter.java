/*
 * Shows engineer avatars. setUsers swaps the user list, and getView loads each user's avatar as a
 * circle into a recycled image view, using the default avatar as the placeholder and the error
 * image. A null list counts as empty.
 */
package com.eldaren.prints.custom.companyhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.UserModel;

import java.util.List;

public class EngineerAdapter extends BaseAdapter {

	private Context context;
	private List<UserModel> users;

	public EngineerAdapter(Context context) {
		this.context = context;
	}

	public void setUsers(List<UserModel> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	public int getCount() {
		// While no list is set, the count is zero, getItem returns null and getItemId returns 0.
		return users == null ? 0 : users.size();
	}

	public Object getItem(int position) {
		return users == null ? null : users.get(position);
	}

	public long getItemId(int position) {
		return users == null ? 0 : position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		EngineerViewHolder holder;
		// The holder caches the row's single avatar image so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new EngineerViewHolder();
			convertView = View.inflate(context, R.layout.view_setted_steward_selected_engineer_item, null);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.engineer_icon_iv);
			convertView.setTag(holder);
		} else {
			holder = (EngineerViewHolder) convertView.getTag();
		}
		UserModel user = users.get(position);
		ImageLoader.getInstance().loadCircleImage(user.getAv(), holder.avatarImage, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);

		return convertView;
	}

	class EngineerViewHolder {
		ImageView avatarImage;
	}

}
