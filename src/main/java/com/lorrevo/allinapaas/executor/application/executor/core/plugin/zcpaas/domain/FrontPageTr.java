/*
 * Holds one page row as an array of cells; the getter returns the very array passed to the setter,
 * and null when unset.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.domain;

/**
 * 描述在前台页面上，形成每一行的表的信息
 */
public class FrontPageTr {
	/**
	 * 此tr(页面上一行)包含的每个td(页面上可看见的格子)的信息
	 */
	private FrontPageTd[] tdList;

	public FrontPageTd[] getTdList() {
		return tdList;
	}

	public void setTdList(FrontPageTd[] tdList) {
		this.tdList = tdList;
	}
}
