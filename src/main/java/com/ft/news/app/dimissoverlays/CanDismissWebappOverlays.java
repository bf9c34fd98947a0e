package com.ft.news.app.dimissoverlays;

/**
 * Webapps sometimes have the ability to span overlays over themselves.
 * These overlay may need to be dismissed in certain scenarios (like back button presses)
 * but this is only possible from the webapp code. Content is therefore capable of dismissing these
 * overlays. This is a content dependent interface
 */
public interface CanDismissWebappOverlays {

	/**
	 * Call to dismiss the webapp overlays
	 */
	void dismissWebAppOverlays();


}
