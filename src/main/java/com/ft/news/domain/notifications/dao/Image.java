/*
 * Mutable holder that pairs a bitmap with its attribution text and does no validation.
 */
package com.ft.news.domain.notifications.dao;

import android.graphics.Bitmap;

public class Image {
    private Bitmap mBitmap;
    private String mAttribution;

    public String getAttribution() {
        return mAttribution;
    }
    /**
     * Returns null until setBitmap has been called.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setAttribution(String attribution) {
        mAttribution = attribution;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
