package com.ft.news.domain.notifications.domain;

import android.graphics.Bitmap;

import org.jetbrains.annotations.Nullable;

/**
 * Both fields may be null, so check them before using the bitmap or the attribution.
 */
public class Image {
	@Nullable private Bitmap mBitmap;
	@Nullable private String mAttribution;

	@Nullable
	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(@Nullable Bitmap bitmap) {
		this.mBitmap = bitmap;
	}

	@Nullable
	public String getAttribution() {
		return mAttribution;
	}

	public void setAttribution(@Nullable String attribution) {
		this.mAttribution = attribution;
	}
}
