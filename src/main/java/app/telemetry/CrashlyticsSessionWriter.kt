/*
 * Passes a new id to the quality-sessions store of each registered sessions subscriber. The
 * comparison, the marker file and the update all happen under one lock on that store, so
 * concurrent callers cannot interleave them. The marker is a file of the store's current session.
 * With no current session, only the in-memory id changes.
 */
package app.telemetry

import android.util.Log
import com.google.firebase.crashlytics.internal.persistence.FileStore
import com.google.firebase.sessions.api.FirebaseSessionsDependencies
import com.google.firebase.sessions.api.SessionSubscriber
import java.io.IOException
import java.util.Objects

private const val TAG = "FirebaseCrashlytics"

suspend fun crashlyticsSessionWriter(userId: String) {
    val instances = FirebaseSessionsDependencies.INSTANCE.getRegisteredSubscribers().values
    for (crashlytics in instances) {
        val userCounter = SessionSubscriber.SessionDetails(userId)
        Objects.toString(userCounter)
        Log.isLoggable(TAG, Log.DEBUG)

        val report = crashlytics.appQualitySessionsStore

        // The store object itself is the lock. Other code touching appQualitySessionId must lock
        // the same object to keep the comparison and the update atomic.
        synchronized(report) {
            // Only a changed id is stored, marked by an empty "aqs." file
            if (!Objects.equals(report.appQualitySessionId, userId)) {
                val fileStore = report.fileStore as FileStore
                val sessionId = report.sessionId
                if (sessionId != null) {
                    try {
                        // createNewFile leaves an existing file in place. A failed create is
                        // ignored, and the id is still updated below.
                        fileStore.getSessionFile(sessionId, "aqs.$userId").createNewFile()
                    } catch (exp: IOException) {
                    }
                }
                // Set even when no session exists or the file failed, so a repeat call with the
                // same id skips all of this.
                report.appQualitySessionId = userId
            }
        }
        SessionSubscriber.Name.CRASHLYTICS.toString()
    }
}
