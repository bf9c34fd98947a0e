/*
 * Dagger members injector that fills ten fields of an already constructed MessagingService:
 * context, image service, policy engine helper, authentication manager, pushed-content history
 * helper, hosts manager, structure manager, AppsFlyer SDK, shared preferences and the midterms
 * election push handler. create stores one provider per field. injectMembers asks each provider
 * for a value and passes it to the matching static setter, which assigns the field directly.
 * Because injection happens after construction, the service must not read these fields before
 * injectMembers has run on it. The static setters can also be called alone to set a single field
 * without the providers.
 */
package com.ft.news.domain.notifications.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.ft.news.data.api.ImageService;
import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.domain.structure.StructureManager;
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk;
import com.ft.news.presentation.widget.integration.MidtermsElectionPushHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Holds only the ten providers, so one injector can serve any number of service instances, each
 * getting the values its providers return at that moment.
 */
public final class MessagingService_MembersInjector implements MembersInjector<MessagingService> {
  private final Provider<Context> contextProvider;

  private final Provider<ImageService> imageServiceProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<PushedContentHistoryHelper> pushedContentHistoryHelperProvider;

  private final Provider<HostsManager> hostsManagerProvider;

  private final Provider<StructureManager> structureManagerProvider;

  private final Provider<AppsFlyerSdk> appsFlyerSdkProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<MidtermsElectionPushHandler> midtermsElectionPushHandlerProvider;

  /**
   * Private; create is the public entry point and hands the injector back as a MembersInjector.
   */
  private MessagingService_MembersInjector(Provider<Context> contextProvider,
      Provider<ImageService> imageServiceProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<PushedContentHistoryHelper> pushedContentHistoryHelperProvider,
      Provider<HostsManager> hostsManagerProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<AppsFlyerSdk> appsFlyerSdkProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MidtermsElectionPushHandler> midtermsElectionPushHandlerProvider) {
    this.contextProvider = contextProvider;
    this.imageServiceProvider = imageServiceProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.pushedContentHistoryHelperProvider = pushedContentHistoryHelperProvider;
    this.hostsManagerProvider = hostsManagerProvider;
    this.structureManagerProvider = structureManagerProvider;
    this.appsFlyerSdkProvider = appsFlyerSdkProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.midtermsElectionPushHandlerProvider = midtermsElectionPushHandlerProvider;
  }

  @Override
  public void injectMembers(MessagingService instance) {
    // Fields are set one at a time in this order; if a provider throws, the fields already set
    // keep their values and the remaining ones are left untouched.
    injectContext(instance, contextProvider.get());
    injectImageService(instance, imageServiceProvider.get());
    injectPolicyEngineHelper(instance, policyEngineHelperProvider.get());
    injectAuthenticationManager(instance, authenticationManagerProvider.get());
    injectPushedContentHistoryHelper(instance, pushedContentHistoryHelperProvider.get());
    injectHostsManager(instance, hostsManagerProvider.get());
    injectStructureManager(instance, structureManagerProvider.get());
    injectAppsFlyerSdk(instance, appsFlyerSdkProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectMidtermsElectionPushHandler(instance, midtermsElectionPushHandlerProvider.get());
  }

  /**
   * Returns the interface type, so callers depend only on injectMembers and never on this class.
   */
  public static MembersInjector<MessagingService> create(Provider<Context> contextProvider,
      Provider<ImageService> imageServiceProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<PushedContentHistoryHelper> pushedContentHistoryHelperProvider,
      Provider<HostsManager> hostsManagerProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<AppsFlyerSdk> appsFlyerSdkProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MidtermsElectionPushHandler> midtermsElectionPushHandlerProvider) {
    // Arguments are passed by position, so this list must match the constructor's parameter order
    // exactly, including the provider types.
    return new MessagingService_MembersInjector(contextProvider, imageServiceProvider, policyEngineHelperProvider, authenticationManagerProvider, pushedContentHistoryHelperProvider, hostsManagerProvider, structureManagerProvider, appsFlyerSdkProvider, sharedPreferencesProvider, midtermsElectionPushHandlerProvider);
  }

  public static void injectContext(MessagingService instance, Context context) {
    // Each setter writes straight to a field of the service, so these fields must be visible from
    // this package and cannot be private.
    instance.context = context;
  }

  public static void injectImageService(MessagingService instance, ImageService imageService) {
    instance.imageService = imageService;
  }

  public static void injectPolicyEngineHelper(MessagingService instance,
      PolicyEngineHelper policyEngineHelper) {
    instance.policyEngineHelper = policyEngineHelper;
  }

  public static void injectAuthenticationManager(MessagingService instance,
      AuthenticationManager authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }

  public static void injectPushedContentHistoryHelper(MessagingService instance,
      PushedContentHistoryHelper pushedContentHistoryHelper) {
    instance.pushedContentHistoryHelper = pushedContentHistoryHelper;
  }

  public static void injectHostsManager(MessagingService instance, HostsManager hostsManager) {
    instance.hostsManager = hostsManager;
  }

  public static void injectStructureManager(MessagingService instance,
      StructureManager structureManager) {
    instance.structureManager = structureManager;
  }

  public static void injectAppsFlyerSdk(MessagingService instance, AppsFlyerSdk appsFlyerSdk) {
    instance.appsFlyerSdk = appsFlyerSdk;
  }

  public static void injectSharedPreferences(MessagingService instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Last setter, matching the last step of injectMembers; adding a field means adding a provider
   * field, a constructor and create parameter in matching order, an injectMembers step and a
   * setter.
   */
  public static void injectMidtermsElectionPushHandler(MessagingService instance,
      MidtermsElectionPushHandler midtermsElectionPushHandler) {
    instance.midtermsElectionPushHandler = midtermsElectionPushHandler;
  }
}
