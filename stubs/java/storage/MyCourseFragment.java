package storage;

import androidx.room.RoomOpenHelper;

/** Stand-in for Room's internal schema-validation result under the name the schema helper uses. */
public final class MyCourseFragment extends RoomOpenHelper.ValidationResult {
    public MyCourseFragment(boolean isValid, String expectedFoundMsg) {
        super(isValid, expectedFoundMsg);
    }
}
