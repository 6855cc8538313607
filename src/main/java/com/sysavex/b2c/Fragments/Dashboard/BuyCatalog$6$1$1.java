package com.sysavex.b2c.Fragments.Dashboard;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import i9.CourseItem;

// Gson type token for a list of course items
class BuyCatalog$6$1$1 extends TypeToken<List<CourseItem>> {}
