package exercisedb;

/** DAO of the exercise database's students, declared by ExerciseDatabase_Impl; the app runs none of its queries. */
public final class StudentEntity {
}
