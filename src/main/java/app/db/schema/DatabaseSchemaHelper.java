/*
 * Builds, drops, opens and validates the tables of one Room database, picked by variant, so the
 * CREATE statements and the expected schemas have to describe the same tables. A change to one
 * must be made in the other as well. Every hook casts the stored RoomDatabase to the
 * implementation class for its variant, so a wrong pairing of database and variant throws
 * ClassCastException when the hook runs. onOpen attaches the connection, turns on foreign keys
 * where the tables declare them, starts invalidation tracking and only then calls each callback's
 * onOpen. onValidateSchema compares each expected TableSchema with the one read from disk and
 * stops at the first table that differs, returning a failure that holds both descriptions;
 * validateExerciseSchema does this for the exercise tables.
 */
package app.db.schema;

import androidx.work.impl.WorkDatabase_Impl;

import com.sysavex.b2c.DB.AppDatabase_Impl;
import com.sysavex.b2c.DB.ExerciseDatabase_Impl;

import common.Helpers;

import openhelper.OpenHelperDelegate;

import sqlite.SqlDatabase;

import storage.MyCourseFragment;

import tableschema.ColumnSchema;
import tableschema.ForeignKeySchema;
import tableschema.IndexSchema;
import tableschema.TableSchema;

import util.NetworkUtils;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseInternals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Creates, drops and validates the tables of one of three databases:
 * variant 0 is the WorkManager database, 1 the response cache database,
 * any other value the exercise progress database.
 */
public final class DatabaseSchemaHelper extends OpenHelperDelegate {
    /**
     * Fixed at construction and read by every switch below; values other than 0 and 1, negative
     * ones included, all take the default branch.
     */
    public final int variant;
    /**
     * Must be a WorkDatabase_Impl when variant is 0, an AppDatabase_Impl when it is 1 and an
     * ExerciseDatabase_Impl otherwise, because each branch casts it to that class. A mismatch is
     * not caught here but throws ClassCastException in the first hook that casts it.
     */
    public final RoomDatabase database;

    /**
     * Passes the version and the constant 2 to the superclass and stores variant and database
     * without checking that they belong together; a wrong pairing only shows up later, in a hook.
     */
    public DatabaseSchemaHelper(RoomDatabase database, int version, int variant) {
        super(version, 2);
        this.variant = variant;
        this.database = database;
    }


