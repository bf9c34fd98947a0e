/*
 * Dagger factory that binds the QaToolValueProvider interface to whatever
 * AppModule.provideQaToolValueProvider returns. The module receives a QaToolValueProviderImpl
 * resolved from the provider, and the static helper throws if the module returns null.
 */
package com.ft.news.app;

import com.ft.news.presentation.main.QaToolValueProvider;
import com.ft.news.presentation.main.QaToolValueProviderImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideQaToolValueProviderFactory implements Factory<QaToolValueProvider> {
  private final AppModule module;

  private final Provider<QaToolValueProviderImpl> implProvider;

  private AppModule_ProvideQaToolValueProviderFactory(AppModule module,
      Provider<QaToolValueProviderImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public QaToolValueProvider get() {
    return provideQaToolValueProvider(module, implProvider.get());
  }

  public static AppModule_ProvideQaToolValueProviderFactory create(AppModule module,
      Provider<QaToolValueProviderImpl> implProvider) {
    return new AppModule_ProvideQaToolValueProviderFactory(module, implProvider);
  }

  /**
   * The module is handed the concrete implementation, and consumers of this factory see its return
   * value only as the interface type.
   */
  public static QaToolValueProvider provideQaToolValueProvider(AppModule instance,
      QaToolValueProviderImpl impl) {
    return Preconditions.checkNotNullFromProvides(instance.provideQaToolValueProvider(impl));
  }
}
