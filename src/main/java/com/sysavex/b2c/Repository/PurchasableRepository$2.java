/*
 * Gson type token that keeps List<Purchase>'s element type available at runtime.
 */
package com.sysavex.b2c.Repository;

import com.sysavex.b2c.API.Models.Purchase;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PurchasableRepository$2 extends TypeToken<List<Purchase>> {}
