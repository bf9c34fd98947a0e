/*
 * Tracks whether the app is in the foreground by counting activities that are resumed and not yet
 * paused. On each resume or pause it compares the foreground state before and after the change,
 * and only a change launches a callback. The callback runs on the main dispatcher inside the
 * app-scoped coroutine scope.
 */
package com.ft.news.app

import android.app.Activity
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.shared.dagger.AppScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@AppScope
class AppLifecycleTracker @Inject constructor(
    @AppScope private val scope: CoroutineScope,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher
): DefaultActivityLifecycle() {
    /**
     * A value of zero means background; e.g. one activity resumed takes it from 0 to 1 and
     * notifies true.
     */
    private var activityCount = 0
    var listener : Listener? = null
    override fun onActivityPaused(activity: Activity) {

        val old = inForeground()

        activityCount--

        notifyIfChanged(old)
    }

    override fun onActivityResumed(activity: Activity) {

        val old = inForeground()

        activityCount++

        notifyIfChanged(old)

    }

    private fun notifyIfChanged(old: Boolean) {
        val new = inForeground()

        if (old != new) {
            // The new state is captured at launch, but the listener is read only when the
            // coroutine runs, so a listener set or cleared in between decides who is notified.
            scope.launch(mainDispatcher) {
                listener?.notifyTransition(new)
            }
        }
    }

    fun inForeground(): Boolean = activityCount > 0

    fun interface Listener {
        /**
         * Guaranteed to only notify if the app changes from foreground to
         * background, or vice versa.
         */
        fun notifyTransition(foreground : Boolean)
    }


}
