package audio;

/** Stand-in for ExoPlayer's internal AudioFocusManager.AudioFocusListener: the manager it reports to. */
public class FocusChangeListener {
    public AudioFocusManager manager;
}
