/*
 * Handles the reply to the video batch request sent by RetryClickListener. On success it clears
 * the stored video ids and decrypts the response's key field into a key and an IV. Those decrypt
 * the data field into a JSON array of videos. For each video it records ids unknown to the local
 * database, then passes the url to the fragment's analytics object along with the tapped item. Any
 * failure is only logged.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.sysavex.b2c.Utils.CryptoUtils;
import com.google.gson.JsonObject;

import database.AppDatabaseHelper;
import app.auth.Base64Util;

public final class VideoBatchCallback implements Callback {
    public final RetryClickListener owner;
    public final View view;

    public VideoBatchCallback(RetryClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if(response.isSuccessful()) {
            Log.i("response video batch", ((JsonObject) response.body()).toString());
            JsonObject responseJSON = (JsonObject) response.body();
            ClickHandler handler = owner.owner;
            VideoLibraryFragment hostFragment = (VideoLibraryFragment) ((ActionClickListener) handler.owner).context;

            // delete all stored video ids
            Context context = hostFragment.requireActivity();
            // Mode 0 is Context.MODE_PRIVATE. videoIds is removed before any decryption, so it is
            // cleared even when the steps after it fail.
            SharedPreferences.Editor editor = context.getSharedPreferences("VideoPrefs", 0).edit();
            editor.remove("videoIds");
            editor.apply();

            String key = null;
            try {
                // The decrypted key must have the form keyPart.ivPart: text with exactly one dot
                // splits into two parts, while text with no dot or two dots goes to the exception
                // below.
                key = CryptoUtils.decrypt(responseJSON.get("key").getAsString());

                // split takes a regular expression, so the dot is escaped.
                String[] parts = key.split("\\.");

                // Check if we have exactly two parts
                if (parts.length == 2) {
                    // Decode the key from Base64
                    byte[] brokenkey = Base64Util.decode(parts[0]);

                    // Decode the iv from Base64
                    byte[] brokeniv = Base64Util.decode(parts[1]);

                    // The data field is Base64 ciphertext; decryptData turns it into the text of a
                    // JSON array.
                    byte[] dataAsBytes = Base64Util.decode(responseJSON.get("data").getAsString());

                    String videometadata = CryptoUtils.decryptData(dataAsBytes, brokenkey, brokeniv);
                    Log.i("video meta data", videometadata);

                    JSONArray videometadataJson = new JSONArray(videometadata);

                    for (int i =0; i<videometadataJson.length();i++){
                        Log.e(" json --------", videometadataJson.getJSONObject(i).toString());
                        // A new AppDatabaseHelper is created for every array element.
                        AppDatabaseHelper dbHelper = new AppDatabaseHelper(hostFragment.requireActivity(), 4);
                        JSONObject json = videometadataJson.getJSONObject(i);
                        Cursor cursor = dbHelper.getVideo(json.getInt("id"));
                        // A null cursor from getVideo means the id is not stored yet. Only then is
                        // a row inserted, with the placeholder name and the whole response body
                        // text as its third value.
                        if (cursor == null) {
                            String videoname = "name";


                            dbHelper.insertVideo(json.getInt("id"), videoname, response.body().toString(), "");
                        }




                        Log.i(" adding url ", String.valueOf(json.getInt("id")) + "  " + json.getString("url"));
                        String videoname = "name";
                        Map headers = new HashMap();

                        int videoId =  json.getInt("id");
                        // Every element is bound, whether it was just inserted or already stored.
                        // The label comes from the ClickHandler's items at the tapped view's id
                        // and must be a String.
                        hostFragment.analytics.bind(
                                json.getString("url"),
                                videoname,
                                (String) handler.items.get(view.getId()),
                                videoId,
                                1
                        );


                    }

                } else {
                    // Thrown so a malformed key takes the same logging path as any other failure.
                    throw new IllegalArgumentException("Invalid input format. Expected key and IV separated by a dot.");
                }

            } catch (Exception e) {
                // Any decrypting, parsing or storing failure is logged; downloads for
                // earlier items are already started.
                Log.e("error video batch", "could not read video batch", e);
            }


        }else{
            // Replies that are not successful only log the HTTP message, and nothing is shown to
            // the user.
            Log.i("error video batch", response.message());
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // Network or conversion failures are logged; String.valueOf keeps a null message from
        // throwing.
        Log.i("error", String.valueOf(throwable.getMessage()));
    }
}
