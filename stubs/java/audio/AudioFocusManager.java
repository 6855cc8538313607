package audio;

/** Stand-in for ExoPlayer's internal AudioFocusManager: focus state and the player commands it issues. */
public class AudioFocusManager {
    /** The audio attributes in use, or null. */
    public Attributes attributes;
    public int focusState;

    public static class Attributes {
        public int contentType;
    }

    public void setFocusState(int focusState) {
        this.focusState = focusState;
    }

    /**
     * This is empty, as is abandonAudioFocus, whereas ExoPlayer's manager passes the command on to
     * the player and gives focus back through AudioManager.
     */
    public void executePlayerCommand(int playerCommand) {
    }

    public void abandonAudioFocus() {
    }
}
