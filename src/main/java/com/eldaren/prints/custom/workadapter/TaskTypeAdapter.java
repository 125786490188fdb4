/*
 * Shows task types as rows with a title and a count, in gray when the count is zero. Each row's
 * clickable area gets a TaskTypeClickListener that calls openTaskType, which starts
 * WorkTypeGridActivity for that type and expects a result back. The list starts null and is
 * supplied through setTaskTypes.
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
import com.eldaren.prints.custom.models.workbench.TaskTypeModel;
import com.eldaren.prints.custom.ui.workbench.WorkTypeGridActivity;

import java.util.List;

public class TaskTypeAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because openTaskType casts it to start the next screen.
     */
    private Context context;
    /**
     * A raw list; each element must be a TaskTypeModel, since getView casts it.
     */
    private List taskTypes;

    public TaskTypeAdapter(Context context) {
        this.context = context;
    }

    final void openTaskType(TaskTypeModel taskTypeModel, View v) {
        // Passes the type's title and type as extras; request code 222 comes back to this
        // activity's onActivityResult.
        Intent intent = new Intent(context, WorkTypeGridActivity.class);
        intent.putExtra("key_task_name", taskTypeModel.getTask_type_title());
        intent.putExtra("key_task_type", taskTypeModel.getTask_type());
        ((Activity) context).startActivityForResult(intent, 222);
    }

    public void setTaskTypes(List taskTypes) {
        this.taskTypes = taskTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Stays zero until setTaskTypes supplies a list, so getView is not asked for rows before
        // then.
        return taskTypes == null ? 0 : taskTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return taskTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskTypeViewHolder viewHolder;
        // A new row is inflated and its views are cached in the tag; a recycled row reuses the
        // cached views.
        if (convertView == null) {
            viewHolder = new TaskTypeViewHolder();
            convertView = View.inflate(context, R.layout.view_work_type_list_item_new, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.numView = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.itemView = convertView.findViewById(R.id.vp_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaskTypeViewHolder) convertView.getTag();
        }
        TaskTypeModel taskTypeModel = (TaskTypeModel) taskTypes.get(position);
        viewHolder.nameView.setText(taskTypeModel.getTask_type_title());
        viewHolder.numView.setText(String.valueOf(taskTypeModel.getNum()));

        // A count of 0 shows the name and the count in gray; any other count shows them in orange.
        if (taskTypeModel.getNum() == 0) {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.prints_theme_gray));
            viewHolder.numView.setTextColor(context.getResources().getColor(R.color.prints_theme_gray));
        } else {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.prints_theme_orange));
            viewHolder.numView.setTextColor(context.getResources().getColor(R.color.prints_theme_orange));
        }

        // A new listener on each bind, so a recycled row opens the type it now shows.
        viewHolder.itemView.setOnClickListener(TaskTypeClickListener.create(this, taskTypeModel));
        return convertView;
    }

    private class TaskTypeViewHolder {
        TextView nameView;
        TextView numView;
        View itemView;
    }
}
