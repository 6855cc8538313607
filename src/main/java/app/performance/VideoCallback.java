/*
 * Retrofit callback for the video usage list, shown in the insights fragment's
 * videoPerformanceLayout. A successful response with the fragment added gets either an error image
 * with "No data found" or a header row followed by one row per video with title, watch time and
 * view count. Each path that completes normally clears isLoading and backDisabled and removes the
 * progress overlay. Failures also toast the message.
 */
package app.performance;

import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import common.AppConstants;
import network.ResponseUtils;
import fonts.FontLoader;
import network.RetrofitClient;

import com.sysavex.b2c.API.Models.Video;
import com.sysavex.b2c.R;

import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VideoCallback implements Callback {
    public final PerformanceInsightsFragment fragment;

    public VideoCallback(PerformanceInsightsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        PrintStream out = System.out;
        RetrofitClient.printFailure(throwable, new StringBuilder("Error failure: "), out);
        PerformanceInsightsFragment owner = this.fragment;
        if (owner.getActivity() != null) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(owner.getActivity(), throwable.getMessage(), 0).show();
        }
        owner.isLoading = false;
        owner.removeProgressOverlay();
        owner.activity.backDisabled = false;
        // With isAdded() true, only messages containing "resolve host" put an ErrorFragment into
        // fragment_container, and other failures just show the toast. With isAdded() false, the activity
        // shows a new PerformanceFragment.
        if (owner.isAdded()) {
            if (throwable.getMessage() != null && throwable.getMessage().contains("resolve host")) {
                FragmentManager manager = owner.getActivity().getSupportFragmentManager();
                manager.getClass();
                FragmentTransaction transaction = manager.beginTransaction();
                ErrorFragment fragment2 = new ErrorFragment();
                transaction.replace(R.id.fragment_container, fragment2);
                // The back-stack entry lets back return to whatever fragment_container held before
                // the error screen.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        } else {
            owner.activity.showFragment(new PerformanceFragment());
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            // The body and its data list must be non-null on success, since both are dereferenced
            // directly.
            List<Video.VideoData> videoList = ((Video) response.body()).getData();
            Log.e("Video Data: ", String.valueOf(videoList.size()));
            PerformanceInsightsFragment owner = this.fragment;
            if (owner.isAdded()) {
                // Unlike the exercise case, the overlay here is removed only by the shared cleanup
                // after the rows.
                if (videoList.size() == 0) {
                    ImageView imageView = new ImageView(owner.getActivity());
                    imageView.setImageResource(R.drawable.error);
                    // -2 is WRAP_CONTENT for width and height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(params);
                    // 40dp in pixels, for example density 3.0 gives 120 px. The image and text
                    // share these params, so both are centered with this margin.
                    params.topMargin = (int) (owner.getResources().getDisplayMetrics().density * 40);

                    TextView textView = new TextView(owner.getActivity());
                    textView.setText("No data found");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        textView.setTypeface(FontLoader.getTypeface(owner.getResources()));
                    }
                    textView.setTextSize(16);
                    textView.setLayoutParams(params);
                    textView.setTextColor(owner.getResources().getColor(R.color.main_blue));

                    owner.videoPerformanceLayout.addView(imageView);
                    owner.videoPerformanceLayout.addView(textView);
                } else {
                    View headerView = (LinearLayout) owner.layoutInflater.inflate(R.layout.performace_insight_item, owner.videoPerformanceLayout, false);
                    TextView headerName = headerView.findViewById(R.id.topic_name);
                    // Header columns: topic_attempted shows Time and topic_level shows Views,
                    // matching durationView and viewsView in each row.
                    TextView headerDuration = headerView.findViewById(R.id.topic_attempted);
                    TextView headerLevel = headerView.findViewById(R.id.topic_level);
                    headerName.setText("Title");
                    headerDuration.setText("Time");
                    headerLevel.setText("Views");
                    headerLevel.setTextColor(owner.getResources().getColor(R.color.main_blue));
                    owner.videoPerformanceLayout.addView(headerView);

                    for (int i = 0; i < videoList.size(); i++) {
                        Video.VideoData videoData = videoList.get(i);
                        View videoItem = (LinearLayout) owner.layoutInflater.inflate(R.layout.performace_insight_item, owner.videoPerformanceLayout, false);
                        TextView nameView = videoItem.findViewById(R.id.topic_name);
                        TextView durationView = videoItem.findViewById(R.id.topic_attempted);
                        TextView viewsView = videoItem.findViewById(R.id.topic_level);
                        viewsView.setTextColor(owner.getResources().getColor(R.color.primary));
                        nameView.setText(videoData.getVideoName());
                        long totalSeconds = videoData.getTotalSecondsWatched();
                        long minutes = totalSeconds / 60;
                        long seconds = totalSeconds % 60;
                        // For example 125 s gives "2 minutes 5 seconds", 120 s "2 minutes", 45 s
                        // "45 seconds" and 0 s "0 seconds".
                        String durationText = minutes > 0
                                ? (seconds > 0
                                    ? String.format("%d minutes %d seconds", minutes, seconds)
                                    : String.format("%d minutes", minutes))
                                : String.format("%d seconds", seconds);
                        durationView.setText(durationText);
                        viewsView.setText(videoData.getViews() + " Views");
                        // The row's view id is its position in videoList, starting at 0.
                        videoItem.setId(i);
                        owner.videoPerformanceLayout.addView(videoItem);
                    }
                }

                // Flags and overlay are cleared only after all rows are added.
                owner.activity.backDisabled = false;
                owner.isLoading = false;
                owner.removeProgressOverlay();
            } else {
                // Detached fragment: the same cleanup runs, then the activity shows a fresh
                // PerformanceFragment.
                owner.activity.backDisabled = false;
                owner.isLoading = false;
                owner.removeProgressOverlay();
                owner.activity.showFragment(new PerformanceFragment());
            }
        } else {
            PrintStream out = System.out;
            // The error body is logged only when printResponseCode returns non-null; the cleanup
            // below runs either way unless reading the body throws.
            if (RetrofitClient.printResponseCode(response, new StringBuilder("Error response code: "), out) != null) {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    Log.e("Error response body: ", AppConstants.readErrorBody(response));
                } catch (IOException e) {
                    // An IOException from reading the error body is rethrown unchecked, skipping
                    // the cleanup below.
                    throw new RuntimeException(e);
                }
            }
            this.fragment.removeProgressOverlay();
            this.fragment.isLoading = false;
            this.fragment.activity.backDisabled = false;
        }
    }
}
