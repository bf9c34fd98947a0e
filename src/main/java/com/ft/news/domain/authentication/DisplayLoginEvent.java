/*
 * Declares no fields, and its constructor does nothing, so an instance carries no data and only
 * its type matters.
 */
package com.ft.news.domain.authentication;

public class DisplayLoginEvent {

    public DisplayLoginEvent() {
    }

}
