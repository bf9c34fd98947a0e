/*
 * Contract for reading HTTP cookies for the default URL or a given one, setting two specific
 * cookies, and flushing cookie storage.
 */
package com.ft.news.data.networking;

import java.net.HttpCookie;
import java.util.List;

public interface CookiesHelper {

    List<HttpCookie> getCookies();

    List<HttpCookie> getCookies(String url);

    void setFruitcakeCookie(String fruitcakeCookieValue);

    void setPoliciesOverrideCookie(String policiesOverrideString);

    void flush();

}
