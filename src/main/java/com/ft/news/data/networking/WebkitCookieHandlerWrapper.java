package com.ft.news.data.networking;

import com.google.common.base.Preconditions;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements a {@link java.net.CookieManager java.net} CookieManager which syncs with a {@link
 * android.webkit.CookieManager webkit} CookieManager
 */
class WebkitCookieHandlerWrapper extends CookieManager {
  private final android.webkit.CookieManager mWebkitCookieManager;

  /**
   * The parent's own store is never read or written because put and get are overridden. All cookie
   * state lives in the webkit manager.
   */
  WebkitCookieHandlerWrapper(android.webkit.CookieManager webkitCookieManager) {
    //noinspection ConstantConditions
    super(null, CookiePolicy.ACCEPT_ALL);

    mWebkitCookieManager = Preconditions.checkNotNull(webkitCookieManager);
  }

  /*
   * Copies the Set-Cookie response headers for the {@link java.net.URI url} into the Android CookieManager.
   */
  @Override
  public void put(URI uri, Map<String, List<String>> responseHeaders) {
    String url = Preconditions.checkNotNull(uri).toString();
    for (String headerKey : Preconditions.checkNotNull(responseHeaders).keySet()) {
      // java.net response header maps can carry a null key for the status line, so it is skipped.
      if (headerKey == null) {
        continue;
      }

      // Names match case-insensitively. Each Set-Cookie or Set-Cookie2 value is handed to webkit
      // separately under the full request URI.
      if (headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey.equalsIgnoreCase("Set-Cookie")) {
        for (String headerValue : responseHeaders.get(headerKey)) {
          mWebkitCookieManager.setCookie(url, headerValue);
        }
      }
    }
  }

  /*
   * Retrieves cookies for specified {@link java.net.URI url} from Android CookieManager.
   */
  @Override
  public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
    String url = Preconditions.checkNotNull(uri).toString();
    Map<String, List<String>> cookieMap = new HashMap<>();

    // webkit returns null when no cookie applies. The map then stays empty and no Cookie header is
    // sent.
    String cookies = mWebkitCookieManager.getCookie(url);
    if (cookies != null) {
      cookieMap.put("Cookie", Arrays.asList(cookies));
    }
    return cookieMap;
  }

  @Override
  public CookieStore getCookieStore() {
    // Any caller that needs a CookieStore fails here, because cookies are reachable only through
    // put and get.
    throw new UnsupportedOperationException();
  }
}
