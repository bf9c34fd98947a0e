/*
 * Handles Firebase Cloud Messaging callbacks for the app. A new token is saved to shared
 * preferences before AppsFlyer is told to update its uninstall token. Each incoming message is
 * routed by its data map: a "results" payload goes to the election handler and stops there. An
 * "appContent" payload is checked against required flags held by the policy engine, then built
 * into a Story (its thumbnail fetched while the thread waits), shown as a notification, recorded
 * in push history and followed by an article update.
 */
package com.ft.news.domain.notifications.push

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.ft.news.app.App
import com.ft.news.data.api.ImageService
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.notifications.dao.Story
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.structure.StructureManager
import com.ft.news.domain.sync.startStructurelessArticleUpdate
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk
import com.ft.news.presentation.main.ArticleUriHelper
import com.ft.news.presentation.widget.integration.MidtermsElectionPushHandler
import com.ft.news.shared.threading.ThreadingUtils
import com.ft.news.shared.utils.Log
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import com.google.common.base.Preconditions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.json.JSONException
import org.json.JSONObject

/**
 * Created directly by Android, so dependencies are injected in [onCreate].
 */
class MessagingService : FirebaseMessagingService() {

    @Inject
    @JvmField
    var authenticationManager: AuthenticationManager? = null

    @Inject
    lateinit var structureManager: StructureManager

    @Inject
    lateinit var pushedContentHistoryHelper: PushedContentHistoryHelper

    @Inject
    @JvmField
    var imageService: ImageService? = null

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var appsFlyerSdk: AppsFlyerSdk

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * When this is null, matchesAmmitFlag returns false, so any push that lists required flags is
     * dropped.
     */
    @Inject
    @JvmField
    var policyEngineHelper: PolicyEngineHelper? = null

    @Inject
    internal lateinit var midtermsElectionPushHandler: MidtermsElectionPushHandler

    @Inject
    lateinit var hostsManager: HostsManager

    override fun onCreate() {
        super.onCreate()
        (application as App).appComponent.inject(this)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The stored token is only rewritten when it changes, but the uninstall token update below
        // runs on every call.
        if (token != sharedPreferences.getString(APPS_FLYER_TOKEN_KEY, null)) {
            sharedPreferences.edit().putString(APPS_FLYER_TOKEN_KEY, token).apply()
        }
        appsFlyerSdk.updateServerUninstallToken()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val remoteMessageData = remoteMessage.getData()

        // Midterms
        val midtermsResult = remoteMessageData["results"]
        // Any message with a "results" key ends here, so the title check and type routing below
        // never see it. runBlocking keeps the message thread waiting until the handler finishes.
        // Its exceptions are logged and not rethrown.
        if (midtermsResult != null) {
            trackMidtermsPush(remoteMessageData)
            try {
                runBlocking {
                    midtermsElectionPushHandler.handle(midtermsResult)
                }
            } catch (e: Exception) {
                Log.w("MessagingService", { "Election results push processing failed" }, e)
            }
            return
        }

        // Title and subtitle should differ; report pushes where they match to Crashlytics.
        if (remoteMessageData["title"] != null && remoteMessageData["title"] == remoteMessageData["subtitle"]) {
            FirebaseCrashlytics.getInstance().recordException(
                Exception("Sent a buggy push notification; title: ${remoteMessageData["title"]}, subtitle: ${remoteMessageData["subtitle"]}, article id: ${remoteMessageData["uuid"]}, user id: ${authenticationManager?.currentUserUuid}"))
        }

        val type = remoteMessageData["type"]

        // Messages of any other type, or with no type, fall through and do nothing more.
        if (remoteMessageData.containsKey("type") && type == "appContent") {
            if (remoteMessageData.containsKey("requiredAmmitFlags")) {
                try {

                    // A key that is present with a null value leaves json null, so the loop is
                    // skipped and the push is shown.
                    val json = if (remoteMessageData["requiredAmmitFlags"] != null) {
                        JSONObject(remoteMessageData["requiredAmmitFlags"])
                    } else {
                        null
                    }

                    val it = json?.keys()
                    // Every flag must match, and the first mismatch returns without a notification
                    // or any tracking. For example, {"beta":"on"} needs the on-disk policies to
                    // hold "beta" equal to "ON" or "on".
                    while (it?.hasNext() == true) {
                        val next = it.next()
                        if (!matchesAmmitFlag(next, json!!.getString(next))) {
                            return
                        }
                    }
                } catch (e: JSONException) {
                    // Malformed flag JSON is only logged, and the push still goes on to be shown.
                    Log.e(javaClass.simpleName, { e.message }, e)
                }
            }

            val label = remoteMessageData["label"] ?: "Unknown"
            val story = createStory(remoteMessageData, label)
            PushNotification(context, story, object : Story.UuidToUrlConverter {
                override fun getUrl(uuid: String?): String? {
                    return if (uuid != null) ArticleUriHelper.makeUriFromArticleUuid(uuid) else null
                }
            }, remoteMessage).apply {
                // The show event is tracked before the notification is posted.
                trackShowEvent()
                notify(context)
            }
            // History is written only when the story has both a uuid and a publish time.
            story.uuid?.let { uuid ->
                story.publishTime?.toInstant()?.millis?.let { millis ->
                    pushedContentHistoryHelper.put(uuid, millis)
                }
            }

            story.publishTime?.let {
                startStructurelessArticleUpdate(story.uuid, it.millis)
            }
        }
    }

