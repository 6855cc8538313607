/*
 * Retrofit callback for the exercise usage request that ClickHandler starts, filling the insights
 * fragment's videoPerformanceLayout. On success with the fragment added, it adds either an error
 * image with "No data found" or a header row plus one row per exercise showing name, mastery level
 * and score percent. If the fragment was detached meanwhile, the activity gets a new
 * PerformanceFragment. Each path that completes normally resets isLoading and backDisabled, so
 * tabs and back navigation work again.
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

import com.sysavex.b2c.API.Models.Exercise;
import com.sysavex.b2c.R;

import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ExerciseCallback implements Callback {
    /**
     * Held for the whole request; both callbacks read and change its flags and views.
     */
    public final PerformanceInsightsFragment fragment;

    public ExerciseCallback(PerformanceInsightsFragment fragment) {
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
        owner.removeProgressOverlay();
        owner.activity.backDisabled = false;
        owner.isLoading = false;
        // An ErrorFragment is shown only for "resolve host" failures while isAdded() is true and an
        // activity exists. Otherwise only the toast remains.
        if (owner.isAdded() && owner.getActivity() != null) {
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
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            // A successful response must carry a body with a non-null data list, since both are
            // dereferenced without checks.
            Exercise exerciseResponse = (Exercise) response.body();
            Log.e("Exercise Data: ", String.valueOf(exerciseResponse.getData().toString()));
            List<Exercise.ExerciseData> exerciseList = exerciseResponse.getData();
            PerformanceInsightsFragment owner = this.fragment;
            if (owner.isAdded()) {
                if (exerciseList.size() == 0) {
                    owner.removeProgressOverlay();
                    ImageView imageView = new ImageView(owner.getActivity());
                    imageView.setImageResource(R.drawable.error);
                    // -2 is WRAP_CONTENT for both width and height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(params);
                    // 40dp in pixels, for example density 2.75 gives (int) 110.0 = 110 px. The
                    // image and the text share this one params object, so both get the margin and
                    // center gravity, even though it is set after setLayoutParams.
                    params.topMargin = (int) (owner.getResources().getDisplayMetrics().density * 40);

                    TextView textView = new TextView(owner.getActivity());
                    textView.setText("No data found");
                    // The FontLoader typeface is applied only on Android O and newer; older
                    // devices keep the default.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        textView.setTypeface(FontLoader.getTypeface(owner.getResources()));
                    }
                    textView.setTextSize(16);
                    textView.setLayoutParams(params);
                    textView.setTextColor(owner.getResources().getColor(R.color.main_blue));

                    owner.videoPerformanceLayout.addView(imageView);
                    owner.videoPerformanceLayout.addView(textView);
                } else {
                    // The item layout is reused as the header: topic_attempted holds Level and
                    // topic_level holds Score, matching levelView and scoreView in the data rows.
                    View headerView = (LinearLayout) owner.layoutInflater.inflate(R.layout.performace_insight_item, owner.videoPerformanceLayout, false);
                    TextView headerName = headerView.findViewById(R.id.topic_name);
                    TextView headerLevel = headerView.findViewById(R.id.topic_attempted);
                    TextView headerScore = headerView.findViewById(R.id.topic_level);
                    headerName.setText("Title");
                    headerLevel.setText("Level");
                    headerScore.setText("Score");
                    headerScore.setTextColor(owner.getResources().getColor(R.color.main_blue));
                    owner.videoPerformanceLayout.addView(headerView);

                    for (int i = 0; i < exerciseList.size(); i++) {
                        Exercise.ExerciseData exerciseData = exerciseList.get(i);
                        System.out.println("Questions Attempted: " + exerciseData.getQuestionsAttempted()
                                + " Questions Correct: " + exerciseData.getQuestionsCorrect()
                                + " id " + exerciseData.getExerciseId());
                        View itemView = (LinearLayout) owner.layoutInflater.inflate(R.layout.performace_insight_item, owner.videoPerformanceLayout, false);
                        TextView nameView = itemView.findViewById(R.id.topic_name);
                        TextView scoreView = itemView.findViewById(R.id.topic_level);
                        TextView levelView = itemView.findViewById(R.id.topic_attempted);
                        levelView.setTextColor(owner.getResources().getColor(R.color.primary));
                        nameView.setText(exerciseData.getName());
                        // Zero attempts print 0% directly and keep calculatePercentage out;
                        // otherwise, for example, 7 correct of 10 attempted calls
                        // calculatePercentage(7, 10).
                        if (exerciseData.getQuestionsAttempted() == 0) {
                            scoreView.setText("0%");
                        } else {
                            scoreView.setText(String.valueOf(PerformanceInsightsFragment.calculatePercentage(exerciseData.getQuestionsCorrect(), exerciseData.getQuestionsAttempted())) + "%");
                        }
                        // Level 0 shows Attempted, 1 Familiar and 2 Proficient; any other value,
                        // negatives included, shows Mastered.
                        levelView.setText(exerciseData.getMasteryLevel() == 0 ? "Attempted"
                                : (exerciseData.getMasteryLevel() == 1 ? "Familiar"
                                : (exerciseData.getMasteryLevel() == 2 ? "Proficient" : "Mastered")));
                        owner.videoPerformanceLayout.addView(itemView);
                    }
                }
                owner.removeProgressOverlay();
            } else {
                // Detached fragment: the flags are restored here and a fresh PerformanceFragment
                // is shown, and the return skips the shared reset at the end.
                owner.removeProgressOverlay();
                owner.isLoading = false;
                owner.activity.backDisabled = false;
                owner.activity.showFragment(new PerformanceFragment());
                return;
            }
        } else {
            PrintStream out = System.out;
            // The error body is logged, and the overlay removed, only when printResponseCode
            // returns non-null.
            if (RetrofitClient.printResponseCode(response, new StringBuilder("Error response code: "), out) != null) {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    Log.e("Error response body: ", AppConstants.readErrorBody(response));
                } catch (IOException e) {
                    // An IOException while reading the error body is rethrown unchecked and leaves
                    // onResponse before the flags are reset.
                    throw new RuntimeException(e);
                }
                this.fragment.removeProgressOverlay();
            }
        }
        // Reached by successful responses with the fragment added and by every unsuccessful
        // response that does not throw.
        this.fragment.isLoading = false;
        this.fragment.activity.backDisabled = false;
    }
}
