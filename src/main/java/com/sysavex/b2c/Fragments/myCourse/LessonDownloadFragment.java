/*
 * Screen that lists a course's lessons for download. onCreateView reads course_id and title from
 * the arguments, shows the title and asks TopicRepository for the topics with CourseListCallback
 * mode 1. It then opens two AppDatabaseHelper stores and a DispatchHolder. Its public fields are
 * the shared state that DownloadConfirmListener and DownloadResponseCallback read and write during
 * a download.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.ItemRepository;
import com.sysavex.b2c.Repository.TopicRepository;

import java.util.ArrayList;

import database.AppDatabaseHelper;
import app.core.DispatchHolder;
import common.AppConstants;

public class LessonDownloadFragment extends Fragment {
    public String courseTitle;
    public String subtitle;
    public LinearLayout lessonList;
    public DispatchHolder downloadManager;
    /**
     * Set by DownloadConfirmListener when the confirmation popup opens, and dismissed by
     * DownloadResponseCallback on a response or a failure.
     */
    public Dialog downloadDialog;
    public final ArrayList videoIds = new ArrayList<>();
    /**
     * Read by position in DownloadResponseCallback: entry i names the video at position i of the
     * decrypted batch.
     */
    public final ArrayList<String> downloadedItems = new ArrayList<>();
    public View rootView;
    public int courseId;
    public TopicRepository topicRepository;
    public ItemRepository listRepository;
    /**
     * Store 4 holds per-item rows and is also opened by CourseDataCallback for the lesson list;
     * store 3 holds per-batch rows.
     */
    public AppDatabaseHelper downloadStore;
    public AppDatabaseHelper batchStore;
    public static final int DEFAULT_VALUE = 0;
    public TextView titleView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_lesson_download, container, false);
        topicRepository = new TopicRepository(requireActivity());
        listRepository = new ItemRepository(requireActivity());

        lessonList = rootView.findViewById(R.id.lesson_list);
        titleView = rootView.findViewById(R.id.tv_title);
        // Without arguments no topics are requested and the title view keeps its layout text.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
             courseId = bundle.getInt("course_id");
            courseTitle = bundle.getString("title");
            int id = courseId;
            Log.e("id topic is ", String.valueOf(id));

            topicRepository.loadTopics(id,AppConstants.BASE_URL + "service/cms/api/v1/topic/", new CourseListCallback(1,LessonDownloadFragment.this));


            titleView.setText(courseTitle);
        }
        // These are assigned after loadTopics is issued. Any work reached from the topic callback
        // that uses them depends on that callback arriving after onCreateView returns.
        downloadStore = new AppDatabaseHelper(requireActivity(), 4);
        batchStore = new AppDatabaseHelper(requireActivity(), 3);
        downloadManager = new DispatchHolder(requireActivity());
        FrameLayout frameBack = rootView.findViewById(R.id.frame_back);
        frameBack.setOnClickListener(new NavigationClickListener2(1, LessonDownloadFragment.this));
        return rootView;
    }
}
