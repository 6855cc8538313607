/*
 * Supplies a Room DELETE statement for the WorkProgress table, choosing between clearing it and
 * deleting one work spec by a code fixed at construction.
 */
package database;

import androidx.room.RoomDatabase;
import persistence.CourseApiCallback;

public final class DeleteWorkProgressQuery extends CourseApiCallback
{
    public final int queryType;
    
    public DeleteWorkProgressQuery(final RoomDatabase appDatabase2, final int queryType) {
        super(appDatabase2);
        this.queryType = queryType;
    }
    
    @Override
    public final String getQuery() {
        // Any non-zero code clears every row; only code 0 yields the form with a work_spec_id
        // placeholder.
        if (this.queryType != 0) {
            return "DELETE FROM WorkProgress";
        }
        return "DELETE from WorkProgress where work_spec_id=?";
    }
}
