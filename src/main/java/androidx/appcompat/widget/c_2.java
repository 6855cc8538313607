/*
 * Routes every click to one branch chosen by the kind a and casts c and b to the types that kind
 * was built with, so a listener must be created with the matching pair. Most branches copy the
 * clicked row's text, and for places its view id, into fields of the owning fragment, then dismiss
 * the dialog held in b. Other branches start a screen, enqueue a Retrofit call or open a dialog.
 * Each branch ends by returning, and labels are grouped only where two kinds share one body.
 */
package androidx.appcompat.widget;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.graphics.Color;
import android.view.ViewGroup;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.callbacks.ResponseHandler;
import app.db.schema.DeviceIdProvider;
import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.ApiCallback;
import app.network.callbacks.CreateProfileFragment;
import app.network.callbacks.OptionDialogClickListener;
import app.network.callbacks.RegistrationFragment;
import app.network.callbacks.SelectionClickListener;
import app.network.callbacks.SelectorClickListener;
import app.network.callbacks.StudentProfileFragment;
import app.performance.PerformanceInsightsFragment;

import com.sysavex.b2c.API.Models.Exam;
import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.Exercise.ReviewActivity;
import com.sysavex.b2c.R;

import network.RetrofitClient;
import retrofit2.Retrofit;

/**
 * Click listeners merged into one class: c is the object that made it, b the value it carries
 * and a the kind. Kinds 10 to 13: a state, district, block or school picked in the
 * StudentProfileFragment's list dialog (b); the clicked row's id is the item's server id.
 * Kind 23: a score row of PerformanceInsightsFragment opens the exam's review (b is the Exam).
 * Kind 2: the Sign in button of PerformanceActivity's signed-out dialog (b). Kinds 18 to 22: the
 * events screens (grade filter, a current event, the syllabus button, a result's syllabus, an
 * upcoming test).
 * Kind 4: a profile row of ActiveLoginFragment (c its ApiCallback) switches to that student.
 * Kinds 5 and 7: a class or board picked in CreateProfileFragment's dialog; kind 6 creates the
 * profile (b the Retrofit). Kind 8: a cancel button dismisses its dialog (b). Kinds 9 and 14: a
 * class or board picked in StudentProfileFragment's dialog; 15 and 16 the same in
 * RegistrationFragment's.
 */
