package com.google.firebase.sessions;

/** Stand-in for the Firebase Sessions' preferences handed to the session sampler, which uses none of it. */
public final class SessionPreferences {
}
