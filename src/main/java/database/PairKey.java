/*
 * Mutable key pairing a work id with a WorkInfo state, equal only when both match.
 */
package database;

import androidx.work.WorkInfo;

public final class PairKey
{
    public String id;
    public WorkInfo.State state;
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PairKey)) {
            return false;
        }
        final PairKey pairKey = (PairKey)o;
        return this.state == pairKey.state && this.id.equals(pairKey.id);
    }
    
    @Override
    public final int hashCode() {
        // Agrees with equals; a null id or state makes both methods throw NullPointerException.
        return this.state.hashCode() + this.id.hashCode() * 31;
    }
}
