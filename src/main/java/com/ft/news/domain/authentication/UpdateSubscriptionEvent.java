/*
 * An event holding one user-level string, set in the constructor and only read after that.
 */
package com.ft.news.domain.authentication;

public class UpdateSubscriptionEvent {
    private String newUserLevel;

    public UpdateSubscriptionEvent(String newUserLevel) {
        this.newUserLevel = newUserLevel;
    }

    public String getNewUserLevel() {
        return this.newUserLevel;
    }
}
