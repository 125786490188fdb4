/*
 * Binds a list of trouble reports to rows inflated from view_trouble_list_item. For each
 * TroubleModel, getView fills in avatars, machine name, time, type, status, description, an image
 * grid, up to three trace steps and the action buttons. Each clickable view gets a small listener
 * object that holds this adapter and the row's model and calls one of the package-private click
 * methods here. Those methods open other screens or forward to the TroubleClickListener given at
 * construction. Rows are reused through a ViewHolder kept in the view's tag, and setTroubles swaps
 * the backing list and asks the list view to redraw.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.SimpleTraceModel;
import com.eldaren.prints.custom.models.TroubleModel;
import com.eldaren.prints.custom.ui.MachineInfoActivity;
import com.eldaren.prints.custom.ui.TroubleSoluActivity;
import com.eldaren.prints.custom.ui.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class TroubleListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read resources and start every screen opened from this adapter.
     */
    private Context context;
    /**
     * May be null, in which case getCount reports zero. The reference is kept as given and is not
     * copied.
     */
    private ArrayList<TroubleModel> troubles;
    /**
     * May be null; dispatchTroubleClick then drops the event.
     */
    private TroubleClickListener listener;

    public TroubleListAdapter(Context context, ArrayList<TroubleModel> troubles, TroubleClickListener listener) {
        this.context = context;
        this.troubles = troubles;
        this.listener = listener;
    }

    /**
     * A null model shows the unfinished icon and clears the text. An empty description clears the
     * text.
     */
    private void bindSimpleTrace(SimpleTraceModel model, Button button, TextView textView) {
        if (model == null) {
            button.setBackgroundResource(R.mipmap.icon_simple_trace_white);
            textView.setText("");
        } else {
            boolean isFinished = model.isFinished();
            if (isFinished) {
                button.setBackgroundResource(R.mipmap.icon_simple_trace_green);
            } else {
                button.setBackgroundResource(R.mipmap.icon_simple_trace_white);
            }
            String desc = model.getDesc();
            textView.setText(TextUtils.isEmpty(desc) ? "" : desc);
        }
    }

    /**
     * Reached from the set-work-status button. Passes the row's model to the host, and does
     * nothing when no listener was given.
     */
    final void dispatchTroubleClick(TroubleModel m, View view) {
        if (listener != null) {
            listener.onTroubleClicked(m);
        }
    }

    /**
     * Opens the viewer over the images shown in the grid (remote, else local) at the tapped position.
     */
    final void onImageItemClick(TroubleModel m, AdapterView parent, View view, int position, long id) {
        // The remote image list is used first, and local paths only when it is null or empty.
        // getView makes the same choice, so the tapped position matches the cell that was shown.
        String[] imgs = m.getImg();
        if (imgs == null || imgs.length == 0) {
            imgs = m.getLocalPath();
        }
        ActivityNavigator.openImageViewerArray(context,
                context.getResources().getString(R.string.text_view_trouble_image_title),
                imgs, position, true);
    }

    /**
     * Empty body: the avatar still takes the tap, because it has a click listener, but nothing
     * happens.
     */
    final static void ignoreClick(View view) {
    }

    /**
     * Opens chat keyed by the trouble id, which is passed twice alongside two constant 1
     * arguments.
     */
    final void onReplyClick(TroubleModel m, View view) {
        // 进入聊天界面
        ActivityNavigator.openChatByRecvInfoFromContext(context,
                m.getId(), 1,
                1, m.getId(), null);
    }

    /**
     * The id goes under extra_trouble_model_id, the same key TroubleTraceAdapter uses for this
     * screen.
     */
    final void onTraceClick(TroubleModel m, View view) {
        Intent it = new Intent(context, TroubleSoluActivity.class);
        it.putExtra("extra_trouble_model_id", m.getId());
        context.startActivity(it);
    }

    /**
     * Passes the model's recommend id, plus a flag that is true only when its status equals 1.
     */
    final void onRecommendClick(TroubleModel m, View view) {
        // 进入搜索配件并推送
        ActivityNavigator.openPurchaseSuggest(context, false, 0,
                m.getRecommend_id(), m.getStatus() == 1);
    }

    final void onMachineClick(TroubleModel m, View view) {
        // 进入设备信息
        Intent it = new Intent(context, MachineInfoActivity.class);
        // The machine is identified by the model's devid, not by the trouble id.
        it.putExtra("extra_machine_model_id", m.getDevid());
        context.startActivity(it);
    }

    /**
     * Replaces the whole list and redraws; passing null empties the list view, because getCount
     * then returns 0.
     */
    public void setTroubles(ArrayList<TroubleModel> troubles) {
        this.troubles = troubles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return troubles != null ? troubles.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null when no list is set; an index out of range still throws from ArrayList.get.
        return troubles != null ? troubles.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids carry over to a different item after setTroubles.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Child views are inflated and looked up only for a new row; reused rows take the holder
        // from the tag. Every field below must therefore be set on each bind, or a previous row's
        // data will show.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout params of the XML root are not applied.
            convertView = View.inflate(context, R.layout.view_trouble_list_item, null);
            holder.userAvatarIv = (ImageView) convertView.findViewById(R.id.trouble_report_user_iv);
            holder.machineIv = (ImageView) convertView.findViewById(R.id.trouble_machine_iv);
            holder.userNameTv = (TextView) convertView.findViewById(R.id.trouble_report_user_name_tv);
            holder.machineNameTv = (TextView) convertView.findViewById(R.id.trouble_machine_name_tv);
            holder.reportTimeTv = (TextView) convertView.findViewById(R.id.trouble_report_time_tv);
            holder.typeTv = (TextView) convertView.findViewById(R.id.trouble_type_tv);
            holder.statusTv = (TextView) convertView.findViewById(R.id.trouble_status_tv);
            holder.infoTypeTv = (TextView) convertView.findViewById(R.id.trouble_info_type_tv);
            holder.infoIdTv = (TextView) convertView.findViewById(R.id.trouble_info_id_tv);
            holder.descTv = (TextView) convertView.findViewById(R.id.trouble_desc_tv);
            holder.imageGrid = (MyGridView) convertView.findViewById(R.id.trouble_iamge_gv);
            holder.simpleTraceLayout = (LinearLayout) convertView.findViewById(R.id.simple_trace_layout);
            holder.simpleTraceLeftBtn = (Button) convertView.findViewById(R.id.simple_trace_left_btn);
            holder.simpleTraceCenterBtn = (Button) convertView.findViewById(R.id.simple_trace_center_btn);
            holder.simpleTraceRightBtn = (Button) convertView.findViewById(R.id.simple_trace_right_btn);
            holder.simpleTraceLeftTv = (TextView) convertView.findViewById(R.id.simple_trace_left_tv);
            holder.simpleTraceCenterTv = (TextView) convertView.findViewById(R.id.simple_trace_center_tv);
            holder.simpleTraceRightTv = (TextView) convertView.findViewById(R.id.simple_trace_right_tv);
            holder.recommendOpLayout = (LinearLayout) convertView.findViewById(R.id.recommend_op_btn_layout);
            holder.reportOpLayout = (LinearLayout) convertView.findViewById(R.id.report_op_btn);
            holder.traceOpLayout = (LinearLayout) convertView.findViewById(R.id.trace_op_btn);
            holder.setWorkStatusBtn = (Button) convertView.findViewById(R.id.set_work_status_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 根据position获取数据
        TroubleModel m = troubles.get(i);

        // 用户头像
        String userAvatarUrl = m.getAv();
        ImageLoader.getInstance().loadCircleImage(userAvatarUrl, holder.userAvatarIv,
                R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        // Set again on every bind, so a reused row's avatar always has the shared listener that
        // does nothing.
        holder.userAvatarIv.setOnClickListener(EmptyClickListener.getInstance());
        // 机器头像
        String machineAvatarUrl = m.getDav();
        ImageLoader.getInstance().loadImage(machineAvatarUrl, holder.machineIv,
                R.mipmap.icon_default_machine_avatar, R.mipmap.icon_default_machine_avatar);
        // A new listener on each bind holds this row's model, so a tap on a reused view acts on
        // the current trouble.
        holder.machineIv.setOnClickListener(MachineInfoClickListener.create(this, m));

        // 用户名
        holder.userNameTv.setText(context.getString(R.string.text_trouble_list_title, m.getName()));
        // 机器名
        String tseq = m.getTseq();
        // A null tseq becomes empty, so the concatenation below does not print "null".
        tseq = tseq == null ? "" : tseq;
        String machineName = "";
        String alias = m.getAlias();
        // The alias is preferred over the serial number: tseq "A1" with alias "Lab" gives
        // "A1(Lab)", and with no alias and sn "123" gives "A1(123)".
        if (!TextUtils.isEmpty(alias)) {
            machineName = tseq + "(" + alias + ")";
        } else {
            machineName = tseq + "(" + m.getSn() + ")";
        }
        holder.machineNameTv.setText(machineName);

        // 报修时间
        if (TextUtils.isEmpty(m.getDtime())) {
            // A null or empty time clears the field, so a reused row does not keep the old value.
            holder.reportTimeTv.setText("");
        } else {
            String dtime = m.getDtime();
            dtime = dtime == null ? "" : dtime;
            holder.reportTimeTv.setText(dtime);
        }

        // 故障类型
        int type = m.getType();
        // TroubleModel maps type, status and trbtype to string resource ids, which setText(int)
        // then resolves.
        holder.typeTv.setText(TroubleModel.getTroubleTypeStringId(type));

        // 进度
        int status = m.getStatus();
        holder.statusTv.setText(TroubleModel.getTroubleStatusStringId(status));

        // 技术方类型
        int trbtype = m.getTrbtype();
        int trbTypeStringId = TroubleModel.getTroubleTrbTypeStringId(trbtype);
        holder.infoTypeTv.setText(trbTypeStringId);

        // 报修Id
        if ("0".equals(String.valueOf(m.getId())))
            holder.infoIdTv.setText("");
        else
            holder.infoIdTv.setText(String.valueOf(m.getId()));

        // 描述
        holder.descTv.setText(m.getDesc());

        // 图片
        String[] imgs = m.getImg();
        // Same remote-then-local choice as onImageItemClick, so grid cell positions line up with
        // the viewer's array.
        if (imgs == null || imgs.length == 0) {
            imgs = m.getLocalPath();
        }
        // A grid adapter is built on every bind, even when the grid ends up hidden.
        ImageGridAdapter gridAdapter = new ImageGridAdapter(context, imgs);
        if (imgs == null || imgs.length == 0) {
            // GONE collapses the grid out of the row's layout.
            holder.imageGrid.setVisibility(View.GONE);
        } else {
            holder.imageGrid.setVisibility(View.VISIBLE);
            holder.imageGrid.setAdapter(gridAdapter);
            holder.imageGrid.setOnItemClickListener(ImageItemClickListener.create(this, m));
        }

        // 处理简单轨迹信息
        List<SimpleTraceModel> sts = m.getSimpleTraceModels();
        // The trace strip shows only when at least one step exists; otherwise it is removed from
        // the layout.
        if (sts != null && sts.size() > 0) {
            holder.simpleTraceLayout.setVisibility(View.VISIBLE);
            // Only the first three trace entries fill the left, center and right slots. Later
            // entries are ignored. Slots without an entry are cleared.
            for (int j = 0; j < 3; j++) {
                // With two steps, j = 2 gets null, so the right slot shows the white icon and
                // empty text.
                SimpleTraceModel st = j < sts.size() ? sts.get(j) : null;
                switch (j) {
                    case 0:
                        bindSimpleTrace(st, holder.simpleTraceLeftBtn, holder.simpleTraceLeftTv);
                        break;
                    case 1:
                        bindSimpleTrace(st, holder.simpleTraceCenterBtn, holder.simpleTraceCenterTv);
                        break;
                    case 2:
                        bindSimpleTrace(st, holder.simpleTraceRightBtn, holder.simpleTraceRightTv);
                        break;
                }
            }
        } else {
            holder.simpleTraceLayout.setVisibility(View.GONE);
        }

        // 推荐配件并推送
        holder.recommendOpLayout.setOnClickListener(RecommendClickListener.create(this, m));

        // The report area opens the solution screen through onTraceClick.
        holder.reportOpLayout.setOnClickListener(ReportClickListener.create(this, m));

        // The trace area opens chat through onReplyClick.
        holder.traceOpLayout.setOnClickListener(TraceClickListener.create(this, m));

        // 状态为3或8时显示设置按钮
        if (status == 3 || status == 8) {
            // The listener is attached only when the button is shown, and it passes the model on
            // through dispatchTroubleClick.
            holder.setWorkStatusBtn.setVisibility(View.VISIBLE);
            holder.setWorkStatusBtn.setOnClickListener(SetWorkStatusClickListener.create(this, m));
        } else {
            holder.setWorkStatusBtn.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Implemented by the host to react to the set-work-status button; it receives that row's
     * model.
     */
    public interface TroubleClickListener {
        void onTroubleClicked(TroubleModel m);
    }

    /**
     * Caches a row's child views so that findViewById runs once per inflated row.
     */
    class ViewHolder {
        ImageView userAvatarIv;
        ImageView machineIv;
        TextView userNameTv;
        TextView machineNameTv;
        TextView reportTimeTv;
        TextView typeTv;
        TextView statusTv;
        TextView infoTypeTv;
        TextView infoIdTv;
        TextView descTv;
        MyGridView imageGrid;
        LinearLayout simpleTraceLayout;
        Button simpleTraceLeftBtn;
        Button simpleTraceCenterBtn;
        Button simpleTraceRightBtn;
        TextView simpleTraceLeftTv;
        TextView simpleTraceCenterTv;
        TextView simpleTraceRightTv;
        LinearLayout recommendOpLayout;
        LinearLayout reportOpLayout;
        LinearLayout traceOpLayout;
        Button setWorkStatusBtn;
    }
}
