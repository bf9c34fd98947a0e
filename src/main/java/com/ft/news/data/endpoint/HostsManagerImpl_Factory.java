/*
 * Builds HostsManagerImpl objects for Dagger from a Context and a Boolean display-selector flag;
 * get reads both providers on every call and delegates to newInstance, so each call returns a new
 * HostsManagerImpl.
 */
package com.ft.news.data.endpoint;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HostsManagerImpl_Factory implements Factory<HostsManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Boolean> displaySelectorProvider;

  public HostsManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<Boolean> displaySelectorProvider) {
    this.contextProvider = contextProvider;
    this.displaySelectorProvider = displaySelectorProvider;
  }

  @Override
  public HostsManagerImpl get() {
    // The Boolean from displaySelectorProvider is unboxed to boolean here, so a null from that
    // provider throws NullPointerException.
    return newInstance(contextProvider.get(), displaySelectorProvider.get());
  }

  public static HostsManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<Boolean> displaySelectorProvider) {
    return new HostsManagerImpl_Factory(contextProvider, displaySelectorProvider);
  }

  public static HostsManagerImpl newInstance(Context context, boolean displaySelector) {
    return new HostsManagerImpl(context, displaySelector);
  }
}
