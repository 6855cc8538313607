/*
 * Builds the lesson rows of a VideoLibraryFragment on the UI thread from a JSON array of items
 * passed in by CourseDataCallback mode 0. For each item it inflates a row and derives view ids
 * from the item id. It reads the item's stored download progress to choose between the download
 * button, the progress text and the delete button, and wires ActionClickListener modes 1, 3 and 4.
 * Video and url items are added to videosLibrary. When no row is present afterwards, it switches
 * the tab buttons and requests the topic's items again with CourseDataCallback mode 1.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysavex.b2c.R;
import com.sysavex.b2c.Utils.CryptoUtils;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadIndex;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import database.AppDatabaseHelper;
import common.AppConstants;

public final class LessonListPopulator implements Runnable {
    public final CourseDataCallback owner;
    public final String data;
    /**
     * Opened with store number 4 by CourseDataCallback, and read by item id to get saved progress.
     */
    public final AppDatabaseHelper itemStore;

    public LessonListPopulator(CourseDataCallback courseDataCallback, String string, AppDatabaseHelper itemStore) {
        this.owner = courseDataCallback;
        this.data = string;
        this.itemStore = itemStore;
    }

    @Override
    public void run() {
        final VideoLibraryFragment fragment = this.owner.fragment;
        // The exam views are hidden and the video list is shown before any row is added.
        fragment.examContainer.setVisibility(View.GONE);
        fragment.examLabelLayout.setVisibility(View.GONE);
        fragment.videosLibrary.setVisibility(View.VISIBLE);
        // data must be a JSON array of objects. Each entry is read for id, name and type, and a
        // missing key fails with NullPointerException when its getAs call runs.
        final List<JsonObject> list = new Gson().fromJson(this.data, new TypeToken<List<JsonObject>>() {}.getType());
        for (int i = 0; i < list.size(); ++i) {
            final RelativeLayout rootLayout = (RelativeLayout) fragment.layoutInflater.inflate(R.layout.item_layout, fragment.videosLibrary, false);
            final TextView itemNameTextView = (TextView) rootLayout.findViewById(R.id.item_name);
            final TextView itemTypeTextView = (TextView) rootLayout.findViewById(R.id.item_type);
            final FrameLayout frameLayout = (FrameLayout) rootLayout.findViewById(R.id.framelayout_download);
            final FrameLayout frameLayout2 = (FrameLayout) rootLayout.findViewById(R.id.framelayout_delete);
            final TextView progressTextView = (TextView) rootLayout.findViewById(R.id.tv_progress);


            // Each row's views get ids derived from the item id so later code can find them. For
            // item 42, the download frame is 42, the progress text is 142 and the delete frame is
            // 1042.
            int itemId = list.get(i).get("id").getAsInt();
            frameLayout.setId(itemId);
            String itemName = list.get(i).get("name").getAsString();
            frameLayout.setTag(itemName);
            frameLayout2.setTag(itemName);
            int deleteId = list.get(i).get("id").getAsInt() + 1000;
            frameLayout2.setId(deleteId);
            int progressId = list.get(i).get("id").getAsInt() + 100;
            progressTextView.setId(progressId);
            itemTypeTextView.setVisibility(View.GONE);
            itemNameTextView.setText(itemName);
            // The row's tag is its position in the list; the mode 1 listener receives the whole
            // list.
            rootLayout.setTag(i);
            itemName = list.get(i).get("name").getAsString();
            rootLayout.setContentDescription("video " + itemName);
            rootLayout.setOnClickListener(new ActionClickListener(LessonListPopulator.this, list, 1));


            // A non-null cursor means the item has a stored row. Columns are read by position, and
            // column 4 is the progress value compared with 100 below.
            final Cursor cursor = itemStore.getItem(list.get(i).get("id").getAsInt());
            if (cursor != null) {
                int n;
                float floatValue;
                int intValue2;

                n = cursor.getInt(0);
                itemName = cursor.getString(1);
                String itemType = cursor.getString(2);
                String itemFilePath = cursor.getString(3);
                floatValue = cursor.getFloat(4);
                intValue2 = cursor.getInt(5);

                Log.e("progress state init", String.valueOf(floatValue));

                // The media3 download index is queried under the stored id only to log its
                // percentage; a read failure is rethrown unchecked.
                final DownloadIndex downloadIndex = CryptoUtils.getDownloadManager(fragment.requireActivity()).getDownloadIndex();
                try {
                    final Download value = downloadIndex.getDownload(String.valueOf(n));
                    if (value != null) {
                        Log.e("download percentage " + String.valueOf(n), String.valueOf(value.getPercentDownloaded()));
                    } else {
                        Log.e("download is","null");
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                // Exactly 100 counts as complete, so the download frame is hidden and the delete
                // frame shown. Below that the download frame stays. A nonzero value such as 37.5
                // also makes the progress text visible, reading 37.5 %. At 0.0 the text is set,
                // but its visibility is left as inflated.
                if (floatValue != 100.0f) {
                    frameLayout.setVisibility(View.VISIBLE);
                    if (floatValue != 0.0f) {
                        rootLayout.findViewById(list.get(i).get("id").getAsInt() + 100).setVisibility(View.VISIBLE);
                    }
                    progressTextView.setText(floatValue + " %");
                }
                else {
                    Log.e("progress value", String.valueOf(floatValue));
                    Log.e("download state", String.valueOf(intValue2));
                    Log.e(" full down name", itemName);
                    frameLayout.setVisibility(View.GONE);
                    frameLayout2.setVisibility(View.VISIBLE);
                }
            }
            else {
                // With no stored row, only the download frame is shown.
                frameLayout.setVisibility(View.VISIBLE);
            }
            frameLayout2.setOnClickListener(new ActionClickListener(LessonListPopulator.this, frameLayout, 3));
            // The returned set is compared against the item id plus 100, so item 42 matches the
            // string 142. A match hides the download frame, shows the progress text and stores
            // this row in fragment.rootLayout, so the last matching row wins.
            Set<String> downloadedIds = VideoLibraryFragment.getDownloadedVideoIds(fragment);
            if (downloadedIds.contains(String.valueOf(list.get(i).get("id").getAsInt() + 100))) {
                Log.i("id matched", String.valueOf(list.get(i).get("id").getAsInt()));
               fragment.rootLayout = rootLayout;
                frameLayout.setVisibility(View.GONE);
                rootLayout.findViewById(list.get(i).get("id").getAsInt() + 100).setVisibility(View.VISIBLE);
            }
            frameLayout.setOnClickListener(new ActionClickListener(LessonListPopulator.this, rootLayout, 4));
            ((ImageView)rootLayout.findViewById(R.id.item_avatar)).setImageDrawable(null);
            ((ImageView)rootLayout.findViewById(R.id.item_avatar)).setImageResource(R.drawable.videos);
            // String.matches needs the whole type to equal the pattern, so only types exactly
            // video or url are added; rows for other types are inflated but never attached.
            if (list.get(i).get("type").getAsString().matches("video")) {
                fragment.videosLibrary.addView(rootLayout);
                Cursor itemCursor = itemStore.getItem(list.get(i).get("id").getAsInt());
                // selectedItems collects each video with no stored row, or with a stored progress
                // that is not exactly 100.
                if (itemCursor != null) {
                    float floatValue = itemCursor.getFloat(4);
                    if (floatValue != 100.0f) {
                        fragment.selectedItems.add(list.get(i).get("id").getAsInt());
                    }
                }
                else {
                    fragment.selectedItems.add(list.get(i).get("id").getAsInt());
                }
                Log.e("useful video id",  String.valueOf(list.get(i).get("id").getAsInt()));
            }
            else if (list.get(i).get("type").getAsString().matches("url")) {
                Log.e("url is ", list.get(i).toString());
                // url rows never show a download frame.
                frameLayout.setVisibility(View.GONE);
                fragment.videosLibrary.addView(rootLayout);
            }
        }
        // Zero children means videosLibrary holds no rows after this pass, which includes an empty
        // list. The buttons are reordered second, third, first, and the first is hidden while the
        // second is highlighted. Both containers are cleared, isLoading is set, and the topic's
        // items are requested again.
        if (fragment.videosLibrary.getChildCount() == 0) {
            fragment.buttonLayout.removeAllViews();
            fragment.buttonLayout.addView(fragment.secondTabButton);
            fragment.buttonLayout.addView(fragment.thirdTabButton);
            fragment.buttonLayout.addView(fragment.firstTabButton);
            fragment.firstTabButton.setVisibility(View.INVISIBLE);
            fragment.secondTabButton.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.primary));
            fragment.firstTabButton.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.light_green));
            fragment.thirdTabButton.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.light_green));
            fragment.thirdTabButton.setCompoundDrawableTintList(fragment.getResources().getColorStateList(R.color.main_blue));
            fragment.secondTabButton.setCompoundDrawableTintList(fragment.getResources().getColorStateList(R.color.white));
            fragment.firstTabButton.setCompoundDrawableTintList(fragment.getResources().getColorStateList(R.color.main_blue));
            fragment.thirdTabButton.setTextColor(fragment.getResources().getColor(R.color.main_blue));
            fragment.secondTabButton.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.firstTabButton.setTextColor(fragment.getResources().getColor(R.color.main_blue));
            fragment.videosLibrary.removeAllViewsInLayout();
            fragment.examContainer.removeAllViewsInLayout();
            fragment.activity.isLoading = Boolean.TRUE;

            // A mode 1 success passes the response to LessonContentTask on the UI thread, and a
            // mode 1 failure clears isLoading.
            fragment.repository.loadItem(fragment.topicId,AppConstants.BASE_URL + "service/cms/api/v1/item", new CourseDataCallback(fragment, 1));
        }
    }
}
