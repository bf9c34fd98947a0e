/*
 * Registers the inbound bridge handlers with Dagger so a WebView-scoped component can hand them
 * out together as one Set<AbstractBridgeInboundHandler>. Each abstract method is a @Binds
 * declaration with no body. Dagger takes its parameter type as the class to build through its
 * @Inject constructor and adds that instance to the set through @IntoSet. @WebViewScope gives one
 * instance of each handler per WebView component, shared by every injection of the set inside it.
 * A handler class not listed here is not part of the set, even if it extends
 * AbstractBridgeInboundHandler.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.shared.dagger.WebViewScope
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
abstract class BridgeInboundHandlersModule {
    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun appModeInboundHandler(
        impl: AppModeInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun sectionsChangedInboundHandler(
        impl: SectionsChangedInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun appsFlyerSdkEvents(
        impl: AppsFlyerInboundHandler
    ): AbstractBridgeInboundHandler


    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun appsFlyerSdkStart(
        impl: AppsFlyerInboundStart
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun appsFlyerSdkStop(
        impl: AppsFlyerInboundStop
    ): AbstractBridgeInboundHandler

    /**
     * The set entry here is ShowActionBarInboundHandler. Only the parameter type decides what is
     * bound, and the method name plays no part.
     */
    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun appStartUpInboundHandler(
        impl: ShowActionBarInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun appStartInboundHandler(
        impl: AppStartInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun aITransformationLoadedIOnboundHandler(
        impl: AITransformationLoadedInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun audioInitInboundHandler(
        impl: AudioInitInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun audioActionInboundHandler(
        impl: AudioActionInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun audioQueueInitInboundHandler(
        impl: AudioQueueInitInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun audioQueueNextInboundHandler(
        impl: AudioQueueNextInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun audioQueuePreviousInboundHandler(
        impl: AudioQueuePreviousInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun updateArticleInboundHandler(
        impl: UpdateArticleInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun updateStructureInboundHandler(
        impl: UpdateStructureInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun updateStructurePathInboundHandler(
        impl: UpdateStructurePathInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun updateStructureParameterInboundHandler(
        impl: UpdateStructureParameterInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun logInInboundHandler(
        impl: LogInInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun configureNativeEditionControlsInboundHandler(
        impl: ConfigureNativeEditionControlsInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun logOutInboundHandler(
        impl: LogOutInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun editAskFtQueryButtonChangesHandler(
        impl: EditAskFtQueryButtonChangesInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun noMoreHistoryInboundHandler(
        impl: NoMoreHistoryInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun launchRequestPermissionsFlowInboundHandler(
        impl: LaunchRequestPermissionsFlowInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun configureActionBarItemsInboundHandler(
        impl: ConfigureActionBarItemsInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun shareArticleInboundHandler(
        impl: ShareArticleInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun privacyMenuItemInboundHandler(
        impl: PrivacyMenuItemInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun setApiEndPointInboundHandler(
        impl: SetApiEndPointInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun updateClippingsInboundHandler(
        impl: UpdateClippingsInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun fetchInAppBillingOffersInboundHandler(
        impl: FetchInAppBillingOffersInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun inAppBillingBarrierInboundHandler(
        impl: InAppBillingBarrierInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun inAppBillingUpgradeBarrierInboundHandler(
        impl: InAppBillingUpgradeBarrierInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun upgradeFromBarrierInboundHandler(
        impl: UpgradeFromBarrierInboundHandler
    ): AbstractBridgeInboundHandler

    /**
     * CcpaLegislationInboundHandler takes a Context in its constructor, so the component that
     * installs this module must provide one.
     */
    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun ccpaLegislationInboundHandler(
        impl: CcpaLegislationInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun showToastInboundHandler(
        impl: ShowToastInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun scrollPositionChangedInboundHandler(
        impl: ScrollPositionChangedInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun persistentNotificationRequestInboundHandler(
        impl: PersistentNotificationRequestInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun cookieFlushInboundHandler(
        impl: CookieFlushInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun cssoStartSigninInboundHandler(
        impl: CSSOStartSigninInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun configureActionbarInboundHandler(
        impl: ConfigureActionbarInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun setCustomBackButtonFlagHandler(
        impl: SetCustomBackButtonFlagHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun configureHomeButtonsInboundHandler(
        impl: ConfigureHomeButtonsInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun toggleNotificationInboundHandler(
        impl: ToggleNotificationInboundHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun useWebAppConfigurationHandler(
        impl: WebAppConfigurationHandler
    ): AbstractBridgeInboundHandler

    @Binds
    @IntoSet
    @WebViewScope
    internal abstract fun trackingNewPageContextInboundHandler(
        impl: TrackingNewPageContextInboundHandler
    ): AbstractBridgeInboundHandler

}
