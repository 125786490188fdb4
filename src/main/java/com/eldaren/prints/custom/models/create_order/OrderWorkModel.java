/*
 * Holds one order or task entry as a mutable bean: strings for text, order numbers and times, ints
 * for type, status, jump and ids, a long amount and a list of GoodsModel parts. Each getter and
 * setter stores or returns its value unchanged, with no validation or conversion, so callers fill
 * the model through the setters and read it back through the getters. Fields never set keep Java
 * defaults: null for the strings and the list, and 0 for the ints and the long.
 */
package com.eldaren.prints.custom.models.create_order;

import com.eldaren.prints.custom.models.mall.GoodsModel;

import java.io.Serializable;
import java.util.List;

public class OrderWorkModel implements Serializable{

	/**
	 * Times such as create_time and status_update_time are kept as raw strings; nothing here
	 * parses or orders them, so format checks fall to whoever reads them.
	 */
	private String svr_desc,task_type_name,introduce,order_number,order_parent_number,
			order_separate_number,status_update_time,create_time,jump_url;
	private int type,status,jump_type,task_business_id,svr_business_id,workbench_id,jump_local,part_recommend_id,ticket_id;
	/**
	 * The two type constants are only declared here; setType takes any int without comparing it to
	 * them, so a value such as 2 or 3 is stored as given.
	 */
	public static final int CUSTOMER_TASK_TYPE_ORDER_CREATE = 1;
	public static final int CUSTOMER_TASK_TYPE_PAPER_CREDIT = 4;
	/**
	 * pay_amount is the only long field, so it can hold values past the int limit of 2147483647;
	 * this class does not fix its unit.
	 */
	private long pay_amount;
	private String task_desc,title,target,button,btn_desc,svr_name,pay_date,num_hint;
	/**
	 * part_list is held by reference: getPart_list returns the same list passed to setPart_list,
	 * so a change made through either side is seen by the other, and it stays null until set.
	 */
	private List<GoodsModel> part_list;


	public String getBtn_desc() {
		return btn_desc;
	}

	public String getButton() {
		return button;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getIntroduce() {
		return introduce;
	}

	public int getJump_local() {
		return jump_local;
	}

	public int getJump_type() {
		return jump_type;
	}

	public String getJump_url() {
		return jump_url;
	}

	public String getNum_hint() {
		return num_hint;
	}

	public String getOrder_number() {
		return order_number;
	}

	public String getOrder_parent_number() {
		return order_parent_number;
	}

	public String getOrder_separate_number() {
		return order_separate_number;
	}

	public List<GoodsModel> getPart_list() {
		return part_list;
	}

	public int getPart_recommend_id() {
		return part_recommend_id;
	}

	public long getPay_amount() {
		return pay_amount;
	}

	public String getPay_date() {
		return pay_date;
	}

	public int getStatus() {
		return status;
	}

	public String getStatus_update_time() {
		return status_update_time;
	}

	public int getSvr_business_id() {
		return svr_business_id;
	}

	public String getSvr_desc() {
		return svr_desc;
	}

	public String getSvr_name() {
		return svr_name;
	}

	public String getTarget() {
		return target;
	}

	public int getTask_business_id() {
		return task_business_id;
	}

	public String getTask_desc() {
		return task_desc;
	}

	public String getTask_type_name() {
		return task_type_name;
	}

	public int getTicket_id() {
		return ticket_id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * type defaults to 0, which matches neither constant, so a model never given a type compares
	 * unequal to both CUSTOMER_TASK_TYPE_ORDER_CREATE and CUSTOMER_TASK_TYPE_PAPER_CREDIT.
	 */
	public int getType() {
		return type;
	}

	public int getWorkbench_id() {
		return workbench_id;
	}

	public void setBtn_desc(String btn_desc) {
		this.btn_desc = btn_desc;
	}

	public void setButton(String button) {
		this.button = button;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setJump_local(int jump_local) {
		this.jump_local = jump_local;
	}

	public void setJump_type(int jump_type) {
		this.jump_type = jump_type;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	public void setNum_hint(String num_hint) {
		this.num_hint = num_hint;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public void setOrder_parent_number(String order_parent_number) {
		this.order_parent_number = order_parent_number;
	}

	public void setOrder_separate_number(String order_separate_number) {
		this.order_separate_number = order_separate_number;
	}

	public void setPart_list(List<GoodsModel> part_list) {
		this.part_list = part_list;
	}

	public void setPart_recommend_id(int part_recommend_id) {
		this.part_recommend_id = part_recommend_id;
	}

	public void setPay_amount(long pay_amount) {
		this.pay_amount = pay_amount;
	}

	public void setPay_date(String pay_date) {
		this.pay_date = pay_date;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatus_update_time(String status_update_time) {
		this.status_update_time = status_update_time;
	}

	public void setSvr_business_id(int svr_business_id) {
		this.svr_business_id = svr_business_id;
	}

	public void setSvr_desc(String svr_desc) {
		this.svr_desc = svr_desc;
	}

	public void setSvr_name(String svr_name) {
		this.svr_name = svr_name;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setTask_business_id(int task_business_id) {
		this.task_business_id = task_business_id;
	}

	public void setTask_desc(String task_desc) {
		this.task_desc = task_desc;
	}

	public void setTask_type_name(String task_type_name) {
		this.task_type_name = task_type_name;
	}

	public void setTicket_id(int ticket_id) {
		this.ticket_id = ticket_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWorkbench_id(int workbench_id) {
		this.workbench_id = workbench_id;
	}
}
