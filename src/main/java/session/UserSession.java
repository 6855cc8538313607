/*
 * Reads and writes the signed-in student's profile in a private SharedPreferences file. Every
 * static accessor builds a new UserSession from the values stored at that moment, so an instance
 * is an unchanging snapshot that never sees later saves. saveStudent and reset write with apply,
 * and getProfileCompletion scores a fresh snapshot.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in student as stored in the "student_profile" preferences: id, name, class (grade),
 * board, avatar and school. Each getter reads a fresh snapshot.
 */
public final class UserSession {
    private static final String PREFS = "student_profile";

    public final int studentId;
    public final String name;
    public final String grade;
    public final String board;
    public final int avatarId;
    public final int schoolId;
    /** grade and studentId under the names some screens read them by. */
    public final String className;
    public final int userData;

    /**
     * Missing keys fall back to 0 for numbers and the empty string for text. A reset or
     * never-saved profile therefore yields studentId 0 and an empty name, class and board.
     */
    private UserSession(SharedPreferences prefs) {
        studentId = prefs.getInt("student_id", 0);
        name = prefs.getString("name", "");
        grade = prefs.getString("class", "");
        board = prefs.getString("board", "");
        avatarId = prefs.getInt("avatar_id", 0);
        schoolId = prefs.getInt("school_id", 0);
        className = grade;
        userData = studentId;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Each call reads the preferences again, so two calls on either side of saveStudent return
     * different values.
     */
    public static UserSession get(Context context) {
        return new UserSession(prefs(context));
    }

    /**
     * Same as get, like the other get and from variants below.
     */
    public static UserSession getStudent(Context context) {
        return get(context);
    }

    public static UserSession getInstance(Context context) {
        return get(context);
    }

    public static UserSession getSession(Context context) {
        return get(context);
    }

    public static UserSession getUser(Context context) {
        return get(context);
    }

    public static UserSession from(Context context) {
        return get(context);
    }

    /** Stores the student that is now signed in. */
    public static void saveStudent(Context context, int studentId, String name, String grade, int avatarId,
                                   String board, int schoolId) {
        // apply writes to disk in the background, but SharedPreferences updates its in-memory copy
        // at once, so a get right after this call already sees the new values.
        prefs(context).edit()
                .putInt("student_id", studentId)
                .putString("name", name)
                .putString("class", grade)
                .putInt("avatar_id", avatarId)
                .putString("board", board)
                .putInt("school_id", schoolId)
                .apply();
    }

    /** Forgets the stored student. */
    public static void reset(Context context) {
        // clear removes every key in this file, so later reads return the defaults: id 0 and empty
        // strings.
        prefs(context).edit().clear().apply();
    }

    /** How much of the profile is filled in, in percent: 20 for each of name, class, board, avatar and school. */
    public static int getProfileCompletion(Context context) {
        UserSession session = get(context);
        int filled = 0;
        // Example: name and class set, board empty, avatar 3 and school 0 give 3 filled, so 60.
        filled += session.name.isEmpty() ? 0 : 1;
        filled += session.grade.isEmpty() ? 0 : 1;
        filled += session.board.isEmpty() ? 0 : 1;
        // Only avatar ids 1 to 6 count, so the default 0 after a reset scores nothing.
        filled += session.avatarId >= 1 && session.avatarId <= 6 ? 1 : 0;
        filled += session.schoolId != 0 ? 1 : 0;
        return filled * 20;
    }
}
