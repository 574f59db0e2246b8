package com.google.firebase.installations;

/** Stand-in for the Firebase installations API handed to the session sampler, which uses none of it. */
public interface FirebaseInstallationsApi {
}
