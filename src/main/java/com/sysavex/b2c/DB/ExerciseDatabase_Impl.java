package com.sysavex.b2c.DB;

import android.content.Context;

import d4.d0_2;
import d4.l_2;

import e4.a_2;

import h4.b_2;
import h4.d_2;

import app.db.schema.DatabaseSchemaHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import exercisedb.AppConstants;
import exercisedb.ExerciseEntity;
import exercisedb.StudentEntity;

public final class ExerciseDatabase_Impl extends ExerciseDatabase {
  @Override
  public final d_2 e(d4.d_2 configuration) {
    d0_2 openHelper = new d0_2(configuration, new DatabaseSchemaHelper(this, 1, 2), "8ad0ad8ac8e65591ad779cbca4f4e05c", "b68779418a9799d97f6cc713b3cd6ff6");
    Context context = configuration.b;
    if (context != null) {
      b_2 loadRequest = new b_2(context, configuration.c, openHelper, false);
      return configuration.a.f(loadRequest);
    }
    throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
  }

  @Override
  public final List f() {
    return Arrays.asList(new a_2[0]);
  }

  @Override
  public final Set g() {
    return new HashSet<>();
  }

  @Override
  public final Map h() {
    HashMap hashMap = new HashMap<>();
    hashMap.put(StudentEntity.class, Collections.emptyList());
    hashMap.put(ExerciseEntity.class, Collections.emptyList());
    hashMap.put(AppConstants.class, Collections.emptyList());
    return hashMap;
  }

  @Override
  public final l_2 d() {
    HashMap<Object, Object> hashMap1 = new HashMap<>(0);
    HashMap<Object, Object> hashMap2 = new HashMap<>(0);
    return new l_2(this, hashMap1, hashMap2, new String[] { "students", "exercises", "adaptive_progress", "simple_progress", "question_attempts" });
  }
}
