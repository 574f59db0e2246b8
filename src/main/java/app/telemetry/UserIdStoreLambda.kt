package app.telemetry

import android.content.Context
import java.io.IOException
import app.telemetry.C_2
import app.telemetry.E_2
import app.telemetry.y_2

suspend fun userIdStoreLambda(context: Context, value: String) {
    try {
        val dataStore = E_2.f.a(context, y_2.a[0])
        dataStore.b(Y.f_2(C_2(value, null), null))
    }
    catch (e: IOException) {
        e.toString()
    }
}
