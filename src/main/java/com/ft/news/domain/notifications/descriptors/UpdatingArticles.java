/*
 * Progress notification for the article download step; it keeps the determinate percentage
 * handling of BaseUpdatingDeterminate and supplies only its title.
 */
package com.ft.news.domain.notifications.descriptors;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public class UpdatingArticles extends BaseUpdatingDeterminate {

	public UpdatingArticles(@NotNull Context context, float percentageDone) {
		super(context, percentageDone);
	}

	@Override
	public CharSequence getTitle() {
		return "Downloading latest stories";
	}

}
