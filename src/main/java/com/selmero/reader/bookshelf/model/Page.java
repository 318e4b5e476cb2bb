/*
 * Mutable paging settings: current page, items per page, and two flags; no logic.
 */
package com.selmero.reader.bookshelf.model;

public class Page {

	/**
	 * 目前页
	 */
	public int page;
	/**
	 * 每页条目数
	 */
	public int pageSize;

	/**
	 * 是否选中
	 */
	public boolean select;

	/**
	 * 是否为手机
	 */
	public boolean isPhone;

}
