package s3;

/** Stand-in for the Firebase Sessions subscriber names. */
public enum d_2 {
    CRASHLYTICS
}
