package exercisedb;

/** DAO of the exercise database's exercises, declared by ExerciseDatabase_Impl; the app runs none of its queries. */
public final class ExerciseEntity {
}
