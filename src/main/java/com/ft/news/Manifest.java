/*
 * Exposes the app's default permission name as a string constant.
 */
package com.ft.news;

public final class Manifest {
  public static final class permission {
    public static final String DEFAULT_PERMISSION = "com.ft.news.permission.DEFAULT_PERMISSION";
  }
}
