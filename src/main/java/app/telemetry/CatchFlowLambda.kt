/*
 * Handles a flow error by emitting empty preferences and ignoring the error.
 */
package app.telemetry

import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

suspend fun catchFlowLambda(collector: FlowCollector<Any?>, error: Throwable) {
    collector.emit(emptyPreferences())
}
