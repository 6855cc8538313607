/*
 * Serves as many different callbacks from one class, with the type field choosing the role an
 * instance plays and count and payload reinterpreted for that role. Roles include a growable long
 * array, a variable-length integer reader, a track index list, fragment response handlers, a
 * bitmap transcoder, a codec list, a bottom-sheet command, a graphics key builder, a billing
 * override query and download preparation. Each constructor stores the payload its role needs. A
 * method must be called only on an instance built for its role, since the payload casts would
 * otherwise fail.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Parcel;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.ui.TrackNameProvider;

import app.callbacks.ResponseHandler;

import billing.BillingClientCore;
import billing.BillingResults;
import billing.OverrideCallback;

import binder.RemoteProxy;

import bytes.ByteArrayResult;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import cache.CacheSourceException;

import codec.QualityOptionListener;

import collections.IntList;

import com.sysavex.b2c.Fragments.Dashboard.AllCoursesFragment;
import com.sysavex.b2c.Fragments.Dashboard.BuyCatalogFragment;
import com.sysavex.b2c.Fragments.Dashboard.ExploreFragment;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;
import com.sysavex.b2c.Fragments.Dashboard.ResponseTask;
import com.sysavex.b2c.Fragments.Dashboard.TryCourseFragment;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CourseCallback;
import com.sysavex.b2c.Repository.LoadCallback;
import com.sysavex.b2c.Repository.MyCourseCallback;
import com.sysavex.b2c.Repository.PurchasableCallback;
import com.sysavex.b2c.Utils.CryptoUtils;
import com.sysavex.b2c.Utils.TrackDownloadHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import extract.DefaultSource;
import extract.SampleInput;
import extract.SampleReader;

import graphics.GraphicsKey;
import graphics.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.Arrays;

import media.MediaEntry;
import media.MediaEntryBuilder;
import media.MediaItemHolder;

import providers.ValueProvider;

import render.RenderersProvider;

import selection.SelectionParams;
import selection.SelectionParamsBuilder;

import source.AssetSourceException;
import source.ContentSourceException;
import source.ContextSourceFactory;
import source.DataReadException;
import source.HttpSourceException;
import source.ParseException;
import source.RawSourceException;

import sources.PlayableSource;
import sources.PlayableSourceFactory;

import status.ResultState;

import util.ByteReader;
import util.MediaUtil;

import common.AppConstants;

public final class DispatchHolder implements QualityOptionListener, SampleReader, CourseCallback, LoadCallback, MyCourseCallback, PurchasableCallback, TrackNameProvider, ValueProvider, AccessibilityViewCommand, ResourceTranscoder {

    // What count and data hold depends on type.
    public int type;
    /**
     * Element count for the long-array role, bytes consumed for the varint role, and otherwise an
     * index, quality, state, operation code or id passed on by the role.
     */
    public int count;
    public Object payload;

    /**
     * Appends to the long array, doubling its capacity when full. For example, with 32 slots and
     * count 32 the array is copied to 64 slots before the write. Only valid when payload is a
     * long[], as set up for type 1.
     */
    public final void add(long value) {
        if (count == ((long[]) payload).length) {
            payload = Arrays.copyOf((long[]) payload, count * 2);
        }
        ((long[]) payload)[count++] = value;
    }

    /**
     * Bounds are checked against count, not the array length, so unused slots past count are never
     * returned.
     */
    public final long get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + count);
        }
        return ((long[]) payload)[index];
    }

    /**
     * Long-array role (type 1) with an initial capacity of 32.
     */
    public DispatchHolder() {
        this.type = 1;
        this.payload = new long[32];
    }

    /**
     * Type 2 records only whether either flag is set (count 1 or 0) and leaves payload null.
     */
    public DispatchHolder(boolean longs, boolean recursive) {
        this.type = 2;
        this.count = (longs || recursive) ? 1 : 0;
    }

    // Reads a variable-length integer whose byte length is given by the leading zero bits of its first byte.
    public final long varint(SampleInput inputStream) throws EOFException, InterruptedIOException, AssetSourceException,
            ContentSourceException, DataReadException, ParseException, HttpSourceException, RawSourceException,
            CacheSourceException {
        // Needs a ByteReader payload, as created for type 3, whose 8-byte buffer holds the first
        // byte plus up to 7 following bytes.
        inputStream.readFully(((ByteReader) payload).bytes, 0, 1);
        int firstByte = ((ByteReader) payload).bytes[0] & 0xFF;
        // A zero first byte has no marker bit, so no length can be read and Long.MIN_VALUE is
        // returned without consuming more input or updating count.
        if (firstByte == 0) return Long.MIN_VALUE;

        // Scans from the top bit down to the first set bit; each zero bit passed adds one
        // following byte. First byte 0x40 stops at mask 0x40 with count 1, and 0x81 stops at 0x80
        // with count 0.
        int mask = 0x80;
        int count = 0;
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            count++;
        }

        // Clears the marker bit and keeps the bits below it as the high part of the value.
        long result = firstByte & ~mask;
        inputStream.readFully(((ByteReader) payload).bytes, 1, count);

        // Appends each following byte big-endian. For bytes 0x41 0x23 the marker leaves 0x01, and
        // then (0x01 << 8) + 0x23 = 291.
        for (int i = 0; i < count; i++) {
            result = (result << 8) + (((ByteReader) payload).bytes[i + 1] & 0xFF);
        }

        // The local count shadows the field; the field grows by the total bytes consumed, marker
        // byte included, so it keeps a running total across calls.
        this.count = count + 1 + this.count;
        return result;
    }

    /**
     * Any type not listed falls back to the long-array role and resets type to 1.
     */
    public DispatchHolder(int type) {
        this.type = type;
        switch (type) {
            case 17:
                this.payload = GraphicsMode.DEFAULT;
                break;
            case 3:
                this.payload = new ByteReader(8);
                break;
            case 14:
                this.type = 14;
                this.count = 100;
                // Type 14 pairs JPEG with count 100, which transcode uses as the compression
                // quality.
                this.payload = Bitmap.CompressFormat.JPEG;
                break;
            case 15:
                this.payload = ResultState.SUCCESS;
                break;
            default:
                this.type = 1;
                this.payload = new long[32];
                break;
        }
    }

    /**
     * Type 17 with GraphicsMode.DEFAULT and count 0, the inputs buildKey reads.
     */
    public static DispatchHolder create() {
        return new DispatchHolder(17);
    }

    /**
     * The caller chooses type, count and payload directly and must make them match the role it
     * later uses.
     */
    public DispatchHolder(int count, int type, Object data) {
        this.type = type;
        this.payload = data;
        this.count = count;
    }

    public DispatchHolder(int count, int type, Object[] objects) {
        this.type = type;
        this.count = count;
        this.payload = objects;
    }

    @Override
    public final String getTrackName(Format format) {
        return String.valueOf(count);
    }

    /**
     * A FragmentActivity is a Context, so this instance can supply the Context that bind casts
     * payload to.
     */
    public DispatchHolder(FragmentActivity host) {
        this.type = 13;
        this.count = 0;
        this.payload = host;
    }

    @Override
    public final void onError(Throwable throwable) {
        // Types 7 to 10 ignore errors. Any other type assumes a TryCourseFragment payload and
        // stops its refresh indicator.
        switch (this.type) {
            case 7:
            case 8:
            case 9:
            case 10:
                break;
            default:
                ((TryCourseFragment) payload).swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public final void onSuccess(String response) {
        switch (this.type) {
            case 7:
                // The response is posted to the UI thread only when isAdded() holds. Otherwise it is
                // dropped.
                if (((AllCoursesFragment) payload).isAdded()) {
                    ((AllCoursesFragment) payload).requireActivity().runOnUiThread(new ResponseTask(0, this, response));
                }
                break;

            case 8:
                if (((BuyCatalogFragment) payload).isAdded()) {
                    ((BuyCatalogFragment) payload).requireActivity().runOnUiThread(new ResponseTask(1, this, response));
                } else if (((BuyCatalogFragment) payload).getActivity() != null) {
                    // When isAdded() is false, the bottom navigation is switched to the course tab and
                    // the container is replaced with a new AllCoursesFragment.
                    BottomNavigationView bottomNavigationView = ((BuyCatalogFragment) payload).requireActivity().findViewById(R.id.bottomNavigationView);
                    Menu menu = bottomNavigationView.getMenu();
                    Log.i("dash act", "all course frag");
                    MenuItem navCourseItem = menu.findItem(R.id.nav_course);
                    navCourseItem.setChecked(true);
                    FragmentManager fragmentManager = ((BuyCatalogFragment) payload).requireActivity().getSupportFragmentManager();
                    // The replace transaction is built and run only while isDestroyed() is false.
                    if (!fragmentManager.isDestroyed()) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        AllCoursesFragment allCoursesFragment = new AllCoursesFragment();
                        transaction.replace(R.id.fragment_container, allCoursesFragment);
                        transaction.commit();
                    }
                }
                break;
            // Ignores the response body and fetches categories again, passing count.
            case 9:
                ((ExploreFragment) payload).fetchCategories(this.count);
                break;

            // Same guard as type 7, posting ResponseTask kind 3 instead of 0.
            case 10:
                if (((MyCourseFragment) payload).isAdded()) {
                    ((MyCourseFragment) payload).requireActivity().runOnUiThread(new ResponseTask(3, this, response));
                }
                break;

            // Stops the refresh indicator and clears the existing topic views before fetching
            // topics for count, so the new results do not pile onto old ones.
            default:
                ((TryCourseFragment) payload).swipeRefresh.setRefreshing(false);
                TryCourseFragment fragment = (TryCourseFragment) payload;
                fragment.topicLayout.removeAllViews();
                // The same topic URL is given to both the fetch and its ResponseHandler.
                fragment.topicRepository.fetchTopics(count, AppConstants.BASE_URL + "service/cms/api/v1/topic/",
                        new ResponseHandler(fragment, AppConstants.BASE_URL + "service/cms/api/v1/topic/", 1));
        }
    }

    /**
     * Builds a media item from the URL, track selection parameters and renderer capabilities, then
     * starts a DownloadHelper whose prepare callbacks go to a TrackDownloadHelper carrying this
     * holder and the download details. Requires payload to be a Context.
     */
    public final void bind(String url, String title, String downloadName, int videoId, int option) {
        Log.e("DownloadHelper", "video id is " + String.valueOf(videoId) + " " + url + " " + title + " " + downloadName);
        Context context = (Context) payload;
        ContextSourceFactory renderer = new ContextSourceFactory(context);
        MediaEntryBuilder builder = new MediaEntryBuilder();
        // A null URL leaves the item's URI null rather than throwing from Uri.parse.
        builder.uri = url == null ? null : Uri.parse(url);
        MediaEntry mediaItem = builder.build();
        RenderersProvider trackSelector = new RenderersProvider(context);
        SelectionParams defaults = new SelectionParamsBuilder(context).build();
        SelectionParamsBuilder paramsBuilder = new SelectionParamsBuilder(defaults);
        // Forces the highest-bitrate track and lifts the audio channel constraint on top of the
        // context defaults.
        paramsBuilder.forceHighestBitrate = true;
        paramsBuilder.constrainAudioChannels = false;
        SelectionParams loadControl = new SelectionParams(paramsBuilder);
        MediaItemHolder holder = mediaItem.holder;
        PlayableSource cacheDataSourceFactory;
        // When inferContentType returns 4 no playable source is built, and DownloadHelper then
        // receives a null source.
        if (MediaUtil.inferContentType(holder.uri, holder.mimeType) == 4) {
            cacheDataSourceFactory = null;
        } else {
            cacheDataSourceFactory = new PlayableSourceFactory(renderer, DefaultSource.INSTANCE).create(mediaItem);
        }
        DownloadHelper player = new DownloadHelper(mediaItem.item, cacheDataSourceFactory == null ? null : cacheDataSourceFactory.source, loadControl.parameters, DownloadHelper.getRendererCapabilities(trackSelector));
        TrackDownloadHelper helper = new TrackDownloadHelper(this, downloadName, videoId, url, option);
        player.prepare(helper);
        CryptoUtils.getInstance((Context) payload).getCurrentDownloads().size();
    }

    /**
     * Type 4 keeps index in count and a copy of the track array, so later changes to the caller's
     * array do not reach it. Null and empty arrays share IntList.EMPTY.
     */
    public DispatchHolder(int[] track, int index) {
        this.type = 4;
        this.count = index;
        IntList tracks;
        if (track != null) {
            if (track.length == 0) {
                tracks = IntList.EMPTY;
            } else {
                tracks = new IntList(Arrays.copyOf(track, track.length));
            }
        } else {
            tracks = IntList.EMPTY;
        }
        this.payload = tracks;
    }

    @Override
    public final boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities capabilities) {
        return capabilities.isFeatureRequired(feature);
    }

    @Override
    public final boolean isFeatureSupported(String feature, String feature2, MediaCodecInfo.CodecCapabilities capabilities) {
        return capabilities.isFeatureSupported(feature);
    }

    @Override
    public final Resource transcode(Resource bitmapResource, Options bitmapOptions) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ((Bitmap) bitmapResource.get()).compress((Bitmap.CompressFormat) payload, count, baos);
        bitmapResource.recycle();
        return new ByteArrayResult(baos.toByteArray());
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ((BottomSheetBehavior) payload).setState(count);
        return true;
    }

    @Override
    public final int getCodecCount() {
        // Builds the codec list on first use, passing count as the MediaCodecList kind, and caches
        // the array in payload so later calls reuse it.
        if ((MediaCodecInfo[]) payload == null) {
            MediaCodecList codecList = new MediaCodecList(count);
            payload = codecList.getCodecInfos();
        }
        return ((MediaCodecInfo[]) payload).length;
    }

    @Override
    public final MediaCodecInfo getCodecInfo(int index) {
        // Same lazy load as getCodecCount. The index is not checked, so an out-of-range value
        // throws ArrayIndexOutOfBoundsException.
        if ((MediaCodecInfo[]) payload == null) {
            MediaCodecList codecList = new MediaCodecList(count);
            payload = codecList.getCodecInfos();
        }
        return ((MediaCodecInfo[]) payload)[index];
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    public final GraphicsKey buildKey() {
        return new GraphicsKey(count, (GraphicsMode) payload);
    }

    /**
     * Requires a BillingClientCore payload and an operation code in count. The casts before the
     * try are not covered by its catch.
     */
    public final void queryBillingOverride(CallbackToFutureAdapter.Completer completer) {
        BillingClientCore client = (BillingClientCore) this.payload;
        int operationCode = this.count;

        try {
            Object billingFuture = client.overrideService;

            String packageName = client.context.getPackageName();
            String operation;
            switch (operationCode) {
                // Codes 2 to 7 map to named operations, while 8 and any unlisted code fall back to
                // QUERY_SKU_DETAILS_ASYNC.
                case 2:
                    operation = "LAUNCH_BILLING_FLOW";
                    break;
                case 3:
                    operation = "ACKNOWLEDGE_PURCHASE";
                    break;
                case 4:
                    operation = "CONSUME_ASYNC";
                    break;
                case 5:
                    operation = "IS_FEATURE_SUPPORTED";
                    break;
                case 6:
                    operation = "START_CONNECTION";
                    break;
                case 7:
                    operation = "QUERY_PRODUCT_DETAILS_ASYNC";
                    break;
                case 8:
                default:
                    operation = "QUERY_SKU_DETAILS_ASYNC";
                    break;
            }

            OverrideCallback callback = new OverrideCallback(completer);
            RemoteProxy binder = (RemoteProxy) billingFuture;

            // The parcel carries the package name, then the operation name, then the callback
            // binder that holds the completer. The receiver reads them in that order.
            Parcel data = binder.obtainParcel();
            data.writeString(packageName);
            data.writeString(operation);
            data.writeStrongBinder(callback);

            try {
                // Transaction code 1 with no reply parcel and flag 1, which is
                // IBinder.FLAG_ONEWAY, so the call returns without waiting for the remote side.
                binder.remote.transact(1, data, null, 1);
            } finally {
                // Recycled in finally so the parcel is released even when transact throws.
                data.recycle();
            }

        } catch (Exception e1) {
            // Any failure in the lookup is logged as an override failure and the completer is
            // still completed, so the future never stays pending from this path.
            client.logFailure(107, 28, BillingResults.OVERRIDE_FAILED);
            Log.w("BillingClientTesting",
                    "An error occurred while retrieving billing override.", e1);

            // Completes the pending lookup with 0.
            Object result = 0;
            completer.set(result);
        }
    }
}
