package com.ft.news.app.backbutton;

/**
 * Encapsulates something that wants to know about back button presses but does not
 * actually consume the back buttons presses themselves.
 */
public interface OnBackPressedListener {
	/**
	 * This is called when the back button is pressed.
	 *
	 * @return true if the implementer has taken some action to deal with the back button press, false if no actions were taken as a result of the back button press
	 */
	boolean onBackPressed();
}
