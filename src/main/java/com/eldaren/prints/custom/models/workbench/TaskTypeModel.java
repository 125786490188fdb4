/*
 * Workbench entry pairing a task type with its title and task count; read-only.
 */
package com.eldaren.prints.custom.models.workbench;

import java.io.Serializable;

/**
 * 工作台的任务类型和数量
 */
public class TaskTypeModel implements Serializable {

    /**
     * task_type is an int here, while WorkTypeTaskModel keeps task_type as a String.
     */
    private int task_type;    // 任务类型
    private String task_type_title;    // 类型名称
    private int num;    // 数量

    public int getTask_type() {
        return task_type;
    }

    public String getTask_type_title() {
        return task_type_title;
    }

    public int getNum() {
        return num;
    }
}
