package compat;

import androidx.core.content.ContextCompat;

/** Stand-in for androidx.core's ContextCompat (its static helpers, e.g. getColor). */
public class ContextCompatHelper extends ContextCompat {
    protected ContextCompatHelper() {
    }
}
