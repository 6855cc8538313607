/*
 * Gson type token capturing List<String> as a reflected generic type.
 */
package com.sysavex.b2c.Fragments.myCourse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class Library_mode$7$1$1 extends TypeToken<List<String>> {}
