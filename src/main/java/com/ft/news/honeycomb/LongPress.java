/*
 * Long-click listener that reports each long click as consumed and does nothing else.
 */
package com.ft.news.honeycomb;

import android.view.View;

public class LongPress implements View.OnLongClickListener {

	@Override
	public boolean onLongClick(View v) {
		return true;
	}

}
