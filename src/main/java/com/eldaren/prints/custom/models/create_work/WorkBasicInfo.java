/*
 * Holds the basic facts of one work item as a mutable bean: five strings, five int fields and a
 * list of strings in pic, each written and read through a setter and getter that pass the value
 * through unchanged.
 */
package com.eldaren.prints.custom.models.create_work;

import java.io.Serializable;
import java.util.List;

public class WorkBasicInfo implements Serializable{

	/**
	 * predict_time and current_status are stored as text and never parsed or checked here.
	 */
	private String customer, current_status, task_desc, task_type_name, predict_time;
	/**
	 * is_external and pigeonhole are plain ints rather than booleans, so any int can be stored;
	 * both are 0 when unset.
	 */
	private int is_external, pigeonhole, task_business_id, task_type_id, task_type_status;
	/**
	 * getPic returns the same list given to setPic, and the field stays null, not empty, until
	 * set.
	 */
	private List<String> pic;

	public String getCurrent_status() {
		return current_status;
	}

	public String getCustomer() {
		return customer;
	}

	public int getIs_external() {
		return is_external;
	}

	public List<String> getPic() {
		return pic;
	}

	public int getPigeonhole() {
		return pigeonhole;
	}

	public String getPredict_time() {
		return predict_time;
	}

	public int getTask_business_id() {
		return task_business_id;
	}

	public String getTask_desc() {
		return task_desc;
	}

	public int getTask_type_id() {
		return task_type_id;
	}

	public String getTask_type_name() {
		return task_type_name;
	}

	public int getTask_type_status() {
		return task_type_status;
	}

	public void setCurrent_status(String current_status) {
		this.current_status = current_status;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public void setIs_external(int is_external) {
		this.is_external = is_external;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}

	public void setPigeonhole(int pigeonhole) {
		this.pigeonhole = pigeonhole;
	}

	public void setPredict_time(String predict_time) {
		this.predict_time = predict_time;
	}

	public void setTask_business_id(int task_business_id) {
		this.task_business_id = task_business_id;
	}

	public void setTask_desc(String task_desc) {
		this.task_desc = task_desc;
	}

	public void setTask_type_id(int task_type_id) {
		this.task_type_id = task_type_id;
	}

	public void setTask_type_name(String task_type_name) {
		this.task_type_name = task_type_name;
	}

	public void setTask_type_status(int task_type_status) {
		this.task_type_status = task_type_status;
	}
}
