package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import messaging.PushMessage;

/**
 * Stand-in for Firebase Messaging's service, which cannot be had. Each intent the service is
 * started with is handled off the main thread: a new token goes to {@link #onNewToken}, anything
 * else is a message whose extras, sent by whoever sent it, become its data.
 */
public abstract class FirebaseMessagingService extends Service {
    public final Executor executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(() -> {
            try {
                handleIntent(intent);
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    public void handleIntent(Intent intent) {
        if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else {
            onMessageReceived(new PushMessage(intent.getExtras()));
        }
    }

    public void onMessageReceived(PushMessage message) {
    }

    public void onNewToken(String token) {
    }
}
