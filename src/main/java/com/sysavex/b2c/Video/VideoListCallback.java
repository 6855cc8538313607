/*
 * Builds playlist rows in VideoActivity.videoContainer from a JSON array of items that arrives
 * through ItemCallback. Each row gets its name, a fixed video icon and a ContentClickListener. The
 * row for the current itemId is highlighted and its index is stored. Each row's tag records
 * whether the local download database shows the item fully downloaded. When the activity's extras
 * contain "offline", the current item starts playing from its download, and view changes are
 * posted with runOnUiThread.
 */
package com.sysavex.b2c.Video;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysavex.b2c.Fragments.Dashboard.ContentClickListener;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.ItemCallback;
import com.sysavex.b2c.Utils.CryptoUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadIndex;

import java.io.IOException;
import java.util.List;

import database.AppDatabaseHelper;

public final class VideoListCallback implements ItemCallback {
    public final VideoActivity activity;
    public VideoListCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Throwable t) {
    }

    @Override
    public final void onSuccess(String flatContent) {
        // The Type from VideoActivity$3$1 makes Gson parse the text as a list of JsonObject; each
        // item needs "id", "name" and "type".
        java.lang.reflect.Type type = new VideoActivity$3$1().getType();

        List<JsonObject> songs = new Gson().fromJson(flatContent, type);

        for (int i = 0; i < songs.size(); i++) {

            @SuppressLint("CutPasteId") RelativeLayout constraintLayout = (RelativeLayout) this.activity.getLayoutInflater().inflate(R.layout.item_layout, this.activity.videoContainer, false);
            TextView textView = (TextView) constraintLayout.findViewById(R.id.item_name);
            TextView itemType = constraintLayout.findViewById(R.id.item_type);

            FrameLayout downloadButton = constraintLayout.findViewById(R.id.framelayout_download);
            FrameLayout deleteButton = constraintLayout.findViewById(R.id.framelayout_delete);
            TextView progressTV = constraintLayout.findViewById(R.id.tv_progress);

            // The current item's index is stored in errorCount, which the offline branch below
            // passes to playDownloadedVideo.
            if(songs.get(i).get("id").getAsInt() == this.activity.itemId){
                this.activity.errorCount = i;
                constraintLayout.setBackgroundTintList(ColorStateList.valueOf(this.activity.getResources().getColor(R.color.light_green)));
            }

            // Each row's view id equals its list position; for example, the third row gets id 2.
            constraintLayout.setId(i);
            textView.setText(songs.get(i).get("name").getAsString());
            itemType.setVisibility(View.GONE);
            ImageView imageView = constraintLayout.findViewById(R.id.item_avatar);
            imageView.setImageDrawable(null);
            imageView.setImageResource(R.drawable.videos);

            // The online case does nothing here; only offline launches start the current item from
            // downloaded files.
            if (!this.activity.extras.containsKey("offline")) {
            } else{
            int songId = songs.get(i).get("id").getAsInt();


                if (songId == this.activity.itemId) {
                        this.activity.runOnUiThread(() -> {
                            VideoActivity.playDownloadedVideo(this.activity, songs, this.activity.errorCount);


                    });
            }}

            // The download button is shown only for items whose type is exactly "video".
            if (songs.get(i).get("type").getAsString().equals("video")) {
                this.activity.runOnUiThread(() -> constraintLayout.findViewById(R.id.framelayout_download).setVisibility(View.VISIBLE));
            }

            constraintLayout.setOnClickListener(new ContentClickListener(this, constraintLayout, songs, 3));

            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(this.activity, 4);

            String state = "not_downloaded";
            float progress = 0f;
            // A null cursor means no download record, leaving the row "not_downloaded" with
            // progress 0. Otherwise the columns are read by position as id, file name, path, time,
            // progress and state.
            Cursor execute = appDatabaseHelper.getDownloadById(songs.get(i).get("id").getAsInt());
            if (execute != null) {
                int id = execute.getInt(0);
                String fileName = execute.getString(1);
                String filePath = execute.getString(2);
                String time = execute.getString(3);
                progress = execute.getFloat(4);
                int downloadState = execute.getInt(5);
                Log.e("progress state init", String.valueOf(progress));

                // The media3 download index lookup only logs the percentage, and an IOException
                // from it is rethrown.
                DownloadIndex downloadNotification = CryptoUtils.getInstance(this.activity).getDownloadIndex();
                try {
                    Download c = downloadNotification.getDownload(String.valueOf(id));
                    if (c != null) {
                        Log.e("download percentage " + String.valueOf(id), String.valueOf(c.getPercentDownloaded()));
                    } else {
                        Log.e("download is", "null");
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                // Only a stored progress of exactly 100 counts as downloaded and shows the delete
                // button; for example, 99.5 stays "not_downloaded".
                if (progress == 100) {
                    Log.e("progress value", String.valueOf(progress));
                    Log.e("download state", String.valueOf(downloadState));
                    Log.e(" full down name", fileName);
                    deleteButton.setVisibility(View.VISIBLE);
                    state = "downloaded";
                } else {
                    state = "not_downloaded";
                }
            }
            constraintLayout.setTag(state);
            // The row is attached on the UI thread after its tag and listener are set.
            this.activity.runOnUiThread(() -> this.activity.videoContainer.addView(constraintLayout));
        }
    }
}
