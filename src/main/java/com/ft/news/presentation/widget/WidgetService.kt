/*
 * Backs a collection widget's views: Android binds this service, which fills its injected fields
 * from the app component, then builds a new StackRemoteViewsFactory with the hosts manager, image
 * service and app-scoped coroutine scope on every factory request.
 */
package com.ft.news.presentation.widget

import android.content.Intent
import android.widget.RemoteViewsService
import com.ft.news.app.App
import com.ft.news.data.api.ImageService
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.data.networking.CookiesHelper
import com.ft.news.shared.dagger.AppScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

class WidgetService : RemoteViewsService() {
    @Inject lateinit var mHostsManager: HostsManager
    @Inject lateinit var mCookiesHelper: CookiesHelper
    @Inject @AppScope lateinit var scope: CoroutineScope
    @Inject lateinit var mImageService: ImageService

    /**
     * Injection must run here, before onGetViewFactory reads the lateinit fields, or that read
     * throws UninitializedPropertyAccessException.
     */
    override fun onCreate() {
        super.onCreate()
        (application as App).appComponent.inject(this)
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return StackRemoteViewsFactory(applicationContext, mHostsManager, mImageService, scope)
    }
}
