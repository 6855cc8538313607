/*
 * Runs the app's video download screens against the backend server and media3's DownloadService
 * and DownloadManager, checking the results in media3's download index and the app's SQLite
 * tables. Each test signs in a student and opens MyCourse with a topic or lesson fragment. It
 * picks the 240p option in the quality dialog and confirms when there is a confirm dialog. It then
 * loops in await, handing each recorded service intent to a single VideoDownloaderService
 * controller through deliverServiceIntents, until the video rows' progress reaches 100. Download
 * state lives in static fields of CryptoUtils, DownloadService and AppConstants, so resetDownloads
 * clears them by reflection before and after every test.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadService;

import com.sysavex.b2c.API.Models.ImageModel;
import com.sysavex.b2c.API.service.VideoDownloaderService;
import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Fragments.myCourse.DownloadManagerFragment;
import com.sysavex.b2c.Fragments.myCourse.LessonDownloadFragment;
import com.sysavex.b2c.Fragments.myCourse.LibraryModeFragment;
import com.sysavex.b2c.Fragments.myCourse.VideoLibraryFragment;
import com.sysavex.b2c.Utils.CryptoUtils;
import com.sysavex.b2c.Video.VideoActivity;

import common.AppConstants;
import database.AppDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * J31, J33-J37: downloads through the app's screens, media3's DownloadService (VideoDownloaderService)
 * and DownloadManager, against the stand-in's video/batch, licences and generated DASH files.
 * Robolectric records the service intents the screens send; they are handed to the service as the
 * system would (one running service, one onStartCommand each).
 */
public class DownloadTest extends AppTest {
    /**
     * The title extra of every MyCourse intent and fragment argument bundle in this class.
     */
    private static final String COURSE = "Physics#Light and Sound";
    /**
     * Created by the first VideoDownloaderService intent that deliverServiceIntents meets and
     * destroyed in resetDownloads; it stays null in a test that never hands over an intent.
     */
    private ServiceController<VideoDownloaderService> service;
    /**
     * Rises with every delivered intent, so each onStartCommand gets a new start id, as the system
     * would give; JUnit makes a new test object per test, so the first id is 1.
     */
    private int startId;

    /** The device is online (validated network, as media3's network requirement asks); no download state is left from earlier tests. */
    @Before
    public void online() throws Exception {
        // Clearing here as well as in @After removes download statics that tests in other classes
        // may have left behind.
        resetDownloads();
        // A validated network lets media3 run the downloads at once; the pending-downloads test
        // turns validation off again.
        network(true);
    }

