package com.sysavex.b2c.DB;

import d4.b0_2;

public abstract class ExerciseDatabase extends b0_2 {

}
