/*
 * Progress notification for the image download step, adding only a title to the determinate
 * percentage base.
 */
package com.ft.news.domain.notifications.descriptors;

import android.content.Context;

public class UpdatingImages extends BaseUpdatingDeterminate {

	public UpdatingImages(Context context, float percentageDone) {
		super(context, percentageDone);
	}

	@Override
	public CharSequence getTitle() {
		return "Downloading images";
	}

}
