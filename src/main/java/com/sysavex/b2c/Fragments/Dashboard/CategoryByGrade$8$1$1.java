/*
 * Gson type token that captures List<JsonObject>, for deserializing JSON arrays.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CategoryByGrade$8$1$1 extends TypeToken<List<JsonObject>> {
}
