package com.ixdelia;

/**
 * One row of ADHelper's Address table.
 */
public class Address {

	private String id;
	private String address;

	public void setId(String id) {
		this.id = id;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
