package exercisedb;

/** DAO of the exercise database's adaptive_progress, simple_progress and question_attempts, declared by ExerciseDatabase_Impl; the app runs none of its queries. */
public final class AppConstants {
}
