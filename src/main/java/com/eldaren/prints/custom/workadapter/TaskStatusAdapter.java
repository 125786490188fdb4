/*
 * Binds task status entries to rows of one layout through BaseQuickAdapter, showing each entry's
 * count and title and coloring both by status.
 */
package com.eldaren.prints.custom.workadapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.workbench.TaskStatusModel;

import java.util.List;

public class TaskStatusAdapter extends BaseQuickAdapter {
    private int orangeColor;
    private int greenColor;

    public TaskStatusAdapter(List<TaskStatusModel> taskStatusList) {
        super(R.layout.view_work_type_list_item_new, taskStatusList);
        // Both colors are parsed once here instead of on every bind.
        orangeColor = Color.parseColor("#ff8e33");
        greenColor = Color.parseColor("#43cb83");
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items arrive untyped; each must be a TaskStatusModel or the cast throws.
        bindStatus(helper, (TaskStatusModel) item);
    }

    protected void bindStatus(BaseViewHolder helper, TaskStatusModel item) {

        // Status 0 colors the count and the title orange; any other value colors them green.
        if (item.getStatus() == 0){
            helper.setTextColor(R.id.tv_num, orangeColor);
            helper.setTextColor(R.id.tv_name, orangeColor);
        }else {
            helper.setTextColor(R.id.tv_num, greenColor);
            helper.setTextColor(R.id.tv_name, greenColor);
        }

        helper.
                setText(R.id.tv_num, String.valueOf(item.getNum()))
                .setText(R.id.tv_name, item.getTask_status_title());

    }
}
