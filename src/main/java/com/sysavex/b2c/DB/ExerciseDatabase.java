/*
 * Declares the exercise Room database, which exposes no accessor methods.
 */
package com.sysavex.b2c.DB;

import androidx.room.RoomDatabase;

public abstract class ExerciseDatabase extends RoomDatabase {

}
