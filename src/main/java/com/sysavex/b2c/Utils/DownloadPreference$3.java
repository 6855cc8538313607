/*
 * Captures Map<String, Object> as a Gson TypeToken despite type erasure.
 */
package com.sysavex.b2c.Utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class DownloadPreference$3 extends TypeToken<Map<String, Object>> {
    public DownloadPreference$3() {}
}
