/*
 * Builds and holds the app's data-layer object graph: an HTTP stack, the API services made from
 * it, a Volley request queue, cookie helpers, user-agent strings and two databases. The only way
 * in is `factory().create(...)`, which makes a fresh set of modules and passes the three runtime
 * inputs to `DataComponentImpl`. Its constructor fills one `Provider` field per dependency in a
 * fixed order, because each provider is built from providers that must already be assigned. Most
 * providers are wrapped in `DoubleCheck`, so nothing is built until first requested, and then it
 * is built once per component. The public accessors just call `get()` on those providers.
 */
package com.ft.news.data.dagger;

import android.app.Application;
import android.content.Context;
import android.webkit.CookieManager;

import com.android.volley.RequestQueue;
import com.ft.news.data.api.ApiModule;
import com.ft.news.data.api.ApiModule_AppApiServiceFactory;
import com.ft.news.data.api.ApiModule_ContentRedirectResolverServiceFactory;
import com.ft.news.data.api.ApiModule_EmailClicksTrackerServiceFactory;
import com.ft.news.data.api.ApiModule_ImageServiceFactory;
import com.ft.news.data.api.ApiModule_PolicyEngineServiceFactory;
import com.ft.news.data.api.AppApiService;
import com.ft.news.data.api.ContentRedirectResolverService;
import com.ft.news.data.api.EmailClicksTrackerService;
import com.ft.news.data.api.ImageService;
import com.ft.news.data.api.PolicyEngineService;
import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.data.endpoint.HostsModule;
import com.ft.news.data.endpoint.HostsModule_ProvideHostManagerFactory;
import com.ft.news.data.local.AppDatabase;
import com.ft.news.data.local.DatabaseModule_ProvideAppDatabaseFactory;
import com.ft.news.data.local.DatabaseModule_ProvideSubscribedTopicDaoFactory;
import com.ft.news.data.local.DatabaseModule_ProvideWidgetArticleDaoFactory;
import com.ft.news.data.local.DatabaseModule_ProvideWidgetDatabaseFactory;
import com.ft.news.data.local.WidgetDatabase;
import com.ft.news.data.local.dao.SubscribedTopicDao;
import com.ft.news.data.local.dao.WidgetArticleDao;
import com.ft.news.data.networking.CookiesHelper;
import com.ft.news.data.networking.NetworkingModule;
import com.ft.news.data.networking.NetworkingModule_BitmapConverterFactoryFactory;
import com.ft.news.data.networking.NetworkingModule_CookieHandlerFactory;
import com.ft.news.data.networking.NetworkingModule_CookieJarFactory;
import com.ft.news.data.networking.NetworkingModule_CookiesHelperFactory;
import com.ft.news.data.networking.NetworkingModule_DebugInspectorInterceptorFactory;
import com.ft.news.data.networking.NetworkingModule_JsonArrayConverterFactoryFactory;
import com.ft.news.data.networking.NetworkingModule_JsonObjectConverterFactoryFactory;
import com.ft.news.data.networking.NetworkingModule_LoggingInterceptorFactory;
import com.ft.news.data.networking.NetworkingModule_OkHttpClientFactory;
import com.ft.news.data.networking.NetworkingModule_RequestQueueFactory;
import com.ft.news.data.networking.NetworkingModule_RetrofitFactory;
import com.ft.news.data.networking.NetworkingModule_TimeoutInterceptorFactory;
import com.ft.news.data.networking.NetworkingModule_UserAgentInterceptorFactory;
import com.ft.news.data.networking.NetworkingModule_WebViewUserAgentFactory;
import com.ft.news.data.networking.NetworkingModule_WebkitCookieManagerFactory;
import com.ft.news.data.networking.NetworkingModule_WrapperUserAgentFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import java.net.CookieHandler;
import java.util.Set;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Entry class for the component; the private constructor leaves `factory()` as the only way to
 * obtain a `DataComponent`.
 */
@SuppressWarnings({"unused", "InnerClassMayBeStatic", "ClassCanBeStatic"})
public final class DaggerDataComponent {
    private DaggerDataComponent() {
    }

