package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

/** Stand-in for the Crashlytics file store: one folder per session under its root. */
public final class FileStore {
    public final File root;

    public FileStore(File root) {
        this.root = root;
    }

    /** The file with this name in the session's folder, which is made if needed. */
    public File getSessionFile(String sessionId, String fileName) {
        File dir = new File(new File(root, "sessions"), sessionId);
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
