package interfaces;

/**
 * Implemented by the activity that hosts LanguageFragment (RegistrationActivity); the fragment
 * checks for it when it is attached.
 */
public interface LanguageChangeListener {
}
