package app.telemetry

import app.telemetry.I_2
import kotlin.coroutines.CoroutineContext

/**
 * Decides from the local and remote settings and the sampling rate whether a session is sampled.
 */
class SamplingDecider(
    private val config: E2.g,
    private val localOverride: h3.e_2?,
    private val sampleProvider: t3.j,
    private val preferences: i2.e_2,
    private val coroutineContext: CoroutineContext
) : I_2 {

    /**
     * Whether this session should be recorded for telemetry purposes, considering the current sampling rate.
     * @return `true` if this session should be recorded for telemetry purposes. `false` otherwise.
     */
    suspend fun shouldSample(): Boolean {
        sampleProvider.b()
        val localSampling = sampleProvider.a.b() ?: sampleProvider.b.b() ?: true
        if (!localSampling) return false
        return sampleRate <= sampleProvider.a()
    }

    companion object {
        /**
         * Random double in 0..1 range to be used to check against sampling rate.
         */
        private val sampleRate = Math.random()
    }
}
