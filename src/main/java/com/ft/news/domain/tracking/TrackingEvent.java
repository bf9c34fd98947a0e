/*
 * Declares the abstract tracking event and its builder; builder() returns the concrete builder
 * already filled with defaults.
 */
package com.ft.news.domain.tracking;

import java.util.HashMap;
import java.util.Map;

@AutoGson
public abstract class TrackingEvent {
    public abstract String getCategory();

    public abstract String getAction();

    public abstract Map<String, String> getParameters();

    public abstract String getPage();

    public abstract long getEventTime();

    public abstract boolean isOffline();

    /**
     * Defaults are an empty HashMap, offline false and the current wall-clock time in
     * milliseconds. The eventTime and offline setters are protected, so only this package or
     * Builder subclasses can replace them.
     */
    public static Builder builder() {
        return new AutoValue_TrackingEvent.Builder()
                .parameters(new HashMap<>(0))
                .offline(false)
                .eventTime(System.currentTimeMillis());
    }

    public static abstract class Builder {
        public abstract Builder category(String category);

        public abstract Builder action(String action);

        public abstract Builder parameters(Map<String, String> parameters);

        public abstract Builder page(String page);

        protected abstract Builder eventTime(long eventTime);

        protected abstract Builder offline(boolean offline);

        public abstract TrackingEvent build();
    }

}