    // Returns a new stateless factory on every call. Each `create` on it yields a separate graph.
    public static DataComponent.Factory factory() {
        return new Factory();
    }

    // Turns the three runtime inputs into a component, supplying the module instances itself so
    // callers never build modules.
    private static final class Factory implements DataComponent.Factory {
        Factory() {
        }

        @Override
        public DataComponent create(Application application, Context wrapperContext,
            boolean isDebugBuild) {
            // Fails fast before any wiring starts if the application or wrapper context is absent.
            // The boolean is boxed for the check, so it always passes.
            Preconditions.checkNotNull(application);
            Preconditions.checkNotNull(wrapperContext);
            Preconditions.checkNotNull(isDebugBuild);
            // Module instances are created anew here, so two `create` calls never share singletons
            // such as the `OkHttpClient` or the databases. `DatabaseModule` is absent because its
            // factories take no module instance.
            return new DataComponentImpl(new HostsModule(),
                new NetworkingModule(),
                new ApiModule(),
                application,
                wrapperContext,
                isDebugBuild);
        }
    }

    // Holds every provider for one graph. Scoped providers cache their result in this object, so
    // its lifetime bounds the lifetime of those singletons.
    private static final class DataComponentImpl implements DataComponent {
        private final Application application;

        /**
         * This is the wrapper context passed to `create`, not the `Application`. The user-agent,
         * request-queue and web-view user-agent factories receive this one.
         */
        private final Context context;

        /**
         * Stored boxed and unboxed again by `isDebugBuild()`. Here the only consumer inside the
         * graph is the `HostsManager` factory, through `isDebugBuildProvider`.
         */
        private final Boolean isDebugBuild;

        /**
         * Self-reference returned by `getDataComponent()`, so callers holding the component get
         * back this same instance.
         */
        private final DataComponentImpl dataComponentImpl = this;

        /**
         * Provider fields are assigned once, during construction. The constructor reads several of
         * them while building others, so each must be set before any factory that takes it.
         */
        Provider<Application> applicationProvider;

        /**
         * Memoised, so every API service built through `retrofitProvider` shares one client, and
         * with it one interceptor set and one cookie jar.
         */
        Provider<OkHttpClient> okHttpClientProvider;

        Provider<Boolean> isDebugBuildProvider;

        Provider<HostsManager> provideHostManagerProvider;

        Provider<String> webViewUserAgentProvider;

        /**
         * A set-valued provider with no memoising wrapper. The converter factories in it are each
         * singletons of their own.
         */
        Provider<Set<Converter.Factory>> setOfConverterFactoryProvider;

        Provider<CookieHandler> cookieHandlerProvider;

        Provider<Converter.Factory> bitmapConverterFactoryProvider;

        Provider<Converter.Factory> jsonObjectConverterFactoryProvider;

        Provider<Converter.Factory> jsonArrayConverterFactoryProvider;

        Provider<CookieManager> webkitCookieManagerProvider;

        /**
         * Left unscoped, unlike its neighbours. Each service factory asking for it triggers a
         * fresh call to the module's retrofit method with the shared client.
         */
        Provider<Retrofit.Builder> retrofitProvider;

        Provider<Context> contextProvider;

        Provider<RequestQueue> requestQueueProvider;

        Provider<Set<Interceptor>> setOfInterceptorProvider;

        Provider<AppDatabase> provideAppDatabaseProvider;

        Provider<Interceptor> debugInspectorInterceptorProvider;

        Provider<CookieJar> cookieJarProvider;

        Provider<ImageService> imageServiceProvider;

        Provider<EmailClicksTrackerService> emailClicksTrackerServiceProvider;

        Provider<ContentRedirectResolverService> contentRedirectResolverServiceProvider;

        Provider<AppApiService> appApiServiceProvider;

        Provider<CookiesHelper> cookiesHelperProvider;

        Provider<PolicyEngineService> policyEngineServiceProvider;

