package app.telemetry

import kotlinx.coroutines.flow.FlowCollector

suspend fun catchFlowLambda(collector: FlowCollector<Any?>, error: Throwable) {
    collector.emit(Y.b_2(true))
}
