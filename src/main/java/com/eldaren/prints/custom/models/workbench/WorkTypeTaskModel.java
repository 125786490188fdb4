/*
 * One task listed under a task type, with its id, type, customer, description and last status
 * change, all read-only.
 */
package com.eldaren.prints.custom.models.workbench;

import java.io.Serializable;

/**
 * 某类型下的一个任务
 */
public class WorkTypeTaskModel implements Serializable {

    private int task_id;    // 任务id
    /**
     * Unlike TaskTypeModel.task_type, this is a String, so matching the two needs a conversion.
     */
    private String task_type;    // 任务类型
    private String task_Customer;    // 客户
    private String task_desc;    // 描述
    /**
     * The time stays text, so this model does no date parsing.
     */
    private String status_update_time;    // 状态更新时间

    public int getTask_id() {
        return task_id;
    }

    public String getTask_type() {
        return task_type;
    }

    public String getTask_Customer() {
        return task_Customer;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public String getStatus_update_time() {
        return status_update_time;
    }
}