public final class c_2 implements View.OnClickListener {
    /**
     * Only the values handled in onClick do anything. Any other kind silently ignores the click.
     */
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * Arguments come in the order c, b, a, the reverse of the field order.
     */
    public c_2(Object c, Object b, int a) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 4: {
                // The fragment is the ApiCallback's owner and the ApiService is its helper, and
                // both casts depend on how kind 4 was created.
                ActiveLoginFragment fragment = (ActiveLoginFragment) ((ApiCallback) this.c).owner;
                // Progress is shown before the request is enqueued. The clicked row's view id is
                // sent as the student to switch to, so each profile row must carry that student's
                // id as its view id. The ResponseHandler receives this listener and the view.
                fragment.showProgress();
                ((ApiService) ((ApiCallback) this.c).helper).switchStudent("Bearer " + fragment.token, "YOUR_APP_ID",
                        DeviceIdProvider.getDeviceId(fragment.requireActivity()), view.getId()).enqueue(new ResponseHandler(this, view, 0));
                return;
            }
            case 5:
            case 7: {
                // Kind 5 writes the class field and kind 7 the board field. The row's text is
                // copied as it is, so the class label keeps the form that kind 6 later splits.
                CreateProfileFragment fragment = ((OptionDialogClickListener) this.c).owner;
                (this.a == 5 ? fragment.studentClassText : fragment.studentBoardText).setText(((TextView) view).getText());
                ((Dialog) this.b).dismiss();
                // The submit button is updated after the field changes, so it sees the new value.
                fragment.updateSubmitButton();
                return;
            }
            case 6: {
                CreateProfileFragment fragment = (CreateProfileFragment) this.c;
                // isProcessing stops a second submit while one is under way. This branch sets it
                // and does not clear it.
                if (fragment.isProcessing) {
                    return;
                }
                fragment.isProcessing = true;
                // The overlay is built once per fragment. The progress layout is added to the
                // window's root view first. A transparent, clickable view filling the root then
                // goes on top, so touches cannot reach the form beneath.
                if (!fragment.isOverlayShown) {
                    fragment.isOverlayShown = true;
                    ViewGroup root = (ViewGroup) fragment.requireActivity().findViewById(android.R.id.content).getRootView();
                    fragment.overlayRoot = (ViewGroup) fragment.getLayoutInflater().inflate(R.layout.progress_bar, null);
                    root.addView(fragment.overlayRoot);
                    fragment.overlayView = new View(fragment.requireActivity());
                    RetrofitClient.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, fragment.overlayView);
                    fragment.overlayView.setBackgroundColor(Color.TRANSPARENT);
                    fragment.overlayView.setClickable(true);
                    root.addView(fragment.overlayView);
                }
                // The Register is filled from the form fields, the selected class index and the
                // user key. It is posted with the device id and bearer token through an ApiService
                // created from the Retrofit in b, and ApiResponseCallback kind 9 receives the
                // reply with this listener as its target.
                Register register = new Register();
                // The class text is split on spaces and its second word parsed, so "Class 8" gives
                // 8. A label without a space throws ArrayIndexOutOfBoundsException, and a
                // non-number throws NumberFormatException, before any request is sent.
                register.add_student_account(fragment.firstNameField.getText().toString(), fragment.lastNameField.getText().toString(),
                        fragment.studentBoardText.getText().toString(), Integer.parseInt(fragment.studentClassText.getText().toString().split(" ")[1]),
                        fragment.selectedClassIndex, fragment.userKey);
                ((Retrofit) this.b).create(ApiService.class).createStudent(DeviceIdProvider.getDeviceId(fragment.requireActivity()), "YOUR_APP_ID",
                        "Bearer " + fragment.token, register).enqueue(new ApiResponseCallback(9, this));
                return;
            }
            // Kind 8 only dismisses, and b must be the Dialog.
            case 8:
                ((Dialog) this.b).dismiss();
                return;
            case 9:
            case 14: {
                // Kind 9 fills classView and kind 14 fills boardView. Unlike kinds 5 and 15, no
                // button state is refreshed afterwards.
                StudentProfileFragment fragment = ((SelectorClickListener) this.c).fragment;
                (this.a == 9 ? fragment.classView : fragment.boardView).setText(((TextView) view).getText());
                ((Dialog) this.b).dismiss();
                return;
            }
            case 15:
            case 16: {
                // The same pattern serves the sign-up form, with kind 15 for the class and 16 for
                // the board. The sign-up button state is then recomputed.
                RegistrationFragment fragment = ((SelectionClickListener) this.c).fragment;
                (this.a == 15 ? fragment.classText : fragment.boardText).setText(((TextView) view).getText());
                ((Dialog) this.b).dismiss();
                fragment.updateSignUpButtonState();
                return;
            }
            case 10: {
                // Kinds 10 to 13 reach the fragment through the ApiResponseCallback's target,
                // which must be a SelectorClickListener.
                StudentProfileFragment fragment = ((SelectorClickListener) ((ApiResponseCallback) this.c).target).fragment;
                // The row's view id is taken as the state's server id, so rows must be built with
                // that id. The name is kept both in a field and on screen.
                fragment.stateId = view.getId();
                fragment.stateName = ((TextView) view).getText().toString();
                fragment.stateView.setText(fragment.stateName);
                ((Dialog) this.b).dismiss();
                return;
            }
            case 11: {
                StudentProfileFragment fragment = ((SelectorClickListener) ((ApiResponseCallback) this.c).target).fragment;
                // The district works the same way: the id comes from the view id, and the name is
                // stored and shown.
                fragment.districtId = view.getId();
                fragment.districtName = ((TextView) view).getText().toString();
                fragment.districtView.setText(fragment.districtName);
                ((Dialog) this.b).dismiss();
                return;
            }
            case 12: {
                StudentProfileFragment fragment = ((SelectorClickListener) ((ApiResponseCallback) this.c).target).fragment;
                // The block works the same way as the state and district.
                fragment.blockId = view.getId();
                fragment.blockName = ((TextView) view).getText().toString();
                fragment.blockView.setText(fragment.blockName);
                ((Dialog) this.b).dismiss();
                return;
            }
            case 13: {
                StudentProfileFragment fragment = ((SelectorClickListener) ((ApiResponseCallback) this.c).target).fragment;
                // The school keeps only its id in a field, and its name goes only to schoolView.
                fragment.schoolId = view.getId();
                fragment.schoolView.setText(((TextView) view).getText().toString());
                ((Dialog) this.b).dismiss();
                return;
            }
            case 23: {
                // Here the target is the PerformanceInsightsFragment itself, and b must be the
                // Exam whose row was clicked.
                PerformanceInsightsFragment fragment = (PerformanceInsightsFragment) ((ApiResponseCallback) this.c).target;
                Intent intent = new Intent(fragment.requireActivity(), ReviewActivity.class);
                intent.putExtra("exam_id", ((Exam) this.b).getExamId());
                fragment.startActivity(intent);
                return;
            }
            case 2: {
                // PerformanceActivity's signed-out dialog (b): Sign in clears the tokens and
                // opens the sign-in screen.
                com.sysavex.b2c.Activities.PerformanceActivity activity = (com.sysavex.b2c.Activities.PerformanceActivity) this.c;
                ((Dialog) this.b).dismiss();
                // Tokens are cleared before the sign-in screen starts. CLEAR_TASK together with
                // NEW_TASK drops every activity of the task, so Back cannot return to a signed-in
                // screen.
                activity.session.clearTokens();
                Intent intent = new Intent(activity, com.sysavex.b2c.Activities.RegistrationActivity.class);
                intent.putExtra("profile", "login");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 18: {
                // EventsFragment's grade button: every grade or one; the current tab is shown again.
                app.events.EventsFragment fragment = (app.events.EventsFragment) this.c;
                // Thirteen labels are built. Index 0 is all grades, and index i is the grade
                // string plus i.
                String[] grades = new String[13];
                grades[0] = fragment.getString(R.string.all_grades);
                for (int i = 1; i <= 12; i++) {
                    grades[i] = fragment.getString(R.string.grade) + " " + i;
                }
                new androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext()).setItems(grades, (dialog, which) -> {
                    // Picking which=5 stores the whole label ending in " 5" as the filter, not
                    // just the number, while which=0 stores an empty filter. The button shows the
                    // picked label and the current tab is drawn again.
                    fragment.gradeFilter = which == 0 ? "" : grades[which];
                    fragment.gradeButton.setText(grades[which]);
                    fragment.showCurrentTab();
                }).show();
                return;
            }
            case 19: {
                // A current event's row (b its URL): a video opens the URL; a test needs a signed-in
                // student and opens the live exam.
                app.events.EventsFragment fragment = (app.events.EventsFragment) this.c;
                // The view's tag decides the branch. Only the exact tag video opens b as a URL
                // through ACTION_VIEW, and every other row is treated as a test.
                if ("video".equals(view.getTag())) {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse((String) this.b)));
                } else if (fragment.eventStore.getAccessToken() == null) {
                    Dialog dialog = new Dialog(fragment.requireContext());
                    dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_dialog);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                    dialog.setCancelable(true);
                    dialog.show();
                    ((TextView) dialog.findViewById(R.id.title)).setText(fragment.getString(R.string.sign_in));
                    ((TextView) dialog.findViewById(R.id.detail)).setText(fragment.getString(R.string.can_not_appear_in_exam_without_signin));
                    ((TextView) dialog.findViewById(R.id.action_button)).setText(R.string.sign_in);
                    dialog.findViewById(R.id.action_button).setOnClickListener(new app.events.ProfileDialogListener(this, dialog, 0));
                    dialog.findViewById(R.id.cancel_button).setOnClickListener(new app.events.ProfileDialogListener(this, dialog, 1));
                } else {
                    try {
                        // The row's view id indexes currentEventsJson, and that entry is parsed as
                        // JSON. Its id field becomes the event_id extra, so with row id 0 and
                        // entry {"id": 7} LiveExam starts for event 7.
                        Intent intent = new Intent(fragment.requireActivity(), com.sysavex.b2c.Exercise.LiveExam.class);
                        intent.putExtra("event_id", new org.json.JSONObject(fragment.currentEventsJson.get(view.getId())).getInt("id"));
                        fragment.startActivity(intent);
                    } catch (org.json.JSONException e) {
                        // A malformed entry is rethrown as an unchecked exception instead of being
                        // handled.
                        throw new RuntimeException(e);
                    }
                }
                return;
            }
            case 20: {
                // SyllabusFragment's button (b its arguments): a finished test's result, else the live exam.
                app.events.SyllabusFragment fragment = (app.events.SyllabusFragment) this.c;
                // A Bundle holding a type key, as kind 21 builds it with type=result, opens
                // ReviewActivity. Null arguments, or arguments without type, open LiveExam. Either
                // way the event id comes from the fragment's eventId, and the fragment is
                // dismissed after the start.
                android.os.Bundle arguments = (android.os.Bundle) this.b;
                Intent intent = new Intent(fragment.requireActivity(), arguments != null && arguments.containsKey("type")
                        ? ReviewActivity.class : com.sysavex.b2c.Exercise.LiveExam.class);
                intent.putExtra("event_id", fragment.eventId);
                fragment.startActivity(intent);
                fragment.dismiss();
                return;
            }
            case 21: {
                // A finished test's syllabus (b its description; the button's tag is the event id).
                app.events.MockResultFragment fragment = (app.events.MockResultFragment) ((app.events.ExamEventCallback) this.c).fragment;
                try {
                    app.events.SyllabusFragment syllabusFragment = new app.events.SyllabusFragment();
                    android.os.Bundle bundle = new android.os.Bundle();
                    // The syllabus array is stored as JSON text. The button's tag must be an
                    // Integer, or the cast throws ClassCastException. Setting type to result later
                    // makes kind 20 open the review instead of the exam.
                    bundle.putString("syllabus", ((org.json.JSONObject) this.b).getJSONArray("syllabus").toString());
                    bundle.putInt("id", (Integer) view.getTag());
                    bundle.putString("type", "result");
                    syllabusFragment.setArguments(bundle);
                    // A new fragment's getTag is null before it is added, so the dialog is shown
                    // without a tag.
                    syllabusFragment.show(fragment.requireActivity().getSupportFragmentManager(), syllabusFragment.getTag());
                } catch (org.json.JSONException e) {
                    throw new RuntimeException(e);
                }
                return;
            }
            case 22: {
                // An upcoming test's button (b its date view): it cannot be started before its date.
                app.events.MockTestFragment fragment = (app.events.MockTestFragment) ((app.events.ExamEventCallback) this.c).fragment;
                // b must be the TextView showing the test's date, and its text is appended after
                // the starts-on string.
                android.widget.Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.test_starts_on) + " " + ((TextView) this.b).getText(), android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
            // Any other kind ignores the click.
            default:
                return;
        }
    }
}
