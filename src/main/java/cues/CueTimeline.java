/*
 * Stores a fixed list of timed cues and answers subtitle queries over it. The constructor copies
 * the cues into an unmodifiable list and flattens their times into cueTimes, with each start at 2i
 * and end at 2i+1. It also keeps a sorted copy, sortedTimes, which backs the event-time methods.
 * For cues [0,5) and [2,4), cueTimes is {0,5,2,4} and sortedTimes is {0,2,4,5}. getCuesAt scans
 * cueTimes in cue order, while getNextIndex, getTime and getTimeCount use only the sorted copy.
 */
package cues;

import android.graphics.Bitmap;
import android.text.Layout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.auth.Base64Util;
import app.core.CueComparator;
import app.media.MediaUtil;
import app.subtitle.Subtitle;
import app.text.Cue;

public final class CueTimeline implements Subtitle {
    public final List<TimedCue> cues;
    public final long[] cueTimes;
    public final long[] sortedTimes;

    public CueTimeline(ArrayList<TimedCue> cues) {
        // Copying before wrapping means later changes to the caller's list do not reach this
        // timeline.
        this.cues = Collections.unmodifiableList(new ArrayList(cues));
        this.cueTimes = new long[cues.size() * 2];
        for (int i = 0; i < cues.size(); ++i) {
            TimedCue timedCue = cues.get(i);
            int startIndex = i * 2;
            this.cueTimes[startIndex] = timedCue.startTime;
            this.cueTimes[startIndex + 1] = timedCue.endTime;
        }
        // Sorted as a separate copy so cueTimes keeps its pairing with cue indexes; duplicate
        // times stay as separate entries.
        this.sortedTimes = Arrays.copyOf(this.cueTimes, this.cueTimes.length);
        Arrays.sort(this.sortedTimes);
    }

    @Override
    public final int getNextIndex(long time) {
        long[] times = this.sortedTimes;
        int inc = MediaUtil.binarySearch(times, time, false);
        // A search result at or beyond the array length becomes -1.
        return inc < this.sortedTimes.length ? inc : -1;
    }

    @Override
    public final long getTime(int index) {
        // Indexes outside 0 to getTimeCount() minus one are rejected by checkArgument before the
        // array is read.
        Base64Util.checkArgument(index >= 0);
        Base64Util.checkArgument(index < this.sortedTimes.length);
        return this.sortedTimes[index];
    }

    @Override
    public final List getCuesAt(long time) {
        // Cues with an unset line are collected separately, sorted and then assigned a negative line number.
        ArrayList<Cue> selectedCues = new ArrayList<>();
        ArrayList<TimedCue> unsetLineCues = new ArrayList<>();

        for (int i = 0; i < cues.size(); i++) {
            // Start is inclusive and end exclusive, so with the cues above, time 4 selects only
            // the first cue and time 5 selects none.
            if (cueTimes[i * 2] <= time && time < cueTimes[i * 2 + 1]) {
                TimedCue cue = cues.get(i);
                // An unset line is stored as -Float.MAX_VALUE
                if (cue.cue.line == -Float.MAX_VALUE) {
                    unsetLineCues.add(cue);
                } else {
                    selectedCues.add(cue.cue);
                }
            }
        }

        // Unset-line cues are sorted with CueComparator before numbering, so their line numbers
        // follow that order, not list order.
        Collections.sort(unsetLineCues, new CueComparator(22));

        for (int i = 0; i < unsetLineCues.size(); i++) {
            Cue cue = unsetLineCues.get(i).cue;
            CharSequence text = cue.text;
            Bitmap bitmap = cue.bitmap;
            Layout.Alignment textAlignment = cue.textAlignment;
            Layout.Alignment multiRowAlignment = cue.multiRowAlignment;
            int lineAnchor = cue.lineAnchor;
            float position = cue.position;
            int positionAnchor = cue.positionAnchor;
            int textSizeType = cue.textSizeType;
            float textSize = cue.textSize;
            float size = cue.size;
            float bitmapHeight = cue.bitmapHeight;
            boolean windowColorSet = cue.windowColorSet;
            int windowColor = cue.windowColor;
            int verticalType = cue.verticalType;
            float shearDegrees = cue.shearDegrees;
            // The i-th cue in sorted order gets line -1-i, so three such cues get -1, -2 and -3;
            // the remaining values read above are passed through unchanged.
            selectedCues.add(new Cue(text, textAlignment, multiRowAlignment, bitmap, (int) (-1 - i), 1, lineAnchor, position, positionAnchor, (int) textSizeType, textSize, size, bitmapHeight, windowColorSet, (int) windowColor, (int) verticalType, shearDegrees));
        }

        // Cues with a set line come first in list order, followed by the renumbered ones.
        return selectedCues;
    }

    @Override
    public final int getTimeCount() {
        return this.sortedTimes.length;
    }
}
