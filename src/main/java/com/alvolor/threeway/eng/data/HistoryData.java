package com.alvolor.threeway.eng.data;

/**
 * One row of the history table: a message (VIEW_ID is its slot id) or a day line (VIEW_ID "D").
 */
public class HistoryData {

	private String id;
	private String viewId;
	private String fromLocale;
	private String toLocale;
	private long date;
	private String message;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getFromLocale() {
		return fromLocale;
	}

	public void setFromLocale(String fromLocale) {
		this.fromLocale = fromLocale;
	}

	public String getToLocale() {
		return toLocale;
	}

	public void setToLocale(String toLocale) {
		this.toLocale = toLocale;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
