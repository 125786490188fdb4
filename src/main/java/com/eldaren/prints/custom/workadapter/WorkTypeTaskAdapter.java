/*
 * Lists tasks of one work type, showing the type, customer, description, last status update time
 * and task id in each row. Tapping a row's item area goes through WorkTypeTaskClickListener to
 * openWorkInfo, which starts WorkInfoActivity with that task's id and expects a result back.
 * setTaskList replaces the list and redraws it.
 */
package com.eldaren.prints.custom.workadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.workbench.WorkTypeTaskModel;
import com.eldaren.prints.custom.ui.create_work.WorkInfoActivity;

import java.util.List;

public class WorkTypeTaskAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because openWorkInfo casts it to start the next screen.
     */
    private Context context;
    private List<WorkTypeTaskModel> taskList;

    public WorkTypeTaskAdapter(Context context, List<WorkTypeTaskModel> taskList) {
        this.context = context;
        this.taskList = taskList;
    }

    final void openWorkInfo(WorkTypeTaskModel model, View v) {
        Intent intent = new Intent(context, WorkInfoActivity.class);
        // Only the task id is passed; request code 222 returns to this activity's
        // onActivityResult.
        intent.putExtra("key_id", model.getTask_id());
        ((Activity)context).startActivityForResult(intent, 222);
    }

    public void setTaskList(List<WorkTypeTaskModel> taskList) {
        this.taskList = taskList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields no rows, so getView and getItem are not reached.
        return taskList == null ? 0 : taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkTypeTaskViewHolder viewHolder;
        // A new row is inflated and its views are cached in the tag; a recycled row takes the
        // holder back from its tag.
        if (convertView == null) {
            convertView = android.view.View.inflate(context, R.layout.view_work_type_task_item, null);
            viewHolder = new WorkTypeTaskViewHolder();
            viewHolder.itemView = convertView.findViewById(R.id.item_vg);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.service_type);
            viewHolder.customerView = (TextView) convertView.findViewById(R.id.cname);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.desc);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.order_time);
            viewHolder.orderNumView = (TextView) convertView.findViewById(R.id.id_tv_order_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WorkTypeTaskViewHolder) convertView.getTag();
        }
        WorkTypeTaskModel model = taskList.get(position);
        // Set on every bind so a recycled row opens the task it now shows, not the one it held
        // before.
        viewHolder.itemView.setOnClickListener(WorkTypeTaskClickListener.create(this, model));
        viewHolder.typeView.setText(model.getTask_type());
        viewHolder.customerView.setText(model.getTask_Customer());
        viewHolder.descView.setText(model.getTask_desc());
        viewHolder.timeView.setText(model.getStatus_update_time());
        viewHolder.orderNumView.setText(String.valueOf(model.getTask_id()));
        return convertView;
    }

    private class WorkTypeTaskViewHolder {
        View itemView;
        TextView typeView;
        TextView customerView;
        TextView descView;
        TextView timeView;
        TextView orderNumView;
    }
}
