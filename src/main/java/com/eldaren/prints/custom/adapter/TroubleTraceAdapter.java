/*
 * Shows one trouble's trace timeline. Each TroubleTraceModel becomes a row with an avatar, name,
 * time, optional title and message, a timeline dot with a connecting line, and an optional tap
 * target. Rows are reused through a ViewHolder kept in the view tag. The avatar and call icon get
 * listeners built from this adapter plus the row's uid or index. onCallClick passes an index to
 * the TraceCallListener the host sets. Rows with uid 0 or 1 get special styling, and ext codes 1
 * and 4 make the content open the solution screen or the third-party approval screen.
 */
package com.eldaren.prints.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.TroubleTraceModel;
import com.eldaren.prints.custom.models.chat.ExtModel;
import com.eldaren.prints.custom.ui.AgreeThirdEngineerActivity;
import com.eldaren.prints.custom.ui.TroubleSoluActivity;
import com.eldaren.prints.custom.ui.UserInfoActivity;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.UserSessionUtils;

import java.util.ArrayList;

public class TroubleTraceAdapter extends BaseAdapter {

    /**
     * Cast to Activity in onPersonClick and for startActivityForResult, so those paths need an
     * Activity here.
     */
    private Context context;
    /**
     * Null until setTraces is called; getCount returns 0 until then.
     */
    private ArrayList<TroubleTraceModel> traces;
    private TraceCallListener listener;
    /**
     * These paddings are read once as pixel floats from dimens and cut to int when applied.
     */
    private float contentPaddingLeft;
    private float contentPaddingRight;
    private float contentPaddingTopBottom;

    public TroubleTraceAdapter(Context context) {
        this.context = context;
        contentPaddingLeft = context.getResources().getDimension(R.dimen.prints_msg_item_content_padding_left);
        contentPaddingRight = context.getResources().getDimension(R.dimen.prints_msg_item_content_padding_right);
        contentPaddingTopBottom = context.getResources().getDimension(R.dimen.prints_msg_item_content_padding_top_bottom);
    }

    /**
     * Ignored when no TraceCallListener has been set.
     */
    final void onCallClick(int index, View view) {
        if (listener != null) {
            listener.onTraceCall(index);
        }
    }

    /**
     * Taps on uids 0, 1 and 2 are ignored. The signed-in user's own uid opens UserInfoActivity,
     * and any other uid goes to ActivityNavigator.openStewardSetupDefault.
     */
    final void onPersonClick(int uid, View view) {
        // 进入用户信息，或管家信息
        if (uid == 0 || uid == 1 || uid == 2)
            return;

        if (AppPrefs.getUid() == uid) {
            context.startActivity(new Intent(context, UserInfoActivity.class));
        } else {
            // This cast needs the adapter to have been built with an Activity context.
            ActivityNavigator.openStewardSetupDefault((Activity) context, uid, 0, false, 0);
        }
    }