    /** Whether the active network is validated: without, media3 keeps downloads queued (the app's own calls still go through). */
    private static void network(boolean validated) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A fresh capabilities object on each call, so a VALIDATED capability from an earlier call
        // does not carry over when validated is false.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (validated) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        // Replaces the active network's capabilities, which is what ConnectivityManager then
        // reports to media3 and to the app.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void resetDownloads() throws Exception {
        // The service goes first so that nothing is still using the manager and cache when they
        // are released below.
        if (service != null) {
            service.destroy();
        }
        // CryptoUtils keeps its DownloadManager in a private static field; setting it to null
        // keeps any later test from reusing this instance.
        Field manager = CryptoUtils.class.getDeclaredField("downloadManager");
        manager.setAccessible(true);
        if (manager.get(null) != null) {
            try {
                ((DownloadManager) manager.get(null)).release();
            } catch (IllegalArgumentException e) {
                // One made under an earlier test's application: its network receiver went with it.
            }
            manager.set(null, null);
        }
        // A SimpleCache holds a lock on its folder, so the old one is released before it is
        // dropped; otherwise a new cache over the same folder would fail to open.
        Field cache = CryptoUtils.class.getDeclaredField("cache");
        cache.setAccessible(true);
        if (cache.get(null) != null) {
            ((SimpleCache) cache.get(null)).release();
            cache.set(null, null);
        }
        // DownloadService keeps a static map of helpers per service class; clearing it keeps the
        // next service from picking up a helper tied to the released manager.
        Field helpers = DownloadService.class.getDeclaredField("downloadManagerHelpers");
        helpers.setAccessible(true);
        ((Map<?, ?>) helpers.get(null)).clear();
        // Tests wait for downloadStore to become non-null and for pendingCount to reach 2, so both
        // must start from null and zero.
        VideoDownloaderService.instance = null;
        AppConstants.downloadStore = null;
        AppConstants.pendingCount = 0;
    }

    /**
     * Single-video download (through downloadOne), followed by its deletion from the reopened
     * topic list.
     */
    @Test
    public void oneVideoDownloadsThroughTheServiceAndIsDeleted() throws Exception {
        signedInStudent("9600000001");
        MyCourse activity = downloadOne();
        // The download id in media3's index is the video's id as text.
        Download done = indexed("500");
        // downloadOne waited only for the app's progress column; this checks that media3's own
        // index also records the download as completed.
        assertEquals(Download.STATE_COMPLETED, done.state);
        assertEquals(2, done.request.streamKeys.size());

        // Opened again, the row offers "Delete Video"; deleting removes the download and the row.
        activity = topic(500, "Light");
        // The row's delete control is looked up by its view id, while the download control (id
        // 500) is now hidden.
        View delete = activity.findViewById(1500);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.GONE, activity.findViewById(500).getVisibility());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete Video", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.action_button).performClick();
        // The app's row is gone as soon as the dialog is confirmed, but the media3 removal travels
        // as a service intent, so the await delivers intents until both the manager and the index
        // are empty.
        assertNull(videoRow(500));
        await(() -> {
            deliverServiceIntents();
            return CryptoUtils.getDownloadManager(RuntimeEnvironment.getApplication()).getCurrentDownloads().isEmpty()
                    && indexed("500") == null;
        });
    }

    /**
     * Downloads both videos of topic 500 through downloadTopic.
     */
    @Test
    public void aTopicsVideosDownloadTogether() throws Exception {
        signedInStudent("9600000002");
        downloadTopic();
        assertEquals(100f, progress(501), 0f);
        // Column 3 is the url column; a video downloaded as part of a topic keeps it empty, and
        // the next test sees that as the player's empty videoUrl.
        assertEquals("", videoRow(500).getString(3));
    }

    @Test
    public void aDownloadedVideoPlaysOfflineFromTheCache() throws Exception {
        signedInStudent("9600000003");
        downloadTopic();
        // Row 0 is the topic's first video, downloaded here with the rest of its topic.
        assertEquals("", playsOffline(0).videoUrl);
    }

    @Test
    public void aVideoDownloadedAlonePlaysOfflineWithItsOwnLicence() throws Exception {
        signedInStudent("9600000008");
        downloadOne();
        // A video downloaded on its own keeps its manifest url, unlike one downloaded with its
        // topic.
        assertTrue(playsOffline(0).videoUrl.endsWith("/media/dl/500/manifest.mpd"));
    }

    /** The topic's row opens the player offline; it reads the manifest through the download cache alone (no upstream) with the stored ClearKey key. */
    private VideoActivity playsOffline(int row) {
        // A fresh course page, so the topic list shows the state after the download has finished.
        MyCourse activity = topic(500, "Light");
        ((VideoLibraryFragment) shown(activity)).videosLibrary.findViewWithTag(row).performClick();
        // The first activity started after the click must be the player, marked offline.
        Intent offline = shadowOf(activity).getNextStartedActivity();
        assertEquals("offline", offline.getStringExtra("offline"));
        // The player is built straight from the recorded intent, so its setup reads the same
        // extras the app sent.
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, offline).setup().get();
        // Waits until the player has loaded a DASH manifest, which here can only come from the
        // download cache.
        await(() -> player.player != null && player.player.getCurrentManifest() instanceof DashManifest);
        // The duration of the generated manifest, 4000 ms, shows the cached manifest itself was
        // read.
        assertEquals(4000, ((DashManifest) player.player.getCurrentManifest()).durationMs);
        // The stored licence is a ClearKey JSON that names a key id.
        assertTrue(player.licenseJson.contains("\"kid\""));
        return player;
    }

    @Test
    public void aCourseDownloadsAllItsVideosOnTheFirstTap() throws Exception {
        signedInStudent("9600000007");
        MyCourse activity = start(MyCourse.class, course());
        // The course page opens on LibraryModeFragment.
        await(() -> shown(activity) instanceof LibraryModeFragment);
        // The course's video list is asked for as the page opens, before any tap.
        LibraryModeFragment library = (LibraryModeFragment) shown(activity);
        // The fragment fetches the course's three video ids as it opens; the bulk download is
        // tapped only once they have arrived.
        await(() -> library.videoIds.size() == 3);
        activity.findViewById(R.id.frame_bulk_download).performClick();
        option("240p").performClick();
        // The confirm dialog's button has view id 0.
        ShadowDialog.getLatestDialog().findViewById(0).performClick();
        await(() -> {
            deliverServiceIntents();
            return progress(500) == 100f && progress(501) == 100f && progress(502) == 100f;
        });
        // The toast counts the videos queued, three for this course.
        assertEquals("Downloading videos 3", ShadowToast.getTextOfLatestToast());
    }

    /** A course's bulk content, preloaded one course after another, fills the item cache the topic pages read, one row per topic. */
    @Test
    public void aPreloadedCourseIsCachedPerTopic() throws Exception {
        signedInStudent("9600000009");
        // Enrolls the student in course 1, the one preloaded below.
        send("POST", "service/subscription/api/v1/enroll-free-course/1", token());
        MainActivity preload = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One course id at index 0; loadCourseAt stops once the index reaches the list's size, so
        // only this course is requested.
        MainActivity.loadByIds(preload, List.of(1), 0);
        // Cache rows are keyed by topic id and this item URL.
        String url = AppConstants.BASE_URL + "service/cms/api/v1/item";
        // Waits until topic 2's row exists; the bulk callback writes it on the main looper that
        // await idles.
        await(() -> preload.itemCacheDao.getCachedJson(2, url) != null);
        JsonArray topic = new JsonParser().parse(preload.itemCacheDao.getCachedJson(2, url)).getAsJsonArray();
        // Topic 2 holds two items, the first with id 3, and topic 1 has its own row of two, one
        // row per topic.
        assertEquals(2, topic.size());
        assertEquals(3, topic.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(2, new JsonParser().parse(preload.itemCacheDao.getCachedJson(1, url)).getAsJsonArray().size());
    }

    @Test
    public void aLessonDownloadsAndTheDownloadsScreenOpens() throws Exception {
        // Signs in, then opens the lesson download list with two lessons.
        MyCourse lessons = lessonDownloads(signedInStudent("9600000004"));
        downloadLesson(lessons);
        // The toast counts the lesson's two videos.
        assertEquals("Downloading videos 2", ShadowToast.getTextOfLatestToast());
        await(() -> {
            deliverServiceIntents();
            return progress(500) == 100f && progress(501) == 100f;
        });
        // The batch row found by id 500 records the topic name in column 1 and, in column 3, the
        // value 2, matching the two videos queued.
        Cursor batch = new AppDatabaseHelper(RuntimeEnvironment.getApplication(), 3).findDownload(500);
        assertEquals("Light", batch.getString(1));
        assertEquals(2, batch.getInt(3));
    }

    @Test
    public void pendingDownloadsArePausedResumedAndRemoved() throws Exception {
        Intent dashboard = signedInStudent("9600000005");
        // Without validation, media3 keeps both downloads queued, so they stay pending for the
        // whole test.
        network(false);
        MyCourse lessons = lessonDownloads(dashboard);
        downloadLesson(lessons);
        DownloadManager manager = CryptoUtils.getDownloadManager(lessons);
        await(() -> {
            deliverServiceIntents();
            // Both downloads are known to the manager even though neither can run.
            return manager.getCurrentDownloads().size() == 2;
        });

        // While they are pending, the queued lesson offers no download and another lesson asks to wait.
        lessons.showFragment(new LessonDownloadFragment());
        await(() -> shown(lessons) instanceof LessonDownloadFragment && ((LessonDownloadFragment) shown(lessons)).lessonList.getChildCount() == 2);
        ViewGroup rows = ((LessonDownloadFragment) shown(lessons)).lessonList;
        // The first lesson, already queued, has its download control (id 0) hidden.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(0).getVisibility());
        // The second lesson's control has id 1; tapping it while downloads are pending only shows
        // a toast.
        rows.getChildAt(1).findViewById(1).performClick();
        assertEquals("Please wait for the previous downloads to complete.", ShadowToast.getTextOfLatestToast());

        DashboardActivity activity = start(DashboardActivity.class, dashboard);
        // The dashboard counts the pending downloads itself; both must be seen before the
        // downloads screen is opened.
        await(() -> AppConstants.pendingCount == 2);
        activity.findViewById(R.id.tv_download).performClick();
        await(() -> shown(activity) instanceof DownloadManagerFragment);
        DownloadManagerFragment downloads = (DownloadManagerFragment) shown(activity);
        // The label shows the topic name on one line and the pending count on the next.
        assertEquals("Light \nPending downloads 2", downloads.itemName.getText().toString());
        downloads.stopDownloadFrame.performClick();
        await(() -> {
            deliverServiceIntents();
            // Stop sets stop reason 1 on every download, and every download's state becomes
            // STATE_STOPPED.
            return manager.getCurrentDownloads().stream().allMatch(d -> d.state == Download.STATE_STOPPED && d.stopReason == 1);
        });
        downloads.resumeDownloadFrame.performClick();
        await(() -> {
            deliverServiceIntents();
            // Resume clears the stop reason; the downloads leave STATE_STOPPED but stay queued,
            // since the network is still not validated.
            return manager.getCurrentDownloads().stream().allMatch(d -> d.stopReason == 0 && d.state != Download.STATE_STOPPED);
        });
        downloads.cancelDownloadFrame.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Remove Video Downloading", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.action_button).performClick();
        await(() -> {
            deliverServiceIntents();
            return manager.getCurrentDownloads().isEmpty();
        });
        // After removal the label falls back to the empty text, and the batch row is deleted too.
        assertEquals("No pending downloads", downloads.itemName.getText().toString());
        assertNull(new AppDatabaseHelper(RuntimeEnvironment.getApplication(), 3).findDownload(500));
    }

    @Test
    public void withNothingPendingTheDownloadsScreenListsMyCourses() throws Exception {
        Intent dashboard = signedInStudent("9600000006");
        // Enrolled in course 500 only, so the grid below shows exactly one course.
        send("POST", "service/subscription/api/v1/enroll-free-course/500", token());
        DashboardActivity activity = start(DashboardActivity.class, dashboard);
        activity.findViewById(R.id.tv_download).performClick();
        await(() -> shown(activity) instanceof DownloadManagerFragment
                && ((DownloadManagerFragment) shown(activity)).courseContainer.findViewById(R.id.grid_view) != null);
        DownloadManagerFragment downloads = (DownloadManagerFragment) shown(activity);
        // No downloads were queued in this test, so the screen shows the empty label and the
        // course grid.
        assertEquals("No pending downloads", downloads.itemName.getText().toString());
        GridView grid = downloads.courseContainer.findViewById(R.id.grid_view);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Light and Sound", ((ImageModel) grid.getAdapter().getItem(0)).getName());
    }

    /** The lesson download list (LessonDownloadFragment) in MyCourse, given the course's arguments by MyCourse.showFragment, after the dashboard has opened. */
    private MyCourse lessonDownloads(Intent dashboard) throws Exception {
        // The enrollment comes first so that the dashboard and the lesson list both see course
        // 500.
        send("POST", "service/subscription/api/v1/enroll-free-course/500", token());
        start(DashboardActivity.class, dashboard);
        // The dashboard sets AppConstants.downloadStore; the course page is opened only once it is
        // set.
        await(() -> AppConstants.downloadStore != null);
        MyCourse lessons = start(MyCourse.class, course());
        lessons.showFragment(new LessonDownloadFragment());
        // Course 500 lists two lessons; the test goes on only once both rows are built.
        await(() -> shown(lessons) instanceof LessonDownloadFragment && ((LessonDownloadFragment) shown(lessons)).lessonList.getChildCount() == 2);
        return lessons;
    }

    /** J36: the first lesson's download, 240p, confirm; the downloads screen replaces the list. */
    private static void downloadLesson(MyCourse lessons) {
        ((LessonDownloadFragment) shown(lessons)).lessonList.getChildAt(0).findViewById(0).performClick();
        // Chooses 240p in the quality dialog that the lesson's download control opened.
        option("240p").performClick();
        // The confirm dialog's button has view id 0.
        ShadowDialog.getLatestDialog().findViewById(0).performClick();
        // The downloads screen replaces the lesson list once the downloads have been queued.
        await(() -> shown(lessons) instanceof DownloadManagerFragment);
    }

    private static Intent course() {
        // Every MyCourse opened here is course 500 under the COURSE title, with can_download set
        // to true.
        return intent(MyCourse.class).putExtra("title", COURSE).putExtra("course_id", 500).putExtra("can_download", true);
    }

    /** J33 from a topic's list: the first video's download, 240p; the service runs it to the end. */
    private MyCourse downloadOne() {
        MyCourse activity = topic(500, "Light");
        // Video 500's download control carries the video's id as its view id.
        activity.findViewById(500).performClick();
        option("240p").performClick();
        await(() -> {
            deliverServiceIntents();
            // The await ends when the app's progress column for video 500 reads 100.
            return progress(500) == 100f;
        });
        return activity;
    }

    /** J34 from a topic's list: download all, 240p, confirm; the service runs both videos to the end. */
    private MyCourse downloadTopic() {
        MyCourse activity = topic(500, "Light");
        // Download all for the topic, then the quality dialog, then a confirm dialog whose title
        // is checked.
        activity.findViewById(R.id.frame_bulk_download).performClick();
        option("240p").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Download Videos", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        // The confirm button has view id 0.
        confirm.findViewById(0).performClick();
        await(() -> {
            deliverServiceIntents();
            return progress(500) == 100f && progress(501) == 100f;
        });
        return activity;
    }

    /** A topic's video list (VideoLibraryFragment) in MyCourse, with the arguments the topic rows give it. */
    private MyCourse topic(int topicId, String name) {
        MyCourse activity = start(MyCourse.class, course());
        Bundle args = new Bundle();
        args.putString("topic_name", name);
        args.putString("title", COURSE);
        args.putInt("topic_id", topicId);
        args.putInt("course_id", 500);
        args.putBoolean("can_download", true);
        Fragment library = new VideoLibraryFragment();
        library.setArguments(args);
        // commitNow attaches the fragment at once in fragment_container, the container that
        // shown() reads.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, library).commitNow();
        // Waits until the fragment has built at least one video row from the server's list.
        await(() -> shown(activity) instanceof VideoLibraryFragment && ((VideoLibraryFragment) shown(activity)).videosLibrary.getChildCount() > 0);
        return activity;
    }

    /** The option of the latest dialog (the quality dialog) showing this text (its TextView's id is its index). */
    private static View option(String text) {
        // Each option is a ViewGroup whose first child is the TextView that shows the quality.
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_layout);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = (TextView) ((ViewGroup) options.getChildAt(i)).getChildAt(0);
            if (option.getText().toString().equals(text)) {
                return option;
            }
        }
        // Fails the test when the dialog has no option with this text.
        throw new AssertionError("no option " + text);
    }

    /** Hands the service intents the app sent to the (one) running VideoDownloaderService. */
    private void deliverServiceIntents() {
        // Called inside await loops: the app sends service intents from callbacks that run while
        // the main looper idles, so new ones can arrive on each pass.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Takes every start intent Robolectric has recorded since the last call, one at a time.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents for other services are dropped, as each getNextStartedService call has
            // already removed its intent from the record.
            if (!VideoDownloaderService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (service == null) {
                // The first intent creates the one service; every later intent reaches that same
                // instance.
                service = Robolectric.buildService(VideoDownloaderService.class, intent).create();
            }
            // One onStartCommand per intent, with flags 0 and the next start id.
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    private static Download indexed(String id) {
        // Returns null when the index has no download with this id; an I/O error fails the test.
        try {
            return CryptoUtils.getDownloadManager(RuntimeEnvironment.getApplication()).getDownloadIndex().getDownload(id);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The video table's row (id, name, license, url, progress, state), or null. */
    private static Cursor videoRow(int id) {
        return new AppDatabaseHelper(RuntimeEnvironment.getApplication(), 4).getVideo(id);
    }

    private static float progress(int id) {
        Cursor row = videoRow(id);
        // A missing row reads as -1, so an await for 100 keeps polling rather than failing on a
        // null cursor.
        return row == null ? -1f : row.getFloat(4);
    }
}
