/*
 * One click listener shared by several screens, where an integer mode picks the action and three
 * untyped fields are cast differently per mode. Mode 0 removes the cart item whose id is the
 * clicked view's id, and mode 1 adds the pending course only when the button shows the selected
 * colour. Mode 2 opens video, document, exercise or exam content from a course preview, or offers
 * a purchase dialog for locked content; other modes switch the current item in VideoActivity. In
 * mode 2 and the default mode the clicked view's id is also used as an index into the item list,
 * so callers must give each item view its list position as id.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.callback.ApiService;
import app.callbacks.ResponseHandler;
import network.NetworkUtils;
import network.RetrofitClient;
import com.sysavex.b2c.Exercise.ExamActivity;
import com.sysavex.b2c.Exercise.ExerciseActivity;
import com.sysavex.b2c.Exercise.NotesActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Video.VideoActivity;
import com.sysavex.b2c.Video.VideoListCallback;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public final class ContentClickListener
implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; the casts of the other three fields depend on it.
     */
    public final int mode;
    /**
     * Cast per mode: CourseApiCallback (0), BuyCourseBottomFragment (1), ResponseTask (2),
     * VideoListCallback (default).
     */
    public final Object owner;
    /**
     * ApiService in mode 1, the clicked row's RelativeLayout in mode 2 and the default mode; mode
     * 0 does not read it.
     */
    public final Object itemLayout;
    /**
     * The Button whose colour is checked in mode 1, the list of item JsonObjects in mode 2 and the
     * default mode.
     */
    public final Object items;

    /**
     * The second constructor takes owner, items, itemLayout in a different order and without
     * types, so callers must match each constructor's order or the casts in onClick will fail.
     */
    public ContentClickListener(Object owner, RelativeLayout itemLayout, List items, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.itemLayout = itemLayout;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object itemLayout = this.itemLayout;
        Object items = this.items;
        Object owner = this.owner;
        switch (mode) {
            case 0: {
                // For mode 0 the callback's payload is the ApiService and its host is the
                // ShoppingCartFragment that owns the token manager.
                CourseApiCallback callback = (CourseApiCallback) owner;
                ApiService service = (ApiService) callback.payload;
                StringBuilder builder = new StringBuilder("Bearer ");
                // The authorization value is built by RetrofitClient from the fragment's token
                // manager and a builder seeded with the Bearer prefix; the clicked view's id is
                // sent as the item to remove.
                Call call = service.removeFromCart(RetrofitClient.withAccessToken(((ShoppingCartFragment) callback.host).tokenManager, builder), "YOUR_APP_ID", view.getId());
                Log.e("id id is: ", String.valueOf(view.getId()));
                // The response is handled by ExploreCallback in mode 3, which is given this
                // listener.
                call.enqueue(new ExploreCallback(3, this));
                return;
            }
            case 1: {
                // The selected state is read from the button's current text colour: only when it
                // equals main_blue is the add request sent, otherwise a line goes to standard
                // output only.
                int currentTextColor = ((Button) items).getCurrentTextColor();
                BuyCourseBottomFragment fragment = (BuyCourseBottomFragment) owner;
                if (currentTextColor == fragment.getResources().getColor(R.color.main_blue)) {
                    ApiService service = (ApiService) itemLayout;
                    StringBuilder builder = new StringBuilder("Bearer ");
                    // The course sent is the fragment's pendingId, and the response goes to
                    // ExploreCallback in mode 4.
                    service.addToCart(RetrofitClient.withAccessToken(fragment.tokenManager, builder), "YOUR_APP_ID", fragment.pendingId).enqueue(new ExploreCallback(4, this));
                } else {
                    System.out.println("Please select a course");
                }
                return;
            }
            case 2:
                // A row tagged can_preview opens its content directly; any other tag goes to the
                // purchase branch. matches on these plain words works as an exact comparison.
                if (((RelativeLayout) itemLayout).getTag().toString().matches("can_preview")) {
                    Intent intent;
                    // The row's item_type text picks the screen: video, exercise, document or
                    // exam; any other type returns without starting anything.
                    if (((TextView) view.findViewById(R.id.item_type)).getText().toString().matches("video")) {
                        ResponseTask holder = (ResponseTask) owner;
                        // The TryCourseFragment is reached through the chain ResponseTask.target,
                        // ResponseHandler.owner, LessonToggleListener.fragment.target,
                        // ResponseHandler.owner, repeated in every branch, so these casts must
                        // match how the preview rows were wired.
                        Context context = ((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) holder.target).owner).fragment.target).owner).getActivity();
                        intent = new Intent(context, VideoActivity.class);
                        intent.putExtra("item_id",
                                (Serializable) ((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) holder.target).owner).fragment.target).owner).topics.get(view.getId()));
                        intent.putExtra("video_name", ((com.google.gson.JsonObject) ((List) items).get(view.getId())).get("name").getAsString());
                    } else if (!((TextView) view.findViewById(R.id.item_type)).getText().toString()
                            .matches("exercise")) {
                        if (((TextView) view.findViewById(R.id.item_type)).getText().toString().matches("document")) {
                            ResponseTask holder = (ResponseTask) owner;
                            Context context = ((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) holder.target).owner).fragment.target).owner).getActivity();
                            intent = new Intent(context, NotesActivity.class);
                            intent.putExtra("id",
                                    (Serializable) ((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) holder.target).owner).fragment.target).owner).topics.get(view.getId()));
                            intent.putExtra("name", ((com.google.gson.JsonObject) ((List) items).get(view.getId())).get("name").getAsString());
                        } else {
                            if (!((TextView) view.findViewById(R.id.item_type)).getText().toString().matches("exam")) {
                                // Unknown item types leave before the shared startActivity call,
                                // so intent is always assigned when that call is reached.
                                return;
                            }
                            ResponseTask holder = (ResponseTask) owner;
                            Context context = ((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) holder.target).owner).fragment.target).owner).getActivity();
                            intent = new Intent(context, ExamActivity.class);
                            Object source = holder.target;
                            intent.putExtra("exam_id",
                                    (Serializable) ((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) source).owner).fragment.target).owner).topics.get(view.getId()));
                            intent.putExtra("exam_name",
                                    ((com.google.gson.JsonObject) ((LessonToggleListener) ((ResponseHandler) source).owner).items.get(view.getId())).get("name").getAsString());
                            intent.setFlags(1073741824);
                        }
                    } else {
                        ResponseTask holder = (ResponseTask) owner;
                        Context context = ((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) holder.target).owner).fragment.target).owner).getActivity();
                        intent = new Intent(context, ExerciseActivity.class);
                        intent.putExtra("exercise_id",
                                (Serializable) ((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) holder.target).owner).fragment.target).owner).topics.get(view.getId()));
                        intent.putExtra("exercise_name", ((com.google.gson.JsonObject) ((List) items).get(view.getId())).get("name").getAsString());
                    }
                    ((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) ((ResponseTask) owner).target).owner).fragment.target).owner).startActivity(intent);
                } else {
                    ResponseTask holder = (ResponseTask) owner;
                    // The purchase dialog is built only when the fragment's hasAccess is false;
                    // with access, clicking a non-preview row does nothing.
                    if (!((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) holder.target).owner).fragment.target).owner).hasAccess) {
                        Object source = holder.target;
                        Context context = ((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) source).owner).fragment.target).owner).requireActivity();
                        Dialog dialog = new Dialog(context);
                        // requestWindowFeature has to come before setContentView, or the window
                        // feature request fails.
                        dialog.requestWindowFeature(1);
                        dialog.setContentView(R.layout.popup_dialog);
                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                        dialog.setCancelable(true);
                        // The dialog is shown only while buyButton is VISIBLE (0); the texts and
                        // listeners set after show() still apply because they change the dialog's
                        // own views.
                        if (((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) source).owner).fragment.target).owner).buyButton.getVisibility() == 0) {
                            dialog.show();
                        }
                        TextView titleView = (TextView) dialog.findViewById(R.id.title);
                        TextView detailView = (TextView) dialog.findViewById(R.id.detail);
                        Button actionButton = (Button) dialog.findViewById(R.id.action_button);
                        View cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
                        titleView.setText("Purchase Required");
                        detailView.setText("You need to purchase the course to access this content.");
                        actionButton.setText("Buy Course");
                        // Both buttons get a PurchaseDialogClickListener holding this listener and
                        // the dialog, with mode 0 for the action button and 1 for cancel.
                        actionButton.setOnClickListener(new PurchaseDialogClickListener(this, dialog, 0));
                        cancelButton.setOnClickListener(new PurchaseDialogClickListener(this, dialog, 1));
                    }
                }
                return;
            default: {
                // In the default mode, activity.errorCount holds the view id of the currently
                // selected row, as both the comparison and the findViewById call below use it.
                VideoListCallback videoListCallback = (VideoListCallback) owner;
                // Clicking the row that is already selected does nothing.
                if (videoListCallback.activity.errorCount != view.getId()) {
                    VideoActivity videoActivity = videoListCallback.activity;
                    if (NetworkUtils.isNetworkAvailable(videoActivity)) {
                        // reportUsage runs before the selection changes, and only when a network
                        // is available.
                        videoActivity.reportUsage();
                    }
                    if (videoActivity.player != null) {
                        videoActivity.player.pause();
                    }
                    // The old row is looked up and tinted grey before errorCount is overwritten;
                    // reversing these steps would lose the old id.
                    videoActivity.videoContainer.findViewById(videoActivity.errorCount)
                            .setBackgroundTintList(ColorStateList.valueOf(videoActivity.getResources().getColor(R.color.grey)));
                    videoActivity.errorCount = view.getId();
                    View selectedLayout = (RelativeLayout) itemLayout;
                    selectedLayout.setBackgroundTintList(ColorStateList.valueOf(videoActivity.getResources()
                            .getColor(R.color.light_green)));
                    List list = (List) items;
                    // The new itemId and title come from the list at the clicked view's index.
                    videoActivity.itemId = ((com.google.gson.JsonObject) list.get(view.getId())).get("id").getAsInt();
                    videoActivity.nameView.setText(((com.google.gson.JsonObject) list.get(view.getId())).get("name").getAsString());
                    // Rows tagged downloaded play from the local copy through the static
                    // playDownloadedVideo; any other tag fetches the item through fetchVideoItem.
                    if (selectedLayout.getTag().equals("downloaded")) {
                        VideoActivity.playDownloadedVideo(videoActivity, list, view.getId());
                    } else {
                        Log.e("status video", "video not downloaded");
                        videoActivity.fetchVideoItem();
                    }
                }
                return;
            }
        }
    }

    public ContentClickListener(Object owner, Object items, Object itemLayout, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
        this.itemLayout = itemLayout;
    }
}
