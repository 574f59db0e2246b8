package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.core.AppInstance;
import app.messaging.MessagingStore;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Messaging's entry point, whose token server cannot be had. The token is
 * made once per install on this device and kept in {@link MessagingStore}; a new token is handed
 * to the app's messaging service as an intent, the way the service receives it.
 */
public final class FirebaseMessaging {
    /** The token store of the current instance. */
    public static MessagingStore store;
    public static FirebaseMessaging instance;

    public final AppInstance app;
    /** Runs the token work off the caller's thread. */
    public final Executor executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public FirebaseMessaging(AppInstance app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance(AppInstance app) {
        if (instance == null || instance.app != app) {
            store = new MessagingStore(app.context);
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    /** The kept token, or a new one made, kept and sent to the messaging service. */
    public String blockingGetToken() {
        synchronized (store) {
            String token = store.getToken();
            if (token != null) {
                return token;
            }
            token = UUID.randomUUID().toString();
            store.saveToken(token);
            sendNewToken(token);
            return token;
        }
    }

    private void sendNewToken(String token) {
        Context context = app.context;
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return;
        }
        intent.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
        intent.setAction("com.google.firebase.messaging.NEW_TOKEN");
        intent.putExtra("token", token);
        context.startService(intent);
    }
}
