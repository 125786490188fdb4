/*
 * Binds a list of GoodsAskModel records to rows of a ListView-style widget, one record per row.
 * getView fills the row's text fields, shows or hides the developer line and the image grid, and
 * sets a three-step trace strip from the record's status code. The row's listeners are small
 * objects built from this adapter and the record. Clicks come back into the openOrderDetail,
 * openOrderTrace, openRecommend and showImagePicker methods, which hand the record's seq, its
 * recommend id or the image array to ActivityNavigator using the context passed to the
 * constructor.
 */
package com.eldaren.prints.custom.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ImageGridAdapter;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.mall.GoodsAskModel;
import com.eldaren.prints.custom.ui.view.MyGridView;

import java.util.List;

public class AskPriceRecordAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsAskModel> models;

    public AskPriceRecordAdapter(Context context, List<GoodsAskModel> models) {
        this.context = context;
        this.models = models;
    }

    /**
     * Replaces the whole list reference and redraws the rows; a null list is accepted and shows no
     * rows.
     */
    public void setModels(List<GoodsAskModel> models) {
        this.models = models;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view stays empty until setModels gives it data.
        return models != null ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return models != null ? models.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row view is inflated once and its child views are cached in a ViewHolder tag.
        // Recycled views reuse that holder, so every field set below must be set again for each
        // position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_ask_price_record_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.statusText = (TextView) convertView.findViewById(R.id.status_tv);
            holder.submitNameText = (TextView) convertView.findViewById(R.id.submit_name_tv);
            holder.submitTimeText = (TextView) convertView.findViewById(R.id.submit_time_tv);
            holder.devLayout = (LinearLayout) convertView.findViewById(R.id.dev_layout);
            holder.devText = (TextView) convertView.findViewById(R.id.dev_tv);
            holder.descText = (TextView) convertView.findViewById(R.id.desc_tv);
            holder.imageGrid = (MyGridView) convertView.findViewById(R.id.iamge_gv);

            holder.recommendOpLayout = (LinearLayout) convertView.findViewById(R.id.recommend_op_btn_layout);
            holder.viewDetailLayout = (LinearLayout) convertView.findViewById(R.id.view_detail_layout);

            holder.simpleTraceLeftBtn = (Button) convertView.findViewById(R.id.simple_trace_left_btn);
            holder.simpleTraceCenterBtn = (Button) convertView.findViewById(R.id.simple_trace_center_btn);
            holder.simpleTraceRightBtn = (Button) convertView.findViewById(R.id.simple_trace_right_btn);
            holder.simpleTraceLeftText = (TextView) convertView.findViewById(R.id.simple_trace_left_tv);
            holder.simpleTraceCenterText = (TextView) convertView.findViewById(R.id.simple_trace_center_tv);
            holder.simpleTraceRightText = (TextView) convertView.findViewById(R.id.simple_trace_right_tv);
            holder.btnCenterLayout = convertView.findViewById(R.id.btn_center_layout);
            holder.simpleTraceRightLayout = convertView.findViewById(R.id.simple_trace_right_layout);
            holder.rightLineLayout = convertView.findViewById(R.id.right_line_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsAskModel model = models.get(position);
        // The title is the record's seq number formatted into a string resource; for example, seq
        // 42 is passed as the text "42".
        holder.nameText.setText(context.getString(R.string.text_mall_apd_order_format, String.valueOf(model.getSeq())));
        holder.statusText.setText(model.getSt_desc());
        holder.submitNameText.setText(model.getName());
        holder.submitTimeText.setText(model.getCt());

        String devName = model.getDev();
        // TextUtils.isEmpty is true for both null and "", so the developer line is hidden in both
        // cases. It is set back to VISIBLE otherwise because a recycled row may have hidden it.
        if (TextUtils.isEmpty(devName)) {
            holder.devLayout.setVisibility(View.GONE);
        } else {
            holder.devLayout.setVisibility(View.VISIBLE);
            holder.devText.setText(devName);
        }

        holder.descText.setText(model.getDesc());

        final String[] images = model.getPic();
        // With no images, the grid is hidden. Otherwise a new ImageGridAdapter and click listener
        // are made on each bind, so the grid always shows this record's own array.
        if (images == null || images.length == 0) {
            holder.imageGrid.setVisibility(View.GONE);
        } else {
            holder.imageGrid.setVisibility(View.VISIBLE);
            ImageGridAdapter imageAdapter = new ImageGridAdapter(context, images);
            holder.imageGrid.setAdapter(imageAdapter);
            holder.imageGrid.setOnItemClickListener(PicItemClickListener.create(this,images));
        }

        // These defaults undo anything a recycled row's previous status left behind. For example,
        // status 5 hides the right step and renames the centre label, and without this reset a
        // reused row would keep those changes.
        holder.simpleTraceCenterBtn.setBackgroundResource(R.mipmap.icon_simple_trace_white);
        holder.simpleTraceRightBtn.setBackgroundResource(R.mipmap.icon_simple_trace_white);
        holder.simpleTraceCenterText.setText(R.string.text_mall_apd_status_involved);
        holder.simpleTraceRightText.setText(R.string.text_mall_apd_status_recommend);
        holder.btnCenterLayout.setBackgroundResource(R.mipmap.bg_simple_trace_center);
        holder.simpleTraceRightText.setVisibility(View.VISIBLE);
        holder.simpleTraceRightLayout.setVisibility(View.VISIBLE);
        holder.rightLineLayout.setVisibility(View.VISIBLE);
        // Status 0 leaves both icons white, 1 makes both green, and 4 makes only the centre green.
        // Status 5 marks the centre green with the closed label and hides the right step and its
        // connecting line. Any other value keeps the white defaults set above.
        switch (model.getSt()) {
            case 0: {
                holder.simpleTraceCenterBtn.setBackgroundResource(R.mipmap.icon_simple_trace_white);
                holder.simpleTraceRightBtn.setBackgroundResource(R.mipmap.icon_simple_trace_white);
            }
            break;
            case 1: {
                holder.simpleTraceCenterBtn.setBackgroundResource(R.mipmap.icon_simple_trace_green);
                holder.simpleTraceRightBtn.setBackgroundResource(R.mipmap.icon_simple_trace_green);
            }
            break;
            case 4: {
                holder.simpleTraceCenterBtn.setBackgroundResource(R.mipmap.icon_simple_trace_green);
                holder.simpleTraceRightBtn.setBackgroundResource(R.mipmap.icon_simple_trace_white);
            }
            break;
            case 5: {
                holder.simpleTraceCenterBtn.setBackgroundResource(R.mipmap.icon_simple_trace_green);
                holder.simpleTraceCenterText.setText(R.string.text_mall_apd_status_closed);
                holder.btnCenterLayout.setBackgroundResource(R.mipmap.bg_simple_trace_right);
                holder.simpleTraceRightText.setVisibility(View.GONE);
                holder.simpleTraceRightLayout.setVisibility(View.GONE);
                holder.rightLineLayout.setVisibility(View.GONE);
            }
            break;
        }
        // For every status except 5, the right label is set to the recommend text, the same value
        // set before the switch.
        if (model.getSt() != 5) {
            holder.simpleTraceRightText.setText(R.string.text_mall_apd_status_recommend);
        }

        // The three click targets get new listeners bound to this position's model on each call,
        // so a recycled view never acts on the record it showed before.
        holder.recommendOpLayout.setOnClickListener(GoodsAskRecommendClickListener.create(this,model));
        holder.viewDetailLayout.setOnClickListener(GoodsAskOrderTraceClickListener.create(this,model));
        convertView.setOnClickListener(GoodsAskOrderDetailClickListener.create(this,model));

        return convertView;
    }

    /**
     * Opens this record's detail screen by its seq. The view argument is not read.
     */
    final void openOrderDetail(GoodsAskModel model, View v) {
        ActivityNavigator.openAskPriceDetail(context, model.getSeq());
    }

    /**
     * Opens the chat for this record with getSeq() as both the first and fourth argument.
     */
    final void openOrderTrace(GoodsAskModel model, View v) {
        ActivityNavigator.openChatByRecvInfoFromContext(context, model.getSeq(), 1, 3, model.getSeq(), null);
    }

    final void openRecommend(GoodsAskModel model, View v) {
        // Opens the purchase suggestion screen for the record's recommend id, with the other
        // arguments fixed; the view argument is not read.
        ActivityNavigator.openPurchaseSuggest(context, false, 0, model.getRecommend_id(), true);
    }

    final void showImagePicker(String[] images, AdapterView<?> parent, View view, int position, long id) {
        // Opens the image viewer on the whole image array of the clicked row, starting at the
        // tapped grid position. Only images and position are used; parent, view and id are not
        // read.
        ActivityNavigator.openImageViewerArray(context, context.getResources().getString(R.string.text_mall_gap_title), images, position, true);
    }

    class ViewHolder {
        TextView nameText;
        TextView statusText;
        TextView submitNameText;
        TextView submitTimeText;
        TextView devText;
        TextView descText;
        MyGridView imageGrid;
        LinearLayout devLayout;

        LinearLayout recommendOpLayout;
        LinearLayout viewDetailLayout;

        Button simpleTraceLeftBtn;
        Button simpleTraceCenterBtn;
        Button simpleTraceRightBtn;
        TextView simpleTraceLeftText;
        TextView simpleTraceCenterText;
        TextView simpleTraceRightText;
        View btnCenterLayout;
        View simpleTraceRightLayout;
        View rightLineLayout;
    }
}
