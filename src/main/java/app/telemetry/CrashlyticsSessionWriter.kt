package app.telemetry

import android.util.Log
import java.io.IOException
import java.util.Objects

private const val TAG = "FirebaseCrashlytics"

suspend fun crashlyticsSessionWriter(userId: String) {
    val instances = s3.c_2.a.b().values
    for (crashlytics in instances) {
        val userCounter = s3.e_2(userId)
        Objects.toString(userCounter)
        Log.isLoggable(TAG, Log.DEBUG)

        val report = crashlytics.b

        synchronized(report) {
            // Only a changed id is stored, marked by an empty "aqs." file
            if (!Objects.equals(report.l, userId)) {
                val fileStore = report.k as S2.c_2
                val sessionId = report.j
                if (sessionId != null) {
                    try {
                        fileStore.b(sessionId, "aqs.$userId").createNewFile()
                    } catch (exp: IOException) {
                    }
                }
                report.l = userId
            }
        }
        s3.d_2.CRASHLYTICS.toString()
    }
}
