package com.ft.news.shared.wrapperinteractions;

/**
 * Communication channel from a JavaScript interface implementation to the
 * container application (the <em>wrapper</em>).
 * 
 * @see AbstractJavaScriptInterfaceImpl
 */
public interface InteractionListener {

    /**
     * Reload all the web views in the container application.
     * 
     * @see #clearWebViewCache
     */
    public void reloadAllWebViewsViews();
    
    /**
     * Clear any caches being used by web views in the container application.
     * 
     * @see #reloadAllWebViewsViews
     */
    public void clearWebViewCache();

}
