/*
 * Registers each bridge getter into one Dagger multibound set of AbstractBridgeGetHandler, so code
 * that injects that set receives every handler below. Each binding is scoped to the web view,
 * which gives one instance per handler within that scope.
 */
package com.ft.news.presentation.webview.bridge;

import com.ft.news.shared.dagger.WebViewScope;

import dagger.Binds;
import dagger.multibindings.IntoSet;

/**
 * Binds methods have no body: Dagger uses the parameter type as the implementation and the return
 * type as the element type of the set.
 */
@dagger.Module
public abstract class BridgetGettersModule {

    /**
     * Adding a new getter needs one more method of this shape, and a handler left out here is
     * never part of the set.
     */
    @WebViewScope
    @Binds
    @IntoSet
    abstract AbstractBridgeGetHandler benchmarkTestHandler(BenchmarkTestHandler handler);

    @WebViewScope
    @Binds
    @IntoSet
    abstract AbstractBridgeGetHandler getPoliciesHandler(GetPoliciesHandler handler);

    @WebViewScope
    @Binds
    @IntoSet
    abstract AbstractBridgeGetHandler getArticleHandler(GetArticleHandler handler);

    @WebViewScope
    @Binds
    @IntoSet
    abstract AbstractBridgeGetHandler getStructureHandler(GetStructureHandler handler);

    @WebViewScope
    @Binds
    @IntoSet
    abstract AbstractBridgeGetHandler getStructureLastModifiedDateHandler(
            GetStructureLastModifiedDateHandler handler);

    @WebViewScope
    @Binds
    @IntoSet
    abstract AbstractBridgeGetHandler getImageHandler(GetImageHandler handler);

    @WebViewScope
    @Binds
    @IntoSet
    abstract AbstractBridgeGetHandler getRefererHandler(GetRefererHandler handler);

    @WebViewScope
    @Binds
    @IntoSet
    abstract AbstractBridgeGetHandler areNotificationsEnabledForHandler(AreNotificationsEnabledForHandler handler);

    @WebViewScope
    @Binds
    @IntoSet
    abstract AbstractBridgeGetHandler getPushNotificationRefererHandler(GetPushNotificationReferrerHandler handler);
}
