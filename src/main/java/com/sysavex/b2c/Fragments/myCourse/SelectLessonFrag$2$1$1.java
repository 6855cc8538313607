/*
 * Gson type token for a single JsonObject, usable as a reflected Type.
 */
package com.sysavex.b2c.Fragments.myCourse;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

class SelectLessonFrag$2$1$1 extends TypeToken<JsonObject> {}
