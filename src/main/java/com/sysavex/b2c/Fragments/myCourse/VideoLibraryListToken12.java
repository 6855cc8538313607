package com.sysavex.b2c.Fragments.myCourse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import i9.r;

// Gson type token for deserializing a list of video library entries.
class VideoLibraryListToken12 extends TypeToken<List<r>> {}
