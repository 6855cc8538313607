/*
 * Holds the RoomDatabase handed in at construction and nothing else; it has no query methods of
 * its own.
 */
package app.auth;

import androidx.room.RoomDatabase;

/** DAO of question_cache (an exercise's questions JSON); its reader queries through the database. */
public final class QuestionCacheDao {
    public final RoomDatabase database;

    public QuestionCacheDao(RoomDatabase database) {
        this.database = database;
    }
}
