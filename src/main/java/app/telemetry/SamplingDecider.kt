package app.telemetry

import app.core.AppInstance
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.sessions.SessionPreferences
import com.google.firebase.sessions.settings.SessionsSettings
import kotlin.coroutines.CoroutineContext

/**
 * Decides from the local and remote settings and the sampling rate whether a session is sampled.
 */
class SamplingDecider(
    private val config: AppInstance,
    private val localOverride: FirebaseInstallationsApi?,
    private val sampleProvider: SessionsSettings,
    private val preferences: SessionPreferences,
    private val coroutineContext: CoroutineContext
) : SessionSampler {

    /**
     * Whether this session should be recorded for telemetry purposes, considering the current sampling rate.
     * @return `true` if this session should be recorded for telemetry purposes. `false` otherwise.
     */
    suspend fun shouldSample(): Boolean {
        sampleProvider.updateSettings()
        val localSampling = sampleProvider.localOverrideSettings.getSessionEnabled() ?: sampleProvider.remoteSettings.getSessionEnabled() ?: true
        if (!localSampling) return false
        return sampleRate <= sampleProvider.getSamplingRate()
    }

    companion object {
        /**
         * Random double in 0..1 range to be used to check against sampling rate.
         */
        private val sampleRate = Math.random()
    }
}
