/*
 * Holds a publisher's contact details from Person plus the agency's company name, for listings
 * published by a company.
 */
package com.lorrirex.domain;

/**
 * 中介公司：联系人的字段之外还有公司名称
 */
public class Company extends Person {
	String companyName;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
