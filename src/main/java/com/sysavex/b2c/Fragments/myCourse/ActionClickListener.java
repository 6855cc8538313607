/*
 * Routes clicks from the course, lesson, library and mock-test screens through one listener whose
 * integer action picks what to do, with context and payload cast to a different type for each
 * action. Action 0 gates lesson downloads: while the shared download store reports active
 * downloads it shows a toast, otherwise it skips the switch and reaches a quality picker whose
 * options hand off to DownloadConfirmListener. Action 1 opens a lesson item as a YouTube link, as
 * a locally stored video (decrypting its metadata when no URL is stored) or as a plain
 * VideoActivity launch. The other actions build confirmation or quality dialogs, dismiss dialogs,
 * or open a mock-test review.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.auth.Base64Util;

import com.sysavex.b2c.Exercise.ReviewActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Utils.CryptoUtils;
import com.sysavex.b2c.Video.VideoActivity;
import com.sysavex.b2c.YoutubeActivity;
import com.google.gson.JsonObject;

import json.JsonUtils;

import listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its own delete dialog creates a second instance with action 2, so one class both opens a dialog
 * and supplies the listener that closes it.
 */
public final class ActionClickListener implements View.OnClickListener{
    /**
     * Selects the branch in onClick: 0 lesson download, 1 open video, 2 and 5 dismiss, 3 delete
     * prompt, 4, 6 and 7 quality pickers, and any other value mock-test review.
     */
    public final int action;
    /**
     * Owner whose type depends on the action: a LessonContentTask for 0, a LessonListPopulator for
     * 1, 3 and 4, a VideoLibraryFragment for 6, a LibraryModeFragment for 7 and a ResponseCallback
     * otherwise; it is not read for 2 and 5.
     */
    public final Object context;
    /**
     * Per-action data: a List of JsonObject items indexed by the view's tag or id for 0, 1 and the
     * review case, the Dialog to close for 2 and 5, and the LayoutInflater used for 6 and 7.
     */
    public final Object payload;

