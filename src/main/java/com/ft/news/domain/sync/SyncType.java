/*
 * Labels the kind of a sync, each constant carrying a lowercase string that fromValue maps back
 * case-insensitively.
 */
package com.ft.news.domain.sync;

public enum SyncType {
	APP("app"),
	BG("background"),
	MANUAL("pull"),
	WIDGET("widget"),
	PUSH("push"),
	UNKNOWN("unknown");
	
	private String value;

	SyncType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	public boolean isManual() {
		return this == MANUAL;
	}
	
	public static SyncType fromValue(String text) {
		for (SyncType i : SyncType.values()) {
			if (i.value.equalsIgnoreCase(text)) {
				return i;
			}
		}
		// Null or unmatched text such as "refresh" lands here, while "PULL" already matched MANUAL
		// above.
		return UNKNOWN;
	}
	
}
