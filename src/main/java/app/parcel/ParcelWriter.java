/*
 * Writes and scans a Parcel as a run of entries, each an int length, an int key and a payload,
 * with the length covering all three. startEntry writes each header with a placeholder length and
 * patches it once the next entry starts. seekKey walks the headers from readPosition toward
 * dataEnd. createChild opens a nested writer over the same parcel that shares the key, value and
 * type maps.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import collection.KeyMap;

public final class ParcelWriter extends ParcelWriterBase {

    public final int dataEnd;
    public int readPosition; // Current read position within this parcel's range
    public final int dataStart;
    public final String indent;
    public final SparseIntArray offsets = new SparseIntArray();
    public final Parcel parcel;
    /**
     * -1 means no entry has been started; startEntry patches a previous length only when
     * currentKey is non-negative.
     */
    public int currentKey = -1;
    public int pendingKey = -1;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new KeyMap(), new KeyMap(), new KeyMap());
    }

    public ParcelWriter(Parcel parcel, int dataStart, int dataEnd, String indent, KeyMap keys, KeyMap values, KeyMap types) {
        super(keys, values, types);
        this.parcel = parcel;
        this.dataStart = dataStart;
        this.dataEnd = dataEnd;
        this.readPosition = dataStart;
        this.indent = indent;
    }

    @Override
    public final ParcelWriter createChild() {
        // The child starts at the parcel's current position and ends at dataEnd if this writer has
        // read nothing yet, otherwise at its readPosition.
        return new ParcelWriter(parcel, parcel.dataPosition(), readPosition == dataStart ? dataEnd : readPosition, indent + "  ", keys, values, types);
    }

    @Override
    public final boolean seekKey(int key) {
        // Keys are compared as decimal strings, so the early stop is correct only if entries were
        // written in that order; "10" sorts before "9", and the starting -1 sorts before every
        // non-negative key because '-' precedes '0'.
        while (readPosition < dataEnd) {
            if (pendingKey == key) {
                return true;
            }

            // Stop once the current key sorts after the requested one by its string form
            if (String.valueOf(pendingKey).compareTo(String.valueOf(key)) > 0) {
                return false;
            }

            // Jump to next entry: read its length, then its key
            parcel.setDataPosition(readPosition);
            int len = parcel.readInt();
            pendingKey = parcel.readInt();
            readPosition += len;
        }
        return pendingKey == key;
    }

    // Starts a new entry, first patching the length of the previous one.
    @Override
    public final void startEntry(int key) {
        if (currentKey >= 0) {
            // Example: a header at position 100 followed by a 12-byte payload ends at 120, so 20
            // is written at 100.
            int header = offsets.get(currentKey);
            int end = parcel.dataPosition();
            parcel.setDataPosition(header);
            parcel.writeInt(end - header); // Patch length
            parcel.setDataPosition(end);   // Restore write position
        }
        currentKey = key;
        offsets.put(key, parcel.dataPosition());
        parcel.writeInt(0); // Placeholder length
        parcel.writeInt(key);
    }
}
