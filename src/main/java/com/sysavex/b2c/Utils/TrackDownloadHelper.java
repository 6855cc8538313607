/*
 * Receives the result of preparing a DASH manifest for download and queues downloads of chosen
 * tracks with VideoDownloaderService. Once the manifest is prepared, selectTracks scans every
 * period and renderer for a video format whose height equals the requested resolution. For each
 * such match it sets a selection override on the helper, then walks all periods' track groups and
 * sends one ADD_DOWNLOAD intent per AAC audio track and per track of the wanted height. The helper
 * is released on both the prepared and the error path.
 */
package com.sysavex.b2c.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.StreamKey;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import app.auth.Base64Util;
import app.core.DispatchHolder;

import com.sysavex.b2c.API.service.VideoDownloaderService;

import java.io.IOException;



import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;




public final class TrackDownloadHelper implements DownloadHelper.Callback {
    public final DispatchHolder context;
    /**
     * Compared with Format.height through Integer.parseInt, so it must be a plain integer such as
     * "720"; a value like "720p" throws NumberFormatException when the first format is examined.
     */
    public final String resolution;
    /**
     * Used as the id of every DownloadRequest built here, so the audio and video requests for one
     * item share one id.
     */
    public final int contentId;
    public final String url;
    /**
     * Written into each request's data: the audio request stores "lesson_or_course:" plus the id,
     * the video request only the digits, so 12 gives "lesson_or_course:12" and "12".
     */
    public final int courseId;

    public TrackDownloadHelper(DispatchHolder context, String resolution, int contentId, String url, int courseId) {
        this.context = context;
        this.resolution = resolution;
        this.contentId = contentId;
        this.url = url;
        this.courseId = courseId;
    }

    /** DispatchHolder.bind prepares the DASH manifest with this as callback; once prepared, the tracks are queued. */
    @Override
    public final void onPrepared(DownloadHelper helper) {
        selectTracks(helper);
        // Released only after selectTracks returns, because selectTracks reads periods, mapped
        // track info and track groups from the helper.
        helper.release();
    }

    @Override
    public final void onPrepareError(DownloadHelper helper, IOException e) {
        Log.e("DownloadHelper", "prepare failed " + e.getMessage());
        // Nothing is queued when preparation fails; the helper is still released.
        helper.release();
    }

