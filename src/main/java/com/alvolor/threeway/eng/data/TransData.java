package com.alvolor.threeway.eng.data;

import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

/**
 * One language slot: its id ("1" to "3"), locale and language codes, the current message and the
 * speech file made from it, and the slot's views. LanguageActivity returns it in an Intent, so the
 * views are left out of the serialised form.
 */
public class TransData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private String locale = "";
	private String language = "";
	private String message = "";
	private String speechPath = "";
	private boolean enabled;

	private transient TextView editResult;
	private transient View buttonSpeech;
	private transient View buttonDelete;

	public TransData(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSpeechPath() {
		return speechPath;
	}

	public void setSpeechPath(String speechPath) {
		this.speechPath = speechPath;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public TextView getEditResult() {
		return editResult;
	}

	public void setEditResult(TextView editResult) {
		this.editResult = editResult;
	}

	public void setButtonSpeech(View buttonSpeech) {
		this.buttonSpeech = buttonSpeech;
	}

	public void setButtonDelete(View buttonDelete) {
		this.buttonDelete = buttonDelete;
	}
}
