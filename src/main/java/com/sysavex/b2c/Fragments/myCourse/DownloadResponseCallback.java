/*
 * Handles two kinds of Retrofit response whose bodies carry an encrypted key and encrypted data.
 * With kind 0 the target is a LessonDownloadFragment. The decrypted list of videos is recorded in
 * its item and batch stores, each URL is handed to its DispatchHolder, the batch id is saved to
 * preferences, and the screen switches to DownloadManagerFragment. Any other kind targets
 * MainActivity: the decrypted course's items are grouped by topic and saved to the item cache.
 * Then MainActivity.loadCourseAt is called with the next index, so a list of courses is fetched
 * one after another.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sysavex.b2c.MainActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Utils.CryptoUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import common.AppConstants;
import network.ResponseUtils;
import app.core.DispatchHolder;
import entities.ItemEntity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.auth.Base64Util;

public final class DownloadResponseCallback implements Callback {
    public final int kind;
    /**
     * Holds a LessonDownloadFragment for kind 0 and a MainActivity otherwise. payload is cast to
     * String for kind 0 and to List otherwise, so target and payload must match the kind or the
     * casts throw ClassCastException.
     */
    public final Object target;
    public final Object payload;
    /**
     * For kind 0 this is the batch id used for downloads, store rows and navigation; otherwise it
     * is the position in payload of the course being loaded.
     */
    public final int index;

    public DownloadResponseCallback(Object target, Object payload, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public void onResponse(final Call call, final Response response) {

        switch (this.kind) {
            case 0: {
                final LessonDownloadFragment fragment = (LessonDownloadFragment) this.target;
                final int batchId = this.index;
                int i = 0;
                // Dismissed before the success check, so the progress popup closes on both success
                // and an HTTP error.
                fragment.downloadDialog.dismiss();
                if (response.isSuccessful()) {
                    Log.i("response video batch", ((JsonObject) response.body()).toString());
                    final JsonObject videoContent = (JsonObject) response.body();
                    final SharedPreferences sharedPreferences = fragment.requireActivity().getSharedPreferences("VideoPrefs", 0);
                    final SharedPreferences sharedPreferences2 = fragment.requireActivity().getSharedPreferences("VideoPrefs", 0);
                    final SharedPreferences.Editor edit = sharedPreferences2.edit();
                    // Clears the saved videoIds entry before the new batch starts.
                    edit.remove("videoIds");
                    edit.apply();
                    try {
                        final String decryptedKey = CryptoUtils.decryptKey(videoContent.get("key").getAsString());
                        // split takes a regex, so the dot is escaped. The decrypted text must
                        // split into exactly two Base64 parts, key then IV. One dot gives two
                        // parts. No dot or two dots give one or three parts and throw. A trailing
                        // dot also gives one part, because split drops trailing empty strings.
                        final String[] split = decryptedKey.split("\\.");
                        if (split.length != 2) {
                            throw new IllegalArgumentException("Invalid input format. Expected key and IV separated by a dot.");
                        }
                        final byte[] key = Base64Util.decode(split[0]);
                        final byte[] iv = Base64Util.decode(split[1]);
                        final byte[] data = Base64Util.decode(videoContent.get("data").getAsString());
                        final String metadata = CryptoUtils.decryptData(data, key, iv);
                        Log.i("video meta data", metadata);
                        // The decrypted metadata must be a JSON array of objects that each carry
                        // an int id and a string url.
                        final JSONArray jsonArray = new JSONArray(metadata);
                        Toast.makeText(fragment.requireActivity(), "Downloading videos " + String.valueOf(jsonArray.length()), 0).show();
                        // Entry i of the server list is paired with entry i of
                        // fragment.downloadedItems. That list must hold at least as many names, in
                        // the same order, or get(i) throws.
                        while (i < jsonArray.length()) {
                            Log.e("name id", jsonArray.get(i).toString());
                            final JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // An item row is inserted only when none exists for that id, so
                            // repeating a batch adds no duplicate rows; bind is still called for
                            // every entry.
                            if (fragment.downloadStore.getItem(jsonObject.getInt("id")) == null) {
                                fragment.downloadStore.insertItem(jsonObject.getInt("id"), fragment.downloadedItems.get(i), ((JsonObject) response.body()).toString(), "");
                            }
                            Log.i(" adding url ", String.valueOf(jsonObject.getInt("id")) + "  " + jsonObject.getString("url"));
                            final DispatchHolder downloadManager = fragment.downloadManager;
                            downloadManager.bind(jsonObject.getString("url"), fragment.downloadedItems.get(i), (String) this.payload, jsonObject.getInt("id"), batchId);
                            ++i;
                        }
                        // The batch row is written once, with the array length passed for both
                        // count arguments.
                        if (fragment.batchStore.getBatch(batchId) == null) {
                            fragment.batchStore.insertBatch(batchId, fragment.subtitle, jsonArray.length(), jsonArray.length());
                        }
                        final SharedPreferences.Editor edit2 = fragment.requireActivity().getSharedPreferences("DownloadIdPreferences", 0).edit();
                        // Remembers the most recent batch id under MyIntKey in
                        // DownloadIdPreferences.
                        edit2.putInt("MyIntKey", batchId);
                        edit2.apply();
                        final DownloadManagerFragment downloadFragment = new DownloadManagerFragment();
                        final Bundle arguments = new Bundle();
                        arguments.putString("name", fragment.courseTitle);
                        arguments.putInt("count", jsonArray.length());
                        arguments.putInt("id", batchId);
                        downloadFragment.setArguments(arguments);
                        Log.e("title LD ", fragment.courseTitle);
                        final FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                        // Committing after the state is saved throws IllegalStateException, so
                        // navigation is skipped in that case; the downloads bound above still
                        // stand.
                        if (!fragmentManager.isStateSaved()) {
                            final FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.fragment_container, downloadFragment);
                            transaction.commit();
                        }
                    }
                    catch (Exception ex) {
                        // Any decryption, Base64 or JSON failure is rethrown unchecked and leaves
                        // onResponse.
                        throw new RuntimeException(ex);
                    }
                }
                else {
                    Log.i("error video batch", response.code() + "  " + response.message());
                }

                return;
            }
            default: {
                if (response.isSuccessful()) {
                    // The toast names the entry at index in payload, which is the course being
                    // loaded.
                    Toast.makeText((MainActivity) this.target, "Success " + ((List) this.payload).get(this.index), 0).show();
                    final JsonObject body = (JsonObject) response.body();
                    Log.e("response course bulk ", body.toString());
                    try {
                        final String decryptedKey = CryptoUtils.decryptKey(body.get("key").getAsString());
                        final String[] split = decryptedKey.split("\\.");
                        if (split.length != 2) {
                            throw new IllegalArgumentException("Invalid input format. Expected key and IV separated by a dot.");
                        }
                        final byte[] key = Base64Util.decode(split[0]);
                        final byte[] iv = Base64Util.decode(split[1]);
                        final byte[] data = Base64Util.decode(body.get("data").getAsString());
                        final String metadata = CryptoUtils.decryptData(data, key, iv);
                        Log.i("video meta data", metadata);
                        final JSONObject jsonObject = new JSONObject(metadata);
                        // Keys are topic ids; each list keeps the JSON text of that topic's items
                        // in server order.
                        final HashMap<Integer, List<String>> hashMap = new HashMap<Integer, List<String>>();
                        // The course's items are grouped by their topic, one cache row per topic.
                        final JSONArray items = jsonObject.getJSONArray("items");
                        for (int i = 0; i < items.length(); i++) {
                            final JSONObject item = items.getJSONObject(i);
                            // For items with topic_id 5, 5 and 7, the map becomes 5 to two texts
                            // and 7 to one; computeIfAbsent creates the list the first time a
                            // topic is seen.
                            hashMap.computeIfAbsent(item.getInt("topic_id"), topicId -> new ArrayList<>()).add(item.toString());
                        }
                        Log.e("grouped data size", hashMap.size() + " ");
                        for (final Map.Entry<Integer, List<String>> entry : hashMap.entrySet()) {
                            final int intValue = entry.getKey();
                            final List<String> list = entry.getValue();
                            // Joins a topic's item texts into JSON array text, so topic 5 above is
                            // stored as its two texts separated by a comma inside brackets. Each
                            // topic becomes one ItemEntity keyed by topic id, with the item
                            // endpoint URL.
                            final String string = "[" + String.join(",", list) + "]";
                            Log.e("topic id", intValue + " " + string);
                            ((MainActivity) this.target).itemCacheDao.saveItem(new ItemEntity(intValue, AppConstants.BASE_URL + "service/cms/api/v1/item", string, null));
                        }
                    }
                    catch (Exception ex) {
                        throw new RuntimeException(ex);
                    }
                    // Reached only after every topic row is saved. A failed response, an exception
                    // or onFailure skips this call, which ends the chain of course loads.
                    MainActivity.loadCourseAt((MainActivity) this.target, (List) this.payload, this.index + 1);

                }
                else {
                    // readErrorBody declares IOException, which is rethrown unchecked here.
                    try {
                        Log.e("response erroris ", ResponseUtils.readErrorBody(response));
                    }
                    catch (IOException ex2) {
                        throw new RuntimeException(ex2);
                    }
                    Toast.makeText((MainActivity) this.target, "Failed " + response.code(), 0).show();
                }
                return;
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable e) {

        // Kind 0 only logs and closes the progress popup; other kinds show a toast only when the
        // throwable has a message.
        switch (this.kind) {
            case 0:
                Log.i("error", String.valueOf(e.getMessage()));
                ((LessonDownloadFragment) this.target).downloadDialog.dismiss();
                return;
            default:
                if (e.getMessage() != null) {
                    Log.e("error", "onFailure: " + e.getMessage());
                    Toast.makeText((MainActivity) this.target, "Failed " + e.getMessage(), 0).show();
                }
                break;
        }
    }
}
