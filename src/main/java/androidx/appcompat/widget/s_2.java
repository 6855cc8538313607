/*
 * Plain field holder with no behavior. Every reader casts c, d, f_3 and g to the type it expects,
 * and all fields start as 0 or null until set.
 */
package androidx.appcompat.widget;

/**
 * Holder merged into a library-named class: the onboarding session that IntegrityChecker and
 * KeyRegistrationTask share. b is the number the key is derived with, c the prepared Play
 * Integrity token provider, d the Context, f_3 the TokenManager and g the phone number.
 */
public final class s_2 {
    public int b;
    public Object c;
    public Object d;
    public Object f_3;
    public Object g;
}
