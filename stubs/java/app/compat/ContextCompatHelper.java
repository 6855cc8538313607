package app.compat;

import androidx.core.content.ContextCompat;

/** Stand-in for androidx.core's ContextCompat (its static helpers, e.g. getColor) under the name ClickHandler uses. */
public class ContextCompatHelper extends ContextCompat {
    protected ContextCompatHelper() {
    }
}
