/*
 * Fragment hosted by ReviewActivity that requests the exam or mock test result for the exam id in
 * its arguments and, when told it is done, switches the activity to the matching review screen.
 * The fragment is itself the ResultListener handed to the token refresher and to the result
 * callback, so onDone is how control returns here. The presence of the "mock_test" argument
 * decides both which result endpoint is called and which review screen opens. percentage() is a
 * static helper that turns a count into a percentage with two decimals.
 */
package app.exam;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.api.callback.ResultListener;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;

import com.sysavex.b2c.Exercise.ReviewActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Utils.TokenRefresher;

import http.AuthInterceptor;
import http.RetrofitBuilder;
import security.ReviewCallbackHolder;

import java.util.Locale;

import network.RetrofitClient;

import retrofit2.Call;

import ui.CategoryTabClickListener;
import common.AppConstants;

public class ExamReviewFragment extends Fragment implements ResultListener {

    public View rootView;
    public TextView tv_attempted;
    public ImageView iv_elephenta;
    public Button btnReview;
    public TextView tv_greeting;
    public Bundle bundle;
    public TokenManager prefs;
    public int exam_id;
    public final ReviewCallbackHolder callback_holder = new ReviewCallbackHolder(4, null);
    public TokenRefresher helper;
    public ReviewActivity reviewActivity;

    /**
     * Returns partialValue as a percentage of totalValue, rounded to two decimals. For example, 1
     * of 3 gives 33.333…, formatted as "33.33" and parsed back to 33.33, and 7 of 8 gives 87.5. A
     * zero total is rejected instead of yielding Infinity or NaN, and a partial value above the
     * total gives more than 100.
     */
    public static double percentage(int partialValue, int totalValue) {
        if (totalValue == 0) {
            throw new IllegalArgumentException("Total questions cannot be zero.");
        }

        // Locale.US keeps '.' as the decimal separator, which parseDouble needs; under a
        // comma-decimal default locale the parse would throw NumberFormatException.
        double percentageValue = ((double) partialValue / totalValue) * 100;
        // Round to 2 decimal places
        return Double.parseDouble(String.format(Locale.US, "%.2f", percentageValue));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =
                inflater.inflate(R.layout.fragment_exam_review, container, false);
        LinearLayout linearLayout = view.findViewById(R.id.linear_layout);
        this.rootView = view;
        this.tv_attempted = this.rootView.findViewById(R.id.tv_attempted);
        this.btnReview = this.rootView.findViewById(R.id.btn_review);
        this.tv_greeting = this.rootView.findViewById(R.id.tv_greeting);
        this.iv_elephenta = this.rootView.findViewById(R.id.iv_elephenta);
        this.prefs = new TokenManager((Context) this.requireActivity());
        this.helper = new TokenRefresher(this.requireActivity(), this.prefs, this);
        // The cast requires the host to be ReviewActivity; any other host throws
        // ClassCastException.
        this.reviewActivity = (ReviewActivity) this.requireActivity();
        this.bundle = this.getArguments();
        if (this.bundle != null) {
            // getInt returns 0 when the key is absent, so a bundle without "exam_id" requests exam
            // 0.
            this.exam_id = this.bundle.getInt("exam_id");
        }
        Log.e("exam_id ", "exam review  " + this.exam_id);
        this.reviewActivity.reviewLoading = true;

        // Calls pass through an AuthInterceptor built around a RetrofitBuilder whose authenticator
        // is a TokenAuthenticator for the host, in addition to the explicit Bearer header sent
        // with each request.
        RetrofitBuilder builder = new RetrofitBuilder();
        builder.authenticator = new TokenAuthenticator(this.requireActivity());
        String url = AppConstants.BASE_URL;
        ApiService apiService = RetrofitClient.create(
                RetrofitClient.createBuilder(url, new AuthInterceptor(builder)),
                ApiService.class
        );

        String student_Id = "0000000000";
        Call call;

        // Only the key's presence matters, not its value. The bundle is read here without a null
        // check, so the fragment must be created with arguments.
        if (this.bundle.containsKey("mock_test")) {
            Log.e("mock test", "mock test");

            call = apiService.getMockTestResult(RetrofitClient.bearerHeader(this.prefs, new StringBuilder("Bearer ")), student_Id, this.exam_id);
        } else {
            call = apiService.getExamResult(RetrofitClient.bearerHeader(this.prefs, new StringBuilder("Bearer ")), student_Id, this.exam_id);
        }
        // The result arrives asynchronously at ApiResponseCallback, tagged 2, with this fragment
        // as its listener.
        call.enqueue(new ApiResponseCallback(2, this));


        // The review button's listener also receives this fragment, tagged 5.
        this.btnReview.setOnClickListener(new CategoryTabClickListener(5, this));
        return view;
    }

    @Override
    public final void onResult(String str) {
    }

    @Override
    public final void onDone() {
        // Uses the same "mock_test" test that chose the request, so a mock test result always
        // leads to the mock test review.
        if (this.bundle.containsKey("mock_test")) {
            this.reviewActivity.showMockTestReview();
        } else {
            this.reviewActivity.showExamReview();
        }
    }
}
