package com.sysavex.b2c.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import app.auth.Base64Util;
import app.core.DispatchHolder;

import com.sysavex.b2c.API.service.VideoDownloaderService;
import com.google.common.collect.m0_2;
import com.google.common.collect.n1_2;
import com.google.common.collect.p0_2;

import e2.o_2;

import g2.o1_2;

import j2.k_2;
import j2.w_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import l1.a1_2;
import l1.b1_2;
import l1.d1_2;
import l1.l0_2;
import l1.r_2;
import l1.v0_2;

import o1.e0_2;

import u1.p_2;

/**
 * Queues DASH downloads for one content: the video track whose height equals resolution, plus AAC
 * audio tracks. resolution must parse as an int, or selectTracks throws NumberFormatException.
 */
public final class TrackDownloadHelper {
    public final DispatchHolder context;
    public final String resolution;
    public final int contentId;
    public final String url;
    public final int courseId;

    public TrackDownloadHelper(DispatchHolder context, String resolution, int contentId, String url, int courseId) {
        this.context = context;
        this.resolution = resolution;
        this.contentId = contentId;
        this.url = url;
        this.courseId = courseId;
    }

    /**
     * Walks renderers i from 0. With no media source the count is 0 and the method returns at
     * once. The bound is re-read on every pass.
     */
    public final void selectTracks(e2.h_2 mappedTrackInfo) {
        int i = 0;
        while (true) {
            g2.a_2 mediaSource = mappedTrackInfo.a;
            int rendererCount;
            if (mediaSource == null) {
                rendererCount = 0;
            } else {
                Base64Util.checkState(mappedTrackInfo.f);
                rendererCount = mappedTrackInfo.i.length;
            }
            if (i >= rendererCount) {
                return;
            }


            // Base64Util.checkState is called before every read of mappedTrackInfo's arrays.
            Base64Util.checkState(mappedTrackInfo.f);
            w_2 trackGroupArray = mappedTrackInfo.j[i];

            if (trackGroupArray != null) {
                // j indexes group arrays, k groups inside them and l formats inside a group. The
                // override below is built from k and l.
                for (int j = 0; j < trackGroupArray.a; j++) {
                    o1_2 trackGroup = trackGroupArray.c[j];
                    if (trackGroup.a != 0) {
                        for (int k = 0; k < trackGroup.a; k++) {
                            a1_2 trackGroup2 = trackGroup.a(k);

                            for (int l = 0; l < trackGroup2.a; l++) {
                                r_2 format = trackGroup2.d[l];
                                Log.i("TrackInfo", "Track " + l + " in Group " + k + " - MIME Type: " + format.n +
                                        ", Resolution: " + format.t + "x" + format.u +
                                        ", Bitrate: " + format.i +
                                        ", Language: " + format.d);

                                // Matches on the value logged after the "x", compared with
                                // resolution as an int. Every matching format reruns the whole
                                // block below, so the period walk and its downloads repeat once
                                // per match.
                                if (format.u == Integer.parseInt(resolution)) {
                                    Log.i("Track Info", "Format: " + format.toString() + "  " + format.d);
                                    k_2 selectionOverride = new k_2(new int[]{l}, k);
                                    DispatchHolder dispatchHolder = context;
                                    m0_2 listDefaults = p0_2.b;
                                    n1_2 mapDefaults = n1_2.e;
                                    d1_2 parameterDefaults = d1_2.d;
                                    new HashMap<>();
                                    new HashSet<>();
                                    j2.i_2 builder = new j2.i_2((Context) dispatchHolder.payload);
                                    // Put the chosen video track in place of any earlier override
                                    SparseBooleanArray disabledRenderers = builder.S;
                                    // Removes j from the disabled set so the override can apply.
                                    if (disabledRenderers.get(j)) {
                                        disabledRenderers.delete(j);
                                    }
                                    SparseArray overridesByRenderer = com.sysavex.b2c.R;
                                    Map overrides = (Map) overridesByRenderer.get(j);
                                    if (overrides == null) {
                                        overrides = new HashMap<>();
                                        overridesByRenderer.put(j, overrides);
                                    }
                                    // Only writes when no override exists for this group or the
                                    // stored one differs.
                                    if (!overrides.containsKey(trackGroup) || !e0_2.a(overrides.get(trackGroup), selectionOverride)) {
                                        overrides.put(trackGroup, selectionOverride);
                                    }
                                    Base64Util.checkState(mappedTrackInfo.f);
                                    // Clears k[j][o] for every o below c.size().
                                    for (int o = 0; o < mappedTrackInfo.c.size(); o++) {
                                        mappedTrackInfo.k[j][o].clear();
                                    }
                                    j2.j_2 stub = new j2.j_2(builder);
                                    // Applies the base parameters, then each override from stub.A
                                    // in turn, calling mappedTrackInfo.b(j) after each.
                                    try {
                                        Base64Util.checkState(mappedTrackInfo.f);
                                        j2.r_2 trackSelector = mappedTrackInfo.b;
                                        trackSelector.b(stub);
                                        mappedTrackInfo.b(j);
                                        com.google.common.collect.a_2 listIterator = ((p0_2) stub.A.values()).listIterator(0);
                                        while (listIterator.hasNext()) {
                                            b1_2 trackSelectionOverride = (b1_2) listIterator.next();
                                            j2.i_2 defaultTrackSelectionParameters = stub.a();
                                            defaultTrackSelectionParameters.d(trackSelectionOverride);
                                            trackSelector.b(defaultTrackSelectionParameters.a());
                                            mappedTrackInfo.b(j);
                                        }
                                    } catch (p_2 exception) {
                                        // Rethrown unchecked, so selectTracks declares no checked
                                        // exception.
                                        throw new IllegalStateException(exception);
                                    }
                                    Log.i("Track Info", "Track " + l + " selected");
                                    DispatchHolder dispatchHolder1 = context;
                                    m0_2 audioListDefaults = p0_2.b;
                                    n1_2 audioMapDefaults = n1_2.e;
                                    d1_2 audioParameterDefaults = d1_2.d;
                                    new HashMap<>();
                                    new HashSet<>();
                                    j2.i_2 builder1 = new j2.i_2((Context) dispatchHolder1.payload);
                                    // Walk every period, queue AAC audio tracks and the track of the wanted height
                                    int h = 0;
                                    while (true) {
                                        // The period bound is read from the same i array as the
                                        // renderer bound above.
                                        int periodCount;
                                        if (mediaSource == null) {
                                            periodCount = 0;
                                        } else {
                                            Base64Util.checkState(mappedTrackInfo.f);
                                            periodCount = mappedTrackInfo.i.length;
                                        }
                                        if (h >= periodCount) {
                                            break;
                                        }
                                        Base64Util.checkState(mappedTrackInfo.f);
                                        o1_2 audioTrackGroups = mappedTrackInfo.i[h];
                                        Log.i("TrackInfo", "Period " + h + " has " + audioTrackGroups.a + " track groups");

                                        for (int groupIndex = 0; groupIndex < audioTrackGroups.a; groupIndex++) {
                                            a1_2 audioGroup = audioTrackGroups.a(groupIndex);
                                            for (int trackIndex = 0; trackIndex < audioGroup.a; trackIndex++) {
                                                r_2 format20 = audioGroup.d[trackIndex];
                                                Log.i("TrackInfo", "Track " + trackIndex + " in Group " + groupIndex + " - MIME Type: " + format20.n +
                                                        ", Resolution: " + format20.t + "x" + format20.u +
                                                        ", Bitrate: " + format20.i +
                                                        ", Language: " + format20.d);
                                                // Every track of another height is tested as audio.
                                                // matches() needs the whole MIME string to equal
                                                // audio/mp4a-latm.
                                                if (format20.u != Integer.parseInt(resolution)) {
                                                    if (format20.n.matches("audio/mp4a-latm")) {
                                                        Log.i("Track Info", "Selected audio format: " + format20.toString() + "  Language: " + format20.d);
                                                        // Reuses selectionOverride, so after the first AAC
                                                        // hit it no longer holds the video choice.
                                                        selectionOverride = new k_2(new int[]{trackIndex}, groupIndex);

                                                        SparseArray audioOverridesByPeriod = com.sysavex.b2c.R;
                                                        Map audioOverrides = (Map) audioOverridesByPeriod.get(h);
                                                        if (audioOverrides == null) {
                                                            audioOverrides = new HashMap<>();
                                                            audioOverridesByPeriod.put(h, audioOverrides);
                                                        }
                                                        if (!audioOverrides.containsKey(audioTrackGroups) || !e0_2.a(audioOverrides.get(audioTrackGroups), selectionOverride)) {
                                                            audioOverrides.put(audioTrackGroups, selectionOverride);
                                                        }

                                                        // Each AAC track gets its own request holding only
                                                        // this one period, group and track selection, all
                                                        // under the same content id.
                                                        ArrayList<v0_2> selections1 = new ArrayList<>();
                                                        selections1.add(new v0_2(h, groupIndex, trackIndex));
                                                        Log.i("Track Info", "Audio track " + trackIndex + " selected");

                                                        String id = String.valueOf(contentId);
                                                        Uri uri = Uri.parse(url);
                                                        lc.d_2 requestBuilder = new lc.d_2(uri, id);
                                                        requestBuilder.c = l0_2.n("application/dash+xml");
                                                        // Audio requests carry "lesson_or_course:" plus
                                                        // courseId as data, while video requests carry only
                                                        // the number: courseId 42 gives
                                                        // "lesson_or_course:42" and "42".
                                                        requestBuilder.g = ("lesson_or_course:" + courseId).getBytes();
                                                        requestBuilder.d = selections1;
                                                        o_2 downloadRequest02 = requestBuilder.i();
                                                        new VideoDownloaderService();
                                                        Log.e("size in utils 2", String.valueOf(CryptoUtils.getInstance(((Context) this.context.payload)).downloads.size()));

                                                        Context serviceContext = (Context) context.payload;
                                                        // Uses the media3 DownloadService ADD_DOWNLOAD
                                                        // action and its extras. stop_reason 0 means no stop
                                                        // reason, so the download may start.
                                                        Intent intent = new Intent(serviceContext, VideoDownloaderService.class)
                                                                .setAction("androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD")
                                                                .putExtra("foreground", true)
                                                                .putExtra("download_request", downloadRequest02)
                                                                .putExtra("stop_reason", 0);
                                                        // startForegroundService exists only from API 26;
                                                        // below that, startService is used.
                                                        if (e0_2.a >= 26) {
                                                            serviceContext.startForegroundService(intent);
                                                        } else {
                                                            serviceContext.startService(intent);
                                                        }

                                                    } else {
                                                        Log.e("tag", "no audio found");
                                                    }
                                                } else {
                                                    // Height matches, so only the video track is queued.
                                                    Log.i("Track Info", "Format: " + format20.toString());

                                                    ArrayList<v0_2> selections = new ArrayList<>();
                                                    selections.add(new v0_2(h, groupIndex, trackIndex));

                                                    String id = String.valueOf(contentId);
                                                    Uri uri = Uri.parse(url);
                                                    lc.d_2 requestBuilder = new lc.d_2(uri, id);
                                                    requestBuilder.c = l0_2.n("application/dash+xml");
                                                    // Plain courseId as data; the audio request uses the
                                                    // prefixed form.
                                                    requestBuilder.g = String.valueOf(courseId).getBytes();
                                                    requestBuilder.d = selections;
                                                    o_2 downloadRequest = requestBuilder.i();
                                                    new VideoDownloaderService();

                                                    Log.e("size in utils", String.valueOf(CryptoUtils.getInstance(((Context) this.context.payload)).downloads.size()));


                                                    Context serviceContext = (Context) context.payload;
                                                    Intent intent = new Intent(serviceContext, VideoDownloaderService.class)
                                                            .setAction("androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD")
                                                            .putExtra("foreground", true)
                                                            .putExtra("download_request", downloadRequest)
                                                            .putExtra("stop_reason", 0);
                                                    if (e0_2.a >= 26) {
                                                        serviceContext.startForegroundService(intent);
                                                    } else {
                                                        serviceContext.startService(intent);
                                                    }
                                                    Log.i("DownloadHelper", "Download request for 240p added");

                                                    // Stops scanning this group after the first height
                                                    // match. Later groups and periods are still scanned.
                                                    break;
                                                }
                                            }
                                        }
                                        h++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            i++;
        }
    }
}
