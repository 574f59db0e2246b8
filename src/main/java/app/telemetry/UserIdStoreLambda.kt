/*
 * Stores the given value as the first field of a new TelemetryData in the first named telemetry
 * store. An IOException is swallowed.
 */
package app.telemetry

import android.content.Context
import java.io.IOException
import datastore.DataUpdate

suspend fun userIdStoreLambda(context: Context, value: String) {
    try {
        val dataStore = TelemetryDataStores.INSTANCE.get(context, TelemetryStoreNames.NAMES[0])
        dataStore.updateData(DataUpdate(TelemetryData(value, null), null))
    }
    catch (e: IOException) {
        e.toString()
    }
}
