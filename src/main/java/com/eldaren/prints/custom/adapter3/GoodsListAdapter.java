/*
 * Shows a list of goods in one of two modes, chosen by the editable flag. In editable mode each
 * row has a quantity stepper and a stock label. Stepper changes are written into the nums array by
 * row position, and getNums hands that array back to the caller. In read-only mode each row shows
 * the wanted quantity and a purchased-quantity text, chosen by purchase status. Taps on the icon
 * or on the row open the goods detail screen through ActivityNavigator with the model's part id
 * and recommend id.
 */
package com.eldaren.prints.custom.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.mall.GoodsModel;
import com.eldaren.prints.custom.ui.view.UpDownNumViewEnableZero;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.Logger;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsModel> models;

    // 是否可编辑
    private boolean editable;

    private int currentPosition;

    /**
     * Quantity per row position, read back through getNums(). Sized 100 at first, and replaced by a
     * larger array when a longer list is given.
     */
    private int[] nums = new int[100];

    public GoodsListAdapter(Context context, List<GoodsModel> models, boolean editable) {
        this.context = context;
        this.models = models;
        this.editable = editable;
        if (models != null) {
            fillNums(models);
        }
    }

    private void fillNums(List<GoodsModel> models) {
        // The array only ever grows. For example, 120 models allocate a new int[120], while 30
        // models with a 100-slot array overwrite slots 0 to 29 and leave the later slots as they
        // were.
        if (models.size() > nums.length) {
            nums = new int[models.size()];
        }
        for (int i = 0; i < models.size(); i++) {
            nums[i] = models.get(i).getNum();
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setModels(List<GoodsModel> models) {
        // A null list is ignored, and the previous list and quantities are kept.
        if (models != null) {
            this.models = models;

            fillNums(models);
            this.notifyDataSetChanged();
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * The live array is returned, and its length can be larger than getCount. Callers should read
     * only the first getCount entries.
     */
    public int[] getNums() {
        return nums;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_recommend_goods_list_item, null);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.goods_icon_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.goods_name_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.goods_price_tv);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.infoLayout = convertView.findViewById(R.id.info_vg);
            holder.yesNumText = (TextView) convertView.findViewById(R.id.yes_num);
            holder.niceNumText = (TextView) convertView.findViewById(R.id.nice_num);
            holder.hasNumText = (TextView) convertView.findViewById(R.id.has_num_tv);
            holder.buyNumView = (UpDownNumViewEnableZero) convertView.findViewById(R.id.buy_num_udnv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsModel model = models.get(position);

        int dimen = context.getResources().getDimensionPixelOffset(R.dimen.prints_image_view_margin_1);
        ImageLoader.getInstance().loadRoundedImage(model.getAv(),
                holder.iconImage, R.mipmap.icon_mall_goods_default, R.mipmap.icon_mall_goods_default, dimen);
        holder.nameText.setText(model.getPart_name() + " " + model.getPart_model());
        holder.priceText.setText(context.getString(R.string.text_mall_money, model.getPrice()));

        int num = model.getNum();

        if (num <= 0) {
        }

        // Editable rows show the stepper and the stock label and hide the info layout.
        if (editable) {
            holder.buyNumView.setVisibility(View.VISIBLE);
            holder.hasNumText.setVisibility(View.VISIBLE);
            // A stock of 0 shows a separate string instead of a zero count.
            String hasNumText = model.getStock() != 0 ? context.getString(R.string.text_mall_has_num, model.getStock())
                    : context.getString(R.string.text_mall_has_have);
            holder.hasNumText.setText(hasNumText);

            holder.infoLayout.setVisibility(View.GONE);

            // The listener is cleared before setNum and set again after it. Any notification
            // setNum makes therefore reaches no listener, rather than one bound to the position
            // this recycled view showed before.
            holder.buyNumView.setOnChangeListener(null);
            holder.buyNumView.setNum(model.getNum());
            holder.buyNumView.setOnChangeListener(new UpDownNumViewEnableZero.OnNumChangeListener() {
                @Override
                public void onNumChanged(int value) {
                    // A change updates both nums and the model. An edit in onNumTextChanged updates
                    // only nums.
                    nums[position] = value;
                    models.get(position).setNum(value);
                }

                @Override
                public void onNumTextChanged(int value) {
                    nums[position] = value;
                }
            });

            // Only the icon is clickable in editable mode, so taps elsewhere in the row reach the
            // stepper instead of opening a screen.
            holder.iconImage.setOnClickListener(GoodsBuyClickListener.create(this,model));
        } else {
            // Read-only rows let the name wrap to two lines and show the info layout in place of
            // the stepper.
            holder.nameText.setSingleLine(false);
            holder.nameText.setMaxLines(2);

            holder.buyNumView.setVisibility(View.GONE);
            holder.hasNumText.setVisibility(View.GONE);

            holder.infoLayout.setVisibility(View.VISIBLE);

            int yesNum = model.getPurchase_num();
            int niceNum = model.getNum();

            holder.niceNumText.setText(context.getString(R.string.text_mall_nice_num, niceNum));

            int purchaseStatus = model.getPurchase_status();
            Logger.warn("xx", "" + purchaseStatus);
            // Status 3 formats yesNum with one string and status 4 uses a string with no count.
            // Every other status formats yesNum with the default string.
            switch (purchaseStatus) {
                case 3:
                    holder.yesNumText.setText(context.getString(R.string.text_mall_yes_num1, yesNum));
                    break;
                case 4:
                    holder.yesNumText.setText(context.getString(R.string.text_mall_yes_num2));
                    break;
                default:
                    holder.yesNumText.setText(context.getString(R.string.text_mall_yes_num, yesNum));
                    break;
            }

            convertView.setOnClickListener(GoodsDetailClickListener.create(this,model));
        }

        // A divider is drawn under every row except the last. For example, with 3 rows, rows 0 and
        // 1 show it and row 2 hides it; a single row never shows it.
        if (models.size() > 1) {
            if (position < models.size() - 1) {
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.lineView.setVisibility(View.GONE);
            }
        } else {
            holder.lineView.setVisibility(View.GONE);
        }

        return convertView;
    }

    final void openPartPurchase(GoodsModel model, View v) {
        if (model != null) {
            AnalyticsUtils.onEvent(context, "custom_mall_goods_detail_purchase_order_count");
            int type = 0;
            int partId = model.getPart_id();
            // Logs the same analytics event as openPartDetail and makes the same call, except that
            // the last argument is false here. A null model does nothing.
            ActivityNavigator.openGoodsDetail(context, false, type, partId, 0, 1, model.getRecommend_id(), false);
        }
    }

    final void openPartDetail(GoodsModel model, View v) {
        if (model != null) {
            AnalyticsUtils.onEvent(context, "custom_mall_goods_detail_purchase_order_count");
            int type = 0;
            int partId = model.getPart_id();
            // The only difference from openPartPurchase is that the last argument to
            // openGoodsDetail is true.
            ActivityNavigator.openGoodsDetail(context, false, type, partId, 0, 1, model.getRecommend_id(), true);
        }
    }

    class ViewHolder {
        ImageView iconImage;
        TextView nameText;
        TextView priceText;
        View lineView;

        View infoLayout;
        TextView niceNumText;
        TextView yesNumText;

        TextView hasNumText;
        UpDownNumViewEnableZero buyNumView;
    }
}
