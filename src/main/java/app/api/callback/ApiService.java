/*
 * Declares the Retrofit endpoints the app calls on its backend: events and exams, account and OTP
 * login, courses, categories, topics, items, documents, videos, practice analytics, mock tests,
 * purchasables, cart, payments, students and school lookups. Each method only describes a request.
 * Retrofit builds the implementation, and the returned Call does nothing until the caller runs
 * execute or enqueue. Most methods take a bearer token for Authorization and the app version
 * header, and several list endpoints also take an If-None-Match ETag for conditional fetching.
 * Responses are either model classes or raw Gson JsonObject values that callers parse themselves.
 */
package app.api.callback;

import com.sysavex.b2c.API.Models.Content;
import com.sysavex.b2c.API.Models.Exam;
import com.sysavex.b2c.API.Models.Exercise;
import com.sysavex.b2c.API.Models.Payment;
import com.sysavex.b2c.API.Models.Purchase;
import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.API.Models.UserProfile;
import com.sysavex.b2c.API.Models.Video;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Public event list: no Authorization header is sent, only the app version.
     */
    @GET("service/cms/api/v1/event/")
    Call<List<JsonObject>> getEvents(@Header("X-App-Version") String app_version);

    /**
     * The exam is addressed by the exam_id path segment, e.g. 42 requests
     * service/cms/api/v1/event/exam/42.
     */
    @GET("service/cms/api/v1/event/exam/{exam_id}")
    Call<JsonObject> getEventExam(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Path("exam_id") int exam_id);


    /**
     * Registration and login each run in two steps: request an OTP, then verify it. Each step
     * sends a Register body and gets a Register response back.
     */
    @POST("service/auth/api/v1/account/register/request-otp")
    Call<Register> requestRegistrationOtp(@Header("X-App-Version") String app_version, @Body Register registerRequest);

    @POST("service/auth/api/v1/account/login/request-otp")
    Call<Register> requestLoginOtp(@Header("X-App-Version") String app_version, @Body Register loginRequest);

    @POST("service/auth/api/v1/account/register/verify-otp")
    Call<Register> verifyRegistrationOtp(@Header("X-App-Version") String app_version, @Body Register registerRequest);

    @POST("service/auth/api/v1/account/login/verify-otp")
    Call<Register> verifyLoginOtp(@Header("X-App-Version") String app_version, @Body Register loginRequest);

    /**
     * Direct login without the OTP steps, also with a Register body and response.
     */
    @POST("service/auth/api/v1/account/login")
    Call<Register> login(@Header("X-App-Version") String app_version, @Body Register loginRequest);

    /**
     * Deletes the student with this id, and sends no app version header, unlike most calls.
     */
    @DELETE("service/auth/api/v1/student/{student_id}")
    Call<Register> deleteStudent(@Header("Authorization") String bearerToken, @Path("student_id") int student_id);

    @GET("service/cms/api/v1/exam/{exam_id}")
    Call<JsonObject> getExam(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Path("exam_id") int exam_id);

    /**
     * Exam results come from the exercise service while the exam itself comes from the cms
     * service, both keyed by the same exam_id.
     */
    @GET("service/exercise/api/v1/exam/exam-result/{exam_id}")
    Call<Exam> getExamResult(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Path("exam_id") int exam_id);

    /**
     * Keyed by event id rather than exam id.
     */
    @GET("service/exercise/api/v1/exam/live-exam-results/{event_id}")
    Call<Exam> getLiveExamResults(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Path("event_id") int event_id);

    @GET("service/cms/api/v1/assignment/")
    Call<List<Content>> getAssignments(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version);

    /**
     * If-None-Match sends an ETag the caller received earlier, so under standard HTTP conditional
     * requests the server can report the list unchanged instead of sending it again.
     */
    @GET("service/cms/api/v1/course/")
    Call<List<JsonObject>> getCourses(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Header("If-None-Match") String etag);

    @GET("service/cms/api/v1/course/my")
    Call<List<JsonObject>> getMyCourses(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Header("If-None-Match") String etag);

    /**
     * Same path as getMyCourses, but without an ETag, and parsed straight into Content models
     * instead of JsonObject.
     */
    @GET("service/cms/api/v1/course/my")
    Call<List<Content>> getMyCoursesSummary(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version);

    @GET("service/cms/api/v1/course/{course_id}")
    Call<Content> getCourse(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Path("course_id") int course_id);

    /**
     * Bulk course fetch identifies the device through the device-id header and sends no app
     * version header.
     */
    @GET("service/cms/api/v1/course/{course_id}/bulk")
    Call<JsonObject> getCourseBulk(@Header("Authorization") String bearerToken, @Header("device-id") String device_id, @Path("course_id") int course_id);

    /**
     * The int is sent as the class query parameter. getAllCategories calls the same path without
     * it.
     */
    @GET("service/cms/api/v1/category/")
    Call<List<JsonObject>> getCategories(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Header("If-None-Match") String etag, @Query("class") int class_param);

    @GET("service/cms/api/v1/category/")
    Call<List<JsonObject>> getAllCategories(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Header("If-None-Match") String etag);

    @GET("service/cms/api/v1/category/my")
    Call<List<JsonObject>> getMyCategories(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Header("If-None-Match") String etag);

    /**
     * Items are filtered by course here and by topic in getItemsByTopic. In both, metadata and
     * item_type narrow the result as query parameters.
     */
    @GET("service/cms/api/v1/item/")
    Call<List<JsonObject>> getItems(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Query("course_id") int course_id, @Query("metadata") Boolean metadata, @Query("item_type") String item_type);

    @GET("service/cms/api/v1/item/")
    Call<List<JsonObject>> getItemsByTopic(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Header("If-None-Match") String etag, @Query("topic_id") int topic_id, @Query("metadata") Boolean metadata, @Query("item_type") String item_type);

    @GET("service/cms/api/v1/topic/")
    Call<List<JsonObject>> getTopics(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Header("If-None-Match") String etag, @Query("course_id") int course_id);

    /**
     * Documents and videos both send the device-id header along with the token.
     */
    @GET("service/cms/api/v1/document/{document_id}")
    Call<JsonObject> getDocument(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Header("device-id") String device_id, @Path("document_id") int document_id);

    @GET("service/video/api/v2/video/{video_id}")
    Call<JsonObject> getVideo(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Header("device-id") String device_id, @Path("video_id") int video_id);

    /**
     * Header order differs from getVideo: device id comes before app version, so callers must pass
     * arguments in this declared order. Retrofit repeats a list query once per element, e.g. ids 3
     * and 8 become video_ids=3&video_ids=8.
     */
    @GET("service/video/api/v2/video/batch")
    Call<JsonObject> getVideoBatch(@Header("Authorization") String bearerToken, @Header("device-id") String device_id, @Header("X-App-Version") String app_version, @Header("If-None-Match") String etag, @Query("video_ids") ArrayList<Integer> video_ids);

    /**
     * Reports video watch usage by posting a Video body. getVideoUsage reads aggregated usage back
     * through aggregate_by and course_id.
     */
    @POST("service/video/api/v1/video/usage")
    Call<Video> postVideoUsage(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Body Video video_usage);

    @GET("service/exercise/api/v1/analytics/view-practice-usage")
    Call<Exercise> getPracticeUsage(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Query("aggregate_by") String aggregate_by, @Query("course_id") int course_id);

    @GET("service/video/api/v1/analytics/view-usage")
    Call<Video> getVideoUsage(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Query("aggregate_by") String aggregate_by, @Query("course_id") int course_id);

    /**
     * topic_ids is expanded like video_ids, with one query pair per topic id.
     */
    @GET("service/exercise/api/v1/practice/mock-test")
    Call<JsonObject> getMockTest(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Query("course_id") int course_id, @Query("topic_ids") ArrayList<Integer> topic_ids);

    @GET("service/exercise/api/v1/practice/mock-test/all-result")
    Call<List<JsonObject>> getAllMockTestResults(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Query("course_id") int course_id);

    @GET("service/exercise/api/v1/practice/mock-test/{exam_id}/result")
    Call<Exam> getMockTestResult(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Path("exam_id") int exam_id);

    /**
     * Same endpoint as getPurchasables, but with an ETag header and raw JsonObject results.
     */
    @GET("service/subscription/api/v1/purchasables")
    Call<List<JsonObject>> getPurchasablesCached(
            @Header("Authorization") String bearerToken,
            @Header("X-App-Version") String app_version,
            @Header("If-None-Match") String etag,
            @Query("product_type") String product_type,
            @Query("product_id") int product_id
    );

    @GET("service/subscription/api/v1/purchasables")
    Call<List<Purchase>> getPurchasables(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Query("product_type") String product_type, @Query("product_id") int product_id);

    /**
     * Cart items are added by purchasable id but removed by cart item id, which are different path
     * values.
     */
    @POST("service/subscription/api/v1/cart/{purchasable_id}")
    Call<Purchase> addToCart(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Path("purchasable_id") int purchasable_id);

    @GET("service/subscription/api/v1/cart/")
    Call<List<Purchase>> getCart(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version);

    @DELETE("service/subscription/api/v1/cart/{cart_item_id}")
    Call<Purchase> removeFromCart(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Path("cart_item_id") int cart_item_id);

    @POST("service/subscription/api/v1/enroll-free-course/{course_id}")
    Call<Register> enrollFreeCourse(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Path("course_id") int course_id);

    /**
     * A Razorpay payment runs as two calls: create the order here, then call
     * verifyRazorpayPurchase with the payment id, signature and order id from checkout. All of
     * these values go as query parameters on a POST.
     */
    @POST("service/subscription/api/v1/payment/create-razorpay-order/{purchaseable_id}")
    Call<Payment> createRazorpayOrder(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Path("purchaseable_id") int purchaseable_id);

    @POST("service/subscription/api/v1/payment/verify-razorpay-purchase")
    Call<Payment> verifyRazorpayPurchase(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Query("razorpay_payment_id") String razorpay_payment_id, @Query("razorpay_signature") String razorpay_signature, @Query("razorpay_order_id") String razorpay_order_id, @Query("external_transaction_token") String external_transaction_token);

    /**
     * Google Play purchases are verified with the purchase token, product id and order id, also
     * sent as query parameters.
     */
    @POST("service/subscription/api/v1/payment/verify-google-play-purchase")
    Call<Payment> verifyGooglePlayPurchase(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Query("purchase_token") String purchase_token, @Query("product_id") String product_id, @Query("order_id") String order_id);

    @GET("service/exercise/api/v1/analytics/exam-history")
    Call<List<Exam>> getExamHistory(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Query("course_id") int course_id);

    /**
     * Lists the students of the account, sending only the Authorization header.
     */
    @GET("service/auth/api/v1/student/")
    Call<List<Register>> getStudents(@Header("Authorization") String bearerToken);

    @GET("service/auth/api/v1/student/me")
    Call<Register> getCurrentStudent(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version);

    /**
     * The FCM token goes in the token query parameter of a PUT.
     */
    @PUT("service/auth/api/v1/student/update-fcm-token")
    Call<Register> updateFcmToken(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Query("token") String token);

    /**
     * School lookup is a chain: states, then districts by state_id, then blocks by district_id,
     * then schools by block and district.
     */
    @GET("service/auth/api/v1/school/states")
    Call<List<Register>> getStates(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version);

    @GET("service/auth/api/v1/school/districts")
    Call<List<Register>> getDistricts(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Query("state_id") int state_id);

    @GET("service/auth/api/v1/school/blocks")
    Call<List<Register>> getBlocks(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Query("district_id") int district_id);

    @GET("service/auth/api/v1/school/schools")
    Call<List<Register>> getSchools(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Query("block_id") int block_id, @Query("district_id") int district_id);

    /**
     * updateStudent and updateStudentProfile send a PUT to the same path and differ only in the
     * body type, UserProfile or Register.
     */
    @PUT("service/auth/api/v1/student/")
    Call<Register> updateStudent(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Body UserProfile registerRequest);

    @PUT("service/auth/api/v1/student/")
    Call<Register> updateStudentProfile(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Body Register registerRequest);

    /**
     * Header order here is device id, app version, then token, unlike most methods.
     */
    @POST("service/auth/api/v1/student/")
    Call<Register> createStudent(@Header("device-id") String device_id, @Header("X-App-Version") String app_version, @Header("Authorization") String bearerToken, @Body Register registerRequest);

    @GET("service/auth/api/v1/school/schools/{school_id}")
    Call<Register> getSchool(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Path("school_id") int school_id);

    /**
     * Switching student also sends the device id.
     */
    @POST("service/auth/api/v1/student/switch/{student_id}")
    Call<Register> switchStudent(@Header("Authorization") String bearerToken, @Header("X-App-Version") String app_version, @Header("device-id") String device_id, @Path("student_id") int student_id);


    /**
     * Sends neither an Authorization nor an app version header.
     */
    @POST("service/auth/api/v1/account/reset-password")
    Call<Register> resetPassword(@Body Register resetPasswordRequest);

    /**
     * TokenAuthenticator uses this to exchange a refresh token and device id for new tokens, with
     * no Authorization header.
     */
    @POST("service/auth/api/v1/account/refresh-token")
    Call<Refresh_token> refreshTokenRequest(@Body Refresh_token refreshTokenRequest);

    /**
     * Device onboarding sends an integrity-token header alongside the token, app version and
     * device id.
     */
    @POST("service/auth//api/v1/account/device-onboard")
    Call<Register> onboardDevice(@Header("Authorization") String bearerToken,
                              @Header("X-App-Version") String appVersion,
                              @Header("device-id") String deviceId,
                              @Header("integrity-token") String integrityToken,
                              @Body Register requestBody);

}
