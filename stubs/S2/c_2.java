package S2;

import java.io.File;

/** Stand-in for the Crashlytics file store: one folder per session under its root. */
public final class c_2 {
    public final File root;

    public c_2(File root) {
        this.root = root;
    }

    /** The file with this name in the session's folder, which is made if needed. */
    public File b(String sessionId, String fileName) {
        File dir = new File(new File(root, "sessions"), sessionId);
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
