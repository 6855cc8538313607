/*
 * Carries the generic type List of JsonObject past erasure for Gson.
 */
package com.sysavex.b2c.Video;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class VideoActivity$3$1 extends TypeToken<List<JsonObject>> {
}
