/*
 * Inflates the live result layout and keeps its views in public fields for ApiResponseCallback
 * kind 5 to fill. It starts the result request as soon as the view is created. Before sending, it
 * marks its ReviewActivity as loading, which makes Back do nothing until reviewLoading is false
 * again. hideLoading hides only the spinner. The request goes through an OkHttp client whose
 * authenticator is TokenAuthenticator.
 */
package app.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;

import com.sysavex.b2c.Exercise.ReviewActivity;
import com.sysavex.b2c.R;

import network.RetrofitClient;

import okhttp3.OkHttpClient;

import common.AppConstants;

/**
 * A live exam's result: `live-exam-results/{event_id}` (rank, participants, average, percentile),
 * filled in by ApiResponseCallback kind 5; Review opens the live review page.
 */
public class LiveExamReviewFragment extends Fragment {
    public ReviewActivity hostActivity;
    public View scoreCard, rankCard, statsCard, loadingView;
    public TextView rankText, percentText, participantsText, averageText, percentileText;
    public ProgressBar scoreProgress;
    public ImageView resultImage;

    /**
     * Delegates to ExamReviewFragment.percentage with the same two arguments.
     */
    public static double percentage(int partialValue, int totalValue) {
        return ExamReviewFragment.percentage(partialValue, totalValue);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_exam_review, container, false);
        scoreCard = view.findViewById(R.id.score_card);
        rankCard = view.findViewById(R.id.rank_card);
        statsCard = view.findViewById(R.id.stats_card);
        loadingView = view.findViewById(R.id.loading);
        rankText = view.findViewById(R.id.tv_rank);
        percentText = view.findViewById(R.id.tv_percent);
        participantsText = view.findViewById(R.id.tv_participants);
        averageText = view.findViewById(R.id.tv_average);
        percentileText = view.findViewById(R.id.tv_percentile);
        scoreProgress = view.findViewById(R.id.score_progress);
        resultImage = view.findViewById(R.id.iv_result);
        Button reviewButton = view.findViewById(R.id.btn_review);
        // requireActivity throws if the fragment is not attached, and the cast requires the host
        // to be a ReviewActivity.
        hostActivity = (ReviewActivity) requireActivity();
        // Set before the request is sent, so a Back press while the result loads is consumed by
        // the review back callback.
        hostActivity.reviewLoading = true;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp calls this authenticator when a response comes back 401, so an expired token can
        // be replaced and the request retried.
        builder.authenticator(new TokenAuthenticator(requireActivity()));
        ApiService apiService = RetrofitClient.create(RetrofitClient.createBuilder(AppConstants.BASE_URL, builder.build()), ApiService.class);
        // The header is "Bearer " followed by the stored token. requireArguments throws when the
        // fragment has no arguments, and a missing event_id reads as 0.
        apiService.getLiveExamResults(RetrofitClient.bearerHeader(new TokenManager(requireActivity()), new StringBuilder("Bearer ")), "1220300089",
                requireArguments().getInt("event_id")).enqueue(new ApiResponseCallback(5, this));
        // The lambda reads hostActivity when clicked; it was set above, before the request.
        reviewButton.setOnClickListener(v -> hostActivity.showExamReview());
        return view;
    }

    public final void hideLoading() {
        // Only the spinner is hidden; showing the cards is left to the caller.
        loadingView.setVisibility(View.GONE);
    }
}