        Provider<Interceptor> userAgentInterceptorProvider;

        Provider<WidgetDatabase> provideWidgetDatabaseProvider;

        Provider<String> wrapperUserAgentProvider;

        Provider<SubscribedTopicDao> provideSubscribedTopicDaoProvider;

        Provider<Interceptor> timeoutInterceptorProvider;

        Provider<Interceptor> loggingInterceptorProvider;

        /**
         * Fields are set before the two initialize methods run. `initialize2` must follow
         * `initialize` because it reads `applicationProvider` and `contextProvider`, which are
         * assigned there.
         */
        DataComponentImpl(HostsModule hostsModuleParam,
            NetworkingModule networkingModuleParam, ApiModule apiModuleParam, Application applicationParam,
            Context wrapperContextParam, Boolean isDebugBuildParam) {
            this.application = applicationParam;
            this.context = wrapperContextParam;
            this.isDebugBuild = isDebugBuildParam;
            initialize(hostsModuleParam, networkingModuleParam, apiModuleParam, applicationParam, wrapperContextParam, isDebugBuildParam);
            initialize2(hostsModuleParam, networkingModuleParam, apiModuleParam, applicationParam, wrapperContextParam, isDebugBuildParam);
        }

        /**
         * Wires the network and API part of the graph. Statement order follows dependencies:
         * inputs first, then user agent, interceptors, cookies, client, converters, builder,
         * services.
         */
        private void initialize(final HostsModule hostsModuleParam, final NetworkingModule networkingModuleParam,
            final ApiModule apiModuleParam, final Application applicationParam,
            final Context wrapperContextParam, final Boolean isDebugBuildParam) {
            // `InstanceFactory` hands back the given object on every `get()`, turning the
            // constructor arguments into providers other factories can depend on.
            this.applicationProvider = InstanceFactory.create(applicationParam);
            this.isDebugBuildProvider = InstanceFactory.create(isDebugBuildParam);
            // `DoubleCheck` defers the module call to the first `get()` and caches the result for
            // the life of this component. Nothing here performs I/O or builds objects eagerly.
            this.provideHostManagerProvider = DoubleCheck.provider(
                HostsModule_ProvideHostManagerFactory.create(hostsModuleParam, isDebugBuildProvider));
            this.contextProvider = InstanceFactory.create(wrapperContextParam);
            // The user-agent string depends only on the wrapper context. The user-agent
            // interceptor below is built from this provider, so it must be assigned first.
            this.wrapperUserAgentProvider = DoubleCheck.provider(NetworkingModule_WrapperUserAgentFactory.create(networkingModuleParam, contextProvider));
            this.userAgentInterceptorProvider = DoubleCheck.provider(NetworkingModule_UserAgentInterceptorFactory.create(networkingModuleParam, wrapperUserAgentProvider));
            this.timeoutInterceptorProvider = DoubleCheck.provider(NetworkingModule_TimeoutInterceptorFactory.create(networkingModuleParam));
            this.loggingInterceptorProvider = DoubleCheck.provider(NetworkingModule_LoggingInterceptorFactory.create(networkingModuleParam));
            this.debugInspectorInterceptorProvider = DoubleCheck.provider(NetworkingModule_DebugInspectorInterceptorFactory.create(networkingModuleParam));
            // Must come after the four interceptor providers above, because the set builder reads
            // those fields at this point. Moving this line up would build the set from fields
            // still unassigned.
            this.setOfInterceptorProvider = setOfInterceptorBuilder(hostsModuleParam, networkingModuleParam, apiModuleParam, applicationParam, wrapperContextParam, isDebugBuildParam);
            this.webkitCookieManagerProvider = DoubleCheck.provider(NetworkingModule_WebkitCookieManagerFactory.create(networkingModuleParam));
            this.cookieHandlerProvider = DoubleCheck.provider(NetworkingModule_CookieHandlerFactory.create(networkingModuleParam, webkitCookieManagerProvider));
            // Cookie chain: the WebKit `CookieManager` feeds a `java.net.CookieHandler`, which
            // feeds the OkHttp `CookieJar`. All three are singletons here, so this single
            // `CookieManager` backs the HTTP client's cookies. `cookiesHelperProvider` receives
            // the same `CookieManager`.
            this.cookieJarProvider = DoubleCheck.provider(NetworkingModule_CookieJarFactory.create(networkingModuleParam, cookieHandlerProvider));
            // Takes the interceptor set and cookie jar, so both must already be assigned. Being
            // memoised, the set is resolved only once, on the client's first creation.
            this.okHttpClientProvider = DoubleCheck.provider(NetworkingModule_OkHttpClientFactory.create(networkingModuleParam, setOfInterceptorProvider, cookieJarProvider));
            this.bitmapConverterFactoryProvider = DoubleCheck.provider(NetworkingModule_BitmapConverterFactoryFactory.create(networkingModuleParam));
            this.jsonObjectConverterFactoryProvider = DoubleCheck.provider(NetworkingModule_JsonObjectConverterFactoryFactory.create(networkingModuleParam));
            this.jsonArrayConverterFactoryProvider = DoubleCheck.provider(NetworkingModule_JsonArrayConverterFactoryFactory.create(networkingModuleParam));
            this.setOfConverterFactoryProvider = setOfConverterFactoryBuilder(hostsModuleParam, networkingModuleParam, apiModuleParam, applicationParam, wrapperContextParam, isDebugBuildParam);
            // Unscoped: every consumer gets its own Retrofit.Builder
            this.retrofitProvider = NetworkingModule_RetrofitFactory.create(networkingModuleParam, okHttpClientProvider, setOfConverterFactoryProvider);
            // Each service is cached after first use, so it draws one `Retrofit.Builder` from
            // `retrofitProvider` and keeps it. The image, app API and policy engine services also
            // receive the `HostsManager`; the other two take only the builder.
            this.imageServiceProvider = DoubleCheck.provider(ApiModule_ImageServiceFactory.create(apiModuleParam, retrofitProvider, provideHostManagerProvider));
            this.emailClicksTrackerServiceProvider = DoubleCheck.provider(ApiModule_EmailClicksTrackerServiceFactory.create(apiModuleParam, retrofitProvider));
            this.contentRedirectResolverServiceProvider = DoubleCheck.provider(ApiModule_ContentRedirectResolverServiceFactory.create(apiModuleParam, retrofitProvider));
            this.appApiServiceProvider = DoubleCheck.provider(ApiModule_AppApiServiceFactory.create(apiModuleParam, retrofitProvider, provideHostManagerProvider));
            this.cookiesHelperProvider = DoubleCheck.provider(NetworkingModule_CookiesHelperFactory.create(networkingModuleParam, webkitCookieManagerProvider, provideHostManagerProvider));
            this.policyEngineServiceProvider = DoubleCheck.provider(ApiModule_PolicyEngineServiceFactory.create(apiModuleParam, retrofitProvider, provideHostManagerProvider));
            // Built from the wrapper context, independent of the OkHttp stack above, so Volley
            // requests get neither these interceptors nor this cookie jar.
            this.requestQueueProvider = DoubleCheck.provider(NetworkingModule_RequestQueueFactory.create(networkingModuleParam, contextProvider));
        }

