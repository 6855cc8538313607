/*
 * Another TypeToken subclass capturing List<com.google.gson.r_2> at runtime.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class try_course$9$1$2$1$1$1 extends TypeToken<List<com.google.gson.r_2>> {}
