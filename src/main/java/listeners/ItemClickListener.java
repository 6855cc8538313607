/*
 * Handles a click in one of a video row's two dialogs, choosing the branch by the payload's type.
 * A list payload means a quality was picked, and it starts a licence request; the callback handles
 * the rest. Any other payload means deletion, which happens at once against the item store and the
 * fragment. Both branches reach the fragment through the owner's context, which must be a
 * LessonListPopulator or the cast throws.
 */
package listeners;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

import com.sysavex.b2c.Fragments.myCourse.ActionClickListener;
import com.sysavex.b2c.Fragments.myCourse.LessonListPopulator;
import com.sysavex.b2c.Fragments.myCourse.VideoLibraryFragment;
import com.sysavex.b2c.Fragments.myCourse.VideoLicenseCallback;

import java.util.List;

import app.api.callback.ApiService;
import app.db.schema.DeviceIdProvider;
import common.AppConstants;
import network.RetrofitClient;

/**
 * The buttons of a video row's dialogs (ActionClickListener cases 3 and 4). With the quality list,
 * the clicked option (its id is the index) is the quality: the video's licence is requested and
 * VideoLicenseCallback stores and downloads it. With the row's name, the "Delete Video" button: the
 * download is removed, its row in the video table deleted, and the row shows its download button
 * again.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final ActionClickListener owner;
    public final Dialog dialog;
    public final View view;
    public final Object payload;

    public ItemClickListener(ActionClickListener owner, Dialog dialog, View view, Object payload) {
        this.owner = owner;
        this.dialog = dialog;
        this.view = view;
        this.payload = payload;
    }

    @Override
    public final void onClick(View clicked) {
        // The dialog is dismissed before either branch, so it closes even if a later cast or
        // lookup throws.
        dialog.dismiss();
        LessonListPopulator populator = (LessonListPopulator) owner.context;
        VideoLibraryFragment fragment = populator.owner.fragment;
        if (payload instanceof List) {
            // view is the row's download button: its id is the video id and its tag the name.
            int videoId = view.getId();
            // The clicked option's id is its index in the list. With payload [a, b, c], the option
            // with id 2 picks c; an id outside the list throws IndexOutOfBoundsException.
            String quality = (String) ((List) payload).get(clicked.getId());
            // A new service is built on every click, on the fragment's imageLoader, and stored on
            // the fragment in place of whatever dataHelper held before.
            fragment.dataHelper = RetrofitClient.createService(RetrofitClient.buildRetrofit(AppConstants.BASE_URL, fragment.imageLoader), ApiService.class);
            // A new "Bearer " builder is passed each time because appendToken appends to the
            // builder it is given.
            fragment.dataHelper.getVideo(RetrofitClient.appendToken(fragment.prefsManager, new StringBuilder("Bearer ")), "1220300089",
                            DeviceIdProvider.getDeviceId(fragment.requireActivity()), videoId)
                    .enqueue(new VideoLicenseCallback(fragment, view.getTag().toString(), videoId, quality));
        } else {
            // view is the delete button; the owner's payload is the row's download button.
            View downloadButton = (View) owner.payload;
            int videoId = downloadButton.getId();
            Cursor cursor = populator.itemStore.getVideo(videoId);
            // The string at column 3 of the video's row is used as the download's URL. With no
            // cursor, removeDownload gets an empty string.
            String url = cursor != null ? cursor.getString(3) : "";
            fragment.removeDownload(videoId, url);
            // The table row is deleted only after removeDownload has its URL, because the URL is
            // read from that row.
            populator.itemStore.deleteVideo(videoId);
            view.setVisibility(View.GONE);
            // Swapping the two buttons returns the row to its not-downloaded state without
            // rebuilding the list.
            downloadButton.setVisibility(View.VISIBLE);
        }
    }
}