    /**
     * Argument order is owner, payload, action, unlike the field order; a wrong type for the
     * chosen action shows up only at click time as a ClassCastException.
     */
    public ActionClickListener(Object obj, Object obj2, int i) {
        action = i;
        this.context = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View view) {
        // The condition is false only for action 0 with no active downloads, which skips the
        // switch and reaches the quality picker at the end of the method, so case 0 inside the
        // switch runs only while a download is in progress.
        if (action != 0 || common.AppConstants.downloadStore.getCurrentDownloads().size() != 0) {
            Object payload = this.payload;
            int action = this.action;
            Object context = this.context;
            switch (action) {
                case 0:
                    Log.e("size of downloads ", common.AppConstants.downloadStore.getCurrentDownloads().size() + " ");
                    // Walks from the task through its callback to the hosting
                    // LessonDownloadFragment to get an activity for the toast; 0 is
                    // Toast.LENGTH_SHORT.
                    Toast.makeText(((LessonDownloadFragment) ((CourseListCallback) ((LessonContentTask) context).context).host).requireActivity(), "Please wait for the previous downloads to complete.", 0).show();
                    return;
                case 1:
                    // The clicked row's tag holds its index into the item list, e.g. tag 2 reads
                    // payload element 2.
                    int intValue = ((Integer) view.getTag()).intValue();
                    List payload2 = (List) payload;
                    // Items carrying a url field go straight to YoutubeActivity without consulting
                    // local storage.
                    if (((JsonObject) payload2.get(intValue)).has("url")) {
                        CourseDataCallback host = ((LessonListPopulator) context).owner;
                        Intent intent = new Intent(host.fragment.requireActivity(), (Class<?>) YoutubeActivity.class);
                        String h = ((JsonObject) payload2.get(intValue)).get("url").getAsString();
                        // Extracts the 11-character video id from a YouTube link
                        Matcher matcher = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?(?:youtube\\.com\\/watch\\?v=|youtu\\.be\\/)([a-zA-Z0-9_-]{11})").matcher(h);
                        // When the link does not match the pattern, yt_id is put as null.
                        intent.putExtra("yt_id", matcher.find() ? matcher.group(1) : null);
                        host.fragment.startActivity(intent);
                        return;
                    }
                    // Looks up the item's id in local video storage; a null cursor sends the click
                    // to the last branch, which opens the video without the offline extra.
                    Cursor cursor = ((LessonListPopulator) context).itemStore.getVideo(((JsonObject) payload2.get(intValue)).get("id").getAsInt());
                    CourseDataCallback callback = ((LessonListPopulator) context).owner;
                    if (cursor != null) {
                        int i = cursor.getInt(0);
                        cursor.getString(1);
                        // Column 3 holds the stored URL and column 2 a JSON string with key and
                        // data fields, which is read only when the URL is empty.
                        String string3 = cursor.getString(3);
                        String string2 = cursor.getString(2);
                        Log.d("video library", "Video ID: " + i + ", URL: " + string3);
                        Log.e("name check", ((JsonObject) payload2.get(intValue)).get("name").getAsString());
                        // An empty stored URL sends the item through the encrypted metadata list
                        // below; a non-empty one opens VideoActivity in offline mode directly.
                        if (string3.matches("")) {
                            Log.i("video url is empty", "video url is empty");
                            JsonObject userData = JsonUtils.parse(string2).getAsJsonObject();
                            try {
                                // The key field is decrypted first, and its plain text must
                                // contain exactly one dot or the check below throws.
                                String n = CryptoUtils.decryptKey(userData.get("key").getAsString());
                                // The decrypted key holds the AES key and IV, separated by a dot
                                String[] split = n.split("\\.");
                                if (split.length != 2) {
                                    throw new IllegalArgumentException("Invalid input format. Expected key and IV separated by a dot.");
                                }
                                // Both halves of the key and the data field are Base64 text; the
                                // decoded data is decrypted with them into a JSON array string of
                                // video entries.
                                String p10 = CryptoUtils.decryptData(Base64Util.decode(userData.get("data").getAsString()), Base64Util.decode(split[0]), Base64Util.decode(split[1]));
                                Log.i("video meta data", p10);
                                JSONArray jSONArray = new JSONArray(p10);
                                // Scans every entry and starts VideoActivity in offline mode for
                                // each one whose id equals the clicked item's id; if none match,
                                // the click does nothing.
                                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                                    JSONObject jSONObject = jSONArray.getJSONObject(i2);
                                    Log.e(" json ", jSONObject.toString());
                                    if (jSONObject.getInt("id") == ((JsonObject) ((List) payload).get(intValue)).get("id").getAsInt()) {
                                        Log.e("id matched", String.valueOf(((JsonObject) ((List) payload).get(intValue)).get("id").getAsInt()));
                                        Intent intent2 = new Intent(((LessonListPopulator) context).owner.fragment.getContext(), (Class<?>) VideoActivity.class);
                                        intent2.putExtra("item_id", ((JsonObject) ((List) payload).get(intValue)).get("id").getAsInt());
                                        intent2.putExtra("video_name", ((JsonObject) ((List) payload).get(intValue)).get("name").getAsString());
                                        intent2.putExtra("lesson_name", ((LessonListPopulator) context).owner.fragment.topicName);
                                        intent2.putExtra("offline", "offline");
                                        intent2.putExtra("topic_id", ((LessonListPopulator) context).owner.fragment.topicId);
                                        ((LessonListPopulator) context).owner.fragment.startActivity(intent2);
                                    }
                                }
                            } catch (Exception e) {
                                // Parse, Base64 and decryption failures, including the format
                                // IllegalArgumentException above, are rethrown unchecked and leave
                                // onClick.
                                throw new RuntimeException(e);
                            }
                        } else {
                            // Same extras as the decrypted-metadata path, offline included,
                            // launched without reading the metadata.
                            Intent intent3 = new Intent(callback.fragment.getContext(), (Class<?>) VideoActivity.class);
                            intent3.putExtra("item_id", ((JsonObject) payload2.get(intValue)).get("id").getAsInt());
                            intent3.putExtra("video_name", ((JsonObject) payload2.get(intValue)).get("name").getAsString());
                            intent3.putExtra("lesson_name", callback.fragment.topicName);
                            intent3.putExtra("offline", "offline");
                            intent3.putExtra("topic_id", callback.fragment.topicId);
                            callback.fragment.startActivity(intent3);
                            Log.e("individually downloaded video", "individually downloaded video");
                        }
                    } else {
                        // The launch omits the offline extra, which is what separates this branch
                        // from the two above.
                        Intent intent4 = new Intent(callback.fragment.getContext(), (Class<?>) VideoActivity.class);
                        intent4.putExtra("item_id", ((JsonObject) payload2.get(intValue)).get("id").getAsInt());
                        intent4.putExtra("video_name", ((JsonObject) payload2.get(intValue)).get("name").getAsString());
                        intent4.putExtra("lesson_name", callback.fragment.topicName);
                        intent4.putExtra("topic_id", callback.fragment.topicId);
                        callback.fragment.startActivity(intent4);
                    }
                    return;
                case 2:
                    ((Dialog) payload).dismiss();
                    return;
                case 3:
                    // requestWindowFeature(1) is Window.FEATURE_NO_TITLE and has to be called
                    // before setContentView.
                    Dialog dialog = new Dialog(((LessonListPopulator) context).owner.fragment.requireActivity());
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.popup_dialog);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                    dialog.setCancelable(true);
                    dialog.show();
                    TextView textView = (TextView) dialog.findViewById(R.id.title);
                    TextView textView2 = (TextView) dialog.findViewById(R.id.detail);
                    Button button = (Button) dialog.findViewById(R.id.action_button);
                    Button button2 = (Button) dialog.findViewById(R.id.cancel_button);
                    textView.setText("Delete Video");
                    textView2.setText("Are you sure you want to delete this video?");
                    button.setText("Delete");
                    String tag = view.getTag().toString();
                    // The delete button's listener receives the dialog, the clicked view and the
                    // view's tag text that identifies the row.
                    button.setOnClickListener(new ItemClickListener(this, dialog, view, tag));
                    // Cancel reuses this class with action 2, whose only effect is dismissing the
                    // dialog passed as payload.
                    button2.setOnClickListener(new ActionClickListener(this, dialog, 2));
                    return;
                case 4:
                    CourseDataCallback host2 = ((LessonListPopulator) context).owner;
                    Dialog dialog2 = new Dialog(host2.fragment.requireActivity());
                    dialog2.requestWindowFeature(1);
                    dialog2.setContentView(R.layout.custom_dialog_layout);
                    TextView titleText = (TextView) dialog2.findViewById(R.id.dialog_title);
                    titleText.setText("Select Video Quality");
                    dialog2.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                    dialog2.setCancelable(true);
                    dialog2.show();
                    LinearLayout layout = (LinearLayout) dialog2.findViewById(R.id.dialog_layout);
                    // The labels are resolutions; each option's TextView id is set to its index,
                    // so id 1 pairs with 480 in the same list that is handed to the option's
                    // listener.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add("240");
                    arrayList.add("480");
                    arrayList.add("1080");
                    for (int i3 = 0; i3 < arrayList.size(); i3++) {
                        // Each row is inflated with the dialog layout as parent only for its
                        // layout params and is attached explicitly by addView.
                        LinearLayout linearLayout = (LinearLayout) host2.fragment.requireActivity().getLayoutInflater().inflate(R.layout.plane_textview, (ViewGroup) layout, false);
                        TextView textView3 = (TextView) linearLayout.findViewById(R.id.data);
                        textView3.setId(i3);
                        textView3.setText(((String) arrayList.get(i3)) + "p");
                        textView3.setOnClickListener(new ItemClickListener(this, dialog2, view, arrayList));
                        layout.addView(linearLayout);
                    }
                    return;
                case 5:
                    ((Dialog) payload).dismiss();
                    return;
                case 6:
                    Log.i("bulk download", "clicked");
                    // Bulk quality picker for the video library: the inflater comes from the
                    // payload instead of the activity, and options go to ClickHandler with mode 0.
                    Dialog dialog3 = new Dialog(((VideoLibraryFragment) context).requireActivity());
                    dialog3.requestWindowFeature(1);
                    dialog3.setContentView(R.layout.custom_dialog_layout);
                    TextView titleText2 = (TextView) dialog3.findViewById(R.id.dialog_title);
                    titleText2.setText("Select Video Quality");
                    dialog3.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                    dialog3.setCancelable(true);
                    dialog3.show();
                    LinearLayout layout2 = (LinearLayout) dialog3.findViewById(R.id.dialog_layout);
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.add("240");
                    arrayList2.add("480");
                    arrayList2.add("1080");
                    for (int i4 = 0; i4 < arrayList2.size(); i4++) {
                        LinearLayout linearLayout2 = (LinearLayout) ((LayoutInflater) payload).inflate(R.layout.plane_textview, (ViewGroup) layout2, false);
                        TextView textView4 = (TextView) linearLayout2.findViewById(R.id.data);
                        textView4.setId(i4);
                        textView4.setText(((String) arrayList2.get(i4)) + "p");
                        layout2.addView(linearLayout2);
                        textView4.setOnClickListener(new ClickHandler(this, dialog3, arrayList2, 0));
                    }
                    return;
                case 7:
                    // Same picker for library mode, differing from action 6 only in the owner type
                    // and ClickHandler mode 1.
                    LibraryModeFragment host3 = (LibraryModeFragment) context;
                    Dialog dialog4 = new Dialog(host3.requireActivity());
                    dialog4.requestWindowFeature(1);
                    dialog4.setContentView(R.layout.custom_dialog_layout);
                    TextView titleText3 = (TextView) dialog4.findViewById(R.id.dialog_title);
                    titleText3.setText("Select Video Quality");
                    dialog4.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                    dialog4.setCancelable(true);
                    dialog4.show();
                    LinearLayout layout3 = (LinearLayout) dialog4.findViewById(R.id.dialog_layout);
                    ArrayList arrayList3 = new ArrayList();
                    arrayList3.add("240");
                    arrayList3.add("480");
                    arrayList3.add("1080");
                    for (int i5 = 0; i5 < arrayList3.size(); i5++) {
                        LinearLayout linearLayout3 = (LinearLayout) ((LayoutInflater) payload).inflate(R.layout.plane_textview, (ViewGroup) layout3, false);
                        TextView textView5 = (TextView) linearLayout3.findViewById(R.id.data);
                        textView5.setId(i5);
                        textView5.setText(((String) arrayList3.get(i5)) + "p");
                        layout3.addView(linearLayout3);
                        textView5.setOnClickListener(new ClickHandler(this, dialog4, arrayList3, 1));
                    }
                    return;
                default:
                    // Any unlisted action opens a mock-test review: the clicked view's id indexes
                    // the result list, and that item's id is sent as exam_id along with mock_test
                    // set to true.
                    ResponseCallback callback3 = (ResponseCallback) context;
                    ((MockTestResultsFragment) callback3.target).startActivity(new Intent(((MockTestResultsFragment) callback3.target).requireActivity(), (Class<?>) ReviewActivity.class).putExtra("exam_id", ((JsonObject) ((List) payload).get(view.getId())).get("id").getAsInt()).putExtra("mock_test", "true"));
                    return;
            }
        }
        // Reached only for action 0 with no active downloads; the clicked view's id is the index
        // into the lesson list, e.g. id 3 reads element 3.
        Log.e("course id is ", String.valueOf(((JsonObject) ((List) this.payload).get(view.getId())).get("id").getAsInt()));
        LessonDownloadFragment lessonDownloadFragment = (LessonDownloadFragment) ((CourseListCallback) ((LessonContentTask) this.context).context).host;
        ((JsonObject) ((List) this.payload).get(view.getId())).get("id").getAsInt();
        // Stores the lesson name on the fragment as its subtitle before the picker opens.
        lessonDownloadFragment.subtitle = ((JsonObject) ((List) this.payload).get(view.getId())).get("name").getAsString();
        // The lesson id is read once and handed to the listener of every quality option.
        int i6 = ((JsonObject) ((List) this.payload).get(view.getId())).get("id").getAsInt();
        Dialog dialog5 = new Dialog(lessonDownloadFragment.requireActivity());
        dialog5.requestWindowFeature(1);
        dialog5.setContentView(R.layout.custom_dialog_layout);
        TextView titleText4 = (TextView) dialog5.findViewById(R.id.dialog_title);
        titleText4.setText("Select Video Quality");
        dialog5.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
        dialog5.setCancelable(true);
        dialog5.show();
        LinearLayout layout4 = (LinearLayout) dialog5.findViewById(R.id.dialog_layout);
        ArrayList arrayList4 = new ArrayList();
        arrayList4.add("240");
        arrayList4.add("480");
        arrayList4.add("1080");
        for (int i7 = 0; i7 < arrayList4.size(); i7++) {
            LinearLayout linearLayout4 = (LinearLayout) lessonDownloadFragment.requireActivity().getLayoutInflater().inflate(R.layout.plane_textview, (ViewGroup) layout4, false);
            TextView textView6 = (TextView) linearLayout4.findViewById(R.id.data);
            textView6.setId(i7);
            textView6.setText(((String) arrayList4.get(i7)) + "p");
            layout4.addView(linearLayout4);
            // Each option's listener receives the fragment, the dialog, the lesson id and the
            // resolution list, whose index matches the TextView id set above.
            textView6.setOnClickListener(new DownloadConfirmListener(lessonDownloadFragment, dialog5, i6, arrayList4));
        }
    }
}
