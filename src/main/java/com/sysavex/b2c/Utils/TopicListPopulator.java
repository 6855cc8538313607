/*
 * Turns a JSON array of topic objects into inflated my_lesson_topics rows, filling each row's
 * serial number, name and download frame id. It then records the download store and the number of
 * its current downloads in AppConstants. The helper's target must be an IntegrityChecker whose
 * context is an Activity, or the casts throw.
 */
package com.sysavex.b2c.Utils;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysavex.b2c.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import common.AppConstants;

public final class TopicListPopulator implements Runnable {
    public final CompositeHelper helper;
    public final String json;

    public TopicListPopulator(CompositeHelper helper, String json) {
        this.helper = helper;
        this.json = json;
    }

    @Override
    public final void run() {
        TypeToken<List<JsonObject>> typeToken = new TypeToken<List<JsonObject>>() {
        };
        // Each element needs a string "name" member; JsonObject.get returns null for a missing
        // key, so the getAsString calls below would throw NullPointerException.
        List<JsonObject> list = (List) new Gson().fromJson(this.json, typeToken.getType());
        for (int i = 0; i < list.size(); i++) {
            View view = (RelativeLayout) ((Activity) ((IntegrityChecker) this.helper.target).context).getLayoutInflater().inflate(R.layout.my_lesson_topics, null, false);
            TextView textView = view.findViewById(R.id.s_no);
            TextView categoryView = view.findViewById(R.id.category_name);
            FrameLayout frameLayout = view.findViewById(R.id.framelayout_download);
            textView.setText(String.valueOf(i + 1));
            view.setContentDescription(list.get(i).get("name").getAsString());
            textView.setText(String.valueOf(i + 1));
            categoryView.setText(Html.fromHtml(list.get(i).get("name").getAsString()));
            // Uses the zero-based index as the view id while s_no shows it one-based; the third
            // topic gets id 2 and label 3.
            frameLayout.setId(i);
            Log.e("Topic name", list.get(i).get("name").getAsString());
        }
        AppConstants.downloadStore = CryptoUtils.getInstance((Context) ((IntegrityChecker) this.helper.target).context);
        AppConstants.pendingCount = CryptoUtils.getInstance((Context) ((IntegrityChecker) this.helper.target).context).getCurrentDownloads().size();
        Log.e("Download size util", "" + CryptoUtils.getInstance((Context) ((IntegrityChecker) this.helper.target).context).getCurrentDownloads().size());

    }
}
