/*
 * Holds one object that, depending on its constructor, acts as a complex color parsed from XML, a
 * cursor over an ordered sparse map, a stack-trace length filter, a FLAC frame seeker, a media
 * load-event dispatcher, or a callback for a course request. Every role shares the three public
 * fields keyIndex, data and holder, which each method casts back to the types its constructor
 * stored, so a method works only on an instance built for its role. Color specs come from
 * createFromXml and change through updateColorForState. Map entries enter through putEntry and are
 * read by getFloorValue. searchForTimestamp calls findFrameStart twice, and each notify method
 * wraps its arguments in MediaLoadData for the matching dispatch method.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.Menu;

import androidx.core.content.res.ColorStateListInflaterCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.FlacFrameReader;
import androidx.media3.extractor.FlacStreamMetadata;

import app.auth.AttributeUtil;
import app.auth.Base64Util;

import audio.ErrorEventTask;

import callback.EntryCallback;

import com.sysavex.b2c.Fragments.Dashboard.AllCoursesFragment;
import com.sysavex.b2c.Fragments.Dashboard.CategoryByGradeFragment;
import com.sysavex.b2c.Fragments.Dashboard.ResponseTask;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CourseCallback;
import com.sysavex.b2c.Utils.StateHolder;
import com.google.android.gms.internal.play_billing.l3_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import crash.TrimmingStrategy;

import events.EventSource;

import extractor.TimestampSeeker;

import gradient.ColorStops;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import res.Styleables;

import source.ListenerAndHandler;
import source.LoadEventTask;
import source.PeriodEventTask;
import source.SpanEntry;

import stacktrace.StackTraceFilter;

import util.MediaUtil;
import util.ValueConsumer;

public final class ColorSpec implements TimestampSeeker, CourseCallback, StackTraceFilter {
    /**
     * Integer slot whose meaning follows the constructor: a selector's current color, the
     * sparse-map cursor (-1 before first use), the stack-trace length limit, the two-byte value a
     * frame header must start with, or the window index given to load listeners.
     */
    public int keyIndex;
    /**
     * Role payload: a Shader, StackTraceFilter array, SparseArray, FlacStreamMetadata,
     * MediaPeriodId or EventSource; it is null for selector specs, which isStateful2 relies on.
     */
    public Object data;
    /**
     * Role helper: a ColorStateList, TrimmingStrategy, value callback, SampleNumberHolder,
     * listener list, or the CategoryByGradeFragment cast by onSuccess.
     */
    public Object holder;

    /**
     * The first start tag decides the result: <gradient> yields a Shader-backed spec and
     * <selector> a ColorStateList-backed one. Any other root tag, or a document with no start tag,
     * raises XmlPullParserException.
     */
    public static ColorSpec createFromXml(Resources resources,int resId,Resources.Theme theme) throws IOException, XmlPullParserException {
        XmlResourceParser parser=resources.getXml(resId);
        AttributeSet attrs= Xml.asAttributeSet(parser);
        int type;
        // Skips the prolog, whitespace and comments up to the first start tag or the end of the
        // document; the loop condition does all the work.
        while (((type=parser.next())!=XmlPullParser.START_TAG&&type!=XmlPullParser.END_DOCUMENT)) {

        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        } else {
            String name = parser.getName();

            ColorSpec color;
            switch(name) {
                case "gradient":
                    // Reads the same tag name again, so inside this case the check always passes.
                    String gradientName = parser.getName();
                    if (!gradientName.equals("gradient")) {
                        throw new XmlPullParserException(parser.getPositionDescription() + ": invalid gradient color tag " + gradientName);
                    } else {
                        TypedArray a;
                        // Each attribute name is paired with a styleable index into the themed
                        // TypedArray; floats and ints that are absent fall back to 0.
                        a = AttributeUtil.obtainAttributes(resources, theme, attrs, Styleables.GRADIENT_COLOR);
                        float startX = AttributeUtil.getNamedFloat(a, parser, "startX", 8, 0.0F);
                        float startY = AttributeUtil.getNamedFloat(a, parser, "startY", 9, 0.0F);
                        float endX = AttributeUtil.getNamedFloat(a, parser, "endX", 10, 0.0F);
                        float endY = AttributeUtil.getNamedFloat(a, parser, "endY", 11, 0.0F);
                        float centerX = AttributeUtil.getNamedFloat(a, parser, "centerX", 3, 0.0F);
                        float centerY = AttributeUtil.getNamedFloat(a, parser, "centerY", 4, 0.0F);
                        int type2 = AttributeUtil.getNamedInt(a, parser, "type", 2, 0);
                        // A color is read only when the tag names it, so an absent startColor,
                        // centerColor or endColor stays 0; hasCenterColor later picks the
                        // three-color form.
                        int startColor = AttributeUtil.hasAttribute(parser, "startColor") ? a.getColor(0, 0) : 0;
                        boolean hasCenterColor = AttributeUtil.hasAttribute(parser, "centerColor");
                        int centerColor = AttributeUtil.hasAttribute(parser, "centerColor") ? a.getColor(7, 0) : 0;
                        int endColor = AttributeUtil.hasAttribute(parser, "endColor") ? a.getColor(1, 0) : 0;
                        int tileMode = AttributeUtil.getNamedInt(a, parser, "tileMode", 6, 0);
                        float gradientRadius = AttributeUtil.getNamedFloat(a, parser, "gradientRadius", 5, 0.0F);
                        a.recycle();
                        // Direct children of <gradient> sit one level deeper than the tag itself;
                        // the loop uses this depth to accept only those children and to stop at
                        // the closing tag.
                        int innerDepth = parser.getDepth() + 1;
                        ArrayList<Float> offsetList = new ArrayList(20);
                        ArrayList<Integer> colorList = new ArrayList(20);

                        TypedArray childA;
                        // Runs until the document ends or an end tag shallower than the children
                        // appears, which is the matching </gradient>. Only <item> tags at exactly
                        // the child depth add stops; deeper or differently named tags are passed
                        // over.
                        while (((type = parser.next()) != XmlPullParser.END_DOCUMENT) && ((parser.getDepth() >= innerDepth) || type != XmlPullParser.END_TAG)) {
                            if (type == XmlPullParser.START_TAG && parser.getDepth() <= innerDepth && parser.getName().equals("item")) {
                                // attrs reads from the parser itself, so at this point it yields
                                // the current <item> tag's attributes rather than those of the
                                // root.
                                childA = AttributeUtil.obtainAttributes(resources, theme, attrs, Styleables.GRADIENT_COLOR_ITEM);
                                boolean hasColor = childA.hasValue(0);
                                boolean hasOffset = childA.hasValue(1);
                                // An item that lacks either value stops the whole parse instead of
                                // being skipped.
                                if (!hasColor || !hasOffset) {
                                    throw new XmlPullParserException(parser.getPositionDescription() + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                                }

                                int color2 = childA.getColor(0, 0);
                                float offset = childA.getFloat(1, 0.0F);
                                childA.recycle();
                                colorList.add(color2);
                                offsetList.add(offset);
                            }
                        }

                        ColorStops colorGradient2;
                        // Item stops take priority: once any <item> has been read, startColor,
                        // centerColor and endColor are ignored. Example: items red at 0.0 and blue
                        // at 1.0 give a two-stop list whatever startColor says.
                        if (colorList.size() > 0) {
                            colorGradient2 = new ColorStops(colorList, offsetList);
                        } else {
                            colorGradient2 = null;
                        }

                        if (colorGradient2 == null) {
                            // With no items, the presence of centerColor alone chooses three
                            // colors over two; a startColor or endColor that is absent contributes
                            // 0.
                            if (hasCenterColor) {
                                colorGradient2 = new ColorStops(startColor, centerColor, endColor);
                            } else {
                                colorGradient2 = new ColorStops(startColor, endColor);
                            }
                        }

                        Shader shader;
                        Shader.TileMode androidTileMode;
                        // type 1 builds a radial gradient, 2 a sweep gradient, and 0 or any other
                        // value a linear one.
                        switch(type2) {
                            case 1:
                                // A radial gradient needs a positive radius; when gradientRadius
                                // is absent it reads as 0 and throws here.
                                if (gradientRadius <= 0.0F) {
                                    throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
                                }

                                // tileMode 1 maps to REPEAT and 2 to MIRROR; every other value,
                                // including the default 0, maps to CLAMP.
                                if (tileMode != 1) {
                                    if (tileMode != 2) {
                                        androidTileMode = Shader.TileMode.CLAMP;
                                    } else {
                                        androidTileMode = Shader.TileMode.MIRROR;
                                    }
                                } else {
                                    androidTileMode = Shader.TileMode.REPEAT;
                                }

                                shader = new RadialGradient(centerX, centerY, gradientRadius, colorGradient2.colors, colorGradient2.offsets, androidTileMode);
                                break;
                            case 2:
                                // A sweep gradient takes neither tile mode nor radius, so those
                                // values play no part in this branch.
                                shader = new SweepGradient(centerX, centerY, colorGradient2.colors, colorGradient2.offsets);
                                break;
                            default:
                                if (tileMode != 1) {
                                    if (tileMode != 2) {
                                        androidTileMode = Shader.TileMode.CLAMP;
                                    } else {
                                        androidTileMode = Shader.TileMode.MIRROR;
                                    }
                                } else {
                                    androidTileMode = Shader.TileMode.REPEAT;
                                }

                                shader = new LinearGradient(startX, startY, endX, endY, colorGradient2.colors, colorGradient2.offsets, androidTileMode);
                        }

                        // Uses the (Object, Object, int) constructor: the shader goes to data,
                        // holder stays null and keyIndex is 0, so isStateful2 is false for
                        // gradients.
                        color = new ColorSpec(shader, null, 0);
                    }
                    break;
                case "selector":
                    // The inflater carries on from the current <selector> tag with the same
                    // attributes and theme.
                    ColorStateList colorStateList = ColorStateListInflaterCompat.createFromXmlInner(resources, parser, attrs, theme);
                    // The list goes to holder and its default color to keyIndex, with data left
                    // null; updateColorForState later overwrites keyIndex.
                    color = new ColorSpec(null,colorStateList,colorStateList.getDefaultColor());
                    break;
                default:
                    throw new XmlPullParserException(parser.getPositionDescription() + ": unsupported complex color tag " + name);
            }

            return color;
        }
    }

    public ColorSpec() {
        this.keyIndex = 0;
    }

    /**
     * Request failures are dropped here; no UI change follows.
     */
    @Override
    public final void onError(Throwable error) {
    }

    /**
     * holder must be a CategoryByGradeFragment. When isAdded() is true the response is handed to a
     * DashboardTask on the UI thread. Otherwise the course tab is checked and the container
     * switches to AllCoursesFragment.
     */
    @Override
    public final void onSuccess(String response) {
        // If the fragment is neither added nor attached to an activity, neither branch runs and
        // the response is dropped.
        if (((CategoryByGradeFragment) holder).isAdded()) {
            ((CategoryByGradeFragment) holder).requireActivity().runOnUiThread(new ResponseTask(2, this, response));
        }else if (((CategoryByGradeFragment) holder).getActivity() != null) {
            // Runs on the calling thread, not posted. The course tab is checked before the
            // container is replaced, so the menu and the shown fragment agree.
            BottomNavigationView bottomNavigationView = (BottomNavigationView) ((CategoryByGradeFragment) holder).requireActivity().findViewById(R.id.bottomNavigationView);
            Menu menu = bottomNavigationView.getMenu();
            Log.i("dash act", "all course frag");
            menu.findItem(R.id.nav_course).setChecked(true);
            FragmentManager fm = ((CategoryByGradeFragment) holder).requireActivity().getSupportFragmentManager();
            // The transaction is built only when fm.isDestroyed() is false; otherwise nothing is replaced.
            if (!fm.isDestroyed()){
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container, new AllCoursesFragment());
                ft.commit();
            }
        }
    }

    @Override
    public final StackTraceElement[] filterStackTrace(StackTraceElement[] stackTrace) {
        // A trace no longer than keyIndex (1024 from the varargs constructor) comes back
        // unchanged, without running any filter; a 500-frame trace returns the same array.
        if (stackTrace.length <= keyIndex) {
            return stackTrace;
        }

        StackTraceElement[] clippedStackTrace=stackTrace;
        // Filters run in array order, and the loop stops as soon as a result fits within keyIndex.
        // Each filter receives the original trace, and clippedStackTrace holds the latest result.
        for(final StackTraceFilter stackTraceElementTransformer:(StackTraceFilter[]) data){
            if (clippedStackTrace.length <= keyIndex){
                break;
            }
            clippedStackTrace=stackTraceElementTransformer.filterStackTrace(stackTrace);
        }
        // Trimming by the TrimmingStrategy in holder happens only when the last result still
        // exceeds keyIndex. Example: 3000 frames filtered to 900 are returned as they are, while
        // 2000 are trimmed. With no filters the original trace goes straight to trimming.
        return clippedStackTrace.length > keyIndex? ((TrimmingStrategy)holder).trim(clippedStackTrace):clippedStackTrace;
    }


    /**
     * Stack-trace role: a limit of 1024, the given filters in data, and a TrimmingStrategy built
     * with 1024 and 2.
     */
    public ColorSpec(StackTraceFilter... stackTraceElementTransformers) {
        this.keyIndex=1024;
        this.data=stackTraceElementTransformers;
        this.holder=new TrimmingStrategy(1024,2);
    }

    /**
     * Keys must arrive in non-decreasing order. Example: with keys 0 and 5, a put at 5 replaces
     * the last value after passing it to the callback, 7 appends, and 3 hands false to
     * Base64Util.checkArgument.
     */
    public final void putEntry(int key, SpanEntry value) {
        // -1 marks a map that has not been used yet; the first put hands Base64Util.checkState the
        // result of an emptiness check, then turns the cursor into 0.
        if (keyIndex == -1) {
            Base64Util.checkState(((SparseArray<SpanEntry>) data).size() == 0);
            keyIndex = 0;
        }
        if (((SparseArray<SpanEntry>) data).size() > 0) {
            SparseArray<SpanEntry> sparseArray = ((SparseArray<SpanEntry>) data);
            int lastIndex = sparseArray.keyAt(sparseArray.size() - 1);
            Base64Util.checkArgument(key >= lastIndex);
            if (lastIndex == key) {
                // The last entry is about to be replaced; hand its value to the callback first.
                ((ValueConsumer) holder)
                        .accept(((SparseArray<SpanEntry>) data).valueAt(((SparseArray<SpanEntry>) data).size() - 1));
            }
        }

        ((SparseArray<SpanEntry>) data).append(key, value);
    }

    /**
     * Returns the value under the largest key not above floorIndex, or the first value when
     * floorIndex is below every key; the map must hold at least one entry. keyIndex persists
     * between calls as a cursor, so nearby queries walk only a few positions.
     */
    public final Object getFloorValue(int floorIndex) {
        if (keyIndex == -1) {
            keyIndex = 0;
        }
        // Moves back while the cursor's key is above the query. Example: keys 0, 10, 20, cursor 2
        // and query 15: key 20 moves the cursor to 1, and key 10 stops it.
        while (keyIndex > 0 && floorIndex < ((SparseArray<Object>) data).keyAt(keyIndex)) {
            keyIndex--;
        }
        // Then moves forward while the next key is still at or below the query; with cursor 0 and
        // the same query, the cursor stops at index 1 and the value for key 10 is returned.
        while (
                keyIndex < ((SparseArray<Object>) data).size() - 1
                        && floorIndex >= ((SparseArray<Object>) data).keyAt(keyIndex + 1)) {
            keyIndex++;
        }
        return ((SparseArray<Object>) data).valueAt(keyIndex);
    }

    public final Object getLastValueWithKey() {
        return ((SparseArray<Object>) data).valueAt(((SparseArray<Object>) data).size() - 1);
    }

    /**
     * True only for a selector spec whose ColorStateList is stateful; a gradient spec has its
     * shader in data and returns false.
     */
    public final boolean isStateful2(){
        return ((Shader)data)==null&&(ColorStateList)holder != null && ((ColorStateList)holder).isStateful();
    }

    /**
     * Compares framePresentationTime with the sample numbers of the frame at the peek position and
     * of the frame after it, giving binary search a found, underestimated or overestimated result.
     */
    @Override
    public final BinarySearchSeeker.TimestampSearchResult searchForTimestamp(ExtractorInput player, long framePresentationTime) throws IOException {
        long initialOffset = player.getPosition();
        long targetPosition = findFrameStart(player);
        long initialPlayerOffset = player.getPeekPosition();
        // Skips at least six bytes, or the stream's minimum frame size when that is larger, so the
        // second search cannot match the frame just found.
        player.advancePeekPosition(Math.max(6, ((FlacStreamMetadata)data).minFrameSize));
        long leaderPosition = findFrameStart(player);
        long leaderOffset = player.getPeekPosition();
        // Example: frames starting at samples 4096 and 8192 with a target of 5000 give found at
        // the first frame's offset; 9000 gives underestimated at the second frame; 1000 gives
        // overestimated at the starting read position.
        if (targetPosition <= framePresentationTime && leaderPosition > framePresentationTime) {
            return BinarySearchSeeker.TimestampSearchResult.targetFoundResult(initialPlayerOffset);
        } else if (leaderPosition <= framePresentationTime) {
            return BinarySearchSeeker.TimestampSearchResult.underestimatedResult(leaderPosition, leaderOffset);
        } else {
            return BinarySearchSeeker.TimestampSearchResult.overestimatedResult(targetPosition, initialOffset);
        }
    }

    /**
     * Scans forward one byte at a time for a valid frame header and returns its sample number,
     * leaving the peek position at the frame start. If none is found before the last six bytes, it
     * moves the peek position to the end and returns the stream's total sample count.
     */
    public final long findFrameStart(ExtractorInput player) throws IOException{
        while(player.getPeekPosition()<player.getLength()-6L){
            long initialPlayerPosition=player.getPeekPosition();
            int target=keyIndex;
            final FlacFrameReader.SampleNumberHolder playerExtractor = (FlacFrameReader.SampleNumberHolder) holder;
            final FlacStreamMetadata h265Reader = ((FlacStreamMetadata) data);
            long frameStartPosition = initialPlayerPosition;
            boolean isFrame = false;
            byte[] temporaryBuffer = new byte[2];
            player.peekFully(temporaryBuffer, 0, temporaryBuffer.length);
            // Reads the two bytes big-endian: bytes 0x12 and 0x34 give 0x1234 (4660), which must
            // equal keyIndex for the full header check to run.
            int headerData = (temporaryBuffer[0] & 255) << 8 | (temporaryBuffer[1] & 255);
            // A mismatch returns the peek position to the candidate start, so the one-byte advance
            // below lands on the next offset.
            if (headerData != target) {
                player.resetPeekPosition();
                player.advancePeekPosition((int) (frameStartPosition - player.getPosition()));
            } else {
                // Room for the two matched bytes plus up to 14 more, copied in so the header check
                // sees the candidate from its first byte.
                ParsableByteArray scratchData = new ParsableByteArray(temporaryBuffer.length + 14);
                System.arraycopy(temporaryBuffer, 0, scratchData.getData(), 0, temporaryBuffer.length);
                byte[] scratchBytes = scratchData.getData();
                // Bytes peeked after the two header bytes, at most 14.
                int position = 0;
                // peek may return fewer bytes than requested, so reading repeats until 14 bytes
                // are held or the input ends (-1).
                while (position < 14) {
                    int read = player.peek(scratchBytes, temporaryBuffer.length + position, 14 - position);
                    if (read == -1) {
                        break;
                    }
                    position += read;
                }

                scratchData.setLimit(position);
                // Rewinds to the candidate start before the check, so a found frame leaves the
                // input positioned at its first byte.
                player.resetPeekPosition();
                player.advancePeekPosition((int) (frameStartPosition - player.getPosition()));
                // Checks the header against the stream metadata; on success the frame's sample
                // number is stored in holder.
                isFrame = FlacFrameReader.checkAndReadFrameHeader(scratchData, h265Reader, target, playerExtractor);
            }

            if (isFrame) {
                break;
            }
            player.advancePeekPosition(1);
        }
        // Reached only when the scan ran out of input; a found frame leaves the peek position
        // below this bound.
        if (player.getPeekPosition() >= player.getLength() - 6L) {
            player.advancePeekPosition((int) (player.getLength() - player.getPeekPosition()));
            return ((FlacStreamMetadata) data).totalSamples;
        }
        return ((FlacFrameReader.SampleNumberHolder) holder).sampleNumber;
    }

    /**
     * Reports a load start with data type 1; the media time goes through MediaUtil.usToMs, and the
     * end time is a fixed constant.
     */
    public final void notifyLoadStarted(int trackType, Format format, final int selectionReason, final Object selectionData, final long mediaTimeUs) {
        dispatchEvent(
                new MediaLoadData(
                        1,
                        trackType,
                        format,
                        selectionReason,
                        selectionData,
                        MediaUtil.usToMs(mediaTimeUs),
                        -9223372036854775807L));
    }

    /**
     * Posts or runs the call on each listener's own handler, passing keyIndex as the window index
     * and data as the period id. Iterating the CopyOnWriteArrayList uses a snapshot, so changes to
     * the listener list during dispatch do not affect this round.
     */
    public final void dispatchEvent(final MediaLoadData mediaLoadData){
        for(ListenerAndHandler eventListenerAndHandler:(CopyOnWriteArrayList<ListenerAndHandler>)holder)
            MediaUtil.postOrRun(
                    eventListenerAndHandler.handler,
                    () -> eventListenerAndHandler.listener.onDownstreamFormatChanged(keyIndex, (MediaSource.MediaPeriodId) data, mediaLoadData));
    }

    /**
     * Both times go through MediaUtil.usToMs before the MediaLoadData is built and handed to
     * dispatchLoadCompleted.
     */
    public final void notifyLoadCompleted(
            final LoadEventInfo loadEventInfo,
            int dataType,
            final int trackType,
            Format trackFormat,
            int trackSelectionReason,
            Object trackSelectionData,
            long mediaStartTimeMs,
            final long mediaEndTimeMs) {
        final MediaLoadData mediaLoadData =
                new MediaLoadData(
                        dataType,
                        trackType,
                        trackFormat,
                        trackSelectionReason,
                        trackSelectionData,
                        MediaUtil.usToMs(mediaStartTimeMs),
                        MediaUtil.usToMs(mediaEndTimeMs));
        this.dispatchLoadCompleted(loadEventInfo, mediaLoadData);}

    /**
     * One LoadEventTask per listener, tagged 1; dispatchLoadCanceled and
     * dispatchDownstreamFormatChanged build the same task with tags 2 and 0, so the tag alone
     * tells the three apart.
     */
    public final void dispatchLoadCompleted(final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData) {
        for (ListenerAndHandler eventListenerAndHandler : (CopyOnWriteArrayList<ListenerAndHandler>) holder) {
            MediaUtil.postOrRun(eventListenerAndHandler.handler, new LoadEventTask(
                            this, eventListenerAndHandler.listener, loadEventInfo, mediaLoadData, 1));
        }
    }

    /**
     * The first two ints fill the data-type and track-type slots of MediaLoadData, and the result
     * goes to dispatchLoadCanceled.
     */
    public final void notifyLoadCanceled(
            LoadEventInfo loadEventInfo,
            int eventSourceWindowIndex,
            int eventSourceMediaPeriodIndex,
            Format eventSourceMediaPeriod,
            int eventSourceTrackType,
            Object eventSourceTrackSelectionData,
            long eventSourceMediaStartTimeMs,
            long eventSourceMediaEndTimeMs) {
        final MediaLoadData mediaLoadData =
                new MediaLoadData(
                        eventSourceWindowIndex,
                        eventSourceMediaPeriodIndex,
                        eventSourceMediaPeriod,
                        eventSourceTrackType,
                        eventSourceTrackSelectionData,
                        MediaUtil.usToMs(eventSourceMediaStartTimeMs),
                        MediaUtil.usToMs(eventSourceMediaEndTimeMs));
        this.dispatchLoadCanceled(loadEventInfo, mediaLoadData);}

    public final void dispatchLoadCanceled(final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData) {
        for (ListenerAndHandler eventListenerAndHandler : (CopyOnWriteArrayList<ListenerAndHandler>) holder) {
            MediaUtil.postOrRun(eventListenerAndHandler.handler, new LoadEventTask(
                            this, eventListenerAndHandler.listener, loadEventInfo, mediaLoadData, 2));
        }
    }

    /**
     * The error and the wasCanceled flag pass through unchanged to one ErrorEventTask per
     * listener.
     */
    public final void notifyLoadError(
            final LoadEventInfo loadEventInfo,
            int eventSourceWindowIndex,
            int eventSourceMediaPeriodIndex,
            Format eventSourceMediaPeriod,
            int eventSourceTrackType,
            Object eventSourceTrackSelectionData,
            long eventSourceMediaStartTimeMs,
            long eventSourceMediaEndTimeMs,
            final IOException error,
            final boolean wasCanceled) {
        final MediaLoadData mediaLoadData =
                new MediaLoadData(
                        eventSourceWindowIndex,
                        eventSourceMediaPeriodIndex,
                        eventSourceMediaPeriod,
                        eventSourceTrackType,
                        eventSourceTrackSelectionData,
                        MediaUtil.usToMs(eventSourceMediaStartTimeMs),
                        MediaUtil.usToMs(eventSourceMediaEndTimeMs));
        this.dispatchLoadError(loadEventInfo, mediaLoadData, error, wasCanceled);}

    public final void dispatchLoadError(
            final LoadEventInfo loadEventInfo,
            final MediaLoadData mediaLoadData,
            final IOException error,
            final boolean wasCanceled) {
        for (final ListenerAndHandler eventListenerAndHandler : (CopyOnWriteArrayList<ListenerAndHandler>) holder) {
            MediaUtil.postOrRun(eventListenerAndHandler.handler,       new ErrorEventTask(
                            this,
                            eventListenerAndHandler.listener,
                            loadEventInfo,
                            mediaLoadData,
                            error,
                            wasCanceled,1));
        }
    }

    public final void notifyDownstreamFormatChanged(
            LoadEventInfo loadEventInfo,
            int eventSourceWindowIndex,
            int eventSourceMediaPeriodIndex,
            Format eventSourceMediaPeriod,
            int eventSourceTrackType,
            Object eventSourceTrackSelectionData,
            long eventSourceMediaStartTimeMs,
            long eventSourceMediaEndTimeMs) {
        final MediaLoadData mediaLoadData =
                new MediaLoadData(
                        eventSourceWindowIndex,
                        eventSourceMediaPeriodIndex,
                        eventSourceMediaPeriod,
                        eventSourceTrackType,
                        eventSourceTrackSelectionData,
                        MediaUtil.usToMs(eventSourceMediaStartTimeMs),
                        MediaUtil.usToMs(eventSourceMediaEndTimeMs));
        this.dispatchDownstreamFormatChanged(loadEventInfo, mediaLoadData);}

    public final void dispatchDownstreamFormatChanged(
            final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData) {
        for (ListenerAndHandler eventListenerAndHandler : (CopyOnWriteArrayList<ListenerAndHandler>) holder) {
            MediaUtil.postOrRun(eventListenerAndHandler.handler, new LoadEventTask(
                            this, eventListenerAndHandler.listener, loadEventInfo, mediaLoadData, 0));
        }
    }

    /**
     * Only a stateful selector spec can change: its color for the state set replaces keyIndex,
     * with the default color used when no state matches. The method returns true only when that
     * value differs; gradients and lists that are not stateful always return false.
     */
    public final boolean updateColorForState(int[] stateSet){
        if(isStateful2()){
            int color = ((ColorStateList)holder).getColorForState(stateSet, ((ColorStateList)holder).getDefaultColor());
            if(color!=keyIndex){
                this.keyIndex=color;
                return true;
            }
        }
        return false;
    }

    public final void dispatchMetadata(final MediaLoadData mediaLoadData) {
        final MediaSource.MediaPeriodId metadata = ((MediaSource.MediaPeriodId) data);
        // getClass throws NullPointerException when data is null, so no PeriodEventTask is posted
        // without a period id.
        metadata.getClass();
        for (ListenerAndHandler eventListenerAndHandler : (CopyOnWriteArrayList<ListenerAndHandler>) holder) {
            MediaUtil.postOrRun(eventListenerAndHandler.handler,new PeriodEventTask(
                            this, eventListenerAndHandler.listener, metadata, mediaLoadData,0));
        }
    }
    public ColorSpec(EventSource source){
        this.holder=l3_2.e(150,new StateHolder(2,this));
        data=source;
    }

    /**
     * Version 10 gives data an eight-slot Object array with a zero cursor; every other version
     * sets up the listener role, with an empty CopyOnWriteArrayList in holder, window index 0 and
     * no period id.
     */
    public ColorSpec(int version,int debugFlags) {
        initBuffer(version,debugFlags);
    }

    private void initBuffer(int version,int debugFlags){
        if (version != 10) {
            initFields(new CopyOnWriteArrayList<>(), 0, null);
            return;
        }
        this.data=new Object[8];
        this.keyIndex=0;
    }

    /**
     * The first argument goes to holder and the third to data, the reverse of the (Object, int,
     * Serializable) overload.
     */
    public ColorSpec(Object field1,int field2, Object field3){
        initFields(field1,field2,field3);
    }

    /**
     * Here the first argument goes to data and the third to holder. A third argument whose static
     * type is Serializable, such as a String, selects this overload over the (Object, int, Object)
     * one and swaps where the two objects land.
     */
    public ColorSpec(Object field1,int field2, Serializable field3){
        this.data=field1;
        this.keyIndex=field2;
        this.holder=field3;
    }
    public ColorSpec(int field1){
        this.keyIndex=field1;
        this.data=null;
        this.holder=null;
    }

    /**
     * Sparse-map role: an empty SparseArray and keyIndex -1 until first use. putEntry casts the
     * callback to ValueConsumer when a key repeats, so the callback must also be one.
     */
    public ColorSpec(EntryCallback field3){
        this.data=new SparseArray<SpanEntry>();
        this.holder=field3;
        this.keyIndex=-1;
    }
    /**
     * Frame-seek role: field2 is the value each candidate's first two bytes must equal, and a
     * fresh SampleNumberHolder receives the sample number of each checked header.
     */
    public ColorSpec(FlacStreamMetadata field1, int field2){
        this.data=field1;
        this.keyIndex=field2;
        this.holder=new FlacFrameReader.SampleNumberHolder();
    }

    public ColorSpec(Object field1,Object field3,int field2){
        this.data=field1;
        this.holder=field3;
        this.keyIndex=field2;
    }

    private void initFields(Object field1,int field2, Object field3){
        this.holder=field1;
        this.keyIndex=field2;
        this.data=field3;
    }
}
