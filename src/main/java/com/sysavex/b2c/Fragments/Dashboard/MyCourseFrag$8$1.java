/*
 * Gson type token that captures List<i9.r> so JSON arrays can be read back as that generic list.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MyCourseFrag$8$1 extends TypeToken<List<i9.r>> {}
