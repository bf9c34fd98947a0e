/*
 * Dagger component for the app-scoped graph, built by App through its Factory from a
 * DataComponent. Its bindings come from the listed modules plus the provision methods that
 * DataComponent exposes. The inject methods fill @Inject fields on objects that Android creates
 * itself, such as the application, receivers, services, workers and activities, because those
 * cannot be built by constructor injection. The factory methods hand out builders for child
 * subcomponents, which inherit every binding in this graph. widgetViewModel returns a fully built
 * instance directly instead of injecting fields.
 */
package com.ft.news.app

import com.ft.news.data.dagger.DataComponent
import com.ft.news.data.dagger.module.CoroutinesDispatchersModule
import com.ft.news.data.dagger.module.CoroutinesScopesModule
import com.ft.news.domain.authentication.AuthenticationModule
import com.ft.news.app.startup.SpoorClientInitializer
import com.ft.news.domain.notifications.push.MessagingService
import com.ft.news.domain.notifications.push.PushComponent
import com.ft.news.domain.settings.SettingsComponent
import com.ft.news.domain.sync.AutomaticDownloadWorker
import com.ft.news.domain.sync.SyncAdapter
import com.ft.news.domain.tracking.TrackerImpl
import com.ft.news.presentation.billing.BillingComponent
import com.ft.news.presentation.billing.UpgradeBillingComponent
import com.ft.news.presentation.main.MainActivityComponent
import com.ft.news.presentation.main.RegistrationComponent
import com.ft.news.presentation.webview.di.WebViewComponent
import com.ft.news.presentation.webview.inapp.dagger.InAppWebViewComponent
import com.ft.news.presentation.widget.WidgetArticleActivity
import com.ft.news.presentation.widget.WidgetElectionActivity
import com.ft.news.presentation.widget.WidgetImageCacheWorker
import com.ft.news.presentation.widget.WidgetUiProvider
import com.ft.news.presentation.widget.WidgetViewModel
import com.ft.news.presentation.widget.di.WidgetModule
import com.ft.news.shared.dagger.AppScope
import dagger.Component

@AppScope
@Component(
    dependencies = [DataComponent::class],
    modules = [
        AppModule::class,
        AuthenticationModule::class,
        ViewModelModule::class,
        AppSubComponents::class,
        CoroutinesScopesModule::class,
        CoroutinesDispatchersModule::class,
        AppsFlyerSdkModule::class,
        KmpIntegrationModule.Binder::class,
        PushNotificationHelperModule::class,
        StorageModule::class,
        ContentUpdateModule::class,
        BillingClientModule::class,
        WidgetModule::class
    ]
)
interface AppComponent {
    /**
     * The DataComponent must be supplied when the component is created; no other creation path is
     * declared.
     */
    @Component.Factory
    interface Factory {
        fun create(dataComponent: DataComponent): AppComponent
    }

    fun inject(app: App)

    fun inject(installReferrerReceiver: InstallReferrerReceiver)

    fun inject(syncAdapter: SyncAdapter)

    fun inject(worker: AutomaticDownloadWorker)

    fun inject(messagingService: MessagingService)

    fun inject(dismissNotificationReceiver: DismissNotificationReceiver)

    fun inject(appInitializer: AppInitializer)

    fun inject(spoorClientInitializer: SpoorClientInitializer)

    fun inject(trackerImpl: TrackerImpl)
    
    /**
     * Callers use these factories to create child graphs that share this component's scoped
     * instances.
     */
    fun billingComponent(): BillingComponent.Factory

    fun upgradeBillingComponent(): UpgradeBillingComponent.Factory

    fun mainActivityComponent(): MainActivityComponent.Factory

    fun webViewComponent(): WebViewComponent.Factory

    fun inAppWebViewComponent(): InAppWebViewComponent.Factory

    fun settingsComponent(): SettingsComponent.Factory

    fun registrationComponent(): RegistrationComponent.Factory

    fun pushComponent(): PushComponent.Factory

    fun inject(widgetUiProvider: WidgetUiProvider)

    fun inject(widgetImageCacheWorker: WidgetImageCacheWorker)

    /**
     * Returns a new or scoped instance according to WidgetViewModel's own scope annotation.
     */
    fun widgetViewModel(): WidgetViewModel

    fun inject(widgetArticleActivity: WidgetArticleActivity)

    fun inject(widgetElectionActivity: WidgetElectionActivity)
}
