/*
 * Shows a fixed three-row menu of company statistics: community, product and business-connect
 * counts, each with its own icon. All rows read from one CompanyInfoModel, which setInfo replaces
 * and which is never null, so a blank model is shown until data arrives.
 */
package com.eldaren.prints.custom.companyhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.company_home.CompanyInfoModel;

public class CompanyInfoAdapter extends BaseAdapter {
    private Context context;
    private CompanyInfoModel info;

    public CompanyInfoAdapter(Context context) {
        this.context = context;
        info = new CompanyInfoModel();
    }

    /**
     * A null argument is replaced by a fresh model so getView can always read counts from info.
     */
    public void setInfo(CompanyInfoModel info) {
        this.info = info;
        if (info == null) {
            this.info = new CompanyInfoModel();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Fixed at three to match the three cases in getView; adding a row means changing both
        // places.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns the same model; rows differ only in which count they read.
        return info;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no row is recycled.
        View view = View.inflate(context , R.layout.view_company_home_item, null);
        TextView mName = (TextView) view.findViewById(R.id.tv_name);
        ImageView mIcon = (ImageView) view.findViewById(R.id.iv_icon);
        String num;
        // Position picks the count, the format string and the icon; example: position 0 with
        // community_num 5 fills text_group_communication with "5".
        switch (position) {
            case 0:
                num = String.valueOf(info.getCommunity_num());
                mName.setText(context.getString(R.string.text_group_communication, num));
                mIcon.setImageResource(R.drawable.icon_home_community_selector);
                break;
            case 1:
                num = String.valueOf(info.getProduct_num());
                mName.setText(context.getString(R.string.text_product_about, num));
                mIcon.setImageResource(R.drawable.icon_home_product_selector);
                break;
            case 2:
                num = String.valueOf(info.getDocking_num());
                mName.setText(context.getString(R.string.text_business_connect, num));
                mIcon.setImageResource(R.drawable.icon_home_group_selector);
                break;
        }
        return view;
    }
}
