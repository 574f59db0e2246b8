package net.brimelin.samenchristen;

import app.startup.InstallReferrerHelper;

/** Holds the program's one InstallReferrerHelper, which turns the install referrer into a cookie once. */
public final class FirstLaunchReceiver {
    public static final InstallReferrerHelper installReferrerHelper = new InstallReferrerHelper();
}
