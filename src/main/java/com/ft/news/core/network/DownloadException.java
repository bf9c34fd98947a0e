/*
 * Checked exception wrapping whatever caused a download to fail.
 */
package com.ft.news.core.network;

public class DownloadException extends Exception {
	public DownloadException(Exception exception) {
		super(exception);
	}
}
