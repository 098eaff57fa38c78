/*
 * Plain holder for an order record (status, title, time, integer price, remark, order number,
 * count) and for task reward data (id, code, name, gold, experience, fragments). The task fields
 * have getters but no setters here, and orderNo can be set but not read through this class.
 */
package com.obdera.accmobile.personal.model;

public class OrderInfo {
	private String status;
	private String title;
	private String time;
	private int price;
	private String remark;

	private String orderNo;
	private int count;

	// 任务：任务 id 与编码、名称、奖励的金币、经验和碎片
	private String taskId;
	private String taskCode;
	private String name;
	private int gold;
	private int experience;
	private int fragment;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTime() {
		return time;
	}

	public String getRemark() {
		return remark;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public String getName() {
		return name;
	}

	public int getGold() {
		return gold;
	}

	public int getExperience() {
		return experience;
	}

	public int getFragment() {
		return fragment;
	}

	/**
	 * Returns the same fragment field as getFragment.
	 */
	public int getFragmentCount() {
		return fragment;
	}
}
