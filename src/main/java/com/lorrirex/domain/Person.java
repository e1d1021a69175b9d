/*
 * Contact details of a listing's individual publisher, with one getter and setter per field and no
 * checks. Company extends it, and SecondHandHouse holds either kind.
 */
package com.lorrirex.domain;

/**
 * 个人发布者的联系方式
 */
public class Person {
	String address;
	String email;
	String mobile;
	String name;
	String phone;
	String qq;
	// 拨打电话
	String callPhone;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The accessors are spelled QQ while the field is qq, so callers must use getQQ and setQQ.
	 */
	public String getQQ() {
		return qq;
	}

	public void setQQ(String qq) {
		this.qq = qq;
	}

	public String getCallPhone() {
		return callPhone;
	}

	public void setCallPhone(String callPhone) {
		this.callPhone = callPhone;
	}
}
