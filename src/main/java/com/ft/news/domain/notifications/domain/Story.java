/*
 * Carries one news item for a notification, with its title, summary, image, id, and publish and
 * update times held through plain setters. makePendingIntent turns the item into a click action.
 * It reuses the app's launch intent as a view of the URL derived from the id, and attaches a JSON
 * tracking event tagged with the rich notification type. It then wraps the intent so the
 * notification can start the activity.
 */
package com.ft.news.domain.notifications.domain;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ft.news.domain.tracking.AutoValueAdapterFactory;
import com.ft.news.domain.tracking.TrackingEvent;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;

public class Story {
	private String mTitle;

	private String mSummary;

	private Image mImage;

	private String mUuid;

	private DateTime mPublishTime;

	private DateTime mUpdateTime;

	public PendingIntent makePendingIntent(@NotNull Context context, @NotNull UuidToUrlConverter converter, @NotNull String richType) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.ft.news");
		intent.setAction(Intent.ACTION_VIEW);
		// The converter turns the stored id into the URL the activity receives as its intent data.
		intent.setData(Uri.parse(converter.getUrl(mUuid)));

		final Map<String, String> parameters = new HashMap<>();
		parameters.put("notificationType", richType);
		final TrackingEvent trackingEvent =
				TrackingEvent.builder()
						.category("notification")
						.action("click")
						.parameters(parameters)
						.build();
		// The tracking event is serialised with Gson using AutoValueAdapterFactory, so it travels
		// in the intent as a plain JSON string extra.
		final String stringEvent = new GsonBuilder()
				.registerTypeAdapterFactory(new AutoValueAdapterFactory())
				.create().toJson(trackingEvent);

		intent.putExtra("INTENT_EXTRA_ON_CLICK_TRACKING_EVENT", stringEvent);
		// FLAG_CANCEL_CURRENT cancels any existing PendingIntent matching request code 0 and an
		// equal intent (data included) and creates a new one, so the new tracking extra is the one
		// delivered.
		return PendingIntent.getActivity(context,0,intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getSummary() {
		return mSummary;
	}

	public void setSummary(String summary) {
		this.mSummary = summary;
	}

	public Image getImage() {
		return mImage;
	}

	public void setImage(Image image) {
		this.mImage = image;
	}

	public String getUuid() {
		return mUuid;
	}

	public void setUuid(String uuid) {
		this.mUuid = uuid;
	}

	public DateTime getPublishTime() {
		return mPublishTime;
	}

	public void setPublishTime(DateTime publishTime) {
		this.mPublishTime = publishTime;
	}

	public DateTime getUpdateTime() {
		return mUpdateTime;
	}

	public void setUpdateTime(DateTime updateTime) {
		this.mUpdateTime = updateTime;
	}

	/**
	 * Supplied by the caller to map a story id to the URL a click opens.
	 */
	public interface UuidToUrlConverter {
		String getUrl(String uuid);
	}
}
