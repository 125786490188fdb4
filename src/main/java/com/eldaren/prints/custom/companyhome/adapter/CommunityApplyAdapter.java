/*
 * Lists community join applications in a ListView and lets a reviewer approve the pending ones.
 * setApplies swaps in the list, and getView fills a recycled row through CommunityApplyViewHolder.
 * Only for status 0 does getView wire AgreeClickListener to agreeApply and
 * CommunityApplyClickListener to openDetail. agreeApply sends the request through ApiRequest and,
 * on success, marks the model as agreed and refreshes, so the next getView draws that row in its
 * agreed state.
 */
package com.eldaren.prints.custom.companyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.company_home.CommunityApplyModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.company_home.CommunityApplyDetailActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CommunityApplyAdapter extends BaseAdapter {
    private Context context;

    /**
     * Null until setApplies is called; getCount reports zero while it is null, while getItem and
     * getView index it directly.
     */
    private List<CommunityApplyModel> applies;

    public CommunityApplyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passes the whole model to the detail activity under the extra key extra_community_apply, so
     * the model type must be accepted by Intent.putExtra.
     */
    void openDetail(CommunityApplyModel apply, View v) {
        Intent intent = new Intent(context, CommunityApplyDetailActivity.class);
        intent.putExtra("extra_community_apply", apply);
        context.startActivity(intent);
    }

    /**
     * Sends the approval for this application id with record type 1 and an empty trailing string
     * argument; the onError callback is empty, so a failed request leaves the row unchanged.
     */
    void agreeApply(CommunityApplyModel apply, CommunityApplyViewHolder holder, View v) {
        ApiRequest.requestRecordType(context, apply.getId(), 1, new ApiClient.ResponseCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(JSONObject response, int errorCode, String msg, String errorStr) {
                // Error code 0 means the approval went through: the holder switches to the agreed
                // look at once, and status 1 on the model keeps that look when
                // notifyDataSetChanged rebinds the row, since getView shows the agree button only
                // for status 0.
                if (errorCode == 0) {
                    apply.setStatus(1);
                    holder.agreeButton.setVisibility(View.INVISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(R.string.text_agree_already);
                    apply.setStatus(1);
                    notifyDataSetChanged();
                } else if (errorCode == -1) {
                    ToastUtils.showToastRes(R.string.text_apply_already_review);
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        }, "");
    }

    /**
     * Keeps the given list by reference and redraws; passing null makes the list appear empty.
     */
    public void setApplies(List<CommunityApplyModel> applies) {
        this.applies = applies;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return applies != null ? applies.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return applies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityApplyViewHolder holder;
        // A null convertView inflates a new row and stores its holder as the tag; a recycled row
        // reads that tag back, so every row carries the holder created for it here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_community_apply_item, parent, false);
            holder = new CommunityApplyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommunityApplyViewHolder)convertView.getTag();
        }
        final CommunityApplyModel apply = applies.get(position);
        ImageLoader.getInstance().loadCircleImage(apply.getAv(), holder.avatar, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        // Example: name A, level name B and company alias C render as "A（B）C", with full-width
        // parentheses.
        holder.nameText.setText(String.format(Locale.getDefault(), "%s（%s）%s", apply.getName(), apply.getLevelname(), apply.getCompany_alias()));
        holder.reasonText.setText(apply.getDesc());
        holder.fromText.setText(context.getString(R.string.text_apply_from, apply.getCommunity_name()));
        // Because rows are recycled, each branch sets button and status visibility and the layout
        // listener anew; the else branch clears the layout listener so a reviewed row no longer
        // opens its detail.
        if (apply.getStatus() == 0) {
            holder.agreeButton.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.agreeButton.setOnClickListener(AgreeClickListener.create(this, apply, holder));
            holder.applyLayout.setOnClickListener(CommunityApplyClickListener.create(this, apply));
        } else {
            holder.agreeButton.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.applyLayout.setOnClickListener(null);
            // Status 1 shows the agreed text and status 2 the refused text.
            if (apply.getStatus() == 1) {
                holder.statusText.setText(R.string.text_agree_already);
            } else if (apply.getStatus() == 2) {
                holder.statusText.setText(R.string.text_refuse_already);
            }
        }
        return convertView;
    }

    /**
     * Looks up the row's child views once per inflated row so later binds skip findViewById.
     */
    class CommunityApplyViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView reasonText;
        TextView fromText;
        TextView statusText;
        Button agreeButton;
        RelativeLayout applyLayout;

        public CommunityApplyViewHolder (View view) {
            avatar = (ImageView) view.findViewById(R.id.avatar_iv);
            nameText = (TextView) view.findViewById(R.id.name_tv);
            reasonText = (TextView) view.findViewById(R.id.reason_tv);
            fromText = (TextView) view.findViewById(R.id.from_tv);
            agreeButton = (Button) view.findViewById(R.id.agree_btn);
            statusText = (TextView) view.findViewById(R.id.status_tv);
            applyLayout = (RelativeLayout) view.findViewById(R.id.apply_layout);
        }
    }
}
