package com.ft.news.app.lifecycle;

import android.os.Parcelable;

/**
 * Something that wants to know about save/restore.
 */
public interface SaveAndRestoreCapable {


    /**
     * Save the current state of this object.  For scrolling this should be the scrolling offset,
     * but subclasses can do whatever they wish.
     */
    public abstract Parcelable onSaveInstanceState();

    /**
     * Restore the state of this object.  For scrolling this should just set the scrolling offset, but
     * subclasses can do whatever they wish.
     */
    public abstract void onRestoreInstanceState(Parcelable state);
}
