package app.messaging;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Firebase Messaging's token store, which cannot be had: keeps this install's token
 * in its own preferences.
 */
public final class MessagingStore {
    public final SharedPreferences preferences;

    public MessagingStore(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    public synchronized String getToken() {
        return preferences.getString("token", null);
    }

    public synchronized void saveToken(String token) {
        preferences.edit().putString("token", token).commit();
    }
}
