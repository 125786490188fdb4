/*
 * Binds a list of WorkNodeInfo progress nodes to list rows, one row per node, numbered from 1.
 * getView reuses rows through WorkInfoViewHolder. On each bind it rebuilds the two personnel
 * sub-lists and the comment list by removing and re-inflating child views. The row at position 0
 * is drawn as the creation entry with name, level and a message icon; later rows show a reason
 * line instead. Small listener classes capture row data and call the package-private handlers
 * here, which open a chat, ChoosePersonActivity with request code 111, or an image viewer.
 * setBasicInfo must be called before any non-null node is bound, because getView reads basicInfo
 * with no null check.
 */
package com.eldaren.prints.custom.adapter.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.create_work.WorkBasicInfo;
import com.eldaren.prints.custom.models.create_work.WorkNodeInfo;
import com.eldaren.prints.custom.ui.create_work.ChoosePersonActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;

public class WorkInfoAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and, in the click handlers, cast to Activity to start chats and
     * ChoosePersonActivity, so it must be an Activity when a tap arrives.
     */
    private Context context;
    /**
     * Backing list held by reference. When it is null, getCount reports 0 rows.
     */
    private List<WorkNodeInfo> nodes;
    /**
     * Null until setBasicInfo is called. Both choose-person handlers do nothing while it is null.
     */
    private WorkBasicInfo basicInfo;

    public WorkInfoAdapter(Context context, List<WorkNodeInfo> nodes) {
        this.context = context;
        this.nodes = nodes;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already drawn keep their outer personnel section
     * until the next rebind.
     */
    public void setBasicInfo(WorkBasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    /**
     * Replaces the list and asks the widget to rebind every visible row.
     */
    public void setNodes(List<WorkNodeInfo> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row index and change when setNodes
        // reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null element still gets a row: the inflated or recycled view is returned as it was,
        // after a toast.
        final WorkNodeInfo node = nodes.get(position);
        WorkInfoViewHolder holder;
        // Child lookups happen only for a freshly inflated row. The holder stored in the view's
        // tag spares these lookups when the widget recycles the view.
        if (null == convertView) {
            holder = new WorkInfoViewHolder();
            convertView = View.inflate(context, R.layout.view_workinfo_item, null);
            holder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.item1_create_title);
            holder.statusTv = (TextView) convertView.findViewById(R.id.work_status);
            holder.statusTimeTv = (TextView) convertView.findViewById(R.id.status_time);
            holder.reasonTv = (TextView) convertView.findViewById(R.id.status_reason);
            holder.createVp = convertView.findViewById(R.id.create_vp);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name);
            holder.levelTv = (TextView) convertView.findViewById(R.id.level);
            holder.msgIv = (ImageView) convertView.findViewById(R.id.msg);
            holder.personLl = (LinearLayout) convertView.findViewById(R.id.person_ll);
            holder.choosePersonTv = (TextView) convertView.findViewById(R.id.choose_person_tv);
            holder.personVg = convertView.findViewById(R.id.person_vg);
            holder.personLlOut = (LinearLayout) convertView.findViewById(R.id.person_ll_out);
            holder.choosePersonTvOut = (TextView) convertView.findViewById(R.id.choose_person_tv_out);
            holder.personVgOut = convertView.findViewById(R.id.person_vg_out);
            holder.commentLl = (LinearLayout) convertView.findViewById(R.id.comment_ll);
            holder.commentVg = convertView.findViewById(R.id.comment_vg);
            convertView.setTag(holder);
        } else {
            holder = (WorkInfoViewHolder) convertView.getTag();
        }
        if (node == null) {
            ToastUtils.showToastRes(R.string.text_data_is_null);
        } else {
            // The row number is one-based, so position 0 shows "1".
            holder.numTv.setText(String.valueOf(position + 1));
            //头像
            ImageLoader.getInstance().loadCircleImage(node.getAv()
                    , holder.icon, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
            holder.statusTimeTv.setText(node.getTime());//时间

            String partName;
            String cname = node.getCname();
            String content = node.getName();
            // Wraps cname and name in a blue font tag padded with non-breaking spaces. The result
            // is inserted into a format string and parsed by Html.fromHtml, so any markup in cname
            // or name is parsed as HTML too. For example, cname "A" and name "B" render as " A B "
            // in blue.
            partName = "<font color= '#18568F'>" + "&nbsp;" + cname + "&nbsp;" + content + "&nbsp;</font>";
            // Position 0 is always drawn as the creation entry, whatever the node holds. Both
            // branches set the visibility of the reason, name, level and message views, because a
            // recycled row may come from the other branch.
            if (position == 0) {//创建项目
                holder.titleTv.setText(Html.fromHtml(context.getString(R.string.text_work_info_item1_title, partName)));
                holder.statusTv.setText(node.getNode_status());//状态
                holder.reasonTv.setVisibility(View.GONE);//说明(原因)
                holder.nameTv.setVisibility(View.VISIBLE);
                holder.levelTv.setVisibility(View.VISIBLE);
                holder.msgIv.setVisibility(View.VISIBLE);
                holder.nameTv.setText(node.getName());
                holder.levelTv.setText(node.getLevel_name());
                //私信
                holder.msgIv.setOnClickListener(NodeChatClickListener.create(this, node));
            } else {//项目其他状态
                holder.titleTv.setText(Html.fromHtml(context.getString(R.string.text_work_info_item1_status, partName)));
                holder.statusTv.setText(node.getNode_status());//状态
                holder.reasonTv.setVisibility(View.VISIBLE);//说明(原因)
                // A null or empty reason falls back to a text built only from the node name.
                if (TextUtils.isEmpty(node.getReason())) {
                    holder.reasonTv.setText(context.getString(R.string.text_work_no_reason, node.getName()));//说明(原因)
                } else {
                    holder.reasonTv.setText(context.getString(R.string.text_between_name_body, node.getName(), node.getReason()));
                }
                holder.nameTv.setVisibility(View.GONE);
                holder.levelTv.setVisibility(View.GONE);
                holder.msgIv.setVisibility(View.GONE);
            }
            // Only the node with is_last == 1 shows the two choose-person buttons. Their listeners
            // carry no node, since both handlers read the task ids from basicInfo.
            if (1 == node.getIs_last()) {//当前项目进展
                holder.choosePersonTv.setVisibility(View.VISIBLE);
                holder.choosePersonTv.setOnClickListener(ChoosePersonClickListener.create(this));
                holder.choosePersonTvOut.setVisibility(View.VISIBLE);
                holder.choosePersonTvOut.setOnClickListener(ChoosePersonOutClickListener.create(this));
            } else {
                holder.choosePersonTv.setVisibility(View.GONE);
                holder.choosePersonTvOut.setVisibility(View.GONE);
            }
            // Both personnel sections are shown only for unfinished nodes (is_finished == 0). The
            // outer section can be hidden again below.
            if (node.getIs_finished() == 0) {//节点负责人VIEW
                holder.personVg.setVisibility(View.VISIBLE);
                holder.personVgOut.setVisibility(View.VISIBLE);
            } else {
                holder.personVg.setVisibility(View.GONE);
                holder.personVgOut.setVisibility(View.GONE);
            }
            // Children are cleared first because rows are recycled. Without this, the previous
            // node's people would remain and the new ones would be appended after them.
            holder.personLl.removeAllViews();
            // The inner list is filled from getPersonnel_external_info. A null list leaves it
            // empty.
            List<WorkNodeInfo.PersonnelInfoBean> personnels = node.getPersonnel_external_info();
            if (personnels != null) {
                for (int i = 0; i < personnels.size(); i++) {
                    // Each person gets a freshly inflated view; no child views are reused inside
                    // the row.
                    View itemView = View.inflate(context, R.layout.view_workinfo_item_person_item, null);
                    ImageView icon = (ImageView) itemView.findViewById(R.id.icon);//头像
                    TextView nameTv = (TextView) itemView.findViewById(R.id.name);//姓名
                    TextView levelTv = (TextView) itemView.findViewById(R.id.level);//职位
                    ImageView msg = (ImageView) itemView.findViewById(R.id.msg);//私信

                    WorkNodeInfo.PersonnelInfoBean personnel = personnels.get(i);
                    //头像
                    ImageLoader.getInstance().loadCircleImage(personnel.getAv()
                            , icon, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
                    nameTv.setText(personnel.getName());
                    levelTv.setText(personnel.getLevel_name());
                    //私信
                    msg.setOnClickListener(PersonnelChatClickListener.create(this, personnel, node));
                    // People are added in list order, and each message icon was bound to this
                    // person and node for onPersonnelChatClick.
                    holder.personLl.addView(itemView);
                }
            }

            // The outer section needs both basicInfo.is_external == 1 and an unfinished node, and
            // this overrides the visibility set just above. For example, with is_external 0 and
            // is_finished 0, it is shown above and hidden here.
            if (basicInfo.getIs_external() == 1 && node.getIs_finished() == 0) {
                holder.personVgOut.setVisibility(View.VISIBLE);
                holder.personLlOut.removeAllViews();
                // This section is filled from getPersonnel_info, while the inner section used
                // getPersonnel_external_info.
                List<WorkNodeInfo.PersonnelInfoBean> personnelOut = node.getPersonnel_info();
                if (personnelOut != null) {
                    for (int i = 0; i < personnelOut.size(); i++) {
                        View itemView = View.inflate(context, R.layout.view_workinfo_item_person_item, null);
                        ImageView icon = (ImageView) itemView.findViewById(R.id.icon);//头像
                        TextView nameTv = (TextView) itemView.findViewById(R.id.name);//姓名
                        TextView levelTv = (TextView) itemView.findViewById(R.id.level);//职位
                        ImageView msg = (ImageView) itemView.findViewById(R.id.msg);//私信

                        WorkNodeInfo.PersonnelInfoBean personnel = personnelOut.get(i);
                        //头像
                        ImageLoader.getInstance().loadCircleImage(personnel.getAv()
                                , icon, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
                        nameTv.setText(personnel.getName());
                        levelTv.setText(personnel.getLevel_name());
                        //私信
                        msg.setOnClickListener(PersonnelChatOutClickListener.create(this, personnel, node));
                        // Message taps in this list go to onPersonnelClick rather than
                        // onPersonnelChatClick.
                        holder.personLlOut.addView(itemView);
                    }
                }
            } else {
                holder.personVgOut.setVisibility(View.GONE);
            }
            //项目留言
            List<WorkNodeInfo.CommentInfoBean> comments = node.getComment_info();
            // Null or empty comments hide the whole section. Earlier children stay in commentLl,
            // hidden, until the next non-empty bind clears them.
            if (comments == null || comments.size() == 0) {
                holder.commentVg.setVisibility(View.GONE);
            } else {
                holder.commentVg.setVisibility(View.VISIBLE);
                holder.commentLl.removeAllViews();
                for (int i = 0; i < comments.size(); i++) {
                    View itemView = View.inflate(context, R.layout.view_workinfo_item_comment_item, null);
                    ImageView icon = (ImageView) itemView.findViewById(R.id.icon);//头像
                    TextView name = (TextView) itemView.findViewById(R.id.name);
                    TextView time = (TextView) itemView.findViewById(R.id.time);
                    TextView bodyTv = (TextView) itemView.findViewById(R.id.body_tv);

                    View bodyIvVg = itemView.findViewById(R.id.body_iv_gv);
                    // Each comment layout has exactly three picture slots, so at most the first
                    // three pictures are shown.
                    ImageView[] bodyIvs = new ImageView[3];
                    bodyIvs[0] = (ImageView) itemView.findViewById(R.id.body_iv1);
                    bodyIvs[1] = (ImageView) itemView.findViewById(R.id.body_iv2);
                    bodyIvs[2] = (ImageView) itemView.findViewById(R.id.body_iv3);

                    WorkNodeInfo.CommentInfoBean comment = comments.get(i);
                    //头像
                    ImageLoader.getInstance().loadCircleImage(comment.getAv()
                            , icon, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
                    name.setText(comment.getName());
                    time.setText(comment.getTime());
                    // Type 0 shows the text as "name:text". Any other type shows only the name
                    // plus the picture strip.
                    if (comment.getType() == 0) {//type(0:文本; 其他:图片)
                        bodyTv.setText(comment.getName() + ":" + comment.getText());
                        bodyIvVg.setVisibility(View.GONE);
                    } else {
                        bodyTv.setText(comment.getName());
                        bodyIvVg.setVisibility(View.VISIBLE);
                        List<String> pics = comment.getPic();
                        if (pics != null) {
                            // The loop stops at whichever is shorter, pics or the three slots. For
                            // example, 5 pictures fill slots 0 to 2, while 2 pictures fill slots 0
                            // and 1 and leave slot 2 as inflated.
                            for (int j = 0; j < pics.size() && j < bodyIvs.length; j++) {
                                // The listener gets the full pics list plus index j, so the viewer
                                // can page through every picture, including any beyond the third.
                                ImageLoader.getInstance().loadImage(pics.get(j), bodyIvs[j]);
                                //图片点击 查看
                                bodyIvs[j].setOnClickListener(ImagePreviewClickListener.create(this, pics, j));
                            }
                        }
                    }
                    holder.commentLl.addView(itemView);
                }
            }
        }
        // Returned even when the node is null, so the widget always receives a view.
        return convertView;
    }

    /**
     * A uid of 0 does nothing. Otherwise the uid is compared with the current user read from the
     * local database: a match shows a toast, anything else opens a chat labelled with the node's
     * name.
     */
    final void onNodeChatClick(WorkNodeInfo node, View v) {//创建人员私信
        if (node.getUid() != 0) {
            UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
            // Prevents opening a chat with oneself.
            if (node.getUid() == user.getUid()) {
                //提示
                ToastUtils.showToast(context.getString(R.string.text_order_nomsg_tome));
            } else {
                ActivityNavigator.openChatByRecvInfo((Activity) context, node.getUid(), 0, 0, 0, node.getName());
            }
        }
    }

    /**
     * Starts ChoosePersonActivity with the task status and business id under key_status and
     * key_id, using request code 111. The result is delivered to the hosting Activity's
     * onActivityResult. Does nothing while basicInfo is null.
     */
    final void openChoosePerson(View v) {
        if (basicInfo != null) {
            Intent intent = new Intent(context, ChoosePersonActivity.class);
            intent.putExtra("key_status", basicInfo.getTask_type_status());
            intent.putExtra("key_id", basicInfo.getTask_business_id());
            ((Activity) context).startActivityForResult(intent, 111);
        }
    }

    /**
     * Chat with someone from the inner person group. The chat is opened with the person's name.
     */
    final void onPersonnelChatClick(WorkNodeInfo.PersonnelInfoBean personnel, WorkNodeInfo node, View v) {
        // A zero uid does nothing. A uid equal to the current user's shows a toast instead of
        // opening a chat; any other uid opens a chat labelled with the person's name.
        if (personnel.getUid() != 0) {
            UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
            if (personnel.getUid() == user.getUid()) {
                //提示
                ToastUtils.showToast(context.getString(R.string.text_order_nomsg_tome));
            } else {
                ActivityNavigator.openChatByRecvInfo((Activity) context, personnel.getUid(), 0, 0, 0, personnel.getName());
            }
        }
    }

    /**
     * Makes the same launch as openChoosePerson, with the same request code 111, plus
     * key_is_my_company = 1. That extra is the only difference the started activity sees between
     * the two buttons.
     */
    final void onChoosePersonClick(View v) {
        if (basicInfo != null) {
            Intent intent = new Intent(context, ChoosePersonActivity.class);
            intent.putExtra("key_status", basicInfo.getTask_type_status());
            intent.putExtra("key_id", basicInfo.getTask_business_id());
            intent.putExtra("key_is_my_company", 1);
            ((Activity) context).startActivityForResult(intent, 111);
        }
    }

    /**
     * Runs the same zero-uid and self checks and the same chat call as onPersonnelChatClick, and
     * is reached from the outer personnel list.
     */
    final void onPersonnelClick(WorkNodeInfo.PersonnelInfoBean personnel, WorkNodeInfo node, View v) {
        if (personnel.getUid() != 0) {
            UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
            if (personnel.getUid() == user.getUid()) {
                //提示
                ToastUtils.showToast(context.getString(R.string.text_order_nomsg_tome));
            } else {
                ActivityNavigator.openChatByRecvInfo((Activity) context, personnel.getUid(), 0, 0, 0, personnel.getName());
            }
        }
    }

    /**
     * Copies the raw list into a String array for the viewer, casting each element, so a
     * non-String element throws ClassCastException. position is the tapped index: tapping the
     * second of three thumbnails opens the viewer at index 1.
     */
    final void previewCommentImages(List images, int position, View v) {//评论图片查看
        String[] imageUrls = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            imageUrls[i] = (String) images.get(i);
        }
        ActivityNavigator.openImageViewerArray(context
                , context.getResources().getString(R.string.text_view_image), imageUrls, position, true);
    }

    /**
     * Child views found once per inflated row, kept in the row's tag.
     */
    class WorkInfoViewHolder {
        TextView numTv;//序号
        TextView titleTv;//文字说明 信息
        TextView statusTv;//状态
        TextView statusTimeTv;//时间
        TextView reasonTv;//说明(原因)
        View createVp;//创建信息View
        ImageView icon;//头像
        TextView nameTv;//名字
        TextView levelTv;//等级
        ImageView msgIv;//私信

        View personVg;//负责人VG
        TextView choosePersonTv;//指定负责人
        LinearLayout personLl;//负责人LL

        View personVgOut;//有外部时的负责人VG
        TextView choosePersonTvOut;//有外部时的指定负责人
        LinearLayout personLlOut;//有外部时的负责人LL

        View commentVg;//项目留言VG
        LinearLayout commentLl;//项目留言 LL
    }
}
