/*
 * Holds four status counts as primitive ints with plain getters and setters. An unset count
 * therefore reads 0 rather than null. Nothing here checks how the counts relate to one another, so
 * the three state counts need not add up to the total.
 */
package com.lorrevo.allinapaas.portal.console.facade.dto;

public class StateNumberDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * 总计数据量
	 */
	private int number;
	/**
	 * 异常状态数据量
	 */
	private int hpError;
	/**
	 * 扫描中数据量
	 */
	private int hpInService;
	/**
	 * 扫描完成数据量
	 */
	private int hpFinish;

	public int getNumber() {
		return number;
	}

	/**
	 * Any int is accepted, including negative values. No check against the other counts is made.
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	public int getHpError() {
		return hpError;
	}

	public void setHpError(int hpError) {
		this.hpError = hpError;
	}

	public int getHpInService() {
		return hpInService;
	}

	public void setHpInService(int hpInService) {
		this.hpInService = hpInService;
	}

	public int getHpFinish() {
		return hpFinish;
	}

	public void setHpFinish(int hpFinish) {
		this.hpFinish = hpFinish;
	}

	/**
	 * This static getter returns the class's version constant, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