    public final void selectTracks(DownloadHelper mappedTrackInfo) {
        int i = 0;
        while (true) {
            // The period count is read again on every pass, and the loop ends when i reaches it,
            // so a manifest with no periods queues nothing.
            int rendererCount = mappedTrackInfo.getPeriodCount();
            if (i >= rendererCount) {
                return;
            }


            // Mapped info for period i; a null result skips the period.
            MappingTrackSelector.MappedTrackInfo trackGroupArray = mappedTrackInfo.getMappedTrackInfo(i);

            if (trackGroupArray != null) {
                // j is the renderer index within period i; k and l below pick a track group of
                // that renderer and a track inside it.
                for (int j = 0; j < trackGroupArray.getRendererCount(); j++) {
                    TrackGroupArray trackGroup = trackGroupArray.getTrackGroups(j);
                    if (trackGroup.length != 0) {
                        for (int k = 0; k < trackGroup.length; k++) {
                            TrackGroup trackGroup2 = trackGroup.get(k);

                            for (int l = 0; l < trackGroup2.length; l++) {
                                Format format = trackGroup2.getFormat(l);
                                Log.i("TrackInfo", "Track " + l + " in Group " + k + " - MIME Type: " + format.sampleMimeType +
                                        ", Resolution: " + format.width + "x" + format.height +
                                        ", Bitrate: " + format.bitrate +
                                        ", Language: " + format.language);

                                // Audio formats carry Format.NO_VALUE (-1) as height, so only
                                // video tracks can match; with resolution "480", an 854x480 track
                                // matches and a 1280x720 one does not.
                                if (format.height == Integer.parseInt(resolution)) {
                                    Log.i("Track Info", "Format: " + format.toString() + "  " + format.language);
                                    DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(k, l);
                                    DispatchHolder dispatchHolder = context;
                                    // A fresh builder starting from default parameters is made for
                                    // each match, so overrides set for an earlier match are not
                                    // carried into this one.
                                    DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder((Context) dispatchHolder.payload);
                                    // Put the chosen video track in place of any earlier override
                                    // Removes j from the disabled set so the override can apply.
                                    // Only writes when no override exists for this group or the
                                    // stored one differs.
                                    // Clears k[j][o] for every o below c.size().
                                    // Applies the base parameters, then each override from stub.A
                                    // in turn, calling mappedTrackInfo.b(j) after each.
                                        // Rethrown unchecked, so selectTracks declares no checked
                                        // exception.
                                    builder.setRendererDisabled(j, false);
                                    builder.setSelectionOverride(j, trackGroup, selectionOverride);
                                    // Replaces the helper's selections with the built parameters;
                                    // the download requests below are built from explicit stream
                                    // keys, not taken from the helper's selection.
                                    mappedTrackInfo.replaceTrackSelections(j, builder.build());
                                    Log.i("Track Info", "Track " + l + " selected");
                                    // Walk every period, queue AAC audio tracks and the track of the wanted height
                                    int h = 0;
                                    while (true) {
                                        // This inner walk runs once per matching video track found
                                        // above, so several matches send the same add-download
                                        // intents several times.
                                        int periodCount = mappedTrackInfo.getPeriodCount();
                                        if (h >= periodCount) {
                                            break;
                                        }
                                        TrackGroupArray audioTrackGroups = mappedTrackInfo.getTrackGroups(h);
                                        Log.i("TrackInfo", "Period " + h + " has " + audioTrackGroups.length + " track groups");

                                        for (int groupIndex = 0; groupIndex < audioTrackGroups.length; groupIndex++) {
                                            TrackGroup audioGroup = audioTrackGroups.get(groupIndex);
                                            for (int trackIndex = 0; trackIndex < audioGroup.length; trackIndex++) {
                                                Format format20 = audioGroup.getFormat(trackIndex);
                                                Log.i("TrackInfo", "Track " + trackIndex + " in Group " + groupIndex + " - MIME Type: " + format20.sampleMimeType +
                                                        ", Resolution: " + format20.width + "x" + format20.height +
                                                        ", Bitrate: " + format20.bitrate +
                                                        ", Language: " + format20.language);
                                                // Height is checked before MIME type, so every track
                                                // whose height differs from the resolution, audio
                                                // included, goes to the AAC test; a track of the
                                                // wanted height is queued as video, and any other
                                                // track only logs "no audio found".
                                                if (format20.height != Integer.parseInt(resolution)) {
                                                    // matches needs the whole string to match and the
                                                    // pattern has no special characters, so this accepts
                                                    // exactly "audio/mp4a-latm"; a null type goes to the
                                                    // else branch.
                                                    if (format20.sampleMimeType != null && format20.sampleMimeType.matches("audio/mp4a-latm")) {
                                                        Log.i("Track Info", "Selected audio format: " + format20.toString() + "  Language: " + format20.language);
                                                        selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
                                                        builder.setSelectionOverride(h, audioTrackGroups, selectionOverride);


                                                        ArrayList<StreamKey> selections1 = new ArrayList<>();
                                                        // A StreamKey of period h, group groupIndex and
                                                        // track trackIndex limits this request to that one
                                                        // audio track.
                                                        selections1.add(new StreamKey(h, groupIndex, trackIndex));
                                                        Log.i("Track Info", "Audio track " + trackIndex + " selected");

                                                        String id = String.valueOf(contentId);
                                                        Uri uri = Uri.parse(url);
                                                        DownloadRequest.Builder requestBuilder = new DownloadRequest.Builder(id, uri);
                                                        requestBuilder.setMimeType(MimeTypes.APPLICATION_MPD);
                                                        // getBytes uses the platform default charset, which
                                                        // is UTF-8 on Android.
                                                        requestBuilder.setData(("lesson_or_course:" + courseId).getBytes());
                                                        requestBuilder.setStreamKeys(selections1);
                                                        DownloadRequest downloadRequest02 = requestBuilder.build();
                                                        new VideoDownloaderService();
                                                        Log.e("size in utils 2", String.valueOf(CryptoUtils.getInstance(((Context) this.context.payload)).getCurrentDownloads().size()));

                                                        Context serviceContext = (Context) context.payload;
                                                        // The action and extra keys are the ones media3's
                                                        // DownloadService reads for an add-download command;
                                                        // stop reason 0 means no stop reason, so the
                                                        // download may start right away.
                                                        Intent intent = new Intent(serviceContext, VideoDownloaderService.class)
                                                                .setAction("androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD")
                                                                .putExtra("foreground", true)
                                                                .putExtra("download_request", downloadRequest02)
                                                                .putExtra("stop_reason", 0);
                                                        // From API 26 a service started from the background
                                                        // must be started as a foreground service, which the
                                                        // foreground extra asks DownloadService to provide.
                                                        if (Util.SDK_INT >= 26) {
                                                            serviceContext.startForegroundService(intent);
                                                        } else {
                                                            serviceContext.startService(intent);
                                                        }

                                                    } else {
                                                        Log.e("tag", "no audio found");
                                                    }
                                                } else {
                                                    Log.i("Track Info", "Format: " + format20.toString());

                                                    ArrayList<StreamKey> selections = new ArrayList<>();
                                                    // One key per request, so the wanted-height track
                                                    // and each audio track are queued as separate
                                                    // requests under the same contentId.
                                                    selections.add(new StreamKey(h, groupIndex, trackIndex));

                                                    String id = String.valueOf(contentId);
                                                    Uri uri = Uri.parse(url);
                                                    DownloadRequest.Builder requestBuilder = new DownloadRequest.Builder(id, uri);
                                                    requestBuilder.setMimeType(MimeTypes.APPLICATION_MPD);
                                                    requestBuilder.setData(String.valueOf(courseId).getBytes());
                                                    requestBuilder.setStreamKeys(selections);
                                                    DownloadRequest downloadRequest = requestBuilder.build();
                                                    new VideoDownloaderService();

                                                    Log.e("size in utils", String.valueOf(CryptoUtils.getInstance(((Context) this.context.payload)).getCurrentDownloads().size()));


                                                    Context serviceContext = (Context) context.payload;
                                                    Intent intent = new Intent(serviceContext, VideoDownloaderService.class)
                                                            .setAction("androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD")
                                                            .putExtra("foreground", true)
                                                            .putExtra("download_request", downloadRequest)
                                                            .putExtra("stop_reason", 0);
                                                    if (Util.SDK_INT >= 26) {
                                                        serviceContext.startForegroundService(intent);
                                                    } else {
                                                        serviceContext.startService(intent);
                                                    }
                                                    Log.i("DownloadHelper", "Download request for 240p added");

                                                    // Leaves only the trackIndex loop; later groups in
                                                    // the same period are still scanned and can queue
                                                    // more requests.
                                                    break;
                                                }
                                            }
                                        }
                                        // Moves to the next period once all of its groups are
                                        // scanned.
                                        h++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Next period of the outer scan, reached whether or not period i had a match.
            i++;
        }
    }
}
