/*
 * Builds AppsFlyerSdkImpl instances for Dagger from nine providers. create wraps the providers in
 * a factory. get asks each provider for one value and passes the values, in constructor order, to
 * newInstance, which calls the constructor directly. The factory keeps no built instance of its
 * own, so each get call constructs a new object; any reuse comes from how the returned factory is
 * wrapped elsewhere.
 */
package com.ft.news.presentation.appsflyersdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.data.networking.CookiesHelper;
import com.ft.news.presentation.main.QaToolValueProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AppsFlyerSdkImpl_Factory implements Factory<AppsFlyerSdkImpl> {
  private final Provider<Context> contextProvider;

  /**
   * Has the same type, Provider<Context>, as contextProvider, so only argument position tells the
   * two apart. Swapping them in create or get still compiles but hands the wrong context to the
   * constructor.
   */
  private final Provider<Context> mainActivityContextProvider;

  private final Provider<CookiesHelper> cookiesHelperProvider;

  private final Provider<QaToolValueProvider> qaToolValueProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<HostsManager> hostsManagerProvider;

  /**
   * Private so instances come only through create, which takes the providers in the same order as
   * these fields.
   */
  private AppsFlyerSdkImpl_Factory(Provider<Context> contextProvider,
      Provider<Context> mainActivityContextProvider,
      Provider<CookiesHelper> cookiesHelperProvider,
      Provider<QaToolValueProvider> qaToolValueProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<HostsManager> hostsManagerProvider) {
    this.contextProvider = contextProvider;
    this.mainActivityContextProvider = mainActivityContextProvider;
    this.cookiesHelperProvider = cookiesHelperProvider;
    this.qaToolValueProvider = qaToolValueProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.hostsManagerProvider = hostsManagerProvider;
  }

  @Override
  public AppsFlyerSdkImpl get() {
    // Calls every provider on each invocation, in the parameter order of newInstance. A provider
    // that throws aborts construction before the constructor runs.
    return newInstance(contextProvider.get(), mainActivityContextProvider.get(), cookiesHelperProvider.get(), qaToolValueProvider.get(), scopeProvider.get(), mainDispatcherProvider.get(), preferenceHelperProvider.get(), sharedPreferencesProvider.get(), hostsManagerProvider.get());
  }

  public static AppsFlyerSdkImpl_Factory create(Provider<Context> contextProvider,
      Provider<Context> mainActivityContextProvider,
      Provider<CookiesHelper> cookiesHelperProvider,
      Provider<QaToolValueProvider> qaToolValueProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<HostsManager> hostsManagerProvider) {
    return new AppsFlyerSdkImpl_Factory(contextProvider, mainActivityContextProvider, cookiesHelperProvider, qaToolValueProvider, scopeProvider, mainDispatcherProvider, preferenceHelperProvider, sharedPreferencesProvider, hostsManagerProvider);
  }

  /**
   * Lets callers that already hold the nine values build the object without providers. The
   * arguments go to the constructor unchanged and in the same order.
   */
  public static AppsFlyerSdkImpl newInstance(Context context, Context mainActivityContext,
      CookiesHelper cookiesHelper, QaToolValueProvider qaToolValueProvider,
      CoroutineScope scope, CoroutineDispatcher mainDispatcher,
      PreferenceHelper preferenceHelper, SharedPreferences sharedPreferences,
      HostsManager hostsManager) {
    return new AppsFlyerSdkImpl(context, mainActivityContext, cookiesHelper, qaToolValueProvider, scope, mainDispatcher, preferenceHelper, sharedPreferences, hostsManager);
  }
}
