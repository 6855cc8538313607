/*
 * Captures r_2 as a Gson TypeToken subclass for deserialization.
 */
package com.sysavex.b2c.Utils;

import com.google.gson.r_2;
import com.google.gson.reflect.TypeToken;

class GetOffers$1$1$1 extends TypeToken<r_2> {}
