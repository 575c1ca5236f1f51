/*
 * Holds one drawer menu entry: an action kind from the ACTION_TYPE constants, a string resource id
 * fixed at construction, and an optional target class that callers may assign afterwards.
 */
package com.alvolor.threeway.eng.data;

public class DrawerData {

	public final static int ACTION_TYPE_NONE		= 0;
	public final static int ACTION_TYPE_RATING	= 1;
	public final static int ACTION_TYPE_GMAIL		= 2;
	public final static int ACTION_TYPE_ACTIVITY	= 3;
	public final static int ACTION_TYPE_VERSION	= 4;
	public final static int ACTION_TYPE_SHARE = 5;
	public final static int ACTION_TYPE_OTHER_APP = 6;

	/**
	 * Stays null unless setClassName is called, because the constructor does not set it.
	 */
	private Class<?> className;
	private int stringId;
	private int actionType;

	public DrawerData(int actionType, int res) {
		setActionType(actionType);
		setStringId(res);
	}

	public Class<?> getClassName() {
		return className;
	}

	public void setClassName(Class<?> className) {
		this.className = className;
	}

	public int getStringId() {
		return stringId;
	}

	private void setStringId(int res) {
		this.stringId = res;
	}

	public int getActionType() {
		return actionType;
	}

	private void setActionType(int actionType) {
		this.actionType = actionType;
	}
}
