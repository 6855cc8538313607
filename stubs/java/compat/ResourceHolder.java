package compat;

/** Stand-in for a Firebase internal: the lock its preference store takes around the no-backup directory. */
public final class ResourceHolder {
    public static final Object lock = new Object();

    private ResourceHolder() {
    }
}
