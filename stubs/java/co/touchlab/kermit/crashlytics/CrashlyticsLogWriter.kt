// Stand-in for co.touchlab:kermit-crashlytics (no artifact of it is served): the Kermit LogWriter
// that SharedModule.initialize adds, forwarding each log line, and any throwable, to Firebase
// Crashlytics. With no Firebase app started in the process there is nowhere to send them.
package co.touchlab.kermit.crashlytics

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Severity
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogWriter : LogWriter() {
    override fun log(severity: Severity, message: String, tag: String, throwable: Throwable?) {
        val crashlytics = try {
            FirebaseCrashlytics.getInstance()
        } catch (e: IllegalStateException) {
            return
        }
        crashlytics.log("$severity $tag: $message")
        throwable?.let(crashlytics::recordException)
    }
}
