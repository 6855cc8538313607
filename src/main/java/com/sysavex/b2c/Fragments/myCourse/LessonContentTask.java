/*
 * Runs one of seven UI-building jobs chosen by kind. Each job casts context to the callback type
 * that created it, and casts payload to JSON text for kinds 0 to 5 or to a Retrofit Response for
 * any other kind. Kinds 0, 4 and 5 turn a topic list into numbered rows, and kind 1 collects video
 * ids for a pending download. Kinds 2 and 3 fill the library with exam, practice or notes rows,
 * and the default case opens a live exam page in a web view. A kind that does not match its
 * context fails at the cast.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.exam.ConsumeLongClickListenerSecond;
import app.exam.LiveExamJsBridge;
import com.sysavex.b2c.Exercise.LiveExam;
import com.sysavex.b2c.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import app.db.schema.DeviceIdProvider;
import fonts.FontLoader;
import parsing.JsonHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public final class LessonContentTask implements Runnable {
    /**
     * Selects the case in run(); values 0 to 5 name a job, and any other value falls to the
     * live-exam default.
     */
    public final int kind;
    /**
     * The creating callback, whose expected type depends on kind: CourseListCallback for 0 and 5,
     * DownloadCallback for 1, CourseDataCallback for 2 and 3, TopicRefreshCallback for 4, and
     * ResponseCallback otherwise.
     */
    public final Object context;
    /**
     * JSON text for kinds 0 to 5, or a Retrofit Response for any other kind.
     */
    public final Object payload;

    public LessonContentTask(Object context, Object payload, int kind) {
        this.kind = kind;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object context = this.context;
        Object payload = this.payload;
        // Loop counter used only by kind 1.
        int index = 0;
        switch (kind) {
            case 0:
                {
                    // Kind 0 parses the payload into JSON objects and appends one numbered topic
                    // row per element to the download fragment's lessonList. Each row's download
                    // frame is wired to an ActionClickListener.
                    TypeToken token = new LessonDownload$2$1$1();
                    List list = (List) new Gson().fromJson((String) payload, token.getType());
                    int next;
                    for (int position = 0; position < list.size(); position = next) {
                        CourseListCallback callback = (CourseListCallback) context;
                        LayoutInflater layoutInflater = ((LessonDownloadFragment) callback.host).requireActivity().getLayoutInflater();
                        Fragment host = callback.host;
                        // Inflating with attachToRoot false lets lessonList's layout params apply,
                        // while the row itself is added explicitly further down.
                        View topicView = (RelativeLayout) layoutInflater.inflate(R.layout.my_lesson_topics,
                                ((LessonDownloadFragment) host).lessonList, false);
                        TextView numberView = (TextView) topicView.findViewById(R.id.s_no);
                        TextView nameView = (TextView) topicView.findViewById(R.id.category_name);
                        View downloadFrame = (FrameLayout) topicView.findViewById(R.id.framelayout_download);
                        // Preferences are opened in private mode (0). The frame is hidden when the
                        // int under MyIntKey equals this topic's id, with -1 as getInt's fallback.
                        if (((LessonDownloadFragment) host).requireActivity().getSharedPreferences("DownloadIdPreferences", 0).contains("MyIntKey")
                                && ((LessonDownloadFragment) host).requireActivity().getSharedPreferences("DownloadIdPreferences", 0)
                                .getInt("MyIntKey", -1) == ((JsonObject) list.get(position)).get("id").getAsInt()) {
                            downloadFrame.setVisibility(View.GONE);
                        } else {
                            downloadFrame.setVisibility(View.VISIBLE);
                        }
                        // A stored download record hides the download button
                        Cursor cursor = ((LessonDownloadFragment) host).batchStore.findDownload(((JsonObject) list.get(position)).get("id").getAsInt());
                        // The visibility chosen from preferences above is set again below, so the
                        // database lookup alone decides whether the download frame shows.
                        int visibility;
                        if (cursor != null) {
                            // Logs the current cursor row, reading columns 0, 3 and 4 as ints and
                            // columns 1 and 2 as strings.
                            Log.e("download db data",
                                    " data " + cursor.getInt(0) + "  " + cursor.getString(1) + "  " + cursor.getInt(3)
                                    + "  " + cursor.getInt(4) + "  " + cursor.getString(2));
                            visibility = View.GONE;
                        } else {
                            visibility = View.VISIBLE;
                        }
                        downloadFrame.setVisibility(visibility);
                        // Rows are numbered from 1, so the element at position 0 shows "1".
                        next = position + 1;
                        numberView.setText(String.valueOf(next));
                        ((LessonDownloadFragment) host).lessonList.addView(topicView);
                        topicView.setContentDescription(((JsonObject) list.get(position)).get("name").getAsString());
                        numberView.setText(String.valueOf(next));
                        // Names may hold HTML, which is rendered here, while the content
                        // description keeps the raw text.
                        nameView.setText(Html.fromHtml(((JsonObject) list.get(position)).get("name").getAsString()));
                        // The frame's id is its list position, so the third topic's frame gets id
                        // 2; the listener receives the whole parsed list.
                        downloadFrame.setId(position);
                        downloadFrame.setOnClickListener(new ActionClickListener(this, list, 0));
                    }
                    Log.e("size in topics", "" + list.size());
                    return;
                }
            case 1:
                {
                    // Kind 1 collects the ids and names of video items for a pending download, in
                    // list order.
                    TypeToken token = new LessonDownload$3$1$1$1$1();
                    List list = (List) new Gson().fromJson((String) payload, token.getType());
                    Log.e("response videos", list.toString());
                    for (; index < list.size(); index++) {
                        // String.matches needs the whole type to equal "video", so a type such as
                        // "videos" is skipped.
                        if (((JsonObject) list.get(index)).get("type").getAsString().matches("video")) {
                            Log.e("video id is ", String.valueOf(((JsonObject) list.get(index)).get("id").getAsInt()));
                            DownloadCallback callback = (DownloadCallback) context;
                            // Appends to the fragment's existing videoIds; that list must already
                            // exist, and earlier ids are not cleared here.
                            callback.parent.owner.fragment.videoIds.add(Integer.valueOf(((JsonObject) list.get(index)).get("id").getAsInt()));
                            callback.parent.owner.fragment.downloadedItems.add(((JsonObject) list.get(index)).get("name").getAsString());
                        }
                    }
                    return;
                }
            case 2:
                {
                    CourseDataCallback callback = (CourseDataCallback) context;
                    // Kind 2 clears the activity's loading flag before building exam and practice
                    // rows.
                    callback.fragment.activity.isLoading = Boolean.FALSE;
                    String json = (String) payload;
                    Log.e("get practice ", json);
                    VideoLibraryFragment fragment = callback.fragment;
                    // The exam section is shown up front and hidden again at the end if it gets no
                    // rows.
                    fragment.examContainer.setVisibility(View.VISIBLE);
                    fragment.examLabelLayout.setVisibility(View.VISIBLE);
                    TypeToken token = new Library$11$1$1();
                    List list = (List) new Gson().fromJson(json, token.getType());
                    for (int position = 0; position < list.size(); position++) {
                        // Each row first gets its position as its id, so the n-th element's row
                        // has id n-1 whichever container it lands in.
                        View view = (RelativeLayout) fragment.layoutInflater.inflate(R.layout.item_layout, fragment.examContainer, false);
                        view.setId(position);
                        // Only elements of type "exercise" are kept; any other row is inflated but
                        // never added.
                        if (((JsonObject) list.get(position)).get("type").getAsString().matches("exercise")) {
                            ViewGroup group;
                            // An exercise_type of "exam" makes an exam row in examContainer, and
                            // every other exercise becomes a practice row in videosLibrary.
                            if (((JsonObject) list.get(position)).get("exercise_type").getAsString().matches("exam")) {
                                System.out.println("this is exam "
                                        + String.valueOf(((JsonObject) list.get(position)).get("id").getAsInt()));
                                TextView itemName = (TextView) view.findViewById(R.id.item_name);
                                TextView itemType = (TextView) view.findViewById(R.id.item_type);
                                View verified = (TextView) view.findViewById(R.id.tv_verified);
                                itemType.setVisibility(View.VISIBLE);
                                itemName.setText(((JsonObject) list.get(position)).get("name").getAsString());
                                itemType.setText(fragment.getString(R.string.exam));
                                view.setId(position);
                                // The verified mark shows only when is_attempted is true; the key
                                // must be present, because get returns null for a missing key.
                                if (((JsonObject) list.get(position)).get("is_attempted").getAsBoolean()) {
                                    verified.setVisibility(View.VISIBLE);
                                }
                                view.setContentDescription("exam " + ((JsonObject) list.get(position)).get("name").getAsString());
                                // Exam and practice rows both receive the whole list; the third
                                // argument is 0 for exams and 1 for practice.
                                view.setOnClickListener(new ExamItemClickListener(this, list, 0));
                                ((ImageView) view.findViewById(R.id.item_avatar)).setImageDrawable(null);
                                ((ImageView) view.findViewById(R.id.item_avatar))
                                        .setImageResource(R.drawable.test_svg);
                                group = fragment.examContainer;
                            } else {
                                TextView itemName = (TextView) view.findViewById(R.id.item_name);
                                ((TextView) view.findViewById(R.id.item_type)).setVisibility(View.GONE);
                                itemName.setText(((JsonObject) list.get(position)).get("name").getAsString());
                                Log.e("practice id is",
                                        String.valueOf(((JsonObject) list.get(position)).get("id").getAsString()));
                                // Practice rows use the item id rather than the name in their
                                // content description, for example "practice 12".
                                view.setContentDescription("practice "
                                        + ((JsonObject) list.get(position)).get("id").getAsString());
                                view.setOnClickListener(new ExamItemClickListener(this, list, 1));
                                ((ImageView) view.findViewById(R.id.item_avatar)).setImageDrawable(null);
                                ((ImageView) view.findViewById(R.id.item_avatar))
                                        .setImageResource(R.drawable.practice);
                                group = fragment.videosLibrary;
                            }
                            group.addView(view);
                        }
                    }
                    // Nothing to show: add a placeholder image and message
                    if (fragment.videosLibrary.getChildCount() == 0 && fragment.examContainer.getChildCount() == 0) {
                        ImageView view = new ImageView(fragment.getActivity());
                        view.setImageResource(R.drawable.error);
                        // -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER; the image and the
                        // message share one params object.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                        params.gravity = 17;
                        view.setLayoutParams(params);
                        // Converts 40dp to pixels: on a screen of density 2.0 the top margin is 80
                        // px, and the cast drops any fraction.
                        params.topMargin = (int) (fragment.getResources().getDisplayMetrics().density * 40.0F);
                        TextView messageView = new TextView(fragment.getActivity());
                        messageView.setText(fragment.getString(R.string.will_be_available_soon));
                        // The custom typeface is applied only on API 26 and later; older devices
                        // keep the default font.
                        if (Build.VERSION.SDK_INT >= 26) {
                            messageView.setTypeface(FontLoader.getTypeface(fragment.getResources()));
                        }
                        messageView.setTextSize(16.0F);
                        messageView.setLayoutParams(params);
                        messageView.setTextColor(fragment.getResources().getColor(R.color.main_blue));
                        fragment.videosLibrary.addView(view);
                        fragment.videosLibrary.addView(messageView);
                    }
                    // The placeholder only ever goes into videosLibrary, so an exam section with
                    // no rows is always hidden here.
                    if (fragment.examContainer.getChildCount() == 0) {
                        fragment.examContainer.setVisibility(View.GONE);
                        fragment.examLabelLayout.setVisibility(View.GONE);
                    }
                    // After the placeholder step, an empty videosLibrary implies at least one exam
                    // row; the exam label is then pushed down 210dp, which is 420 px at density
                    // 2.0.
                    if (fragment.videosLibrary.getChildCount() == 0) {
                        fragment.videosLibrary.setVisibility(View.GONE);
                        // The cast needs examLabelLayout to sit inside a RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.examLabelLayout.getLayoutParams();
                        layoutParams.topMargin = (int) (fragment.getResources().getDisplayMetrics().density * 210.0F);
                        fragment.examLabelLayout.setLayoutParams(layoutParams);
                    }
                    return;
                }
            case 3:
                {
                    // Kind 3 shows notes only, hiding the exam section and clearing the loading
                    // flag before parsing.
                    CourseDataCallback callback = (CourseDataCallback) context;
                    callback.fragment.examContainer.setVisibility(View.GONE);
                    VideoLibraryFragment fragment = callback.fragment;
                    fragment.examLabelLayout.setVisibility(View.GONE);
                    fragment.videosLibrary.setVisibility(View.VISIBLE);
                    fragment.activity.isLoading = Boolean.FALSE;
                    TypeToken token = new Library$9$1$1();
                    List list = (List) new Gson().fromJson((String) payload, token.getType());
                    // Every element is inflated and set up, but only those whose type is exactly
                    // "document" are added.
                    for (int position = 0; position < list.size(); position++) {
                        View view = (RelativeLayout) fragment.layoutInflater.inflate(R.layout.item_layout, fragment.videosLibrary, false);
                        TextView itemName = (TextView) view.findViewById(R.id.item_name);
                        ((TextView) view.findViewById(R.id.item_type)).setVisibility(View.GONE);
                        itemName.setText(((JsonObject) list.get(position)).get("name").getAsString());
                        // Unlike the other kinds, the row id here is the item's own id, and the
                        // tag holds its name.
                        view.setId(((JsonObject) list.get(position)).get("id").getAsInt());
                        view.setTag(((JsonObject) list.get(position)).get("name").getAsString());
                        view.setContentDescription("notes " + ((JsonObject) list.get(position)).get("name").getAsString());
                        // Notes rows use NavigationClickListener2 with 2, while topic rows in kind
                        // 4 use 4.
                        view.setOnClickListener(new NavigationClickListener2(2, this));
                        ((ImageView) view.findViewById(R.id.item_avatar)).setImageDrawable(null);
                        ((ImageView) view.findViewById(R.id.item_avatar)).setImageResource(R.drawable.notes);
                        if (((JsonObject) list.get(position)).get("type").getAsString().matches("document")) {
                            fragment.videosLibrary.addView(view);
                            Log.e("id notes is", String.valueOf(((JsonObject) list.get(position)).get("id").getAsInt()));
                        }
                    }
                    // The placeholder is built only while the fragment is attached and has an
                    // activity, since it needs that context and its resources.
                    if (fragment.videosLibrary.getChildCount() == 0 && fragment.isAdded() && fragment.getActivity() != null) {
                        ImageView view = new ImageView(fragment.getActivity());
                        view.setImageResource(R.drawable.error);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                        params.gravity = 17;
                        view.setLayoutParams(params);
                        params.topMargin = (int) (fragment.getResources().getDisplayMetrics().density * 40.0F);
                        TextView messageView = new TextView(fragment.getActivity());
                        messageView.setText(fragment.getString(R.string.will_be_available_soon));
                        if (Build.VERSION.SDK_INT >= 26) {
                            messageView.setTypeface(FontLoader.getTypeface(fragment.getResources()));
                        }
                        messageView.setTextSize(16.0F);
                        messageView.setLayoutParams(params);
                        messageView.setTextColor(fragment.getResources().getColor(R.color.main_blue));
                        fragment.videosLibrary.addView(view);
                        fragment.videosLibrary.addView(messageView);
                    }
                    return;
                }
            case 4:
                {
                    String json = (String) payload;
                    Log.e("get topics", json);
                    Gson gson = new Gson();
                    // Kind 4 rebuilds the fragment's topic list, fills topicsLayout with numbered
                    // rows and sets up name autocompletion.
                    TopicRefreshCallback callback = (TopicRefreshCallback) context;
                    // topics is replaced before parsing, so a parse that adds nothing leaves an
                    // empty list rather than the previous topics.
                    callback.fragment.topics = new ArrayList<>();
                    JsonElement parsed = JsonHelper.parse(json);
                    boolean isArray = parsed instanceof JsonArray;
                    LibraryModeFragment fragment = callback.fragment;
                    // Topics arrive either as JSON strings holding objects or as objects
                    l1: {
                        if (isArray) {
                            if (!isArray) {
                                throw new IllegalStateException("Not a JSON Array: " + parsed);
                            }
                            JsonArray elements = (JsonArray) parsed;
                            // When the first element is a JSON string, each element is parsed as a
                            // string holding an object; for example, ["{\"id\":1}"] yields one
                            // object with id 1.
                            if (elements.size() != 0) {
                                JsonElement first = elements.get(0);
                                if (first instanceof JsonPrimitive
                                        && ((JsonElement) elements.get(0)).getAsJsonPrimitive().isString()) {
                                    for (String item : (List<String>) gson.fromJson(json, new Library_mode$7$1$1().getType())) {
                                        JsonObject topic = new JsonParser().parse(item).getAsJsonObject();
                                        fragment.topics.add(topic);
                                    }
                                    break l1;
                                }
                            }
                            // Arrays of objects, and empty arrays, are mapped directly; a payload
                            // that is not an array leaves topics empty.
                            fragment.topics = (List) gson.fromJson(json, new Library_mode$7$1$2().getType());
                        }
                    }
                    int next;
                    // Each topic gets a row with its position as view id, numbered from 1, and its
                    // name is appended to topicNames for the dropdown.
                    for (int position = 0; position < fragment.topics.size(); position = next) {
                        View view = (RelativeLayout) fragment.layoutInflater.inflate(R.layout.my_lesson_topics, fragment.topicsLayout, false);
                        view.setId(position);
                        TextView numberView = (TextView) view.findViewById(R.id.s_no);
                        TextView nameView = (TextView) view.findViewById(R.id.category_name);
                        next = position + 1;
                        numberView.setText(String.valueOf(next));
                        // Each topic needs id and name keys; a missing key makes get return null
                        // and the call fail.
                        Log.e("topic ids are ", ((JsonObject) fragment.topics.get(position)).get("id").getAsString());
                        fragment.topicsLayout.addView(view);
                        view.setContentDescription(((JsonObject) fragment.topics.get(position)).get("name").getAsString());
                        numberView.setText(String.valueOf(next));
                        nameView.setText(Html.fromHtml(((JsonObject) fragment.topics.get(position)).get("name").getAsString()));
                        fragment.topicNames.add(((JsonObject) fragment.topics.get(position)).get("name").getAsString());
                        view.setOnClickListener(new NavigationClickListener2(4, this));
                    }
                    // requireActivity throws on a detached fragment, so the adapter is set only
                    // while attached; a threshold of 1 starts suggestions after one typed
                    // character.
                    if (fragment.isAdded()) {
                        ArrayAdapter adapter = new ArrayAdapter<>(fragment.requireActivity(), android.R.layout.simple_dropdown_item_1line,
                                fragment.topicNames);
                        fragment.autoCompleteView.setThreshold(1);
                        fragment.autoCompleteView.setAdapter(adapter);
                        // Picking a suggestion goes to ListItemClickListener with 1.
                        fragment.autoCompleteView.setOnItemClickListener(new ListItemClickListener(this, 1));
                    } else if (fragment.isAdded()) {
                        Fragment nextFragment = new LibraryModeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", LibraryModeFragment.courseTitle);
                        bundle.putInt("course_id", fragment.courseId);
                        nextFragment.setArguments(bundle);
                        FragmentManager manager = fragment.requireActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.fragment_container, nextFragment);
                        transaction.commit();
                    }
                    return;
                }
            case 5:
                {
                    // Kind 5 builds the same numbered topic rows and adds them to
                    // CourseLessonFragment's chapterContainer.
                    TypeToken token = new SelectLessonFrag$4$1$1();
                    List list = (List) new Gson().fromJson((String) payload, token.getType());
                    int next;
                    for (int position = 0; position < list.size(); position = next) {
                        CourseListCallback callback = (CourseListCallback) context;
                        // Uses the fragment's own getLayoutInflater, unlike kind 0, which takes
                        // the activity's.
                        LayoutInflater inflater = ((CourseLessonFragment) callback.host).getLayoutInflater();
                        Fragment host = callback.host;
                        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.my_lesson_topics,
                                ((CourseLessonFragment) host).chapterContainer, false);
                        layout.setId(position);
                        TextView numberView = (TextView) layout.findViewById(R.id.s_no);
                        TextView nameView = (TextView) layout.findViewById(R.id.category_name);
                        next = position + 1;
                        numberView.setText(String.valueOf(next));
                        Log.e("topic ids are ", ((JsonObject) list.get(position)).get("id").getAsString());
                        ((CourseLessonFragment) host).chapterContainer.addView(layout);
                        layout.setContentDescription(((JsonObject) list.get(position)).get("name").getAsString());
                        numberView.setText(String.valueOf(next));
                        nameView.setText(Html.fromHtml(((JsonObject) list.get(position)).get("name").getAsString()));
                        // ClickHandler receives the whole list and the row itself; the row's id is
                        // its position.
                        layout.setOnClickListener(new ClickHandler(this, list, layout));
                    }
                    return;
                }
            default:
                {
                    // In the default case, payload is a Retrofit Response whose body is a
                    // JsonObject; its JSON text is kept as examName and later becomes the exam
                    // data.
                    ResponseCallback callback = (ResponseCallback) context;
                    ((LiveExamInfoFragment) callback.target).examName = ((JsonObject) ((Response) payload).body()).toString();
                    PrintStream out = System.out;
                    Object target = callback.target;
                    out.println("live exam response " + ((LiveExamInfoFragment) target).examName);
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(((LiveExamInfoFragment) target).requireActivity(), "Exam started", 0).show();
                    LiveExamInfoFragment fragment = (LiveExamInfoFragment) target;
                    LiveExam exam = fragment.liveExam;
                    int examId = fragment.examId;
                    String examData = fragment.examName;
                    // Swaps the start screen for the exam layout and web view before the page
                    // loads.
                    exam.examLayout.setVisibility(View.VISIBLE);
                    exam.startLayout.setVisibility(View.GONE);
                    exam.webView.setVisibility(View.VISIBLE);
                    try {
                        // Fill the bundled exam page template and load it into the web view
                        InputStream stream = exam.getAssets().open("live_exam.html");
                        byte[] fileBytes = new byte[stream.available()];
                        stream.read(fileBytes);
                        stream.close();
                        // The whole template is decoded as UTF-8 and kept in exam.html, which the
                        // replacements below rewrite.
                        exam.html = new String(fileBytes, StandardCharsets.UTF_8);
                        Log.e("data is ", exam.data);
                        // The exam JSON is encoded as UTF-8 and then as Base64 with default flags
                        // (0), the same string that is logged above.
                        byte[] bytes = examData.getBytes(StandardCharsets.UTF_8);
                        Log.e("base64 data", Base64.encodeToString(bytes, 0));
                        // Fills the template in this order: exam id, access token, Base64 exam
                        // data, device id, then refresh token. String.replace swaps every
                        // occurrence, and a placeholder absent from the template changes nothing.
                        exam.html = (exam.html = (exam.html = (exam.html = (exam.html = exam.html.replace("{{exam_id}}",
                                String.valueOf(examId))).replace("{{token}}", exam.tokenManager.getAccessToken()))
                                .replace("{{exam_data}}", Base64.encodeToString(bytes, 0)))
                                .replace("{{device_id}}", DeviceIdProvider.getDeviceId(exam))).replace("{{refresh_token}}", exam.tokenManager.getRefreshToken());
                        // Long clicks are disabled on the web view, and a long-click listener is
                        // also set after loading.
                        exam.webView.setLongClickable(false);
                        // Exposes LiveExamJsBridge to the page's JavaScript under the name
                        // AndroidInterface.
                        exam.webView.addJavascriptInterface(new LiveExamJsBridge(exam, exam), "AndroidInterface");
                        exam.webView.loadDataWithBaseURL("file:///android_asset/", exam.html, "text/html", "UTF-8", null);
                    } catch (IOException e) {
                        // A failed asset read escapes run as an unchecked exception.
                        throw new RuntimeException(e);
                    }
                    exam.webView.setOnLongClickListener(new ConsumeLongClickListenerSecond(0));
                    return;
                }
        }
    }
}
