/*
 * Handles the reply to a license request for one video of VideoLibraryFragment. On success it
 * stores the license on the fragment and decrypts it into JSON holding the manifest url. It then
 * reports that url to the fragment, saves the video in the local database if absent, and binds the
 * url, title, name and the response's video_id with the fragment's analytics. Error replies and
 * failures are logged, and a toast appears when the error text mentions "host" or "not found".
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.sysavex.b2c.Utils.CryptoUtils;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import common.AppConstants;
import database.AppDatabaseHelper;
import network.ResponseUtils;
import network.RetrofitClient;

public final class VideoLicenseCallback implements Callback {
    public final VideoLibraryFragment fragment;
    public final String title;
    public final int videoId;
    public final String videoName;

    public VideoLicenseCallback(VideoLibraryFragment fragment, String title, int videoId, String videoName) {
        this.fragment = fragment;
        this.title = title;
        this.videoId = videoId;
        this.videoName = videoName;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            // The body is serialised back to JSON text only for printing; an IOException there is
            // rethrown as an unchecked JsonIOException.
            JsonObject data = (JsonObject) response.body();
            Gson gson = new Gson();
            StringWriter stringWriter = new StringWriter();

            try {
                gson.toJson(data, gson.newJsonWriter(stringWriter));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }

            String jsonString = stringWriter.toString();
            System.out.println("Response video: " + jsonString + "  " + data.get("license").getAsString());

            try {
                // The license is kept on the fragment before decryption, so it stays set even if
                // decryption fails.
                fragment.license = data.get("license").getAsString();
                String decryptedData = CryptoUtils.decrypt(fragment.license);
                // The decrypted license must be a JSON object with a url field, which is stored as
                // the MPD url.
                JsonObject decryptedDataObject = (JsonObject) new Gson().fromJson(decryptedData, JsonObject.class);
                Log.d("Decrypted Data ", title);

                String mpdUrl = decryptedDataObject.get("url").getAsString();

                fragment.mpdUrl = mpdUrl;

                // The fragment is told the url before the database step, so a database failure
                // cannot keep the url from reaching it.
                fragment.onMpdUrlReceived(videoId, mpdUrl);

                AppDatabaseHelper dbHelper = new AppDatabaseHelper(fragment.requireActivity(), 4);
                Cursor cursor = dbHelper.getVideo(videoId);
                // Inserts a row only when none exists for this video id.
                if (cursor == null) {
                    dbHelper.insertVideo(videoId, title, fragment.license, fragment.mpdUrl);
                } else {
                    Log.e("video already exists", "video already exists " + cursor.toString());
                }

                Log.e("MPD_URL: ", fragment.mpdUrl);
            } catch (Exception e) {
                // Any decrypt, parse or database failure is printed, and execution goes on to the
                // analytics step, which then uses whatever mpdUrl the fragment already held.
                System.out.println("Error: " + e.getMessage());
            }
            Map decryptionKeys = new HashMap();
            // Get video ID from response
            int videoFileId = data.get("video_id").getAsInt();

            // video_id comes from the raw response, not from the decrypted license, and a missing
            // field throws here, outside the try.
            fragment.analytics.bind(fragment.mpdUrl, this.title, videoName, videoFileId, 1);
        } else {
            PrintStream out = System.out;
            // The error body is inspected only when printErrorCode returns non-null. Text
            // containing "host" leads to a connectivity toast, and "not found" to a missing-video
            // toast.
            if (RetrofitClient.printErrorCode(response, new StringBuilder("Error response code: "), out) != null) {
                try {
                    Log.e("Error response body: ", ResponseUtils.errorBodyString(response));
                    if (ResponseUtils.errorBodyString(response).contains("host")) {
                        Toast.makeText(fragment.requireActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    } else if (ResponseUtils.errorBodyString(response).contains("not found")) {
                        Toast.makeText(fragment.requireActivity(), "Video not Found. Try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    // A failure to read the error body is rethrown unchecked.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        System.out.println("Error failure: " + throwable.getMessage());
        // Only failures whose message contains "host", such as an unresolved server name, get a
        // toast; all others are only printed.
        if (throwable.getMessage().toString().contains("host")){
            Toast.makeText(fragment.requireActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