    /**
     * Checks five tables in a fixed order: students, exercises, adaptive_progress,
     * simple_progress, question_attempts. It returns at the first table whose schema read from db
     * differs from the expected one, and it returns a result built with true and a null message
     * only when all five match. The parents come first, so a broken students table is reported
     * even when the progress tables are wrong too.
     */
    private static MyCourseFragment validateExerciseSchema(SqlDatabase db) {
        // Each column is keyed by its own name, so the map key must equal the name inside the
        // ColumnSchema; putting the same name twice would keep only the later column. The capacity
        // equals the column count, 3 here: studentId, name and createdAt.
        HashMap columns = new HashMap(3);
        // In each ColumnSchema the first argument matches the column's place in the PRIMARY KEY of
        // the CREATE statement (1 for studentId, 0 for columns outside the key), and the last
        // argument matches NOT NULL. For example, studentId and createdAt are NOT NULL and pass
        // true, while name is plain TEXT and passes false.
        columns.put("studentId", new ColumnSchema(1, 1, "studentId", "INTEGER", null, true));
        columns.put("name", new ColumnSchema(0, 1, "name", "TEXT", null, false));
        // putAndCreateSet adds the last column and returns the set that then collects this table's
        // foreign keys. Throughout this file its final argument equals the number of keys added
        // afterwards; here it is 0, because students references no table.
        HashSet foreignKeys = Helpers.putAndCreateSet(columns, "createdAt", new ColumnSchema(0, 1, "createdAt", "INTEGER", null, true), 0);
        // An empty index set, because createAllTables makes no index on students.
        TableSchema expectedStudents = new TableSchema("students", columns, foreignKeys, new HashSet(0));
        // What the database actually holds for students; the check below rests entirely on
        // TableSchema.equals.
        TableSchema foundStudents = TableSchema.read(db, "students");
        if (!expectedStudents.equals(foundStudents)) {
            // The failure message names the table and its entity class, then gives the expected
            // and the found schema under separate headings, so both can be compared from the log
            // alone.
            return new MyCourseFragment(false, Helpers.concat("students(com.sysavex.b2c.DB.entities.Student).\n Expected:\n", expectedStudents, "\n Found:\n", foundStudents));
        } else {
            // Fresh map and set for each table, so no column of students carries over into
            // exercises. Capacity 4 covers exerciseId, title, mode and totalQuestions.
            columns = new HashMap(4);
            columns.put("exerciseId", new ColumnSchema(1, 1, "exerciseId", "INTEGER", null, true));
            columns.put("title", new ColumnSchema(0, 1, "title", "TEXT", null, false));
            columns.put("mode", new ColumnSchema(0, 1, "mode", "TEXT", null, false));
            // totalQuestions closes the map; 0 foreign keys follow, matching the CREATE statement
            // for exercises.
            foreignKeys = Helpers.putAndCreateSet(columns, "totalQuestions", new ColumnSchema(0, 1, "totalQuestions", "INTEGER", null, true), 0);
            // Like students, exercises expects neither indices nor foreign keys.
            TableSchema expectedExercises = new TableSchema("exercises", columns, foreignKeys, new HashSet(0));
            TableSchema foundExercises = TableSchema.read(db, "exercises");
            if (!expectedExercises.equals(foundExercises)) {
                return new MyCourseFragment(false, Helpers.concat("exercises(com.sysavex.b2c.DB.entities.Exercise).\n Expected:\n", expectedExercises, "\n Found:\n", foundExercises));
            } else {
                // adaptive_progress has 11 columns: progressId, studentId, exerciseId,
                // currentPhase, the three Position counters, the three Consecutive counters and
                // isMastered.
                columns = new HashMap(11);
                // progressId is INTEGER PRIMARY KEY AUTOINCREMENT in the CREATE statement and is
                // described here like any other single-column key: position 1, not null.
                columns.put("progressId", new ColumnSchema(1, 1, "progressId", "INTEGER", null, true));
                columns.put("studentId", new ColumnSchema(0, 1, "studentId", "INTEGER", null, true));
                columns.put("exerciseId", new ColumnSchema(0, 1, "exerciseId", "INTEGER", null, true));
                // currentPhase is the only nullable column in this table, matching its plain TEXT
                // declaration.
                columns.put("currentPhase", new ColumnSchema(0, 1, "currentPhase", "TEXT", null, false));
                columns.put("lotPosition", new ColumnSchema(0, 1, "lotPosition", "INTEGER", null, true));
                columns.put("motPosition", new ColumnSchema(0, 1, "motPosition", "INTEGER", null, true));
                columns.put("hotPosition", new ColumnSchema(0, 1, "hotPosition", "INTEGER", null, true));
                columns.put("lotConsecutive", new ColumnSchema(0, 1, "lotConsecutive", "INTEGER", null, true));
                columns.put("motConsecutive", new ColumnSchema(0, 1, "motConsecutive", "INTEGER", null, true));
                columns.put("hotConsecutive", new ColumnSchema(0, 1, "hotConsecutive", "INTEGER", null, true));
                // Final argument 2 matches the two foreign keys added next, one to students and
                // one to exercises.
                HashSet referenceKeys = Helpers.putAndCreateSet(columns, "isMastered", new ColumnSchema(0, 1, "isMastered", "INTEGER", null, true), 2);
                // The second and third ForeignKeySchema arguments match ON DELETE CASCADE and ON
                // UPDATE NO ACTION of the CREATE statement, in that order. The fourth argument
                // lists the local column and the fifth the referenced one. Once onOpen enables
                // foreign keys, deleting a student removes that student's adaptive_progress rows.
                referenceKeys.add(new ForeignKeySchema("students", "CASCADE", "NO ACTION", Arrays.asList("studentId"), Arrays.asList("studentId")));
                referenceKeys.add(new ForeignKeySchema("exercises", "CASCADE", "NO ACTION", Arrays.asList("exerciseId"), Arrays.asList("exerciseId")));
                // The names and columns of these expected indices must be kept in step with the
                // CREATE INDEX statements in createAllTables.
                HashSet indices = new HashSet(2);
                // false matches the plain, non-unique CREATE INDEX. The last list gives ASC for
                // the one indexed column, whereas the WorkManager checks further down pass null in
                // this place.
                indices.add(new IndexSchema("index_adaptive_progress_studentId", false, Arrays.asList("studentId"), Arrays.asList("ASC")));
                indices.add(new IndexSchema("index_adaptive_progress_exerciseId", false, Arrays.asList("exerciseId"), Arrays.asList("ASC")));
                // The table name given here must be the same string that TableSchema.read is asked
                // for on the next line.
                TableSchema expectedAdaptive = new TableSchema("adaptive_progress", columns, referenceKeys, indices);
                // Read only after students and exercises have passed, so a failure reported here
                // means both parent tables matched.
                TableSchema foundAdaptive = TableSchema.read(db, "adaptive_progress");
                if (!expectedAdaptive.equals(foundAdaptive)) {
                    return new MyCourseFragment(false, Helpers.concat("adaptive_progress(com.sysavex.b2c.DB.entities.AdaptiveProgress).\n Expected:\n", expectedAdaptive, "\n Found:\n", foundAdaptive));
                } else {
                    // simple_progress keeps one position and one counter, giving 6 columns against
                    // 11 in adaptive_progress, but it has the same two foreign keys and two
                    // indices.
                    columns = new HashMap(6);
                    columns.put("progressId", new ColumnSchema(1, 1, "progressId", "INTEGER", null, true));
                    columns.put("studentId", new ColumnSchema(0, 1, "studentId", "INTEGER", null, true));
                    columns.put("exerciseId", new ColumnSchema(0, 1, "exerciseId", "INTEGER", null, true));
                    columns.put("currentPosition", new ColumnSchema(0, 1, "currentPosition", "INTEGER", null, true));
                    columns.put("consecutiveCorrect", new ColumnSchema(0, 1, "consecutiveCorrect", "INTEGER", null, true));
                    // isMastered closes the map; 2 again matches the foreign keys to students and
                    // exercises added below.
                    referenceKeys = Helpers.putAndCreateSet(columns, "isMastered", new ColumnSchema(0, 1, "isMastered", "INTEGER", null, true), 2);
                    referenceKeys.add(new ForeignKeySchema("students", "CASCADE", "NO ACTION", Arrays.asList("studentId"), Arrays.asList("studentId")));
                    referenceKeys.add(new ForeignKeySchema("exercises", "CASCADE", "NO ACTION", Arrays.asList("exerciseId"), Arrays.asList("exerciseId")));
                    // A new set, so the adaptive_progress index names do not leak into this
                    // table's expectation.
                    indices = new HashSet(2);
                    indices.add(new IndexSchema("index_simple_progress_studentId", false, Arrays.asList("studentId"), Arrays.asList("ASC")));
                    indices.add(new IndexSchema("index_simple_progress_exerciseId", false, Arrays.asList("exerciseId"), Arrays.asList("ASC")));
                    // Built from the reused locals, which now hold only simple_progress data.
                    TableSchema expectedSimple = new TableSchema("simple_progress", columns, referenceKeys, indices);
                    TableSchema foundSimple = TableSchema.read(db, "simple_progress");
                    // Fails on any difference in columns, keys or indices, as decided by
                    // TableSchema.equals.
                    if (!expectedSimple.equals(foundSimple)) {
                        return new MyCourseFragment(false, Helpers.concat("simple_progress(com.sysavex.b2c.DB.entities.SimpleProgress).\n Expected:\n", expectedSimple, "\n Found:\n", foundSimple));
                    } else {
                        // question_attempts has 7 columns: questionType and questionId are
                        // nullable TEXT, and isCorrect and timestamp are NOT NULL integers.
                        columns = new HashMap(7);
                        columns.put("attemptId", new ColumnSchema(1, 1, "attemptId", "INTEGER", null, true));
                        columns.put("studentId", new ColumnSchema(0, 1, "studentId", "INTEGER", null, true));
                        columns.put("exerciseId", new ColumnSchema(0, 1, "exerciseId", "INTEGER", null, true));
                        columns.put("questionType", new ColumnSchema(0, 1, "questionType", "TEXT", null, false));
                        columns.put("questionId", new ColumnSchema(0, 1, "questionId", "TEXT", null, false));
                        columns.put("isCorrect", new ColumnSchema(0, 1, "isCorrect", "INTEGER", null, true));
                        // timestamp is added last; 2 matches the two foreign keys below.
                        referenceKeys = Helpers.putAndCreateSet(columns, "timestamp", new ColumnSchema(0, 1, "timestamp", "INTEGER", null, true), 2);
                        referenceKeys.add(new ForeignKeySchema("students", "CASCADE", "NO ACTION", Arrays.asList("studentId"), Arrays.asList("studentId")));
                        referenceKeys.add(new ForeignKeySchema("exercises", "CASCADE", "NO ACTION", Arrays.asList("exerciseId"), Arrays.asList("exerciseId")));
                        indices = new HashSet(2);
                        // Same index pattern as the other progress tables: one index on each
                        // foreign key column, with ASC order.
                        indices.add(new IndexSchema("index_question_attempts_studentId", false, Arrays.asList("studentId"), Arrays.asList("ASC")));
                        indices.add(new IndexSchema("index_question_attempts_exerciseId", false, Arrays.asList("exerciseId"), Arrays.asList("ASC")));
                        TableSchema expectedAttempts = new TableSchema("question_attempts", columns, referenceKeys, indices);
                        // Last of the five reads; a match here ends the chain with success.
                        TableSchema foundAttempts = TableSchema.read(db, "question_attempts");
                        if (!expectedAttempts.equals(foundAttempts)) {
                            return new MyCourseFragment(false, Helpers.concat("question_attempts(com.sysavex.b2c.DB.entities.QuestionAttempt).\n Expected:\n", expectedAttempts, "\n Found:\n", foundAttempts));
                        } else {
                            // Reached only when all five tables matched; the null message goes
                            // with the success flag.
                            return new MyCourseFragment(true, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the CREATE statements for the selected variant's tables and indices, then writes the
     * master row. Each statement uses IF NOT EXISTS, so on a database that already has some of
     * these tables it creates only what is missing and leaves existing tables and rows alone. It
     * does not alter an existing table whose columns differ, which onValidateSchema would then
     * report.
     */
    @Override
    public final void createAllTables(SqlDatabase db) {
        switch (variant) {
            case 0 -> {
                // Dependency names WorkSpec before WorkSpec is created. SQLite accepts a foreign
                // key to a table that does not yet exist and checks the reference only when rows
                // are written, so this order works. The composite key (work_spec_id,
                // prerequisite_id) is why the validation gives these two columns key positions 1
                // and 2.
                db.execSql("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Each CREATE INDEX follows its table, because an index needs its table to exist.
                db.execSql("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
                db.execSql("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
                // WorkSpec has 25 columns, and only input_merger_class_name, required_network_type
                // and content_uri_triggers may be null. onValidateSchema expects exactly this
                // list.
                db.execSql("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
                db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
                db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
                // WorkTag, SystemIdInfo, WorkName and WorkProgress all cascade both updates and
                // deletes from WorkSpec.id.
                db.execSql("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
                db.execSql("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSql("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
                db.execSql("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Preference references no table, and its long_value may be null.
                db.execSql("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
                // Every variant creates room_master_table with the same two columns.
                db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps a single row, so calling
                // createAllTables again overwrites the stored string instead of adding a second
                // row. Each variant writes a different string.
                db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
            }
            case 1 -> {
                // The url-keyed caches share one layout: url is the NOT NULL primary key, and
                // jsonResponse and etag may be null.
                db.execSql("CREATE TABLE IF NOT EXISTS `all_category_cache` (`url` TEXT NOT NULL, `jsonResponse` TEXT, `etag` TEXT, PRIMARY KEY(`url`))");
                db.execSql("CREATE TABLE IF NOT EXISTS `course_cache` (`url` TEXT NOT NULL, `jsonResponse` TEXT, `etag` TEXT, PRIMARY KEY(`url`))");
                db.execSql("CREATE TABLE IF NOT EXISTS `my_category_cache` (`url` TEXT NOT NULL, `jsonResponse` TEXT, `etag` TEXT, PRIMARY KEY(`url`))");
                db.execSql("CREATE TABLE IF NOT EXISTS `my_course_cache` (`url` TEXT NOT NULL, `jsonResponse` TEXT, `etag` TEXT, PRIMARY KEY(`url`))");
                // topics_cache is keyed by courseId instead, so here url is nullable. item_cache,
                // purchasbles_cache, exam_cache and question_cache follow the same integer-keyed
                // shape.
                db.execSql("CREATE TABLE IF NOT EXISTS `topics_cache` (`courseId` INTEGER NOT NULL, `url` TEXT, `jsonResponse` TEXT, `etag` TEXT, PRIMARY KEY(`courseId`))");
                db.execSql("CREATE TABLE IF NOT EXISTS `item_cache` (`topicId` INTEGER NOT NULL, `url` TEXT, `jsonResponse` TEXT, `etag` TEXT, PRIMARY KEY(`topicId`))");
                db.execSql("CREATE TABLE IF NOT EXISTS `offer_cache` (`url` TEXT NOT NULL, `jsonResponse` TEXT, `etag` TEXT, PRIMARY KEY(`url`))");
                // The table name purchasbles_cache appears with this spelling in the drop
                // statement and in the validation, and all three places must agree.
                db.execSql("CREATE TABLE IF NOT EXISTS `purchasbles_cache` (`product_id` INTEGER NOT NULL, `url` TEXT, `jsonResponse` TEXT, `etag` TEXT, PRIMARY KEY(`product_id`))");
                db.execSql("CREATE TABLE IF NOT EXISTS `exam_cache` (`exam_id` INTEGER NOT NULL, `url` TEXT, `jsonResponse` TEXT, `etag` TEXT, PRIMARY KEY(`exam_id`))");
                // category_by_class_cache is keyed by url but adds a NOT NULL grade column, making
                // four columns.
                db.execSql("CREATE TABLE IF NOT EXISTS `category_by_class_cache` (`url` TEXT NOT NULL, `grade` INTEGER NOT NULL, `jsonResponse` TEXT, `etag` TEXT, PRIMARY KEY(`url`))");
                db.execSql("CREATE TABLE IF NOT EXISTS `question_cache` (`exerciseId` INTEGER NOT NULL, `url` TEXT, `jsonResponse` TEXT, `etag` TEXT, PRIMARY KEY(`exerciseId`))");
                db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Same single-row pattern as in the WorkManager branch, with this variant's own
                // string.
                db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a4586aa5e3ae5dd71fefb2995ed1f66')");
            }
            default -> {
                // students and exercises come first; the three progress tables below refer to both
                // through studentId and exerciseId.
                db.execSql("CREATE TABLE IF NOT EXISTS `students` (`studentId` INTEGER NOT NULL, `name` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`studentId`))");
                db.execSql("CREATE TABLE IF NOT EXISTS `exercises` (`exerciseId` INTEGER NOT NULL, `title` TEXT, `mode` TEXT, `totalQuestions` INTEGER NOT NULL, PRIMARY KEY(`exerciseId`))");
                // ON DELETE CASCADE removes a progress row when its student or exercise is
                // deleted. ON UPDATE NO ACTION makes a change to a referenced key fail while rows
                // still point at the old value. Both rules hold only on connections where onOpen
                // turned foreign keys on.
                db.execSql("CREATE TABLE IF NOT EXISTS `adaptive_progress` (`progressId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `studentId` INTEGER NOT NULL, `exerciseId` INTEGER NOT NULL, `currentPhase` TEXT, `lotPosition` INTEGER NOT NULL, `motPosition` INTEGER NOT NULL, `hotPosition` INTEGER NOT NULL, `lotConsecutive` INTEGER NOT NULL, `motConsecutive` INTEGER NOT NULL, `hotConsecutive` INTEGER NOT NULL, `isMastered` INTEGER NOT NULL, FOREIGN KEY(`studentId`) REFERENCES `students`(`studentId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`exerciseId`) REFERENCES `exercises`(`exerciseId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // An index on each foreign key column lets a cascading delete find child rows
                // without scanning the whole table.
                db.execSql("CREATE INDEX IF NOT EXISTS `index_adaptive_progress_studentId` ON `adaptive_progress` (`studentId`)");
                db.execSql("CREATE INDEX IF NOT EXISTS `index_adaptive_progress_exerciseId` ON `adaptive_progress` (`exerciseId`)");
                // Same foreign keys and indices as adaptive_progress, with fewer counter columns.
                db.execSql("CREATE TABLE IF NOT EXISTS `simple_progress` (`progressId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `studentId` INTEGER NOT NULL, `exerciseId` INTEGER NOT NULL, `currentPosition` INTEGER NOT NULL, `consecutiveCorrect` INTEGER NOT NULL, `isMastered` INTEGER NOT NULL, FOREIGN KEY(`studentId`) REFERENCES `students`(`studentId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`exerciseId`) REFERENCES `exercises`(`exerciseId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSql("CREATE INDEX IF NOT EXISTS `index_simple_progress_studentId` ON `simple_progress` (`studentId`)");
                db.execSql("CREATE INDEX IF NOT EXISTS `index_simple_progress_exerciseId` ON `simple_progress` (`exerciseId`)");
                // attemptId is the autoincrementing key; a new row is written per attempt and
                // cascades away with its student or exercise.
                db.execSql("CREATE TABLE IF NOT EXISTS `question_attempts` (`attemptId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `studentId` INTEGER NOT NULL, `exerciseId` INTEGER NOT NULL, `questionType` TEXT, `questionId` TEXT, `isCorrect` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`studentId`) REFERENCES `students`(`studentId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`exerciseId`) REFERENCES `exercises`(`exerciseId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSql("CREATE INDEX IF NOT EXISTS `index_question_attempts_studentId` ON `question_attempts` (`studentId`)");
                db.execSql("CREATE INDEX IF NOT EXISTS `index_question_attempts_exerciseId` ON `question_attempts` (`exerciseId`)");
                db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Single master row for the exercise database, replaced on each call.
                db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8ad0ad8ac8e65591ad779cbca4f4e05c')");
            }
        }
    }

    /**
     * Drops the selected variant's tables with IF EXISTS, so tables that are missing are skipped,
     * and then walks the callbacks registered on the matching database class. room_master_table is
     * left in place; createAllTables rewrites its row.
     */
    @Override
    public final void dropAllTables(SqlDatabase db) {
        switch (variant) {
            case 0 -> {
                // Dependency, which references WorkSpec, goes before WorkSpec; the other
                // WorkManager tables that reference WorkSpec are dropped after it.
                db.execSql("DROP TABLE IF EXISTS `Dependency`");
                db.execSql("DROP TABLE IF EXISTS `WorkSpec`");
                db.execSql("DROP TABLE IF EXISTS `WorkTag`");
                db.execSql("DROP TABLE IF EXISTS `SystemIdInfo`");
                db.execSql("DROP TABLE IF EXISTS `WorkName`");
                db.execSql("DROP TABLE IF EXISTS `WorkProgress`");
                db.execSql("DROP TABLE IF EXISTS `Preference`");
                // Enforces the pairing of variant and database; on a mismatch this throws
                // ClassCastException after the tables have already been dropped.
                RoomDatabase workDatabase = (WorkDatabase_Impl) database;
                int size = 0;
                // A null list is skipped, so a database without callbacks needs no special case.
                List callbacks = RoomDatabaseInternals.callbacks(workDatabase);
                if(callbacks != null) {
                    // The size is read once, while each pass fetches the list again, so the loop
                    // relies on the list not shrinking while it runs.
                    int count = callbacks.size();
                    // Registered callbacks are only touched; they have no drop hook to run.
                    for(size = 0; size < count; ++size) {
                        ((RoomDatabase.Callback)RoomDatabaseInternals.callbacks(workDatabase).get(size)).getClass();
                    }
                }
            }
            case 1 -> {
                db.execSql("DROP TABLE IF EXISTS `all_category_cache`");
                db.execSql("DROP TABLE IF EXISTS `course_cache`");
                db.execSql("DROP TABLE IF EXISTS `my_category_cache`");
                db.execSql("DROP TABLE IF EXISTS `my_course_cache`");
                db.execSql("DROP TABLE IF EXISTS `topics_cache`");
                db.execSql("DROP TABLE IF EXISTS `item_cache`");
                db.execSql("DROP TABLE IF EXISTS `offer_cache`");
                db.execSql("DROP TABLE IF EXISTS `purchasbles_cache`");
                db.execSql("DROP TABLE IF EXISTS `exam_cache`");
                db.execSql("DROP TABLE IF EXISTS `category_by_class_cache`");
                db.execSql("DROP TABLE IF EXISTS `question_cache`");
                // Same pattern as the WorkManager branch, against AppDatabase_Impl: the cast fails
                // on a database of any other class, and a null callback list is skipped.
                RoomDatabase appDatabase = (AppDatabase_Impl)database;
                List callbacks = RoomDatabaseInternals.callbacks(appDatabase);
                if(callbacks != null) {
                    int count = callbacks.size();
                    for(int i = 0; i < count; ++i) {
                        ((RoomDatabase.Callback)RoomDatabaseInternals.callbacks(appDatabase).get(i)).getClass();
                    }
                }
            }
            default -> {
                // The parents students and exercises are dropped before the progress tables that
                // reference them. With foreign keys on, SQLite first deletes the rows of a table
                // it drops, so the CASCADE rules empty the progress tables before those tables are
                // dropped in turn.
                db.execSql("DROP TABLE IF EXISTS `students`");
                db.execSql("DROP TABLE IF EXISTS `exercises`");
                db.execSql("DROP TABLE IF EXISTS `adaptive_progress`");
                db.execSql("DROP TABLE IF EXISTS `simple_progress`");
                db.execSql("DROP TABLE IF EXISTS `question_attempts`");
                // The cast comes after the drops, so with a wrong database class the tables are
                // already gone when the exception is thrown.
                RoomDatabase exerciseDatabase = (ExerciseDatabase_Impl)database;
                List callbacks = RoomDatabaseInternals.callbacks(exerciseDatabase);
                if(callbacks != null) {
                    int count = callbacks.size();
                    for(int i = 0; i < count; ++i) {
                        ((RoomDatabase.Callback)RoomDatabaseInternals.callbacks(exerciseDatabase).get(i)).getClass();
                    }
                }
            }
        }
    }

    /**
     * Runs no SQL; creating the tables is done by createAllTables. It only walks the callback list
     * of the variant's database class after casting, so the same pairing rule applies.
     */
    @Override
    public final void onCreate(SqlDatabase db) {
        // In case 0 index is the loop counter; in the other two branches it holds the list size
        // and a separate i counts.
        int index = 0;
        switch(variant) {
            case 0: {
                // The cast enforces that variant 0 goes with the WorkManager implementation.
                RoomDatabase workDatabase = (WorkDatabase_Impl) database;
                int size = 0;
                List callbacks = RoomDatabaseInternals.callbacks(workDatabase);
                if(callbacks != null) {
                    // With a null list, size stays 0 and the loop is skipped.
                    size = callbacks.size();
                    while(index < size) {
                        ((RoomDatabase.Callback)RoomDatabaseInternals.callbacks(workDatabase).get(index)).getClass();
                        ++index;
                    }
                }
                break;
            }
            case 1: {
                // Cast to the cache database class; any other class throws here.
                RoomDatabase appDatabase = (AppDatabase_Impl)database;
                List callbacks = RoomDatabaseInternals.callbacks(appDatabase);
                if(callbacks != null) {
                    index = callbacks.size();
                    for(int i = 0; i < index; ++i) {
                        ((RoomDatabase.Callback)RoomDatabaseInternals.callbacks(appDatabase).get(i)).getClass();
                    }
                }
                break;
            }
            default: {
                // Cast to the exercise database class; any other class throws here.
                RoomDatabase exerciseDatabase = (ExerciseDatabase_Impl)database;
                List callbacks = RoomDatabaseInternals.callbacks(exerciseDatabase);
                if(callbacks != null) {
                    index = callbacks.size();
                    for(int i = 0; i < index; ++i) {
                        ((RoomDatabase.Callback)RoomDatabaseInternals.callbacks(exerciseDatabase).get(i)).getClass();
                    }
                }
            }
        }
    }

    /**
     * Attaches the opened connection to the Room database, then initializes invalidation tracking,
     * then calls each callback's onOpen with the same connection. The callbacks therefore run last
     * and get a database that is already attached and tracked.
     */
    @Override
    public final void onOpen(SqlDatabase db) {
        int index = 0;
        switch(variant) {
            case 0: {
                WorkDatabase_Impl workDatabase = (WorkDatabase_Impl)database;
                int size = 0;
                // setDatabase comes first, so the Room database holds db.db before tracking or
                // callbacks use it.
                RoomDatabaseInternals.setDatabase(workDatabase, db.db);
                db.execSql("PRAGMA foreign_keys = ON");
                RoomDatabaseInternals.initInvalidationTracker(((WorkDatabase_Impl)database), db.db);
                List callbacks = RoomDatabaseInternals.callbacks(((WorkDatabase_Impl)database));
                if(callbacks != null) {
                    size = callbacks.size();

                    // Counts from 0 up to the size taken once above; each pass fetches the list
                    // again and hands db.db to that callback's onOpen.
                    while(index < size) {
                        ((RoomDatabase.Callback)RoomDatabaseInternals.callbacks(((WorkDatabase_Impl)database)).get(index)).getClass();
                        ((RoomDatabase.Callback)RoomDatabaseInternals.callbacks(((WorkDatabase_Impl)database)).get(index)).onOpen(db.db);
                        ++index;
                    }
                }
                break;
            }
            case 1: {
                RoomDatabaseInternals.setDatabase(((AppDatabase_Impl)database), db.db);
                // Same order as case 0: attach the connection, then start tracking, then run the
                // callbacks.
                RoomDatabaseInternals.initInvalidationTracker(((AppDatabase_Impl)database), db.db);
                List callbacks = RoomDatabaseInternals.callbacks(((AppDatabase_Impl)database));
                if(callbacks != null) {
                    // index holds the callback count here, and i walks up to it.
                    index = callbacks.size();
                    for(int i = 0; i < index; ++i) {
                        ((RoomDatabase.Callback)RoomDatabaseInternals.callbacks(((AppDatabase_Impl)database)).get(i)).getClass();
                        ((RoomDatabase.Callback)RoomDatabaseInternals.callbacks(((AppDatabase_Impl)database)).get(i)).onOpen(db.db);
                    }
                }
                break;
            }
            default: {
                RoomDatabaseInternals.setDatabase(((ExerciseDatabase_Impl)database), db.db);
                db.execSql("PRAGMA foreign_keys = ON");
                // Tracking starts after foreign keys are on.
                RoomDatabaseInternals.initInvalidationTracker(((ExerciseDatabase_Impl)database), db.db);
                List callbacks = RoomDatabaseInternals.callbacks(((ExerciseDatabase_Impl)database));
                if(callbacks != null) {
                    // Each callback's onOpen is called once, in list order.
                    index = callbacks.size();
                    for(int i = 0; i < index; ++i) {
                        ((RoomDatabase.Callback)RoomDatabaseInternals.callbacks(((ExerciseDatabase_Impl)database)).get(i)).getClass();
                        ((RoomDatabase.Callback)RoomDatabaseInternals.callbacks(((ExerciseDatabase_Impl)database)).get(i)).onOpen(db.db);
                    }
                }
            }
        }
    }

    /**
     * All three branches make the same call with the migrated database, so the variant does not
     * change what happens after a migration.
     */
    @Override
    public final void onPostMigrate(SqlDatabase db) {
        switch(variant) {
            case 0: {
                // Receives the SqlDatabase wrapper, not db.db as the open callbacks do.
                NetworkUtils.afterMigrate(db);
                break;
            }
            case 1: {
                NetworkUtils.afterMigrate(db);
                break;
            }
            default: {
                NetworkUtils.afterMigrate(db);
            }
        }
    }

    /**
     * Nothing runs before a migration, for any variant.
     */
    @Override
    public final void onPreMigrate() {}

    /**
     * Compares expected and actual schemas for the variant's tables. Variants 0 and 1 are checked
     * inline, table by table, in the order createAllTables creates them, and any other variant
     * goes to validateExerciseSchema. Each branch returns at the first mismatch, so a report names
     * one table even when several differ.
     */
    @Override
    public final MyCourseFragment onValidateSchema(SqlDatabase db) {
        switch (variant) {
            case 0 -> {
                // Dependency has only its two key columns, hence capacity 2.
                HashMap columns = new HashMap(2);
                // work_spec_id is position 1 and prerequisite_id position 2 of PRIMARY
                // KEY(work_spec_id, prerequisite_id).
                columns.put("work_spec_id", new ColumnSchema(1, 1, "work_spec_id", "TEXT", null, true));
                // 2 matches the two foreign keys added below, both pointing at WorkSpec.id.
                HashSet foreignKeys = Helpers.putAndCreateSet(columns, "prerequisite_id", new ColumnSchema(2, 1, "prerequisite_id", "TEXT", null, true), 2);
                // Both ON DELETE and ON UPDATE are CASCADE here, matching the CREATE statement;
                // the two keys differ only in their local column.
                foreignKeys.add(new ForeignKeySchema("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                foreignKeys.add(new ForeignKeySchema("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
                HashSet indices = new HashSet(2);
                // The WorkManager indices pass null for the order list, whereas the exercise
                // indices pass ASC.
                indices.add(new IndexSchema("index_Dependency_work_spec_id", false, Arrays.asList("work_spec_id"), null));
                indices.add(new IndexSchema("index_Dependency_prerequisite_id", false, Arrays.asList("prerequisite_id"), null));
                TableSchema expectedDependency = new TableSchema("Dependency", columns, foreignKeys, indices);
                TableSchema foundDependency = TableSchema.read(db, "Dependency");
                if (!expectedDependency.equals(foundDependency)) {
                    return new MyCourseFragment(false, Helpers.concat("Dependency(androidx.work.impl.model.Dependency).\n Expected:\n", expectedDependency, "\n Found:\n", foundDependency));
                } else {
                    // WorkSpec is described by 25 columns, matching the capacity and the CREATE
                    // statement; only id is part of the key.
                    columns = new HashMap(25);
                    columns.put("id", new ColumnSchema(1, 1, "id", "TEXT", null, true));
                    columns.put("state", new ColumnSchema(0, 1, "state", "INTEGER", null, true));
                    columns.put("worker_class_name", new ColumnSchema(0, 1, "worker_class_name", "TEXT", null, true));
                    // Nullable, like the plain TEXT column in the CREATE statement.
                    columns.put("input_merger_class_name", new ColumnSchema(0, 1, "input_merger_class_name", "TEXT", null, false));
                    columns.put("input", new ColumnSchema(0, 1, "input", "BLOB", null, true));
                    columns.put("output", new ColumnSchema(0, 1, "output", "BLOB", null, true));
                    columns.put("initial_delay", new ColumnSchema(0, 1, "initial_delay", "INTEGER", null, true));
                    columns.put("interval_duration", new ColumnSchema(0, 1, "interval_duration", "INTEGER", null, true));
                    columns.put("flex_duration", new ColumnSchema(0, 1, "flex_duration", "INTEGER", null, true));
                    columns.put("run_attempt_count", new ColumnSchema(0, 1, "run_attempt_count", "INTEGER", null, true));
                    columns.put("backoff_policy", new ColumnSchema(0, 1, "backoff_policy", "INTEGER", null, true));
                    columns.put("backoff_delay_duration", new ColumnSchema(0, 1, "backoff_delay_duration", "INTEGER", null, true));
                    columns.put("period_start_time", new ColumnSchema(0, 1, "period_start_time", "INTEGER", null, true));
                    columns.put("minimum_retention_duration", new ColumnSchema(0, 1, "minimum_retention_duration", "INTEGER", null, true));
                    columns.put("schedule_requested_at", new ColumnSchema(0, 1, "schedule_requested_at", "INTEGER", null, true));
                    columns.put("run_in_foreground", new ColumnSchema(0, 1, "run_in_foreground", "INTEGER", null, true));
                    columns.put("out_of_quota_policy", new ColumnSchema(0, 1, "out_of_quota_policy", "INTEGER", null, true));
                    // required_network_type is one of the three nullable columns in WorkSpec.
                    columns.put("required_network_type", new ColumnSchema(0, 1, "required_network_type", "INTEGER", null, false));
                    columns.put("requires_charging", new ColumnSchema(0, 1, "requires_charging", "INTEGER", null, true));
                    columns.put("requires_device_idle", new ColumnSchema(0, 1, "requires_device_idle", "INTEGER", null, true));
                    columns.put("requires_battery_not_low", new ColumnSchema(0, 1, "requires_battery_not_low", "INTEGER", null, true));
                    columns.put("requires_storage_not_low", new ColumnSchema(0, 1, "requires_storage_not_low", "INTEGER", null, true));
                    columns.put("trigger_content_update_delay", new ColumnSchema(0, 1, "trigger_content_update_delay", "INTEGER", null, true));
                    columns.put("trigger_max_content_delay", new ColumnSchema(0, 1, "trigger_max_content_delay", "INTEGER", null, true));
                    // content_uri_triggers, a nullable BLOB, closes the map; 0 because WorkSpec
                    // references no other table.
                    foreignKeys = Helpers.putAndCreateSet(columns, "content_uri_triggers", new ColumnSchema(0, 1, "content_uri_triggers", "BLOB", null, false), 0);
                    indices = new HashSet(2);
                    // The two indices match the ones createAllTables builds on
                    // schedule_requested_at and period_start_time.
                    indices.add(new IndexSchema("index_WorkSpec_schedule_requested_at", false, Arrays.asList("schedule_requested_at"), null));
                    indices.add(new IndexSchema("index_WorkSpec_period_start_time", false, Arrays.asList("period_start_time"), null));
                    TableSchema expectedWorkSpec = new TableSchema("WorkSpec", columns, foreignKeys, indices);
                    TableSchema foundWorkSpec = TableSchema.read(db, "WorkSpec");
                    if (!expectedWorkSpec.equals(foundWorkSpec)) {
                        return new MyCourseFragment(false, Helpers.concat("WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n", expectedWorkSpec, "\n Found:\n", foundWorkSpec));
                    } else {
                        // WorkTag's key is (tag, work_spec_id), so work_spec_id gets position 2
                        // here. In SystemIdInfo and WorkProgress it is the whole key and gets
                        // position 1.
                        columns = new HashMap(2);
                        columns.put("tag", new ColumnSchema(1, 1, "tag", "TEXT", null, true));
                        // 1 matches the single foreign key to WorkSpec added next.
                        foreignKeys = Helpers.putAndCreateSet(columns, "work_spec_id", new ColumnSchema(2, 1, "work_spec_id", "TEXT", null, true), 1);
                        foreignKeys.add(new ForeignKeySchema("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                        indices = new HashSet(1);
                        indices.add(new IndexSchema("index_WorkTag_work_spec_id", false, Arrays.asList("work_spec_id"), null));
                        TableSchema expectedWorkTag = new TableSchema("WorkTag", columns, foreignKeys, indices);
                        TableSchema foundWorkTag = TableSchema.read(db, "WorkTag");
                        if (!expectedWorkTag.equals(foundWorkTag)) {
                            return new MyCourseFragment(false, Helpers.concat("WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n", expectedWorkTag, "\n Found:\n", foundWorkTag));
                        } else {
                            columns = new HashMap(2);
                            columns.put("work_spec_id", new ColumnSchema(1, 1, "work_spec_id", "TEXT", null, true));
                            // system_id is NOT NULL and outside the key; 1 matches the one foreign
                            // key below.
                            foreignKeys = Helpers.putAndCreateSet(columns, "system_id", new ColumnSchema(0, 1, "system_id", "INTEGER", null, true), 1);
                            foreignKeys.add(new ForeignKeySchema("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                            // SystemIdInfo expects no index, unlike WorkTag and WorkName, because
                            // createAllTables creates none for it.
                            TableSchema expectedSystemIdInfo = new TableSchema("SystemIdInfo", columns, foreignKeys, new HashSet(0));
                            TableSchema foundSystemIdInfo = TableSchema.read(db, "SystemIdInfo");
                            if (!expectedSystemIdInfo.equals(foundSystemIdInfo)) {
                                return new MyCourseFragment(false, Helpers.concat("SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n", expectedSystemIdInfo, "\n Found:\n", foundSystemIdInfo));
                            } else {
                                columns = new HashMap(2);
                                // WorkName mirrors WorkTag: name at key position 1, work_spec_id
                                // at 2, one foreign key and one index on work_spec_id.
                                columns.put("name", new ColumnSchema(1, 1, "name", "TEXT", null, true));
                                foreignKeys = Helpers.putAndCreateSet(columns, "work_spec_id", new ColumnSchema(2, 1, "work_spec_id", "TEXT", null, true), 1);
                                foreignKeys.add(new ForeignKeySchema("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                                indices = new HashSet(1);
                                indices.add(new IndexSchema("index_WorkName_work_spec_id", false, Arrays.asList("work_spec_id"), null));
                                TableSchema expectedWorkName = new TableSchema("WorkName", columns, foreignKeys, indices);
                                TableSchema foundWorkName = TableSchema.read(db, "WorkName");
                                if (!expectedWorkName.equals(foundWorkName)) {
                                    return new MyCourseFragment(false, Helpers.concat("WorkName(androidx.work.impl.model.WorkName).\n Expected:\n", expectedWorkName, "\n Found:\n", foundWorkName));
                                } else {
                                    columns = new HashMap(2);
                                    // WorkProgress is keyed by work_spec_id alone and stores a NOT
                                    // NULL progress BLOB.
                                    columns.put("work_spec_id", new ColumnSchema(1, 1, "work_spec_id", "TEXT", null, true));
                                    foreignKeys = Helpers.putAndCreateSet(columns, "progress", new ColumnSchema(0, 1, "progress", "BLOB", null, true), 1);
                                    foreignKeys.add(new ForeignKeySchema("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                                    TableSchema expectedWorkProgress = new TableSchema("WorkProgress", columns, foreignKeys, new HashSet(0));
                                    TableSchema foundWorkProgress = TableSchema.read(db, "WorkProgress");
                                    if (!expectedWorkProgress.equals(foundWorkProgress)) {
                                        return new MyCourseFragment(false, Helpers.concat("WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n", expectedWorkProgress, "\n Found:\n", foundWorkProgress));
                                    } else {
                                        columns = new HashMap(2);
                                        // Preference is the last WorkManager table: key is the
                                        // text primary key, and long_value may be null.
                                        columns.put("key", new ColumnSchema(1, 1, "key", "TEXT", null, true));
                                        foreignKeys = Helpers.putAndCreateSet(columns, "long_value", new ColumnSchema(0, 1, "long_value", "INTEGER", null, false), 0);
                                        // An explicit empty set, because createAllTables makes no
                                        // index on Preference.
                                        indices = new HashSet(0);
                                        TableSchema expectedPreference = new TableSchema("Preference", columns, foreignKeys, indices);
                                        TableSchema foundPreference = TableSchema.read(db, "Preference");
                                        if (!expectedPreference.equals(foundPreference)) {
                                            return new MyCourseFragment(false, Helpers.concat("Preference(androidx.work.impl.model.Preference).\n Expected:\n", expectedPreference, "\n Found:\n", foundPreference));
                                        } else {
                                            // All seven WorkManager tables matched.
                                            return new MyCourseFragment(true, null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            case 1 -> {
                // The cache tables have no foreign keys and no indices, so every check in this
                // branch passes 0 to putAndCreateSet and an empty index set.
                HashMap columns = new HashMap(3);
                // url is the NOT NULL key; jsonResponse and etag are nullable, as in the CREATE
                // statement.
                columns.put("url", new ColumnSchema(1, 1, "url", "TEXT", null, true));
                columns.put("jsonResponse", new ColumnSchema(0, 1, "jsonResponse", "TEXT", null, false));
                HashSet foreignKeys = Helpers.putAndCreateSet(columns, "etag", new ColumnSchema(0, 1, "etag", "TEXT", null, false), 0);
                TableSchema expectedAllCategory = new TableSchema("all_category_cache", columns, foreignKeys, new HashSet(0));
                TableSchema foundAllCategory = TableSchema.read(db, "all_category_cache");
                if (!expectedAllCategory.equals(foundAllCategory)) {
                    return new MyCourseFragment(false, Helpers.concat("all_category_cache(com.sysavex.b2c.Cache.AllCategoryCache).\n Expected:\n", expectedAllCategory, "\n Found:\n", foundAllCategory));
                } else {
                    // course_cache has exactly the layout of all_category_cache; only the table
                    // name and the entity label differ.
                    columns = new HashMap(3);
                    columns.put("url", new ColumnSchema(1, 1, "url", "TEXT", null, true));
                    columns.put("jsonResponse", new ColumnSchema(0, 1, "jsonResponse", "TEXT", null, false));
                    foreignKeys = Helpers.putAndCreateSet(columns, "etag", new ColumnSchema(0, 1, "etag", "TEXT", null, false), 0);
                    TableSchema expectedCourse = new TableSchema("course_cache", columns, foreignKeys, new HashSet(0));
                    TableSchema foundCourse = TableSchema.read(db, "course_cache");
                    if (!expectedCourse.equals(foundCourse)) {
                        return new MyCourseFragment(false, Helpers.concat("course_cache(com.sysavex.b2c.Cache.CourseCache).\n Expected:\n", expectedCourse, "\n Found:\n", foundCourse));
                    } else {
                        columns = new HashMap(3);
                        columns.put("url", new ColumnSchema(1, 1, "url", "TEXT", null, true));
                        columns.put("jsonResponse", new ColumnSchema(0, 1, "jsonResponse", "TEXT", null, false));
                        foreignKeys = Helpers.putAndCreateSet(columns, "etag", new ColumnSchema(0, 1, "etag", "TEXT", null, false), 0);
                        TableSchema expectedMyCategory = new TableSchema("my_category_cache", columns, foreignKeys, new HashSet(0));
                        TableSchema foundMyCategory = TableSchema.read(db, "my_category_cache");
                        if (!expectedMyCategory.equals(foundMyCategory)) {
                            return new MyCourseFragment(false, Helpers.concat("my_category_cache(com.sysavex.b2c.Cache.MyCategoryCache).\n Expected:\n", expectedMyCategory, "\n Found:\n", foundMyCategory));
                        } else {
                            // my_course_cache completes the four url-keyed caches with the shared
                            // layout.
                            columns = new HashMap(3);
                            columns.put("url", new ColumnSchema(1, 1, "url", "TEXT", null, true));
                            columns.put("jsonResponse", new ColumnSchema(0, 1, "jsonResponse", "TEXT", null, false));
                            foreignKeys = Helpers.putAndCreateSet(columns, "etag", new ColumnSchema(0, 1, "etag", "TEXT", null, false), 0);
                            TableSchema expectedMyCourse = new TableSchema("my_course_cache", columns, foreignKeys, new HashSet(0));
                            TableSchema foundMyCourse = TableSchema.read(db, "my_course_cache");
                            if (!expectedMyCourse.equals(foundMyCourse)) {
                                return new MyCourseFragment(false, Helpers.concat("my_course_cache(com.sysavex.b2c.Cache.MyCourseCache).\n Expected:\n", expectedMyCourse, "\n Found:\n", foundMyCourse));
                            } else {
                                // topics_cache is keyed by courseId, so url leaves the key and
                                // becomes nullable. Each cache keyed by an integer below follows
                                // this shape.
                                columns = new HashMap(4);
                                columns.put("courseId", new ColumnSchema(1, 1, "courseId", "INTEGER", null, true));
                                columns.put("url", new ColumnSchema(0, 1, "url", "TEXT", null, false));
                                columns.put("jsonResponse", new ColumnSchema(0, 1, "jsonResponse", "TEXT", null, false));
                                foreignKeys = Helpers.putAndCreateSet(columns, "etag", new ColumnSchema(0, 1, "etag", "TEXT", null, false), 0);
                                TableSchema expectedTopics = new TableSchema("topics_cache", columns, foreignKeys, new HashSet(0));
                                TableSchema foundTopics = TableSchema.read(db, "topics_cache");
                                if (!expectedTopics.equals(foundTopics)) {
                                    return new MyCourseFragment(false, Helpers.concat("topics_cache(com.sysavex.b2c.Cache.TopicsCache).\n Expected:\n", expectedTopics, "\n Found:\n", foundTopics));
                                } else {
                                    // item_cache is keyed by topicId, with the same three nullable
                                    // columns after it.
                                    columns = new HashMap(4);
                                    columns.put("topicId", new ColumnSchema(1, 1, "topicId", "INTEGER", null, true));
                                    columns.put("url", new ColumnSchema(0, 1, "url", "TEXT", null, false));
                                    columns.put("jsonResponse", new ColumnSchema(0, 1, "jsonResponse", "TEXT", null, false));
                                    foreignKeys = Helpers.putAndCreateSet(columns, "etag", new ColumnSchema(0, 1, "etag", "TEXT", null, false), 0);
                                    TableSchema expectedItem = new TableSchema("item_cache", columns, foreignKeys, new HashSet(0));
                                    TableSchema foundItem = TableSchema.read(db, "item_cache");
                                    if (!expectedItem.equals(foundItem)) {
                                        return new MyCourseFragment(false, Helpers.concat("item_cache(com.sysavex.b2c.Cache.ItemCache).\n Expected:\n", expectedItem, "\n Found:\n", foundItem));
                                    } else {
                                        // offer_cache returns to the url-keyed layout.
                                        columns = new HashMap(3);
                                        columns.put("url", new ColumnSchema(1, 1, "url", "TEXT", null, true));
                                        columns.put("jsonResponse", new ColumnSchema(0, 1, "jsonResponse", "TEXT", null, false));
                                        foreignKeys = Helpers.putAndCreateSet(columns, "etag", new ColumnSchema(0, 1, "etag", "TEXT", null, false), 0);
                                        TableSchema expectedOffer = new TableSchema("offer_cache", columns, foreignKeys, new HashSet(0));
                                        TableSchema foundOffer = TableSchema.read(db, "offer_cache");
                                        if (!expectedOffer.equals(foundOffer)) {
                                            return new MyCourseFragment(false, Helpers.concat("offer_cache(com.sysavex.b2c.Cache.GetOfferCache).\n Expected:\n", expectedOffer, "\n Found:\n", foundOffer));
                                        } else {
                                            // Keyed by product_id; the table name must match the
                                            // spelling in createAllTables and dropAllTables.
                                            columns = new HashMap(4);
                                            columns.put("product_id", new ColumnSchema(1, 1, "product_id", "INTEGER", null, true));
                                            columns.put("url", new ColumnSchema(0, 1, "url", "TEXT", null, false));
                                            columns.put("jsonResponse", new ColumnSchema(0, 1, "jsonResponse", "TEXT", null, false));
                                            foreignKeys = Helpers.putAndCreateSet(columns, "etag", new ColumnSchema(0, 1, "etag", "TEXT", null, false), 0);
                                            TableSchema expectedPurchasables = new TableSchema("purchasbles_cache", columns, foreignKeys, new HashSet(0));
                                            TableSchema foundPurchasables = TableSchema.read(db, "purchasbles_cache");
                                            if (!expectedPurchasables.equals(foundPurchasables)) {
                                                return new MyCourseFragment(false, Helpers.concat("purchasbles_cache(com.sysavex.b2c.Cache.PurchasablesCache).\n Expected:\n", expectedPurchasables, "\n Found:\n", foundPurchasables));
                                            } else {
                                                columns = new HashMap(4);
                                                // exam_cache is keyed by exam_id.
                                                columns.put("exam_id", new ColumnSchema(1, 1, "exam_id", "INTEGER", null, true));
                                                columns.put("url", new ColumnSchema(0, 1, "url", "TEXT", null, false));
                                                columns.put("jsonResponse", new ColumnSchema(0, 1, "jsonResponse", "TEXT", null, false));
                                                foreignKeys = Helpers.putAndCreateSet(columns, "etag", new ColumnSchema(0, 1, "etag", "TEXT", null, false), 0);
                                                TableSchema expectedExam = new TableSchema("exam_cache", columns, foreignKeys, new HashSet(0));
                                                TableSchema foundExam = TableSchema.read(db, "exam_cache");
                                                if (!expectedExam.equals(foundExam)) {
                                                    return new MyCourseFragment(false, Helpers.concat("exam_cache(com.sysavex.b2c.Cache.ExamCache).\n Expected:\n", expectedExam, "\n Found:\n", foundExam));
                                                } else {
                                                    // url is the key again here, at position 1, with
                                                    // grade as a NOT NULL integer at position 0.
                                                    columns = new HashMap(4);
                                                    columns.put("url", new ColumnSchema(1, 1, "url", "TEXT", null, true));
                                                    columns.put("grade", new ColumnSchema(0, 1, "grade", "INTEGER", null, true));
                                                    columns.put("jsonResponse", new ColumnSchema(0, 1, "jsonResponse", "TEXT", null, false));
                                                    foreignKeys = Helpers.putAndCreateSet(columns, "etag", new ColumnSchema(0, 1, "etag", "TEXT", null, false), 0);
                                                    TableSchema expectedCategoryByClass = new TableSchema("category_by_class_cache", columns, foreignKeys, new HashSet(0));
                                                    TableSchema foundCategoryByClass = TableSchema.read(db, "category_by_class_cache");
                                                    if (!expectedCategoryByClass.equals(foundCategoryByClass)) {
                                                        return new MyCourseFragment(false, Helpers.concat("category_by_class_cache(com.sysavex.b2c.Cache.CategoryByClassCache).\n Expected:\n", expectedCategoryByClass, "\n Found:\n", foundCategoryByClass));
                                                    } else {
                                                        // question_cache is keyed by exerciseId; it is the
                                                        // last of the eleven cache tables.
                                                        columns = new HashMap(4);
                                                        columns.put("exerciseId", new ColumnSchema(1, 1, "exerciseId", "INTEGER", null, true));
                                                        columns.put("url", new ColumnSchema(0, 1, "url", "TEXT", null, false));
                                                        columns.put("jsonResponse", new ColumnSchema(0, 1, "jsonResponse", "TEXT", null, false));
                                                        foreignKeys = Helpers.putAndCreateSet(columns, "etag", new ColumnSchema(0, 1, "etag", "TEXT", null, false), 0);
                                                        TableSchema expectedQuestion = new TableSchema("question_cache", columns, foreignKeys, new HashSet(0));
                                                        TableSchema foundQuestion = TableSchema.read(db, "question_cache");
                                                        if (!expectedQuestion.equals(foundQuestion)) {
                                                            return new MyCourseFragment(false, Helpers.concat("question_cache(com.sysavex.b2c.Cache.QuestionCache).\n Expected:\n", expectedQuestion, "\n Found:\n", foundQuestion));
                                                        } else {
                                                            // Reached only when all eleven cache tables matched.
                                                            return new MyCourseFragment(true, null);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            default -> {
                // Any variant other than 0 and 1 is validated here, and the result is returned
                // exactly as validateExerciseSchema builds it.
                return validateExerciseSchema(db);
            }
        }
    }
}
