/*
 * Immutable holder of a string value whose name is always null.
 */
package database;

public final class NamedValue
{
    public final String name;
    public final String value;
    
    public NamedValue(final String value) {
        this.name = null;
        this.value = value;
    }
}
