/*
 * Drives several session telemetry pieces directly, none of which suspends. The Crashlytics
 * session writer records a user marker file in a registered subscriber's file store. The
 * SamplingDecider is built from local and remote settings providers. The user id store lambda
 * saves into a telemetry data store, and the catch lambda emits a preferences value after an
 * exception.
 */
package app.telemetry;

import static org.junit.Assert.*;

import android.content.Context;
import androidx.datastore.preferences.core.MutablePreferences;
import app.core.AppInstance;
import com.google.firebase.crashlytics.internal.common.CrashlyticsAppQualitySessionsStore;
import com.google.firebase.crashlytics.internal.persistence.FileStore;
import com.google.firebase.sessions.SessionPreferences;
import com.google.firebase.sessions.api.*;
import com.google.firebase.sessions.settings.*;
import java.io.File;
import java.nio.file.Files;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    /**
     * Builds SessionsSettings from a local provider holding only a flag and a remote provider
     * holding a flag and a sampling rate, then returns what shouldSample yields.
     */
    private static Object sample(Boolean local, Boolean remote, Double rate) {
        SessionsSettings settings = new SessionsSettings(new SettingsProvider(local, null), new SettingsProvider(remote, rate));
        return new SamplingDecider(AppInstance.getDefault(), null, settings, new SessionPreferences(), EmptyCoroutineContext.INSTANCE)
            .shouldSample(null);
    }

    // Nothing here suspends
    @Test
    public void sessionMarkerSamplingUserIdAndCatch() throws Exception {
        File root = Files.createTempDirectory("crash").toFile();
        FirebaseSessionsDependencies.INSTANCE.register(SessionSubscriber.Name.CRASHLYTICS,
            new SessionSubscriber(new CrashlyticsAppQualitySessionsStore(new FileStore(root), "s1")));
        File marker = new File(root, "sessions/s1/aqs.u1");
        CrashlyticsSessionWriterKt.crashlyticsSessionWriter("u1", null);
        assertTrue(marker.delete());
        // Same user id again: the marker deleted above is not recreated, so a repeated id writes
        // nothing.
        CrashlyticsSessionWriterKt.crashlyticsSessionWriter("u1", null);
        assertFalse(marker.exists());
        // A new id writes its own marker in the same session directory.
        CrashlyticsSessionWriterKt.crashlyticsSessionWriter("u2", null);
        assertTrue(new File(root, "sessions/s1/aqs.u2").exists());

        // With no settings at all, sampling happens. A false flag from either side turns it off,
        // and a local false wins over a remote true. A rate of 0.0 also turns sampling off.
        assertEquals(true, sample(null, null, null));
        assertEquals(false, sample(false, true, null));
        assertEquals(false, sample(null, false, null));
        assertEquals(false, sample(true, null, 0.0));

        Context context = RuntimeEnvironment.getApplication();
        UserIdStoreLambdaKt.userIdStoreLambda(context, "u3", null);
        // The first telemetry store now holds the id passed to the lambda.
        assertEquals("u3", ((TelemetryData) TelemetryDataStores.INSTANCE.get(context, TelemetryStoreNames.NAMES[0]).data).userId);
        Object[] emitted = new Object[1];
        // The collector keeps what catchFlowLambda emits for the thrown exception. The assert
        // shows it is a MutablePreferences whose clear throws IllegalStateException.
        CatchFlowLambdaKt.catchFlowLambda((value, c) -> {
            emitted[0] = value;
            return Unit.INSTANCE;
        }, new RuntimeException(), null);
        assertThrows(IllegalStateException.class, ((MutablePreferences) emitted[0])::clear);
    }
}