    private fun trackMidtermsPush(remoteMessageData: Map<String, String>) {
        val properties = mutableMapOf<String, String>()
        remoteMessageData["request_id"]?.let { properties["aws_request_id"] = it }
        Spoor.track(
            NonUIEvent(
                "notification-midterms",
                "show",
                properties
            )
        )
    }

    /**
     * Skipped when nobody is signed in or the uuid is missing. The call below resolves to the
     * imported top-level function because of its extra account argument.
     */
    private fun startStructurelessArticleUpdate(articleUuid: String?, lastUpdated: Long) {
        authenticationManager?.currentAccount?.let { ftAccount ->
            if (articleUuid != null) {
                startStructurelessArticleUpdate(ftAccount, articleUuid, lastUpdated)
            }
        }
    }

    private fun createStory(remoteMessageData: Map<String, String>, label: String): Story {
        val story = Story()
        story.label = label
        story.title = remoteMessageData["title"]
        story.subtitle = remoteMessageData["subtitle"]
        val timestampStr = remoteMessageData["updated"]
        // Joda treats a null instant as now, so a push without "updated" is stamped with its
        // receive time. Long.decode also accepts "0x" hex and "#" forms. A non-numeric value
        // throws NumberFormatException, which is not caught here.
        story.publishTime = DateTime(if (timestampStr != null) java.lang.Long.decode(timestampStr) else null)
        story.uuid = remoteMessageData["uuid"]
        // A thumbnail is fetched only for a non-empty id. A null result is reported, and the story
        // is still shown without an image.
        if (remoteMessageData.containsKey("imageId") && remoteMessageData["imageId"] != null) {
            val imageId = remoteMessageData["imageId"]
            if (imageId != null && imageId.isNotEmpty()) {
                story.image = getImageThumbnailForId(imageId).also {
                    if (it == null) {
                        trackImageFetchFailure(imageId)
                    }
                }
            }
        }
        return story
    }


    private fun trackImageFetchFailure(imageId: String) {
        // This is called from the message worker thread, so the tracking call is posted to the
        // main looper.
        Handler(Looper.getMainLooper()).post {
            val properties = mutableMapOf<String, String>(
                "imageId" to imageId
            )
            Spoor.track(NonUIEvent(
                "notifications",
                "image-load-fail",
                properties)
            )
        }
    }

    private fun getImageThumbnailForId(id: String): Bitmap? {
        try {
            // The fetch below blocks until the image arrives, so it must not run on the UI thread.
            ThreadingUtils.ensureNotOnUiThreadOrThrow()
            val matchedContext = Preconditions.checkNotNull(context)
            // The density is rounded up to a whole scale. For example, 2.625 becomes 3, so the
            // request asks for 320 at scale 3.
            val deviceScale = Math.ceil(matchedContext.resources.displayMetrics.density.toDouble()).toInt()
            val response = runBlocking { imageService?.getBitmapImage(id, 320, null, deviceScale) }
            // Yields null when imageService is null or the response has no body. Only IOException
            // is turned into null here.
            return response?.body()
        } catch (e: IOException) {
            Log.w("MessagingService", e)
            return null
        }
    }

    /**
     * The key is lowercased with the default locale before lookup, and the value is compared
     * ignoring case. A missing key gives null, which never equals value. A missing policy file or
     * a null helper also gives false.
     */
    private fun matchesAmmitFlag(key: String, value: String): Boolean {
        return policyEngineHelper?.optionalPoliciesFromDisk()?.let {
            if (it.isPresent) {
                val json = it.get()
                json.optString(key.lowercase(Locale.getDefault()),
                    null).equals(value, ignoreCase = true)
            } else {
                false
            }
        } ?: false

    }

    companion object {
        /**
         * The shared-preferences key under which the last messaging token is stored.
         */
        const val APPS_FLYER_TOKEN_KEY = "apps_flyer_token_key"
    }

}
