/*
 * Holds the fields of one book entry, with a no-argument constructor, a getter and setter per
 * field, and no other logic. Nothing is validated. Ints default to 0 and strings to null until
 * set, so callers must handle null strings. This includes the three picture paths, each of which
 * is stored and returned on its own.
 */
package com.selmero.reader.bookshelf.model;

public class BookListItem {

	/**
	 * articleType, free and status are int codes whose values this class neither checks nor
	 * interprets.
	 */
	private int articleType;
	private String authors;
	/**
	 * fileid is an int while resourceId and resourceCode are strings; keep these types when
	 * mapping data in.
	 */
	private int fileid;
	private int free;
	private String picBig;
	private String picMiddle;
	private String picSmall;
	private String publisher;
	private String resourceCode;
	//书籍id
	private String resourceId;
	private int status;
	private String subTitle;
	private String textAbstract;
	private String title;

	/**
	 * Leaves every field at its default so values can be filled in afterwards through the setters.
	 */
	public BookListItem() {
	}


	public int getArticleType() {
		return articleType;
	}

	public String getAuthors() {
		return authors;
	}

	public int getFileid() {
		return fileid;
	}

	public int getFree() {
		return free;
	}

	public String getPicBig() {
		return picBig;
	}

	public String getPicMiddle() {
		return picMiddle;
	}

	public String getPicSmall() {
		return picSmall;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public String getResourceId() {
		return resourceId;
	}

	public int getStatus() {
		return status;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getTextAbstract() {
		return textAbstract;
	}

	public String getTitle() {
		return title;
	}

	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	public void setFileid(int fileid) {
		this.fileid = fileid;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public void setPicBig(String picBig) {
		this.picBig = picBig;
	}

	public void setPicMiddle(String picMiddle) {
		this.picMiddle = picMiddle;
	}

	public void setPicSmall(String picSmall) {
		this.picSmall = picSmall;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTextAbstract(String textAbstract) {
		this.textAbstract = textAbstract;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
