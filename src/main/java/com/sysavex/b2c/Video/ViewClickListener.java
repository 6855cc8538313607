/*
 * Click handler for OfflineVideoActivity whose variant picks the action. Variant 0 toggles the
 * toolbar and its background together, and brings up the player controls when showing them. Any
 * other variant ends the session. It pauses playback and cancels the progress timer so the watched
 * total stops growing. It then either posts usage online or records it locally through the watch
 * tracker, and in both cases finishes the activity.
 */
package com.sysavex.b2c.Video;

import android.util.Log;
import android.view.View;

import com.sysavex.b2c.API.Models.Video;

import network.NetworkUtils;

import org.json.JSONException;

import retrofit2.Call;

import session.UserSession;

public final class ViewClickListener implements View.OnClickListener {
    public final int variant;
    public final OfflineVideoActivity obj;

    public ViewClickListener(OfflineVideoActivity obj, int variant) {
        this.variant = variant;
        this.obj = obj;
    }

    @Override
    public final void onClick(View it) {
        int variant = this.variant;
        OfflineVideoActivity obj2 = this.obj;
        switch (variant) {
            case 0:
                if (obj2.toolbar.getVisibility() == View.VISIBLE) {
                    obj2.toolbar.setVisibility(View.GONE);
                    obj2.toolbar_bg.setVisibility(View.GONE);
                } else {
                    obj2.toolbar.setVisibility(View.VISIBLE);
                    obj2.toolbar_bg.setVisibility(View.VISIBLE);
                    obj2.playerView.showController();
                }
                return;
            default:
                obj2.player.pause();
                if (obj2.progressTimer != null) {
                    obj2.progressTimer.cancel();
                    obj2.progressTimer.purge();
                    obj2.progressTimer = null;
                }
                boolean isOnline = NetworkUtils.isOnline(obj2);
                if (isOnline) {
                    Video video = new Video();
                    video.update_usage(obj2.itemId, obj2.watchedDuration);
                    Call call = obj2.apiService.postVideoUsage("Bearer " + obj2.tokenManager.getAccessToken(), "YOUR_APP_ID", video);
                    // UsageCallback variant 0 never reads its object and only logs, so the
                    // activity finishes below without waiting for the response.
                    call.enqueue(new UsageCallback(0,this));
                } else {
                    obj2.watchTracker.getVideoWatched(UserSession.getInstance(obj2).studentId);
                    // The value derived from the access token must be decimal digits, or parseInt
                    // throws NumberFormatException before anything is stored.
                    int userId = Integer.parseInt(com.bumptech.glide.d_2.f(obj2.tokenManager.getAccessToken()));
                    try {
                        obj2.watchTracker.setVideoWatched(userId, obj2.itemId, obj2.watchedDuration);
                    } catch (JSONException e) {
                        Log.e("set video watch", "error");
                    }
                }
                obj2.finish();
        }
    }
}
