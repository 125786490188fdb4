/*
 * Carries the payment state of one service order: four long balances, an order number and two
 * names, a status int, and two lists of MallOrderCreditPaperModel entries, each reached through a
 * getter and setter that check nothing and store or return the value as given.
 */
package com.eldaren.prints.custom.models.create_order;

import com.eldaren.prints.custom.models.mall.MallOrderCreditPaperModel;

import java.io.Serializable;
import java.util.List;

public class ServiceOrderPayModel implements Serializable{

	/**
	 * order_status starts at 0, equal to ORDER_STATUS_WAITING_FOR_PAY, so an instance whose status
	 * was never set reads as waiting for pay; values 1 to 3 have no constant here.
	 */
	public static final int ORDER_STATUS_WAITING_FOR_PAY = 0;
	public static final int ORDER_STATUS_PREPAYED = 4;
	public static final int ORDER_STATUS_SETTLED = 5;
	public static final int ORDER_STATUS_CANCELED = 6;
	/**
	 * The four amounts are separate longs; nothing here sums them or checks one against another.
	 */
	private long balance,credit_balance,package_balance,prepay;
	private String order_num,svr_name,sponsor_name;
	private int order_status;
	/**
	 * credit_detail and package_detail share one element type and both stay null until their
	 * setters run; each getter hands back the stored list itself.
	 */
	private List<MallOrderCreditPaperModel> credit_detail,package_detail;

	public long getBalance() {
		return balance;
	}

	public long getCredit_balance() {
		return credit_balance;
	}

	public List<MallOrderCreditPaperModel> getCredit_detail() {
		return credit_detail;
	}

	public String getOrder_num() {
		return order_num;
	}

	public int getOrder_status() {
		return order_status;
	}

	public long getPackage_balance() {
		return package_balance;
	}

	public List<MallOrderCreditPaperModel> getPackage_detail() {
		return package_detail;
	}

	public long getPrepay() {
		return prepay;
	}

	public String getSponsor_name() {
		return sponsor_name;
	}

	public String getSvr_name() {
		return svr_name;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public void setCredit_balance(long credit_balance) {
		this.credit_balance = credit_balance;
	}

	public void setCredit_detail(List<MallOrderCreditPaperModel> credit_detail) {
		this.credit_detail = credit_detail;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public void setPackage_balance(long package_balance) {
		this.package_balance = package_balance;
	}

	public void setPackage_detail(List<MallOrderCreditPaperModel> package_detail) {
		this.package_detail = package_detail;
	}

	public void setPrepay(long prepay) {
		this.prepay = prepay;
	}

	public void setSponsor_name(String sponsor_name) {
		this.sponsor_name = sponsor_name;
	}

	public void setSvr_name(String svr_name) {
		this.svr_name = svr_name;
	}
}
