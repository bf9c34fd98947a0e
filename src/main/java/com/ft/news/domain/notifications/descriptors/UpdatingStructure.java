/*
 * Reports headline updating as indeterminate progress, since no percentage is passed in, so it
 * builds its own Progress rather than relying on a determinate base.
 */
package com.ft.news.domain.notifications.descriptors;

import android.content.Context;

import com.ft.news.domain.notifications.core.NotificationDescriptor;

import org.jetbrains.annotations.NotNull;

public class UpdatingStructure extends BaseUpdating {

	public UpdatingStructure(@NotNull Context context) {
		super(context);
	}

	@Override
	public NotificationDescriptor.Progress getProgress() {
		NotificationDescriptor.Progress progress = new NotificationDescriptor.Progress();
		// Max and progress stay at zero because no amount is known; the indeterminate flag set
		// below marks the bar as having no end point.
		progress.setMax(0);
		progress.setProgress(0);
		progress.setIndeterminate(true);
		return progress;
	}

	@Override
	public CharSequence getTitle() {
		return "Updating headlines";
	}

}
