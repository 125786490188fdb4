/*
 * Pairs a status description string with a task_type_status int, each set and read through a plain
 * accessor and defaulting to null and 0.
 */
package com.eldaren.prints.custom.models.create_work;

import java.io.Serializable;

public class WorkStateModel implements Serializable{

	private String status_desc;
	private int task_type_status;

	public String getStatus_desc() {
		return status_desc;
	}

	public int getTask_type_status() {
		return task_type_status;
	}

	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}

	public void setTask_type_status(int task_type_status) {
		this.task_type_status = task_type_status;
	}
}
