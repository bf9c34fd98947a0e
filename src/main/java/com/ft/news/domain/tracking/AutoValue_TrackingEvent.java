/*
 * Provides the concrete TrackingEvent with final fields: a Builder collects and validates the
 * values, then build() calls the private constructor, which stores them as given without copying
 * the map. Equality and hashing cover all six fields. Page is the only field allowed to be null.
 */
package com.ft.news.domain.tracking;

import java.util.Map;

final class AutoValue_TrackingEvent extends TrackingEvent {

    private final String category;
    private final String action;
    private final Map<String, String> parameters;
    private final String page;
    private final long eventTime;
    private final boolean offline;

    /**
     * Reachable only through Builder.build(), which has already rejected a null category, action
     * or parameters.
     */
    private AutoValue_TrackingEvent(
            String category,
            String action,
            Map<String, String> parameters,
            String page,
            long eventTime,
            boolean offline) {
        this.category = category;
        this.action = action;
        this.parameters = parameters;
        this.page = page;
        this.eventTime = eventTime;
        this.offline = offline;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public Map<String, String> getParameters() {
        return parameters;
    }

    @Override
    public String getPage() {
        return page;
    }

    @Override
    public long getEventTime() {
        return eventTime;
    }

    @Override
    public boolean isOffline() {
        return offline;
    }

    @Override
    public String toString() {
        return "TrackingEvent{"
                + "category=" + category + ", "
                + "action=" + action + ", "
                + "parameters=" + parameters + ", "
                + "page=" + page + ", "
                + "eventTime=" + eventTime + ", "
                + "offline=" + offline
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any TrackingEvent, not just this class, and compares through the getters. Only
        // page needs a null-safe check, because the builder rejects nulls for the other object
        // fields.
        if (o instanceof TrackingEvent) {
            TrackingEvent that = (TrackingEvent) o;
            return (this.category.equals(that.getCategory()))
                    && (this.action.equals(that.getAction()))
                    && (this.parameters.equals(that.getParameters()))
                    && ((this.page == null) ? (that.getPage() == null) : this.page.equals(that.getPage()))
                    && (this.eventTime == that.getEventTime())
                    && (this.offline == that.isOffline());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 before folding in each field, so field order affects the result.
        // The long is folded as Long.hashCode does, and the boolean uses the Boolean.hashCode
        // values 1231 and 1237.
        int h = 1;
        h *= 1000003;
        h ^= category.hashCode();
        h *= 1000003;
        h ^= action.hashCode();
        h *= 1000003;
        h ^= parameters.hashCode();
        h *= 1000003;
        h ^= (page == null) ? 0 : page.hashCode();
        h *= 1000003;
        h ^= (int) ((eventTime >>> 32) ^ eventTime);
        h *= 1000003;
        h ^= offline ? 1231 : 1237;
        return h;
    }

    /**
     * Each setter returns this so calls can be chained. Through TrackingEvent.builder() it starts
     * with parameters, offline and eventTime already set, so only category and action remain
     * required.
     */
    static final class Builder extends TrackingEvent.Builder {
        private String category;
        private String action;
        private Map<String, String> parameters;
        private String page;
        private long eventTime;
        private boolean offline;
        /**
         * Bit 1 records that eventTime was set and bit 2 that offline was set, since primitives
         * have no null to mark absence; build() needs both bits, value 3.
         */
        private byte set$0;
        Builder() {
        }
        @Override
        public TrackingEvent.Builder category(String category) {
            // Null is rejected at once, so build() sees a null here only when this setter was
            // never called.
            if (category == null) {
                throw new NullPointerException("Null category");
            }
            this.category = category;
            return this;
        }
        @Override
        public TrackingEvent.Builder action(String action) {
            if (action == null) {
                throw new NullPointerException("Null action");
            }
            this.action = action;
            return this;
        }
        @Override
        public TrackingEvent.Builder parameters(Map<String, String> parameters) {
            if (parameters == null) {
                throw new NullPointerException("Null parameters");
            }
            this.parameters = parameters;
            return this;
        }
        @Override
        public TrackingEvent.Builder page(String page) {
            // No null check, because page is the one optional property.
            this.page = page;
            return this;
        }
        @Override
        protected TrackingEvent.Builder eventTime(long eventTime) {
            this.eventTime = eventTime;
            set$0 |= (byte) 1;
            return this;
        }
        @Override
        protected TrackingEvent.Builder offline(boolean offline) {
            this.offline = offline;
            set$0 |= (byte) 2;
            return this;
        }
        @Override
        public TrackingEvent build() {
            // Example: with only category and eventTime set, set$0 is 1, and the exception reads
            // "Missing required properties: action parameters offline".
            if (set$0 != 3
                    || this.category == null
                    || this.action == null
                    || this.parameters == null) {
                StringBuilder missing = new StringBuilder();
                if (this.category == null) {
                    missing.append(" category");
                }
                if (this.action == null) {
                    missing.append(" action");
                }
                if (this.parameters == null) {
                    missing.append(" parameters");
                }
                if ((set$0 & 1) == 0) {
                    missing.append(" eventTime");
                }
                if ((set$0 & 2) == 0) {
                    missing.append(" offline");
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_TrackingEvent(
                    this.category,
                    this.action,
                    this.parameters,
                    this.page,
                    this.eventTime,
                    this.offline);
        }
    }

}
