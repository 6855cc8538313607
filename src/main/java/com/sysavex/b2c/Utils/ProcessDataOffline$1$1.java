/*
 * Captures List<r_2> as a runtime type for Gson to deserialize into.
 */
package com.sysavex.b2c.Utils;

import com.google.gson.r_2;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ProcessDataOffline$1$1 extends TypeToken<List<r_2>> {
}
