/*
 * One task status with its display title and how many tasks it holds, read through getters only.
 */
package com.eldaren.prints.custom.models.workbench;

import java.io.Serializable;

/**
 * 任务状态和数量
 */
public class TaskStatusModel implements Serializable {

    /**
     * The numeric status is the key; task_status_title is only its label.
     */
    private int status;    // 状态
    private String task_status_title;    // 状态名称
    private int num;    // 数量

    public int getStatus() {
        return status;
    }

    public String getTask_status_title() {
        return task_status_title;
    }

    public int getNum() {
        return num;
    }
}
