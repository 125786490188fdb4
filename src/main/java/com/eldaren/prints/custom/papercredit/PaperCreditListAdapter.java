/*
 * Renders paper-credit coupons as rows whose look depends on the model's status code. Statuses 0,
 * 1 and 3 show the black layout, the first amount row with the orange amount view and the normal
 * background; they differ only in which state label and description text appear. Status 2 switches
 * to the gray layout, the second amount row in gray and the gray background. Each branch sets
 * every visibility pair it owns, because a recycled row may still show another status. setCredits
 * stores the list by reference, and a null list gives zero rows.
 */
package com.eldaren.prints.custom.papercredit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.paper_credit.PaperCreditListModel;
import com.eldaren.prints.custom.ui.view.AutoAjustSizeTextView;
import com.eldaren.prints.custom.utils.MoneyFormat;

import java.util.List;

public class PaperCreditListAdapter extends BaseAdapter {

    private Context context;
    private List<PaperCreditListModel> credits;

    public PaperCreditListAdapter(Context context) {
        this.context = context;
    }

    public void setCredits(final List<PaperCreditListModel> credits) {
        this.credits = credits;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return credits != null ? credits.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return credits != null ? credits.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        PaperCreditViewHolder holder;
        View mConvertView = convertView;
        if (mConvertView == null) {
            holder = new PaperCreditViewHolder();

            // A new row is inflated only when no view is offered for reuse; otherwise the holder
            // stored in its tag supplies the views.
            mConvertView = View.inflate(context, R.layout.view_paper_credit_list, null);

            holder.descView = (TextView) mConvertView.findViewById(R.id.tv_paper_credit_des);
            holder.amountView = (AutoAjustSizeTextView) mConvertView.findViewById(R.id.tv_paper_credit_nums);
            holder.secondAmountView = (AutoAjustSizeTextView) mConvertView.findViewById(R.id.tv_paper_credit_nums2);
            holder.cnameView = (TextView) mConvertView.findViewById(R.id.tv_paper_credit_cname);
            holder.iconView = (ImageView) mConvertView.findViewById(R.id.coupon_icon_iv);
            holder.cnameGrayView = (TextView) mConvertView.findViewById(R.id.tv_paper_credit_cname_gray);

            holder.backgroundLayout = (RelativeLayout) mConvertView.findViewById(R.id.coupon_item_bg_layout);
            holder.grayLayout = (LinearLayout) mConvertView.findViewById(R.id.id_lay_paper_credit_gray);
            holder.blackLayout = (LinearLayout) mConvertView.findViewById(R.id.id_lay_paper_credit_black);

            holder.stateView = (TextView) mConvertView.findViewById(R.id.tv_paper_credit_state);
            holder.stateOrangeView = (TextView) mConvertView.findViewById(R.id.tv_paper_credit_state_oranger);
            holder.stateGrayView = (TextView) mConvertView.findViewById(R.id.tv_paper_credit_state_gray);

            holder.numsLayout1 = (LinearLayout) mConvertView.findViewById(R.id.id_lay_nums_1);
            holder.numsLayout2 = (LinearLayout) mConvertView.findViewById(R.id.id_lay_nums_2);


            mConvertView.setTag(holder);
        } else {
            holder = (PaperCreditViewHolder) mConvertView.getTag();
        }

        // credits is non-null here, since with a null list getCount is 0 and no row is requested.
        final PaperCreditListModel model = credits.get(position);

        // Status 0 is the only one that uses stateView, filling it with the days count through a
        // format string; for example, getDays() of 5 is passed as the argument of
        // text_paper_credit_list_num_days.
        if (model.getStatus() == 0) {
            holder.stateView.setText(context.getString(R.string.text_paper_credit_list_num_days, model.getDays()));
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateGrayView.setVisibility(View.GONE);
            holder.stateOrangeView.setVisibility(View.GONE);
            holder.numsLayout1.setVisibility(View.VISIBLE);
            holder.numsLayout2.setVisibility(View.GONE);

            // Statuses 0 and 3 share the can_use description; status 1 uses should_do instead.
            holder.descView.setText(R.string.text_paper_credit_list_can_use);
            holder.amountView.setText(MoneyFormat.formatCashLongText(context, model.getPay_amount()));
            holder.amountView.setTextColor(context.getResources().getColor(R.color.prints_theme_orange));

            holder.blackLayout.setVisibility(View.VISIBLE);
            holder.grayLayout.setVisibility(View.GONE);

            holder.cnameView.setText(model.getCname());

            // The background is reset per status because status 2 replaces it with the gray image.
            holder.backgroundLayout.setBackgroundResource(R.mipmap.icon_paper_credit_title);

        } else if (model.getStatus() == 1) {

            // Status 1 shows the orange state label with the text_paper_credit_list_do string and
            // otherwise matches the layout of status 0.
            holder.stateOrangeView.setText(R.string.text_paper_credit_list_do);
            holder.stateOrangeView.setVisibility(View.VISIBLE);
            holder.stateGrayView.setVisibility(View.GONE);
            holder.stateView.setVisibility(View.GONE);

            holder.blackLayout.setVisibility(View.VISIBLE);
            holder.grayLayout.setVisibility(View.GONE);

            holder.cnameView.setText(model.getCname());

            holder.numsLayout1.setVisibility(View.VISIBLE);
            holder.numsLayout2.setVisibility(View.GONE);


            holder.descView.setText(R.string.text_paper_credit_list_should_do);
            holder.amountView.setText(MoneyFormat.formatCashLongText(context, model.getPay_amount()));
            holder.amountView.setTextColor(context.getResources().getColor(R.color.prints_theme_orange));

            holder.backgroundLayout.setBackgroundResource(R.mipmap.icon_paper_credit_title);
        } else if (model.getStatus() == 3) {
            // Status 3 mirrors status 1 except for the text_paper_credit_list_undo label and the
            // can_use description.
            holder.stateOrangeView.setText(R.string.text_paper_credit_list_undo);
            holder.stateOrangeView.setVisibility(View.VISIBLE);
            holder.stateGrayView.setVisibility(View.GONE);
            holder.stateView.setVisibility(View.GONE);

            holder.blackLayout.setVisibility(View.VISIBLE);
            holder.grayLayout.setVisibility(View.GONE);

            holder.cnameView.setText(model.getCname());
            holder.numsLayout1.setVisibility(View.VISIBLE);
            holder.numsLayout2.setVisibility(View.GONE);


            holder.descView.setText(R.string.text_paper_credit_list_can_use);
            holder.amountView.setText(MoneyFormat.formatCashLongText(context, model.getPay_amount()));
            holder.amountView.setTextColor(context.getResources().getColor(R.color.prints_theme_orange));

            holder.backgroundLayout.setBackgroundResource(R.mipmap.icon_paper_credit_title);
        } else if (model.getStatus() == 2) {
            // Status 2 puts its label in the gray state view and hides the other two.
            holder.stateGrayView.setText(R.string.text_paper_credit_list_out_do);
            holder.stateGrayView.setVisibility(View.VISIBLE);
            holder.stateOrangeView.setVisibility(View.GONE);
            holder.stateView.setVisibility(View.GONE);

            // Swapping to numsLayout2 means the amount goes into secondAmountView, which is
            // colored gray rather than orange.
            holder.numsLayout1.setVisibility(View.GONE);
            holder.numsLayout2.setVisibility(View.VISIBLE);

            holder.secondAmountView.setText(MoneyFormat.formatCashLongText(context, model.getPay_amount()));

            holder.backgroundLayout.setBackgroundResource(R.mipmap.icon_paper_credit_title_gray);

            holder.secondAmountView.setTextColor(context.getResources().getColor(R.color.prints_theme_gray));

            // The name goes to cnameGrayView in the gray layout; cnameView is still set below for
            // every status.
            holder.blackLayout.setVisibility(View.GONE);
            holder.grayLayout.setVisibility(View.VISIBLE);
            holder.cnameGrayView.setText(model.getCname());
        }

        // Runs after the branches for every row, so the icon and cnameView are refreshed for any
        // status, including codes outside 0 to 3 that match no branch.
        ImageLoader.getInstance().loadImage(model.getIcon(), holder.iconView);
        holder.cnameView.setText(model.getCname());
        return mConvertView;
    }

    /**
     * Holds the fourteen views looked up once at inflation. The state label triple, the two amount
     * rows and the black and gray layouts are toggled so that one of each group shows for statuses
     * 0 to 3.
     */
    class PaperCreditViewHolder {
        TextView descView;
        AutoAjustSizeTextView amountView;
        AutoAjustSizeTextView secondAmountView;
        TextView cnameView;
        TextView cnameGrayView;
        ImageView iconView;
        RelativeLayout backgroundLayout;
        LinearLayout grayLayout;
        LinearLayout blackLayout;

        TextView stateView;
        TextView stateOrangeView;
        TextView stateGrayView;

        LinearLayout numsLayout1;
        LinearLayout numsLayout2;
    }
}