        /**
         * Wires the database providers and the web-view user agent. It relies on
         * `applicationProvider` and `contextProvider` already being set by `initialize`.
         */
        private void initialize2(final HostsModule hostsModuleParam, final NetworkingModule networkingModuleParam,
            final ApiModule apiModuleParam, final Application applicationParam,
            final Context wrapperContextParam, final Boolean isDebugBuildParam) {
            // The database is created from the `Application`, not the wrapper context, and only on
            // first `get()`. The subscribed-topic DAO below is cached and tied to this single
            // database instance.
            this.provideAppDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideAppDatabaseFactory.create(applicationProvider));
            this.provideSubscribedTopicDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideSubscribedTopicDaoFactory.create(provideAppDatabaseProvider));
            // Widget storage is a separate database with its own singleton. Its DAO is not cached
            // here; see `widgetArticleDao()`.
            this.provideWidgetDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideWidgetDatabaseFactory.create(applicationProvider));
            this.webViewUserAgentProvider = DoubleCheck.provider(NetworkingModule_WebViewUserAgentFactory.create(networkingModuleParam, contextProvider));
        }

        /**
         * `builder(4, 0)` sizes the builder for four single-element providers and no collection
         * providers. Adding an interceptor means adding its provider here and raising the first
         * count.
         */
        SetFactory<Interceptor> setOfInterceptorBuilder(HostsModule hostsModuleParam,
            NetworkingModule networkingModuleParam, ApiModule apiModuleParam, Application applicationParam,
            Context wrapperContextParam, Boolean isDebugBuildParam) {
            return SetFactory.<Interceptor>builder(4, 0)
                .addProvider(userAgentInterceptorProvider)
                .addProvider(timeoutInterceptorProvider)
                .addProvider(loggingInterceptorProvider)
                .addProvider(debugInspectorInterceptorProvider)
                .build();
        }

        /**
         * Same pattern with three single-element converter providers. Each provider it reads must
         * be assigned before `initialize` calls this.
         */
        SetFactory<Converter.Factory> setOfConverterFactoryBuilder(HostsModule hostsModuleParam,
            NetworkingModule networkingModuleParam, ApiModule apiModuleParam, Application applicationParam,
            Context wrapperContextParam, Boolean isDebugBuildParam) {
            return SetFactory.<Converter.Factory>builder(3, 0)
                .addProvider(bitmapConverterFactoryProvider)
                .addProvider(jsonObjectConverterFactoryProvider)
                .addProvider(jsonArrayConverterFactoryProvider)
                .build();
        }

        @Override
        public Application application() {
            return this.application;
        }

        @Override
        public Context context() {
            return this.context;
        }

        /**
         * Unboxes the stored `Boolean`. The field is filled from a primitive in `create`, so it is
         * never null.
         */
        @Override
        public boolean isDebugBuild() {
            return this.isDebugBuild;
        }

        /**
         * The first call builds the `HostsManager` from the module and the debug flag. Later
         * calls, and the services that took it, receive the same instance.
         */
        @Override
        public HostsManager hostsManager() {
            return provideHostManagerProvider.get();
        }

        @Override
        public ImageService imageService() {
            return this.imageServiceProvider.get();
        }

        @Override
        public EmailClicksTrackerService emailClicksTrackerService() {
            return this.emailClicksTrackerServiceProvider.get();
        }

        @Override
        public ContentRedirectResolverService contentRedirectResolverService() {
            return this.contentRedirectResolverServiceProvider.get();
        }

        @Override
        public AppApiService appApiService() {
            return this.appApiServiceProvider.get();
        }

        @Override
        public CookiesHelper cookiesHelper() {
            return this.cookiesHelperProvider.get();
        }

        @Override
        public PolicyEngineService policyEngineService() {
            return this.policyEngineServiceProvider.get();
        }

        @Override
        public RequestQueue requestQueue() {
            return this.requestQueueProvider.get();
        }

        @Override
        public SubscribedTopicDao subscribedTopicDao() {
            return this.provideSubscribedTopicDaoProvider.get();
        }

        @Override
        public WidgetArticleDao widgetArticleDao() {
            // Calls the module's static method on every invocation. Only the `WidgetDatabase`
            // passed in is cached; whether the DAO returned is new each time is up to that method.
            return DatabaseModule_ProvideWidgetArticleDaoFactory.provideWidgetArticleDao(provideWidgetDatabaseProvider.get());
        }

        @Override
        public String webViewUserAgent() {
            return this.webViewUserAgentProvider.get();
        }

        @Override
        public String wrapperUserAgent() {
            return this.wrapperUserAgentProvider.get();
        }

        /**
         * Returns this component itself, via the self-reference field.
         */
        @Override
        public DataComponent getDataComponent() {
            return dataComponentImpl;
        }
    }
}
