package app.telemetry;

import static org.junit.Assert.*;

import android.content.Context;
import java.io.File;
import java.nio.file.Files;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import s3.*;
import t3.SessionSettings;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    private static Object sample(Boolean local, Boolean remote, Double rate) {
        t3.j settings = new t3.j(new SessionSettings(local, null), new SessionSettings(remote, rate));
        return new SamplingDecider(new E2.g(), null, settings, new i2.e_2(), EmptyCoroutineContext.INSTANCE).shouldSample(null);
    }

    // Nothing here suspends
    @Test
    public void sessionMarkerSamplingUserIdAndCatch() throws Exception {
        File root = Files.createTempDirectory("crash").toFile();
        c_2.a.register(d_2.CRASHLYTICS, new SessionSubscriber(new SessionStore(new S2.c_2(root), "s1")));
        File marker = new File(root, "sessions/s1/aqs.u1");
        CrashlyticsSessionWriterKt.crashlyticsSessionWriter("u1", null);
        assertTrue(marker.delete());
        CrashlyticsSessionWriterKt.crashlyticsSessionWriter("u1", null);
        assertFalse(marker.exists());
        CrashlyticsSessionWriterKt.crashlyticsSessionWriter("u2", null);
        assertTrue(new File(root, "sessions/s1/aqs.u2").exists());

        assertEquals(true, sample(null, null, null));
        assertEquals(false, sample(false, true, null));
        assertEquals(false, sample(null, false, null));
        assertEquals(false, sample(true, null, 0.0));

        Context context = RuntimeEnvironment.getApplication();
        UserIdStoreLambdaKt.userIdStoreLambda(context, "u3", null);
        assertEquals("u3", ((C_2) E_2.f.a(context, y_2.a[0]).data).userId);
        Object[] emitted = new Object[1];
        CatchFlowLambdaKt.catchFlowLambda((value, c) -> {
            emitted[0] = value;
            return Unit.INSTANCE;
        }, new RuntimeException(), null);
        assertTrue(((Y.b_2) emitted[0]).frozen);
    }
}
