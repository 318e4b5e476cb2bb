package com.selmero.reader.bookshelf.model;

public class BottomMenu {
	public String text;
	public int actionType;
	public int resId;
	public int state;

	public static final int ACTION_REMOVE = 1001;
	public static final int ACTION_STICK_TOP = 1002;
	public static final int ACTION_GROUP_BY = 1003;
	public static final int ACTION_PRIVACY_READ = 1004;
	public static final int ACTION_ADD_BK_LIST = 1005;
	public static final int ACTION_SHARE = 1006;
	public static final int ACTION_PRIVACY_CLEAR_READ = 1012;
	public static final int ACTION_STICK_CLEAR_TOP = 1013;
	public BottomMenu toggledState;

	/**
	 * 禁用构造器
	 */
	@SuppressWarnings("unused")
	private BottomMenu() {
	}

	/**
	 * state is left at 0 and toggledState at null until addState is called.
	 */
	public BottomMenu(String text, int actionType, int resId) {
		this.actionType = actionType;
		this.text = text;
		this.resId = resId;
	}
	
	/**
	 * Stores the given menu in toggledState and returns this for chaining. The int field state is not
	 * touched.
	 */
	public BottomMenu addState(BottomMenu state){
		this.toggledState = state;
		return this;
	}
	

}
