/*
 * Dagger factory for ExternalWebLinkOpener that asks AppModule to build the opener from an
 * ExternalWebLinkOpenerImpl and a CustomTabsServiceConnection. get() resolves both providers, the
 * implementation first, and passes them to the static method. That method casts the implementation
 * back to its concrete type and null-checks the module's result.
 */
package com.ft.news.app;

import androidx.browser.customtabs.CustomTabsServiceConnection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ExternalWebLinkOpenerFactory implements Factory<ExternalWebLinkOpener> {
  private final AppModule module;

  private final Provider<ExternalWebLinkOpenerImpl> implProvider;

  private final Provider<CustomTabsServiceConnection> hackyWayToPreLoadProvider;

  private AppModule_ExternalWebLinkOpenerFactory(AppModule module,
      Provider<ExternalWebLinkOpenerImpl> implProvider,
      Provider<CustomTabsServiceConnection> hackyWayToPreLoadProvider) {
    this.module = module;
    this.implProvider = implProvider;
    this.hackyWayToPreLoadProvider = hackyWayToPreLoadProvider;
  }

  @Override
  public ExternalWebLinkOpener get() {
    // Both dependencies are resolved on every call, so each new opener also pulls a connection
    // from its provider.
    return externalWebLinkOpener(module, implProvider.get(), hackyWayToPreLoadProvider.get());
  }

  public static AppModule_ExternalWebLinkOpenerFactory create(AppModule module,
      Provider<ExternalWebLinkOpenerImpl> implProvider,
      Provider<CustomTabsServiceConnection> hackyWayToPreLoadProvider) {
    return new AppModule_ExternalWebLinkOpenerFactory(module, implProvider, hackyWayToPreLoadProvider);
  }

  /**
   * impl is typed Object and cast to ExternalWebLinkOpenerImpl before the module call, so passing
   * any other type throws ClassCastException.
   */
  public static ExternalWebLinkOpener externalWebLinkOpener(AppModule instance,
      Object impl, CustomTabsServiceConnection hackyWayToPreLoad) {
    return Preconditions.checkNotNullFromProvides(instance.externalWebLinkOpener((ExternalWebLinkOpenerImpl) impl, hackyWayToPreLoad));
  }
}
