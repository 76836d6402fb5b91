/*
 * Lists the dictionary categories, each tied to a fixed integer code from 1 to 7 that getCode
 * returns.
 */
package com.renviza.kddocs.service;

/**
 * 字典类型
 *@class DictType.java
 */
public enum DictType{
	//{ 1 业务类型 2 表格状态 3机构类型 4证件类型 5币种 6企业类型 7表格类型 }
	BusiTypes(1),
	FormStates(2),
	InstTypes(3),
	CertTypes(4),
	CurrencyTypes(5),
	EnteTypes(6),
	TableTypes(7);
	
	private int code = 0;
	DictType(final int code){
		this.code = code;
	}
	
	public int getCode(){
		return this.code;
	}
}
