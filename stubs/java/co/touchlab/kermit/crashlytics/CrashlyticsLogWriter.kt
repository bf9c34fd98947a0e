// Stand-in for kermit-crashlytics' CrashlyticsLogWriter, which is not served for this build: a Kermit
// LogWriter that hands each message to Firebase Crashlytics' log, and each throwable to recordException.
package co.touchlab.kermit.crashlytics

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Severity
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogWriter : LogWriter() {
    override fun log(severity: Severity, message: String, tag: String, throwable: Throwable?) {
        // No Crashlytics while Firebase is not set up in this process: the message is left to the other writers.
        val crashlytics = runCatching { FirebaseCrashlytics.getInstance() }.getOrNull() ?: return
        crashlytics.log("$severity $tag: $message")
        if (throwable != null) {
            crashlytics.recordException(throwable)
        }
    }
}
