/*
 * Handles taps on an exam row's syllabus button and on a delete action, choosing what to do by
 * mode. Modes 0 and 1 come from the first constructor together with a JSONObject description, and
 * open a SyllabusFragment on the activity of the MockTestFragment held by the ExamEventCallback.
 * Mode 2 comes from the second constructor and sends a deleteStudent request for eventId. owner
 * and data change type with the mode, so each case casts them back before use.
 */
package app.events;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;


public final class EventClickListener2 implements View.OnClickListener {
    public final int eventId;
    public final Object owner;
    public final Object data;
    public final int mode;

    /**
     * ExamEventCallback passes mode 0 for upcoming rows and 1 for live rows. Any other mode
     * reaches the default branch, which casts owner to ClickHandler.
     */
    public EventClickListener2(ExamEventCallback examEventCallback, JSONObject descriptionJson, int eventId, int mode) {
        this.mode = mode;
        this.owner = examEventCallback;
        this.data = descriptionJson;
        this.eventId = eventId;
    }

    public EventClickListener2(int eventId, Dialog dialog, ClickHandler clickHandler) {
        this.mode = 2;
        this.owner = clickHandler;
        this.eventId = eventId;
        this.data = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;

        Object data = this.data;
        Object owner = this.owner;
        int eventId = this.eventId;
        switch (mode) {
            case 0:
                try {
                    SyllabusFragment syllabusFragment = new SyllabusFragment();
                    Bundle bundle = new Bundle();
                    // The syllabus array is passed on as a JSON string. A description without a
                    // syllabus array throws JSONException, which is rethrown unchecked.
                    bundle.putString("syllabus", ((JSONObject) data).getJSONArray("syllabus").toString());
                    bundle.putInt("id", eventId);
                    // Only mode 0 puts future as "true"; in mode 1 the key is absent from the
                    // arguments.
                    bundle.putString("future", "true");
                    syllabusFragment.setArguments(bundle);
                    // requireActivity throws IllegalStateException if the fragment is no longer
                    // attached, so the sheet can only be shown while the list screen is live.
                    syllabusFragment.show(((MockTestFragment) ((ExamEventCallback) owner).fragment).requireActivity().getSupportFragmentManager(), syllabusFragment.getTag());
                    return;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            case 1:
                try {
                    SyllabusFragment syllabusFragment = new SyllabusFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("syllabus", ((JSONObject) data).getJSONArray("syllabus").toString());
                    bundle.putInt("id", eventId);
                    syllabusFragment.setArguments(bundle);
                    syllabusFragment.show(((MockTestFragment) ((ExamEventCallback) owner).fragment).requireActivity().getSupportFragmentManager(), syllabusFragment.getTag());
                    return;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            // The token is read from the ActiveLoginFragment behind owner's target and sent with a
            // "Bearer " prefix. The listener itself is handed to ApiResponseCallback kind 8, and
            // data still holds the dialog from the constructor.
            default:
                ((ApiService) ((ApiCallback) ((ClickHandler) owner).target).helper).deleteStudent("Bearer " + ((ActiveLoginFragment) ((ApiCallback) ((ClickHandler) owner).target).owner).token, eventId).enqueue(new ApiResponseCallback(8, this));
        }
    }

}
