/*
 * Gson type token for List<JsonObject>, preserved past generic erasure.
 */
package com.sysavex.b2c.Fragments.myCourse;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class Library_mode$7$1$2 extends TypeToken<List<JsonObject>> {}
