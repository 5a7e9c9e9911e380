/*
 * Describes one selectable service of an expert: id, name, description and four money figures
 * (advance payment, total price, equity and amount paid). Each field has a plain getter and
 * setter.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * Filename: ExpertServiceBean
 * Description: 领投人可选服务列表
 */

public class ExpertServiceBean implements Serializable {
	/**
	 * Fixed serialization version id; changing it stops previously serialized services from being
	 * read back.
	 */
	private static final long serialVersionUID = 1098L;
	public String id;
	public String service_name;//服务名称
	/**
	 * Amounts are doubles, so a decimal such as 0.1 is stored approximately. No rule such as
	 * advance_payment not exceeding total_price is enforced here.
	 */
	public double advance_payment;//预付款金额
	public double total_price;
	/**
	 * Equity is a bare double with no unit or range check.
	 */
	public double equity;//股权
	public double payedment;//打款额度

	public String service_description;

	public String getService_description() {
		return service_description;
	}
	public void setService_description(String service_description) {
		this.service_description = service_description;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getService_name() {
		return service_name;
	}
	public void setService_name(String service_name) {
		this.service_name = service_name;
	}
	public double getAdvance_payment() {
		return advance_payment;
	}
	public void setAdvance_payment(double advance_payment) {
		this.advance_payment = advance_payment;
	}
	public double getTotal_price() {
		return total_price;
	}
	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}
	public double getEquity() {
		return equity;
	}
	public void setEquity(double equity) {
		this.equity = equity;
	}
	public double getPayedment() {
		return payedment;
	}
	public void setPayedment(double payedment) {
		this.payedment = payedment;
	}
}
