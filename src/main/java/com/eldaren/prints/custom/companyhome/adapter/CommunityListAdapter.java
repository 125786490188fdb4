/*
 * Binds community cards in a BaseQuickAdapter list; each card shows the community's avatars, its
 * name and a member count. The name's maximum width is capped so the count next to it stays
 * visible. The cap is computed once in the constructor from the screen width, so context must be
 * an Activity.
 */
package com.eldaren.prints.custom.companyhome.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.company_home.CommunityModel;
import com.eldaren.prints.custom.utils.ViewUtils;

import java.util.List;
import java.util.Locale;

public class CommunityListAdapter extends BaseQuickAdapter {
    /**
     * Screen width in pixels minus the value ViewUtils.dpToPx returns for 215; it is fixed for the
     * adapter's lifetime and applied to every bound name.
     */
    private int maxWidth;

    /**
     * The cast to Activity throws ClassCastException for any other kind of Context.
     */
    public CommunityListAdapter(Context context, List<CommunityModel> communityList) {
        super(R.layout.view_community_communication_item, communityList);

        // 动态设置圈子名称的最大宽度，是的圈子人数能够完全被显示
        WindowManager manager = ((Activity)context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);

        maxWidth = metrics.widthPixels - ViewUtils.dpToPx(1, 215.0F);
    }


    protected void bindCommunity(BaseViewHolder helper, CommunityModel item) {
        LinearLayout images = (LinearLayout) helper.getView(R.id.iv_avantar);
        String[] avantarArray = null;
        // A null or empty avatar list leaves avantarArray null, so loadAvatars receives null
        // rather than an empty array.
        if (item.getAv_list() != null && !item.getAv_list().isEmpty()) {
            avantarArray = item.getAv_list().toArray(new String[item.getAv_list().size()]);
        }
        ImageLoader.getInstance().loadAvatars(images, avantarArray, R.mipmap.icon_house_keeper_multiple_default_avatar, R.mipmap.icon_house_keeper_multiple_default_avatar);
        // Example: total_num 12 gives "（12人）".
        String numString = String.format(Locale.getDefault(), "（%d人）", item.getTotal_num());
        helper.setText(R.id.tv_community_name, item.getName()).setText(R.id.tv_community_num, numString);
        TextView textView = (TextView) helper.getView(R.id.tv_community_name);
        textView.setMaxWidth(maxWidth);
    }

    /**
     * The library hands items over untyped; the cast expects every item to be a CommunityModel,
     * like those in the list given to the constructor.
     */
    @Override
    protected void convert(BaseViewHolder help, Object item) {
        bindCommunity(help, (CommunityModel) item);
    }
}
