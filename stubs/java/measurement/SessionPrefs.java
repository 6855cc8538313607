package measurement;

/** Stand-in for the measurement SDK's session preferences. */
public class SessionPrefs {
    public final Flag sessionOpen = new Flag();
    public final Value lastActivity = new Value();
    public final Value lastSessionStart = new Value();
    public final Text referrer = new Text();

    /**
     * Always false in this stub, whatever the time, so no session expires.
     */
    public boolean isSessionExpired(long timeMillis) {
        return false;
    }

    public static class Flag {
        private boolean value;

        public boolean get() {
            return value;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }

    public static class Value {
        private long value;

        public long get() {
            return value;
        }

        public void set(long value) {
            this.value = value;
        }
    }

    public static class Text {
        private String value;

        public String get() {
            return value;
        }

        public void set(String value) {
            this.value = value;
        }
    }
}
