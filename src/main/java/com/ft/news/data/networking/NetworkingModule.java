/*
 * Wires the HTTP stack: it provides user-agent strings, a Retrofit builder over one shared
 * OkHttpClient, and a Volley request queue. Cookies reach OkHttp through a chain: the WebView
 * CookieManager, then a CookieHandler wrapper around it, then a CookieJar adapting that handler.
 * Converters and interceptors are collected as @IntoSet contributions, so adding a provider with
 * @IntoSet is enough to include it.
 */
package com.ft.news.data.networking;

import android.content.Context;
import android.webkit.CookieManager;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.ft.networking.http.FtAndroidWrapperUserAgentProvider;
import com.ft.networking.http.FtLegacyUserAgentUtility;
import com.ft.networking.http.FtOkHttpClientBuilder;
import com.ft.networking.http.FtRetrofitBuilder;
import com.ft.networking.http.FtStaticUserAgentInterceptor;
import com.ft.networking.http.FtTimeoutInterceptor;
import com.ft.news.data.dagger.DataComponent;
import com.ft.news.data.endpoint.HostsManager;

import dagger.Provides;
import dagger.multibindings.IntoSet;

import java.net.CookieHandler;
import java.util.Set;

import javax.inject.Singleton;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

@dagger.Module
public class NetworkingModule {

    @DataComponent.WebViewUserAgent
    @Provides @Singleton
    String webViewUserAgent(Context context) {
        return new FtLegacyUserAgentUtility(context).getWebviewUserAgent();
    }

    @DataComponent.WrapperUserAgent
    @Provides @Singleton
    String wrapperUserAgent(Context context) {
        return new FtAndroidWrapperUserAgentProvider(context).userAgent();
    }

    @Provides
    Retrofit.Builder retrofit(OkHttpClient okHttpClient, Set<Converter.Factory> converterFactories) {
        return new FtRetrofitBuilder()
                .client(okHttpClient)
                .addConverterFactories(converterFactories)
                .validateEagerly(true)
                .build();
    }

    @Provides @IntoSet @Singleton
    Converter.Factory bitmapConverterFactory() {
        return new BitmapConverterFactory();
    }

    @Provides @IntoSet @Singleton
    Converter.Factory jsonObjectConverterFactory() {
        return new JsonObjectConverterFactory();
    }

    @Provides @IntoSet @Singleton
    Converter.Factory jsonArrayConverterFactory() {
        return new JsonArrayConverterFactory();
    }

    @Provides @Singleton
    OkHttpClient okHttpClient(Set<Interceptor> interceptors, CookieJar cookieJar) {
        return new FtOkHttpClientBuilder()
                .addInterceptors(interceptors)
                .cookieJar(cookieJar)
                .build();
    }

    @Provides @IntoSet @Singleton
    Interceptor userAgentInterceptor(@DataComponent.WrapperUserAgent String userAgent) {
        return new FtStaticUserAgentInterceptor(userAgent);
    }

    @Provides @IntoSet @Singleton
    Interceptor timeoutInterceptor() {
        return new FtTimeoutInterceptor();
    }

    @Provides @IntoSet @Singleton
    Interceptor loggingInterceptor() {
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // With level NONE, this interceptor logs nothing; raising the level here is what turns
        // traffic logging on.
        interceptor.level(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    @Provides @IntoSet @Singleton
    Interceptor debugInspectorInterceptor() {
        return new DebugInspectorNetworkInterceptor();
    }

    @Provides @Singleton
    CookieHandler cookieHandler(CookieManager webkitCookieManager) {
        final CookieHandler wrapper = new WebkitCookieHandlerWrapper(webkitCookieManager);
        // This call also installs the wrapper as the process-wide default CookieHandler, which
        // happens when this singleton is first created.
        CookieHandler.setDefault(wrapper);
        return wrapper;
    }

    @Provides @Singleton
    CookieManager webkitCookieManager() {
        final CookieManager instance = CookieManager.getInstance();
        // The shared platform instance is flushed once, when it is first provided.
        instance.flush();
        return instance;
    }

    @Provides @Singleton
    CookiesHelper cookiesHelper(CookieManager webkitCookieManager, HostsManager hostsManager) {
        return new CookiesHelperImpl(webkitCookieManager, hostsManager);
    }

    @Provides @Singleton
    CookieJar cookieJar(CookieHandler cookieHandler) {
        return new CookieHandlerCookieJar(cookieHandler);
    }

    @Provides @Singleton
    RequestQueue requestQueue(Context context) {
        // This static flag turns off Volley debug logging for all Volley use in the process, and
        // it is set before the queue is built.
        VolleyLog.DEBUG = false;
        return Volley.newRequestQueue(context);
    }

}