    public void setTraceCallListener(TraceCallListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws; passing null empties the view.
     */
    public void setTraces(ArrayList<TroubleTraceModel> traces) {
        this.traces = traces;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return traces != null ? traces.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null with no list; an index out of range still throws.
        return traces != null ? traces.get(i) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;

        // Views are looked up only on inflation; reused rows reuse the tagged holder, so every
        // visibility, text, color and listener below is set on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_trouble_trace_list_item, null);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.trace_content_layout);
            holder.personIconIv = (ImageView) convertView.findViewById(R.id.trace_persion_icon_iv);
            holder.roleIconIv = (ImageView) convertView.findViewById(R.id.role_icon_iv);
            holder.pointIv = (ImageView) convertView.findViewById(R.id.icon_point_iv);
            holder.personNameTv = (TextView) convertView.findViewById(R.id.trace_persion_name_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.trace_time_tv);
            holder.callIconIv = (ImageView) convertView.findViewById(R.id.trace_call_icon_iv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.trace_title_tv);
            holder.msgTv = (TextView) convertView.findViewById(R.id.trace_msg_tv);
            holder.arrowIv = (ImageView) convertView.findViewById(R.id.trace_arrow_iv);
            holder.topLine = convertView.findViewById(R.id.top_line_iv);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Safe without a null check, because ListView calls getView only for positions below
        // getCount, which is 0 when traces is null.
        int totalCount = traces.size();
        final TroubleTraceModel trace = traces.get(i);

        // uid
        int uid = trace.getUid();

        // 用户名
        String personName = trace.getName();
        // A missing name shows the literal text "unknown".
        personName = personName == null ? "unknown" : personName;
        holder.personNameTv.setText(personName);

        // 时间
        String timeValue = trace.getDtime();
        timeValue = timeValue == null ? "" : timeValue;
        holder.timeTv.setText(timeValue);

        // 头像
        String avatarUrl = trace.getAvatar();
        ImageLoader.getInstance().loadCircleImage(avatarUrl, holder.personIconIv,
                R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        // Built again on each bind, so an avatar tap carries this row's uid.
        holder.personIconIv.setOnClickListener(TroubleTracePersonListener.create(this, uid));

        // 简短描述
        String msg = trace.getMsg();
        // GONE rather than empty text makes the row shrink; both branches set visibility because
        // rows are reused.
        if (TextUtils.isEmpty(msg)) {
            holder.msgTv.setVisibility(View.GONE);
        } else {
            holder.msgTv.setVisibility(View.VISIBLE);
            holder.msgTv.setText(msg);
        }

        // 详细描述
        String title = trace.getTitle();
        if (TextUtils.isEmpty(title)) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(title);
        }

        // 电话图标
        if (uid == 1 || uid == 0) {
            // For uids 0 and 1, the call icon is INVISIBLE and keeps its space, while the role
            // icon is GONE. uid 1 names show in red and uid 0 names in the normal title color.
            holder.callIconIv.setVisibility(View.INVISIBLE);
            holder.roleIconIv.setVisibility(View.GONE);

            if (uid == 1)
                holder.personNameTv.setTextColor(context.getResources().getColor(R.color.prints_red));
            else
                holder.personNameTv.setTextColor(context.getResources().getColor(R.color.prints_trouble_report_title_color));
        } else {
            holder.roleIconIv.setVisibility(View.VISIBLE);
            // UserSessionUtils picks the role icon from the uid.
            holder.roleIconIv.setImageResource(UserSessionUtils.getCompanyIconRes(trace.getUid()));
            holder.callIconIv.setVisibility(View.VISIBLE);
            // The listener holds the row index, which onCallClick passes to TraceCallListener.
            holder.callIconIv.setOnClickListener(TroubleTraceCallListener.create(this, i));
            // The color is reset because a reused row may still carry the red of a uid 1 row.
            holder.personNameTv.setTextColor(context.getResources().getColor(R.color.prints_trouble_report_title_color));
        }

        // 轨迹条目
        if (totalCount == 1) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.pointIv.setImageResource(R.mipmap.icon_red_point);
        } else {
            if (i == 0) {
                holder.topLine.setVisibility(View.INVISIBLE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }
            if (i == totalCount - 1) {
                holder.pointIv.setImageResource(R.mipmap.icon_red_point);
            } else {
                holder.pointIv.setImageResource(R.mipmap.icon_gray_point);
            }
        }

        // 点击事件
        final ExtModel ext = trace.getExt();
        // Cleared first so a reused row never keeps an earlier row's tap target; only codes 1 and
        // 4 add one back.
        holder.contentLayout.setOnClickListener(null);
        holder.arrowIv.setVisibility(View.GONE);
        if (ext != null) {
            // Declared final so the anonymous listener below can read it.
            final int code = ext.getCode();
            switch (code) {
                case 1:
                case 4:
                    holder.arrowIv.setVisibility(View.VISIBLE);
                    final int trbId = ext.getTrbid();
                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (code) {
                                case 1:
                                    // 方案详情
                                    Intent it = new Intent(context, TroubleSoluActivity.class);
                                    // Same extra key that TroubleListAdapter.onTraceClick uses for
                                    // this screen.
                                    it.putExtra("extra_trouble_model_id", trbId);
                                    context.startActivity(it);
                                    break;
                                case 4:
                                    // 第三方同意
                                    Intent it2 = new Intent(context, AgreeThirdEngineerActivity.class);
                                    // Started for a result with request code 3, so the hosting
                                    // Activity's onActivityResult receives the outcome.
                                    it2.putExtra("extra_trouble_id", trbId);
                                    ((Activity) context).startActivityForResult(it2, 3);
                                    break;
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        // Background and padding are set in every branch because rows are reused. uid 1 always
        // gets the warning bubble, with no right padding when ext exists. Other uids start
        // transparent and unpadded, and only codes 1 and 4 switch to the white bubble.
        if (uid == 1) {
            holder.contentLayout.setBackgroundResource(R.drawable.bg_msg_recv_warring_selector);
            if (ext != null) {
                holder.contentLayout.setPadding((int) contentPaddingLeft, (int) contentPaddingTopBottom, 0, (int) contentPaddingTopBottom);
            } else {
                holder.contentLayout.setPadding((int) contentPaddingLeft, (int) contentPaddingTopBottom, (int) contentPaddingRight, (int) contentPaddingTopBottom);
            }
        } else {
            holder.contentLayout.setBackgroundResource(R.color.prints_transparent);
            holder.contentLayout.setPadding(0, 0, 0, 0);

            // 判断code值，然后设置item背景样式
            if (ext != null) {
                // Read again here because the earlier code value is scoped to its own block.
                int code = ext.getCode();
                switch (code) {
                    case 1:
                    case 4:
                        holder.contentLayout.setBackgroundResource(R.drawable.bg_msg_recv_white_selector);
                        holder.contentLayout.setPadding((int) contentPaddingLeft, (int) contentPaddingTopBottom, 0, (int) contentPaddingTopBottom);
                        break;
                }
            }
        }

        return convertView;
    }

    /**
     * Host callback for taps on the call icon; it receives the trace's index in the list.
     */
    public interface TraceCallListener {
        void onTraceCall(int index);
    }

    /**
     * Caches one row's child views; topLine and bottomLine are plain Views, and only topLine
     * changes in getView.
     */
    class ViewHolder {
        RelativeLayout contentLayout;
        ImageView personIconIv;
        ImageView roleIconIv;
        ImageView callIconIv;
        ImageView arrowIv;
        ImageView pointIv;
        TextView personNameTv;
        TextView timeTv;
        TextView titleTv;
        TextView msgTv;
        View topLine;
        View bottomLine;
    }
}
