/*
 * Represents one invitation order between a buyer and a seller. It holds the order id, chosen
 * services, both sides' names, phones, uids and pictures, the project question and introduction,
 * and the payment status and advance amount. Two free-form fields, status and textview, complete
 * it. Every field is private with one plain getter and setter; none validates or derives a value,
 * and toString joins a subset of the fields into one line.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;
import java.util.List;

public class InvitedOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_id;
	/**
	 * Holds ExpertServiceBean entries; null until set, and the setter stores the given list
	 * reference as is.
	 */
	private List<ExpertServiceBean> services;
	private String buyer_name;
	private String buyer_mobile;
	/**
	 * A bare int code whose meaning is left to callers; the setter checks nothing.
	 */
	private int payment_status;
	/**
	 * A float here, while ExpertServiceBean keeps its amounts as double, so copying a service
	 * amount in narrows it. For example, 1234567.89 is stored as 1234567.875 and prints as
	 * 1234567.9.
	 */
	private float advance_payment;
	private String org_title;
	private String picture;
	private String seller_mobile;
	private String seller_name;
	private String project_question;
	private String project_introduction;
	private String seller_picture;
	private String buyer_uid;
	private String seller_uid;
	/**
	 * status and textview have no default and stay null until set.
	 */
	private String status;
	private String textview;

	public String getTextview() {
		return textview;
	}

	public void setTextview(String textview) {
		this.textview = textview;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSeller_picture() {
		return seller_picture;
	}

	public void setSeller_picture(String seller_picture) {
		this.seller_picture = seller_picture;
	}

	public String getBuyer_uid() {
		return buyer_uid;
	}

	public void setBuyer_uid(String buyer_uid) {
		this.buyer_uid = buyer_uid;
	}

	public String getSeller_uid() {
		return seller_uid;
	}

	public void setSeller_uid(String seller_uid) {
		this.seller_uid = seller_uid;
	}

	public String getProject_question() {
		return project_question;
	}

	public void setProject_question(String project_question) {
		this.project_question = project_question;
	}

	public String getProject_introduction() {
		return project_introduction;
	}

	public void setProject_introduction(String project_introduction) {
		this.project_introduction = project_introduction;
	}

	public List<ExpertServiceBean> getServices() {
		return services;
	}

	public void setServices(List<ExpertServiceBean> services) {
		this.services = services;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	public String getBuyer_mobile() {
		return buyer_mobile;
	}

	public void setBuyer_mobile(String buyer_mobile) {
		this.buyer_mobile = buyer_mobile;
	}

	public int getPayment_status() {
		return payment_status;
	}

	public void setPayment_status(int payment_status) {
		this.payment_status = payment_status;
	}

	public float getAdvance_payment() {
		return advance_payment;
	}

	public void setAdvance_payment(float advance_payment) {
		this.advance_payment = advance_payment;
	}

	public String getOrg_title() {
		return org_title;
	}

	public void setOrg_title(String org_title) {
		this.org_title = org_title;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSeller_mobile() {
		return seller_mobile;
	}

	public void setSeller_mobile(String seller_mobile) {
		this.seller_mobile = seller_mobile;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	@Override
	public String toString() {
		// The string includes order id, project question and introduction, services, buyer name
		// and mobile, payment status, advance payment, org title, picture, and seller mobile and
		// name. It leaves out seller_picture, buyer_uid, seller_uid, status and textview.
		// ExpertServiceBean does not override toString, so each service prints as its class name
		// and hash code, and a null list prints as null.
		return "InvitedOrderBean [order_id=" + order_id + ", project_question=" + project_question + ", project_introduction=" + project_introduction + ", services="
				+ services + ", buyer_name=" + buyer_name + ", buyer_mobile=" + buyer_mobile + ", payment_status=" + payment_status + ", advance_payment=" + advance_payment
				+ ", org_title=" + org_title + ", picture=" + picture + ", seller_mobile=" + seller_mobile + ", seller_name=" + seller_name + "]";
	}

}
